/* Stand-in for the FEIG reader SDK: a simulated reader device, not the SDK itself. */
package de.obdeto;

/** Options of an asynchronous task: the port notifications arrive on. */
public class FedmTaskOption {
    private int ipPort;
    private int notifyWithAck;
    private byte inventoryTimeout;

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    int getIpPort() {
        return ipPort;
    }

    public void setNotifyWithAck(int notifyWithAck) {
        this.notifyWithAck = notifyWithAck;
    }

    public void setInventoryTimeout(byte inventoryTimeout) {
        this.inventoryTimeout = inventoryTimeout;
    }
}
