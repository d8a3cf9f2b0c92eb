/* Stand-in for the FEIG reader SDK: a simulated reader device, not the SDK itself. */
package de.obdeto;

/** Receives the protocols a reader sends and receives (event 2: sent, events 3 and 4: received). */
public interface FeIscListener {
    void onReceiveProtocol(FedmIscReader reader, String receiveString);

    void onSendProtocol(FedmIscReader reader, String sendString);

    void onReceiveProtocol(FedmIscReader reader, byte[] data);

    void onSendProtocol(FedmIscReader reader, byte[] sendProtocol);
}
