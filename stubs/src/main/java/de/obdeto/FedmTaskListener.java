/* Stand-in for the FEIG reader SDK: a simulated reader device, not the SDK itself. */
package de.obdeto;

/** Receives the events of a reader's asynchronous task. */
public interface FedmTaskListener {
    void onNewApduResponse(int error);

    void onNewSAMResponse(int error, byte[] responseData);

    void onNewNotification(int error, String ip, int port);

    void onNewTag(int error);

    void onNewPeopleCounterEvent(int error, int in, int out, int trafficCount, String deviceHeader, int timeDiff,
            int diagnostic);

    void onNewQueueResponse(int error);

    void onNewReaderDiagnostic(int error, String ip, int port);
}
