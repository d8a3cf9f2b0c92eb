/*
 * Empty versions of every listener callback, so a subclass overrides only the events it needs.
 */
package com.alvorio.plugin.library;

public abstract class FIPayDriverAdapter implements IFIPayDriverListener {
    
    @Override
    public void statusChanged(boolean isConnected, boolean isError, String errorMsg) {
    }    

    @Override
    public void dispatchStatusMessage(String errorMsg) {
    }

    @Override
    public void dispatchReceiptReceived(boolean customer, String[] receipt) {
    }
}
