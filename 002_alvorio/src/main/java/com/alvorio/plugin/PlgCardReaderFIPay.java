/*
 * Device plugin that links a FIPay reader to a connector plugin named in its settings.
 * doLoadConfigProperties parses the settings from the plugin's JSON. doInit then looks up the
 * connector by DeviceConnectorPluginId and subscribes to EVENT_FIPayConnector, and each such event
 * repeats the lookup. Every lookup passes through setConnector, which stores the result and turns
 * the connector's state into the plugin status.
 */
package com.alvorio.plugin;

import com.alvorio.JvEventAdapter;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvEventDispatcher;
import com.alvorio.entity.dataobject.DOPlgSettings_RdrFIPay;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;


public class PlgCardReaderFIPay extends PlgReaderBase {
	
	public static final String pluginClassAlias = "rdr_fipay_rfid_card";
	
	private DOPlgSettings_RdrFIPay settings = new DOPlgSettings_RdrFIPay();
	
	private PlgDeviceConnectorFIPay connector = null;
		
	
	public PlgCardReaderFIPay(IvHR owner) {
		super(owner, pluginClassAlias, LkSNPluginType.Device, "FIPay RFID/card reader", "");
	}
	
	
	@Override
	protected void doLoadConfigProperties(DOPlugin plgInfo) {
		
		super.doLoadConfigProperties(plgInfo);
		
		// doInit and the event adapter read DeviceConnectorPluginId from these settings, so they
		// find the configured connector only after this has run.
		settings.setJSONString(plgInfo.PluginSettings.getString());
	}
	
	
	protected void doInit() {
			
		setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
		
		JvEventDispatcher.addListener("EVENT_FIPayConnector", fIPayConnectorAdapter);
	}
	
	
	public PlgDeviceConnectorFIPay getConnector() {
		return connector;
	}


	public void setConnector(PlgDeviceConnectorFIPay connector) {
		
		this.connector = connector;
		
		// The checks run in order and the first failing one sets the status; for example, a
		// connected but uninitialized connector gives Error "Connector not initialized". The
		// status is recomputed only when this method runs again.
		if (connector == null) {
			setStatus(PlgStatus.Warning, "Connector not found");
		}
		else if (!connector.isConnected()) {
			setStatus(PlgStatus.Error, "Connector not connected");
		}
		else if (!connector.isInitialized()) {
			setStatus(PlgStatus.Error, "Connector not initialized");
		}
		else {
			setStatus(PlgStatus.Active, "");
		}
	}


	// Re-resolves the configured connector whenever a FIPay connector event is raised
	private final JvEventAdapter fIPayConnectorAdapter = new JvEventAdapter(this) {
		
		public void event(Object sender, String eventCode) {
			
			setConnector(PlgDeviceConnectorFIPay.findConnector(settings.DeviceConnectorPluginId.getString()));
		}
	};
	
}
