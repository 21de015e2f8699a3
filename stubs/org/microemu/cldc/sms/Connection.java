// Stand-in for the phone's SMS radio (a device, not rebuilt). MicroEmulator opens
// "sms://NUMBER" by loading this class. send() delivers nothing: it records each
// message's address and text, in order, in SENT, and prints one line for it.
// With offline set (by a test alone), send fails as a phone's does with no network.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	/** Each message sent: { address, text }. */
	public static final List<String[]> SENT = new ArrayList<String[]>();

	public static boolean offline;

	public javax.microedition.io.Connection openConnection(String name, int mode,
			boolean timeouts) {
		return new Connection();
	}

	/**
	 * The type is ignored: every message is text, unlike the messaging API, which gives binary
	 * messages for BINARY_MESSAGE.
	 */
	public Message newMessage(String type) {
		return new TextMessage() {
			private String address;

			private String text;

			public void setAddress(String address) {
				this.address = address;
			}

			public String getAddress() {
				return address;
			}

			public void setPayloadText(String text) {
				this.text = text;
			}

			public String getPayloadText() {
				return text;
			}
		};
	}

	public void send(Message message) throws IOException {
		if (offline) {
			throw new IOException("No network");
		}
		String text = ((TextMessage) message).getPayloadText();
		synchronized (SENT) {
			SENT.add(new String[] { message.getAddress(), text });
		}
		System.out.println("SMS to " + message.getAddress() + ": " + text);
	}

	public void close() {
	}
}
