package com.alvorio.plugin;

import com.alvorio.JvEventAdapter;
import com.alvorio.cl.EUserException;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.entity.dataobject.DOPlgSettings_ExtPayFIPay;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.plugin.ui.FrmFIPayDialog;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

/**
 * Card payment plugin that sends a sale through the FIPay connector plugin whose id is in the
 * settings. FrmFIPayDialog shows the terminal's messages while the sale runs, and its Cancel button
 * cancels the sale on the terminal.
 */
public class PlgExtPayFIPay extends PluginBase {

    public static final String pluginClassAlias = "extpay_device_fipay";

    private DOPlgSettings_ExtPayFIPay settings = new DOPlgSettings_ExtPayFIPay();

    private PlgDeviceConnectorFIPay connector = null;

    private FIPayDriverListener fIPayDriverListener = new FIPayDriverListener();

    /**
     * Set only while a payment request runs.
     */
    private volatile FrmFIPayDialog dialog = null;

    public PlgExtPayFIPay(IvHR owner) {
        super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay card payment", "");
    }

    @Override
    protected void doLoadConfigProperties(DOPlugin plgInfo) {
        super.doLoadConfigProperties(plgInfo);

        settings.setJSONString(plgInfo.PluginSettings.getString());
    }

    protected void doInit() {
        // The connector is resolved at init and again on every connector event.
        setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
        JvEventDispatcher.addListener(PlgDeviceConnectorFIPay.EVENT_FIPayConnector, fIPayConnectorAdapter);
    }

    /**
     * Sends a sale of the amount and returns the terminal's reply. The dialog is open, and shows the
     * driver's status messages, for the length of the request. Without a connection the connector
     * throws at once; with no reply in time it throws ETCPTimeoutException.
     */
    public DOFIPayMessage startPayment(FtCurrency amount) {
        if (connector == null) {
            throw new EUserException("Connector not found");
        }

        dialog = new FrmFIPayDialog(this, true);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        connector.addFIPayDriverListener(fIPayDriverListener);
        try {
            return connector.startPaymentRequest(
                amount,
                settings.StoreNumber.getString(),
                settings.TerminalNumber.getString(),
                settings.CustomerDevice.getString()
            );
        } finally {
            connector.removeFIPayDriverListener(fIPayDriverListener);
            dialog.dispose();
            dialog = null;
        }
    }

    /**
     * Called by the dialog's Cancel button. The reply's message reaches the dialog through the
     * driver's status messages.
     */
    public void doCancelRequest() {
        connector.cancelRequest(
            settings.StoreNumber.getString(),
            settings.TerminalNumber.getString(),
            settings.CustomerDevice.getString()
        );
    }

    /*
     * Connector
     */
    public void setConnector(PlgDeviceConnectorFIPay connector) {
        // Status order: missing gives Warning, then not connected and not initialized give Error,
        // otherwise Active.
        this.connector = connector;

        if (connector == null) {
            setStatus(PlgStatus.Warning, "Connector not found");
        } else if (!connector.isConnected()) {
            setStatus(PlgStatus.Error, "Connector not connected");
        } else if (!connector.isInitialized()) {
            setStatus(PlgStatus.Error, "Connector not initialized");
        } else {
            setStatus(PlgStatus.Active, "");
        }
    }

    /*
     * Event Handlers
     */
    private final JvEventAdapter fIPayConnectorAdapter = new JvEventAdapter(this) {

        public void event(Object sender, String eventCode) {
            setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
        }
    };

    /**
     * Shows every driver status message in the open dialog.
     */
    private class FIPayDriverListener extends FIPayDriverAdapter {

        @Override
        public void dispatchStatusMessage(String msg) {
            FrmFIPayDialog d = dialog;
            if (d != null) {
                d.setMessage(msg);
            }
        }
    }
}
