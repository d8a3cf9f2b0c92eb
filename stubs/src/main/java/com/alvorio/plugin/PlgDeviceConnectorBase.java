/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.cl.IvHR;
import com.alvorio.ticket.lookup.LkSNPluginType;

public abstract class PlgDeviceConnectorBase extends PluginBase {
    public PlgDeviceConnectorBase(IvHR owner, String classAlias, LkSNPluginType pluginType, String description, String hint) {
        super(owner, classAlias, pluginType, description, hint);
    }
}
