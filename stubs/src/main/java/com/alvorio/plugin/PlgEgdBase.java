/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.HostApplication;
import com.alvorio.cl.IvHR;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.ticket.lookup.LkSNPluginType;

/** Base of the external gift card devices. */
public abstract class PlgEgdBase extends PluginBase {
    public PlgEgdBase(IvHR owner, String classAlias, LkSNPluginType pluginType, String description, String hint) {
        super(owner, classAlias, pluginType, description, hint);
    }

    public void getBalance() {
    }

    public void reload(FtCurrency amount) {
    }

    /** Shows the text in the host's message panel. */
    protected void dispatchStatusMessageChanged(String text) {
        HostApplication.report(getPluginId(), "status message " + text);
    }
}
