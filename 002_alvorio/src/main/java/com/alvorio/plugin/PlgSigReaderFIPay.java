package com.alvorio.plugin;

import com.alvorio.JvEventAdapter;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.entity.dataobject.DOPlgSettings_SignatureReader_FIPay;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.image.BufferedImage;

/**
 * Signature reader plugin tied to the FIPay connector plugin named by id in its settings.
 */
public class PlgSigReaderFIPay extends PlgSignatureReaderBase {

    public static final String pluginClassAlias = "signature_reader_fipay";

    private DOPlgSettings_SignatureReader_FIPay settings = new DOPlgSettings_SignatureReader_FIPay();

    private PlgDeviceConnectorFIPay connector = null;

    public PlgSigReaderFIPay(IvHR owner) {
        super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay signature reader", "", new Class[0]);
    }

    @Override
    protected void doLoadConfigProperties(DOPlugin plgInfo) {
        super.doLoadConfigProperties(plgInfo);

        settings.setJSONString(plgInfo.PluginSettings.getString());
    }

    protected void doInit() {
        // The connector is resolved at init and again on every connector event.
        setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));        
        JvEventDispatcher.addListener("EVENT_FIPayConnector", fIPayConnectorAdapter);
    }

    public BufferedImage askSignature(String message) {
        BufferedImage img = null;

        //TODO: Implement signature capture

        return img;
    }

    /*
     * Connector
     */
    public PlgDeviceConnectorFIPay getConnector() {
        // Null when no connector matched the configured id.
        return connector;
    }

    public void setConnector(PlgDeviceConnectorFIPay connector) {
        // Stored even when null. Status order: missing gives Warning, then not connected and not
        // initialized give Error, otherwise Active.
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

        // Any connector event re-resolves the connector; the event details are not used.
        public void event(Object sender, String eventCode) {
            setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
        }
    };

}
