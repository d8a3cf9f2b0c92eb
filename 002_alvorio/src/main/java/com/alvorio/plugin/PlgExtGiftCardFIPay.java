/*
 * Runs gift card balance, reload, activation and cashout requests through a FIPay device connector
 * plugin and reports progress as plugin status messages. Settings come from the plugin's JSON
 * configuration. doInit looks up the connector by the configured id, and an event adapter repeats
 * that lookup whenever "EVENT_FIPayConnector" is dispatched. Each request hands a Thread to
 * JvThreadUtils.run, reads the current connector once, attaches a shared driver listener, sends
 * the request, shows the result, pauses, hides the main form's message panel and detaches the
 * listener.
 */
package com.alvorio.plugin;

import com.alvorio.JvEventAdapter;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.cl.JvString;
import com.alvorio.cl.JvThreadUtils;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.entity.dataobject.DOPlgSettings_ExtGiftCardDeviceFIPay;
import com.alvorio.forms.FrmMain;
import com.alvorio.plugin.library.FIPayDriverAdapter;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

public class PlgExtGiftCardFIPay extends PlgEgdBase {

    /**
     * Alias passed to the base constructor together with the Device plugin type and the display
     * name.
     */
    public static final String pluginClassAlias = "extgiftcard_device_fipay";

    /**
     * Holds defaults until doLoadConfigProperties overwrites it from JSON. Store, terminal and
     * customer device go into every request; reload and activation also send the cashier device.
     */
    private DOPlgSettings_ExtGiftCardDeviceFIPay settings = new DOPlgSettings_ExtGiftCardDeviceFIPay();

    /**
     * Volatile so that a connector set by setConnector from the event adapter is seen by the
     * request bodies, each of which reads this field exactly once.
     */
    private volatile PlgDeviceConnectorFIPay connector = null;

    /**
     * One instance shared by all requests. It is attached to a connector only while a request
     * runs, and it forwards the driver's status text to this plugin.
     */
    private FIPayDriverListener fIPayDriverListener = new FIPayDriverListener();

    public PlgExtGiftCardFIPay(IvHR owner) {
        super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay giftcard device", "");
    }

    @Override
    protected void doLoadConfigProperties(DOPlugin plgInfo) {
        // The base properties load first, then the plugin JSON fills settings, whose
        // DeviceConnectorPluginId doInit uses for the connector lookup.
        super.doLoadConfigProperties(plgInfo);

        settings.setJSONString(plgInfo.PluginSettings.getString());
    }

    protected void doInit() {
        // The lookup result goes through setConnector, which also sets the plugin status. The
        // listener registered next repeats this each time the event is dispatched.
        setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));        
        JvEventDispatcher.addListener("EVENT_FIPayConnector", fIPayConnectorAdapter);
    }

    @Override
    public void getBalance() {
        // The base getBalance runs before the wait message appears; reload does the reverse.
        super.getBalance();

        dispatchStatusMessageChanged("Checking balance, please wait... ");

        JvThreadUtils.run( new Thread() {

            @Override
            public void run() {
                final PlgDeviceConnectorFIPay connector = PlgExtGiftCardFIPay.this.connector;
                try {
                    // The listener is added only to a connected connector. The finally block
                    // removes it only when the connector reports isInitialized.
                    if (isConnectorReady(connector))
                        connector.addFIPayDriverListener(fIPayDriverListener);

                    // The request keeps the connector it started with, even when setConnector
                    // replaces it. Readiness is checked again because the connection may have
                    // dropped. If it is not ready, nothing is sent, and the error replaces the
                    // "please wait" message before the panel is hidden.
                    if (isConnectorReady(connector)) {
                        // The call returns the reply directly; store, terminal and customer device
                        // come from the loaded settings.
                        DOFIPayMessage response = connector.giftCardBalanceInquery(
                            settings.StoreNumber.getString(),
                            settings.TerminalNumber.getString(),
                            settings.CustomerDevice.getString()
                        );

                        // Action code "0" is the success branch, showing "Amount: " plus
                        // DepositData's money value formatted by JvString.formatCurr. Any other
                        // code shows "ERROR: " plus the reply's ReceiptDisplay text.
                        if (response.Gift.Ix004_ActionCode.isSameString("0") ) {
                            dispatchStatusMessageChanged("Amount: "+JvString.formatCurr(response.Gift.Ix052_DepositData.getMoney()));
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        } else {
                            dispatchStatusMessageChanged("ERROR: "+ response.Gift.Ix038_ReceiptDisplay.getString());
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        }
                    } else {
                        dispatchStatusMessageChanged("ERROR: Connector not connected");
                        JvThreadUtils.sleep(5000);
                        FrmMain.getInstance().hideMessagePanel();
                    }

                } finally {
                    // This runs even when the request throws. The listener is removed from the
                    // connector it was added to, also when the connection dropped during the
                    // request, so the next one adds it only once.
                    if (connector != null && connector.isInitialized())
                        connector.removeFIPayDriverListener(fIPayDriverListener);
                }
            }
        });
    }

    /**
     * amount is final so the request body can capture it; it is passed unchanged to
     * giftCardReload.
     */
    @Override
    public void reload(final FtCurrency amount) {
        dispatchStatusMessageChanged("Reloading card, please wait... ");

        super.reload(amount);

        JvThreadUtils.run( new Thread() {

            @Override
            public void run() {
                final PlgDeviceConnectorFIPay connector = PlgExtGiftCardFIPay.this.connector;
                try {
                    if (isConnectorReady(connector))
                        connector.addFIPayDriverListener(fIPayDriverListener);

                    if (isConnectorReady(connector)) {
                        // Unlike the balance inquiry, this request also sends the amount and the
                        // cashier device.
                        DOFIPayMessage response = connector.giftCardReload(
                            amount,
                            settings.StoreNumber.getString(),
                            settings.TerminalNumber.getString(),
                            settings.CashierDevice.getString(),
                            settings.CustomerDevice.getString()
                        );

                        // On success only "Reloaded" is shown; no balance is read from the reply.
                        if (response.Gift.Ix004_ActionCode.isSameString("0") ) {
                            dispatchStatusMessageChanged("Reloaded");
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        } else {
                            dispatchStatusMessageChanged("ERROR: "+ response.Gift.Ix038_ReceiptDisplay.getString());
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        }
                    } else {
                        dispatchStatusMessageChanged("ERROR: Connector not connected");
                        JvThreadUtils.sleep(5000);
                        FrmMain.getInstance().hideMessagePanel();
                    }

                } finally {
                    if (connector != null && connector.isInitialized())
                        connector.removeFIPayDriverListener(fIPayDriverListener);
                }
            }
        });        
    }

    /**
     * Calls the base getBalance, then shows the activation wait message and sends the amount,
     * store, terminal, cashier and customer device.
     */
    public void activate(final FtCurrency amount) {
        super.getBalance();

        dispatchStatusMessageChanged("Activating card, please wait... ");

        JvThreadUtils.run( new Thread() {

            @Override
            public void run() {
                final PlgDeviceConnectorFIPay connector = PlgExtGiftCardFIPay.this.connector;
                try {
                    if (isConnectorReady(connector))
                        connector.addFIPayDriverListener(fIPayDriverListener);

                    if (isConnectorReady(connector)) {
                        DOFIPayMessage response = connector.giftCardActivate(
                            amount,
                            settings.StoreNumber.getString(),
                            settings.TerminalNumber.getString(),
                            settings.CashierDevice.getString(),
                            settings.CustomerDevice.getString()
                        );

                        if (response.Gift.Ix004_ActionCode.isSameString("0") ) {
                            dispatchStatusMessageChanged("Activated");
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        } else {
                            dispatchStatusMessageChanged("ERROR: "+ response.Gift.Ix038_ReceiptDisplay.getString());
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        }
                    } else {
                        dispatchStatusMessageChanged("ERROR: Connector not connected");
                        JvThreadUtils.sleep(5000);
                        FrmMain.getInstance().hideMessagePanel();
                    }

                } finally {
                    if (connector != null && connector.isInitialized())
                        connector.removeFIPayDriverListener(fIPayDriverListener);
                }
            }
        });
    }

    /**
     * Has the same steps as activate but sends no amount or cashier device. On action code "0" it
     * shows the reply's DepositData amount, formatted as in getBalance.
     */
    public void cashout() {
        super.getBalance();

        dispatchStatusMessageChanged("Cashing out card, please wait... ");

        JvThreadUtils.run( new Thread() {

            @Override
            public void run() {
                final PlgDeviceConnectorFIPay connector = PlgExtGiftCardFIPay.this.connector;
                try {
                    if (isConnectorReady(connector))
                        connector.addFIPayDriverListener(fIPayDriverListener);

                    if (isConnectorReady(connector)) {
                        DOFIPayMessage response = connector.giftCardCashout(
                            settings.StoreNumber.getString(),
                            settings.TerminalNumber.getString(),
                            settings.CustomerDevice.getString()
                        );

                        if (response.Gift.Ix004_ActionCode.isSameString("0") ) {
                            dispatchStatusMessageChanged("Amount: "+JvString.formatCurr(response.Gift.Ix052_DepositData.getMoney()));
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        } else {
                            dispatchStatusMessageChanged("ERROR: "+ response.Gift.Ix038_ReceiptDisplay.getString());
                            JvThreadUtils.sleep(5000);
                            FrmMain.getInstance().hideMessagePanel();
                        }
                    } else {
                        dispatchStatusMessageChanged("ERROR: Connector not connected");
                        JvThreadUtils.sleep(5000);
                        FrmMain.getInstance().hideMessagePanel();
                    }

                } finally {
                    if (connector != null && connector.isInitialized())
                        connector.removeFIPayDriverListener(fIPayDriverListener);
                }
            }
        });
    }

    /*
     * Connector
     */
    public void setConnector(PlgDeviceConnectorFIPay connector) {
        // The field is set before any check, so requests started after this call use the new
        // connector even when the status ends as a warning or an error.
        this.connector = connector;

        // The checks run in order. Null gives a warning, and a disconnected connector is an error
        // before initialization is examined. Only a connected, initialized connector makes the
        // plugin Active with empty status text.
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
     * Connector Check
     */
    private boolean isConnectorReady(PlgDeviceConnectorFIPay connector) {
        // Ready means non-null and connected. Unlike setConnector, this does not look at
        // isInitialized, so a connected but uninitialized connector still receives requests.
        return (connector != null) && (connector.isConnected());
    }

    /*
     * Event Handlers
     */    
    private final JvEventAdapter fIPayConnectorAdapter = new JvEventAdapter(this) {

        // Sender and event code are ignored; every dispatch repeats the lookup by the configured
        // id and updates both field and status through setConnector.
        public void event(Object sender, String eventCode) {
            setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
        }
    };

    /**
     * Only dispatchStatusMessage is overridden; other driver callbacks keep FIPayDriverAdapter's
     * behaviour.
     */
    private class FIPayDriverListener extends FIPayDriverAdapter {

        @Override
        public void dispatchStatusMessage(String msg) {
            // While attached, driver text replaces the current status message, such as the wait
            // message.
            dispatchStatusMessageChanged(msg);
        }
    }

}
