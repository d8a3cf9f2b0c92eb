/*
 * Captures a customer signature through a FIPay device connector plugin and turns the reply into
 * an image. Settings come from the plugin's JSON configuration, and doInit looks up the connector
 * by the configured id. Each "EVENT_FIPayConnector" dispatch repeats that lookup and refreshes the
 * plugin status.
 */
package com.alvorio.plugin;

import com.alvorio.JvEventAdapter;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.dataobject.DOFIPayMessage;
import com.alvorio.entity.dataobject.DOPlgSettings_SignatureReader_FIPay;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

import java.awt.image.BufferedImage;
import java.util.Base64;

public class PlgSigReaderFIPay extends PlgSignatureReaderBase {

    public static final String pluginClassAlias = "signature_reader_fipay";

    private DOPlgSettings_SignatureReader_FIPay settings = new DOPlgSettings_SignatureReader_FIPay();

    /**
     * Replaced by setConnector, both from doInit and from the connector event.
     */
    private PlgDeviceConnectorFIPay connector = null;

    public PlgSigReaderFIPay(IvHR owner) {
        super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay signature reader", "", new Class[0]);
    }

    @Override
    protected void doLoadConfigProperties(DOPlugin plgInfo) {
        super.doLoadConfigProperties(plgInfo);

        // The DeviceConnectorPluginId, store, terminal and customer device values read later all
        // come from this JSON.
        settings.setJSONString(plgInfo.PluginSettings.getString());
    }

    protected void doInit() {
        setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));        
        JvEventDispatcher.addListener("EVENT_FIPayConnector", fIPayConnectorAdapter);
    }

    /**
     * Null without a ready connector or without a signature in the reply. The reply's
     * SignatureImage holds the points in Base64.
     */
    public BufferedImage askSignature(String message) {
        BufferedImage img = null;

        if (connector != null && connector.isConnected()) {
            // The caller waits for the reply. The third argument is null, and store, terminal and
            // customer device come from the settings.
            DOFIPayMessage response = connector.captureSignature(settings.StoreNumber.getString(), settings.TerminalNumber.getString(), null, settings.CustomerDevice.getString());
            if (!response.CustomData.SignatureImage.getEmptyString().isEmpty()) {
                // Base64.getDecoder throws IllegalArgumentException on text that is not valid
                // Base64. The decoded bytes go to prepareSignatureImage, whose result supplies the
                // returned image.
                img = connector.prepareSignatureImage(Base64.getDecoder().decode(response.CustomData.SignatureImage.getString())).getImage();
            }
        }

        return img;
    }

    /*
     * Connector
     */
    public PlgDeviceConnectorFIPay getConnector() {
        return connector;
    }

    public void setConnector(PlgDeviceConnectorFIPay connector) {
        // Null gives a warning, a connector that is not connected or not initialized gives an
        // error, and otherwise the plugin is Active with empty text.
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

        // Every dispatch of the event repeats the lookup by the configured id, whatever the
        // sender.
        public void event(Object sender, String eventCode) {
            setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
        }
    };

}
