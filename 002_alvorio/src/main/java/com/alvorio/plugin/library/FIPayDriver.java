/*
 * Talks to a payment server over TCP: sendMsg turns a request into comma-separated fields, hands
 * it to FIPayTcp for framing, then polls until the receiving thread flags the matching reply code
 * or the timeout passes. Incoming frames come through the inner FIPayTcpListener, and
 * decodeMessage rebuilds each one as a DOFIPayMessage. Replies to requests are stored in
 * lastResponse and flagged in responseMap, while receipts and status texts go to the registered
 * listeners on new threads. responseMap and lastResponse are the state shared between the sending
 * thread and the receiving thread. Connecting starts in the constructor; close ends it.
 */
package com.alvorio.plugin.library;

import com.alvorio.cl.ETCPTimeoutException;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvArray;
import com.alvorio.cl.JvDate2;
import com.alvorio.cl.JvHRObject;
import com.alvorio.cl.JvString;
import com.alvorio.cl.JvThreadUtils;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.cl.document.FtDate;
import com.alvorio.cl.document.FtTimestamp;
import com.alvorio.cl.document.JvDocument;
import com.alvorio.cl.document.JvFieldNode;
import com.alvorio.dataobject.DOFIPayCustomData;
import com.alvorio.dataobject.DOFIPayCustomReceiptData;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.entity.dataobject.DOPlgSettings_DeviceConnectorFIPay;
import com.alvorio.library.LOG;
import com.alvorio.ticket.lookup.LkSNEntityType;
import com.alvorio.ticket.lookup.LkSNLogType;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FIPayDriver extends JvHRObject {

	/**
	 * Read in the constructor and again on every sendMsg, so POSReqTimeout is re-evaluated per
	 * request.
	 */
	private final DOPlgSettings_DeviceConnectorFIPay settings;
	/**
	 * Copy-on-write, so the notification threads iterate a snapshot while addListener or
	 * removeListener run on other threads.
	 */
	private final CopyOnWriteArrayList<IFIPayDriverListener> listeners = new CopyOnWriteArrayList<IFIPayDriverListener>();
	private final String connectorPluginId;

	/**
	 * Changed only by init and close and reported through isInitialized; sendMsg does not read it.
	 */
	private boolean initialized = false;
	/**
	 * Keyed by reply command code: sendMsg puts false before sending, doResponseReceived puts true
	 * from the receiving thread, and sendMsg removes the key once it stops waiting.
	 */
	private Map<String, Boolean> responseMap = new ConcurrentHashMap<String, Boolean>();
	private String lastErrorMessage;
	/**
	 * Holds the latest reply of any of the four reply codes; volatile so the polling thread sees
	 * the receiving thread's write.
	 */
	private volatile DOFIPayMessage lastResponse = new DOFIPayMessage();
	private FIPayTcp fIPayTcp;

	public FIPayDriver(final IvHR owner, DOPlgSettings_DeviceConnectorFIPay settings, String connectorPluginId) {
		super(owner);
		this.settings = settings;
		this.connectorPluginId = connectorPluginId;

		// Setting is in seconds: 30 gives 30000 ms, and 0 falls back to 90000 ms.
		int timeoutMSecs = settings.POSReqTimeout.getInt() * 1000;
		if (timeoutMSecs == 0) {
			timeoutMSecs = 90000;
		}
		
		// FIPayTcp calls startComm in its own constructor, so connecting begins as soon as the
		// driver is built.
		fIPayTcp = new FIPayTcp(settings.ServerURL.getString(), settings.ServerPort.getInt(), timeoutMSecs, new FIPayTcpListener());
	}

	public void init() {
		initialized = true;
	}

	public void close() {
		initialized = false;

		if (fIPayTcp.isConnected()) {
			fIPayTcp.finalizeComm();	
		}		
	}
	
	public boolean isConnected() {
		return fIPayTcp.isConnected();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	/**
	 * Integer division truncates, so 2500 becomes "25" and 1299 becomes "12".
	 */
	private String formatAmount(long amount) {
		//remove last two digits (cents)
		return Long.toString(amount / 100); 
	}

	/**
	 * Output is the command, then every child field of the chosen section in document order, each
	 * followed by a separator; a section with n fields yields n + 1 values.
	 */
	private String encodeMessage(DOFIPayMessage fIPayMsg) {
		String result = "";

		//command goes first
		result += fIPayMsg.Header.Ix001_Cmd.getString() + FIPayDef.SEPARATOR;

		JvDocument resultDoc;

		// Only commands 100, 107, 111 and 150 can be sent; 111 shares the Credit layout, a 100
		// whose Gift section is filled is sent from Gift, and any other command throws.
		if (fIPayMsg.Header.Ix001_Cmd.isSameString(FIPayDef.Command.CMD_CREDIT_GIFT_REQUEST)) {
			resultDoc = fIPayMsg.Gift.Ix010_TranType.isNull() ? fIPayMsg.Credit : fIPayMsg.Gift;
		} else if (fIPayMsg.Header.Ix001_Cmd.isSameString(FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE)) {
			resultDoc = fIPayMsg.GetInsertSwipe;
		} else if (fIPayMsg.Header.Ix001_Cmd.isSameString(FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE)) {
			resultDoc = fIPayMsg.Credit;
		} else if (fIPayMsg.Header.Ix001_Cmd.isSameString(FIPayDef.Command.CMD_PROMPT_REQUEST)) {
			resultDoc = fIPayMsg.Prompt;
		} else {
			throw new RuntimeException("Command not handled [encodeMessage]: " + fIPayMsg.Header.Ix001_Cmd.getString());
		}

		// Wire position comes from getChildFields order, so reordering fields in the data object
		// changes what the server reads at each position.
		for (JvFieldNode field : resultDoc.getChildFields()) {
			String value = "";
			if (field instanceof FtCurrency) {
				// A null amount is sent as an empty value, not as 0.
				value = field.isNull() ? "" : this.formatAmount(field.getMoney());
			} else if (field instanceof FtDate) {
				// Eight characters, month, day and four-digit year, the layout decodeMessage
				// parses back.
				value = field.isNull() ? "" : field.getDate2().format("MMddyyyy");
			} else if (field instanceof FtTimestamp) {
				// For example 14:05:09 becomes "140509".
				value = field.isNull() ? "" : field.getDate2().format("HHmmss");
			} else {
				value = field.getEmptyString();
			}

			result += value + FIPayDef.SEPARATOR;
		}
		
		return result;	
	}

	private DOFIPayCustomData decodeCustomData(String customData) {
		DOFIPayCustomData result = new DOFIPayCustomData();
		// Wraps the fragment in a root element so several sibling elements form one document; only
		// ampersands are escaped, so any < or > in the fragment must already be markup.
		result.setDocXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DOFIPayCustomData>" +  customData.replace("&", "&amp;") + "</DOFIPayCustomData>");
		return result;
	}

	private DOFIPayCustomReceiptData decodeCustomReceiptData(String customReceiptData) {
		DOFIPayCustomReceiptData result = new DOFIPayCustomReceiptData();
		result.setDocXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DOFIPayCustomReceiptData>" +  customReceiptData.replace("&", "&amp;") + "</DOFIPayCustomReceiptData>");
		return result;
	}
	
	/**
	 * Splits on the separator, stores the command, then either joins the rest as receipt text or
	 * assigns each value to the section field at the same position.
	 */
	private DOFIPayMessage decodeMessage(String response) {

		DOFIPayMessage result = new DOFIPayMessage();

		String[] response_array = JvArray.stringToArray(response, FIPayDef.SEPARATOR);

		result.Header.Ix001_Cmd.setString(response_array[0]); //command is first always

		boolean isReceipt = result.Header.Ix001_Cmd
			.isSameString(FIPayDef.Command.CMD_CUSTOMER_RECEIPT)
			|| result.Header.Ix001_Cmd
			.isSameString(FIPayDef.Command.CMD_MERCHANT_RECEIPT)
			|| result.Header.Ix001_Cmd
			.isSameString(FIPayDef.Command.CMD_RECAP_RECEIPT);
		
		if (isReceipt) {
			String txt = "";
			//adds the rest of the records in case there are more than one,
			//they could be part of the receipt body
			for (int i = 1; i < response_array.length; i ++) {
				// Restores the commas the split removed: "102,Total,12" gives the text "Total,12".
				if (i > 1){
					txt += "," + response_array[i];	
				} else {
					txt += response_array[i];	
				}
			}
			result.Receipt.Ix002_Text.setString(txt);
		} else {
			JvDocument resultDoc;

			if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE)) {
				resultDoc = result.Credit;
			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE)) {
				resultDoc = result.GetInsertSwipe;

			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE)) {
				resultDoc = result.Credit;	
			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_STATUS)) {
				resultDoc = result.Info;	
			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_PROMPT_RESPONSE)) {
				resultDoc = result.Prompt;
			} else {
				throw new RuntimeException("Command not handled [decodeMessage]: " + result.Header.Ix001_Cmd.getString());
			}

			ArrayList<JvFieldNode> fields = resultDoc.getChildFields();
			//make sure that there are available fields for the new elements
			if (fields.size() < response_array.length - 1) {
				throw new RuntimeException("Structure mismatch [decodeMessage]");
			}
			for (int i = 1; i < response_array.length ; i ++) {
				String response_item = response_array[i];
				final JvFieldNode field = fields.get(i-1);
				if (field instanceof FtCurrency) {
					//Recover cents taken out when formatting amount
					field.setMoney(JvString.strToLongDef(response_item, 0) * 100); 
				} else if (field instanceof FtDate) {
					// Characters 0-1 are the month, 2-3 the day and 4-7 the year; any other length
					// gets the fixed default date below.
					if(response_item.length() == 8) {
					    int year = JvString.strToIntDef(response_item.substring(4), 1970);
					    int month = JvString.strToIntDef(response_item.substring(0, 2), 1);
					    int day = JvString.strToIntDef(response_item.substring(2, 4), 1);
					    field.setDate2(JvDate2.encodeDate(year, month, day));
					} else {
						field.setDate2(JvDate2.encodeDate(1970, 1, 1));
					}
				} else if (field instanceof FtTimestamp) {
					// "140509" becomes 14:05:09; any other length becomes midnight.
					if(response_item.length() == 6) {
					    int hour = JvString.strToIntDef(response_item.substring(0, 2), 0);
					    int min = JvString.strToIntDef(response_item.substring(2, 4), 0);
					    int sec = JvString.strToIntDef(response_item.substring(4), 0);
					    field.setDate2(JvDate2.encodeTime(hour, min, sec, 0));
					} else {
						field.setDate2(JvDate2.encodeTime(0, 0, 0, 0));
					}
				} else {	
					field.setString(response_item);
				}
			}
			String customData = null;
			String customReceiptData = null;
			// In these responses, fields Ix074 and Ix075 hold XML fragments that are parsed into
			// CustomData and CustomReceiptData.
			// A 151 carries its XML in field 20. A 101 or 111 is also copied into Gift, position by
			// position, so it can be read through either section.
			if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE) || 
				result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE)) {
				customData = result.Credit.Ix074_SecDebitTermid.getString();	
				customReceiptData = result.Credit.Ix075_BankDepositData.getString();
				// Gift must have at least as many fields as Credit, or get(i) throws and
				// messageReceived logs the failure.
				for (int i = 0; i < fields.size(); i++) {
					result.Gift.getChildFields().get(i).assign(fields.get(i));
				}
			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE)) {
				customData = result.GetInsertSwipe.Ix74_APPTransData.getString();
			} else if (result.Header.Ix001_Cmd
				.isSameString(FIPayDef.Command.CMD_PROMPT_RESPONSE)) {
				customData = result.Prompt.Ix020_Spare06.getString();
			}
			
			// Stays null for a 105 status reply, which has no XML field, so CustomData is then
			// left as built.
			if (customData != null) {
				result.CustomData.assign(this.decodeCustomData(customData));
			}
			if (customReceiptData != null) {
				result.CustomReceiptData.assign(this.decodeCustomReceiptData(customReceiptData));
			}	
		}

		return result;

	}

	/**
	 * Cuts the text into pieces of at most 41 characters: 100 characters give two of 41 and one of
	 * 18, exactly 41 gives one piece, and empty text gives one empty line.
	 */
	private String[] formatReceipt(String msg) {
		String[] result = new String[0];
		int width = FIPayDef.RECEIPT_WIDTH;
		while(msg.length() > width - 1) {
			result = JvArray.add(msg.substring(0, width - 1), result);
			msg = msg.substring(width - 1);
		}
		result = JvArray.add(msg, result);
		return result;
	}

	/**
	 * 111 waits for 111; any request code not listed waits for a 101 reply.
	 */
	private String convertToResponseCommand(String cmd) {
		if(JvString.isSameString(cmd, FIPayDef.Command.CMD_CREDIT_GIFT_REQUEST)) {
			return FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE;
		} else if(JvString.isSameString(cmd, FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE)) {
			return FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE;
		} else if(JvString.isSameString(cmd, FIPayDef.Command.CMD_PROMPT_REQUEST)) {
			return FIPayDef.Command.CMD_PROMPT_RESPONSE;
		} else if(JvString.isSameString(cmd, FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE)) {
			return FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE;
		} 
		return FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE;
	}

	public DOFIPayMessage sendMsg(DOFIPayMessage req) {
		final String cmd = this.convertToResponseCommand(req.Header.Ix001_Cmd.getString());
		boolean isTimedOut = false;
		long start = System.currentTimeMillis();
		// As in the constructor, 0 falls back to 90 s. The 1.5 s pause inside FIPayTcp.sendMsg
		// also counts against this limit.
		long timeoutMSec = settings.POSReqTimeout.getInt() * 1000;
		if (timeoutMSec == 0) {
			timeoutMSec = 90000;
		}
		
		lastErrorMessage = "";
		String rawMessage = this.encodeMessage(req);

		// The flag goes in before sending; putting false after the write could overwrite a true
		// set by a reply that came back first.
		responseMap.put(cmd, false);
		fIPayTcp.sendMsg(rawMessage);
		LOG.trace(LkSNLogType.Hardware, "Message sent to FIPay: " + rawMessage, LkSNEntityType.Plugin, connectorPluginId);

		// Checks every 50 ms and runs at least once, so a timeout is noticed up to 50 ms late.
		do {
			if (System.currentTimeMillis() - start > timeoutMSec) {
				isTimedOut = true;
			}
			JvThreadUtils.sleep(50);
			
		} while (!responseMap.get(cmd) && !isTimedOut);
		
		// Removed on both outcomes, so the next request for the same code starts from a fresh
		// flag.
		responseMap.remove(cmd);
		
		if (isTimedOut) {
			// Set before throwing so the caller can read the reason through getLastErrorMessage.
			lastErrorMessage = "Timeout waiting for response from FIPay";
			throw new ETCPTimeoutException();
		}

		// Returns the shared object, which a later reply replaces rather than modifies.
		return lastResponse;
	}

	public void addListener(IFIPayDriverListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IFIPayDriverListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each event runs on a new thread, so listeners may see events out of order; an exception in
	 * one listener stops delivery of that event to the rest and is only printed.
	 */
	protected void fireStatusChanged(final boolean isConnected, final boolean isError, final String errorMsg) {
		JvThreadUtils.run(new Thread() {
			public void run() {
				try {
					for (IFIPayDriverListener listener: listeners)
					{
						listener.statusChanged(isConnected, isError, errorMsg);
					}
				} catch (Throwable t) { t.printStackTrace(); }
			}
		});
	}

	public void fireDispatchStatusMessage(final String msg) {
		JvThreadUtils.run(new Thread() {
			public void run() {
				try {
					for (IFIPayDriverListener listener: listeners)
					{
						listener.dispatchStatusMessage(msg);
					}
				} catch (Throwable t) { t.printStackTrace(); }
			}
		});
	}

	protected void fireDispatchReceiptReceived(final boolean customer, final String[] receipt) {
		JvThreadUtils.run(new Thread() {
			public void run() {
				try {
					for (IFIPayDriverListener listener: listeners)
					{
						listener.dispatchReceiptReceived(customer, receipt);
					}
				} catch (Throwable t) { t.printStackTrace(); }
			}
		});
	}
	
	private void doResponseReceived(DOFIPayMessage response) {
		// lastResponse is written before the flag, so a sendMsg that sees true reads this reply.
		lastResponse = response;
		responseMap.put(response.Header.Ix001_Cmd.getString(), true);

		if (response.Header.Ix001_Cmd
			.isSameString(FIPayDef.Command.CMD_PROMPT_RESPONSE)) {
			// For a prompt reply, AUTHORIZED means the cancel request was accepted.
			if (response.Prompt.Ix004_ActionCode.isSameString(FIPayDef.ActionCode.AUTHORIZED)) {
				this.fireDispatchStatusMessage("Transaction cancelled, please wait...");
			} else {
				this.fireDispatchStatusMessage("Cancel not allowed, please wait for current transaction to end...");
			}
		} else if (response.Header.Ix001_Cmd
			.isSameString(FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE)) {
			if (response.Credit.Ix004_ActionCode.isSameString(FIPayDef.ActionCode.AUTHORIZED)) {
				this.fireDispatchStatusMessage("Payment approved, please wait...");
			} else {
				this.fireDispatchStatusMessage("Payment not approved, please wait...");
			}
		}
	}

	private class FIPayTcpListener implements FIPayTcp.IFIPayTcpListener {

		@Override
		public void statusChanged(boolean isConnected, boolean isError, String errorMsg) {
			fireStatusChanged(isConnected, isError, errorMsg);
		}

		@Override
		public void messageReceived(String msg) {

			LOG.trace(LkSNLogType.Hardware, "Message received from FIPay: " + msg, LkSNEntityType.Plugin, connectorPluginId);

			try {
				final DOFIPayMessage response = decodeMessage(msg);

				// Only these four codes wake a waiting sendMsg; receipts and status texts go to
				// listeners only.
				if (response.Header.Ix001_Cmd
					.isSameString(FIPayDef.Command.CMD_CREDIT_GIFT_RESPONSE) ||
					response.Header.Ix001_Cmd
					.isSameString(FIPayDef.Command.CMD_SAF_REQUEST_RESPONSE) ||
					response.Header.Ix001_Cmd
					.isSameString(FIPayDef.Command.CMD_GETSWIPE_REQUEST_RESPONSE) ||
					response.Header.Ix001_Cmd
					.isSameString(FIPayDef.Command.CMD_PROMPT_RESPONSE)) {

					doResponseReceived(response);	

				} else {
					if (response.Header.Ix001_Cmd
						.isSameString(FIPayDef.Command.CMD_CUSTOMER_RECEIPT)) {

						fireDispatchReceiptReceived(true, formatReceipt(response.Receipt.Ix002_Text.getString()));
					} else if (response.Header.Ix001_Cmd
						.isSameString(FIPayDef.Command.CMD_MERCHANT_RECEIPT)) {

						fireDispatchReceiptReceived(false, formatReceipt(response.Receipt.Ix002_Text.getString()));
					} else if (response.Header.Ix001_Cmd
						.isSameString(FIPayDef.Command.CMD_STATUS)) {

						fireDispatchStatusMessage(response.Info.Ix002_Text.getString());
					}
				}

			} catch (Throwable t) {
				// A decode failure sets no flag, so a waiting sendMsg keeps polling until its
				// timeout and then replaces this message with the timeout text.
				lastErrorMessage = t.getMessage();
				LOG.error(LkSNLogType.Hardware, t.getMessage(), LkSNEntityType.Plugin, connectorPluginId);
			}
		}
	}
}
