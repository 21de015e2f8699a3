// Stand-in for the Wireless Messaging API (JSR 120): the members that DeeCell calls
// and the one that the SMS stand-in reads back.
package javax.wireless.messaging;

public interface Message {

	void setAddress(String address);

	String getAddress();
}
