package com.alvorio.plugin.library;

import com.alvorio.cl.JvTCPClient;
import com.alvorio.cl.JvThreadUtils;

import java.io.UnsupportedEncodingException;

/**
 * Frames are STX, payload, ETX. One read may hold part of a frame or several frames.
 */
public class FIPayTcp extends JvTCPClient  {
	byte[] readBuffer = new byte[0];
	private final IFIPayTcpListener listener;
	private String response = "";
	private String buffer = ""; //receives data not yet complete

	public interface IFIPayTcpListener {
		void statusChanged(boolean isConnected, boolean isError, String errorMsg);
		void messageReceived(String msg);
	}

	public FIPayTcp(String hostName, int port, int timeoutMSecs, IFIPayTcpListener listener) {
		super(hostName, port, null);
		this.listener = listener;
		// Connecting begins as soon as the object is built.
		this.startComm();
	}

	@Override
	protected void doDataRead(byte []data) { 
		super.doDataRead(data);
		String readBufferStr;
		int sz = data.length;

		if(sz > 0) {
			readBufferStr = new String(data);
			buffer += readBufferStr;

			int idxETX = buffer.indexOf((char)3);
			// Each pass delivers one complete frame; text after the last ETX stays in buffer for
			// the next read. An ETX at the start of buffer ends a frame whose start sendMsg
			// discarded, and is dropped.
			while (idxETX >= 0){
				response = buffer.substring(0,idxETX);
				if (idxETX > 0 && listener != null) {
					response = response.substring(1);//remove start of text
					listener.messageReceived(response);
				}

				buffer = buffer.substring(idxETX+1);
				idxETX = buffer.indexOf((char)3);
			}
		}
	}

	@Override
	protected void doConnStatusChanged(boolean isConnected, boolean isError, String errorMsg) {
		super.doConnStatusChanged(isConnected, isError, errorMsg);

		// A disconnect without an error is not passed on to the listener.
		if (isConnected || isError) {
			if (listener != null) {
				JvThreadUtils.run(new Thread() {
					@Override
					public void run() {
						listener.statusChanged(isConnected, isError, errorMsg);						
					}
				});
			} else {
				System.out.println("listener empty");
			}
			

		}
	}

	/**
	 * Sends the message to FIPay framed by start of text (STX)
	 * and end of text (ETX).
	 */

	public void sendMsg(String data) {
		// Every send waits 1.5 s first.
		JvThreadUtils.sleep(1500);
		response = "";
		// Any partial frame received before this send is discarded.
		buffer = "";
		data = ((char) 2) + data + ((char) 3);
		byte[] bytes = new byte[0];
		try {
			// Characters outside ASCII are sent as '?'.
			bytes = data.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException err) {
			err.printStackTrace();
		}
		write(bytes);
	}
}
