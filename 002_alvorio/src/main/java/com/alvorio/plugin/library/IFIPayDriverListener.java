/*
 * Callbacks the driver runs on new threads for connection, status and receipt events.
 */
package com.alvorio.plugin.library;

public interface IFIPayDriverListener {
	void statusChanged(boolean isConnected, boolean isError, String errorMsg);
	void dispatchStatusMessage(String errorMsg);
	void dispatchReceiptReceived(boolean customer, String[] receipt);
}
