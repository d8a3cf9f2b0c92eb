package com.alvorio.plugin;

/**
 * Receives what a reader driver reports: the codes it reads, its protocol log and its connection
 * status.
 */
public interface IPlgReaderListener {
    void onRead(String readerCode, AccessPointBase.AptReadDataType readType, String readData);

    void logRdrMessage(String message);

    void connStatusChanged(boolean isConnected, boolean isError, String errorMessage);
}
