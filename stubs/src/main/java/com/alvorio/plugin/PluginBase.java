/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.HostApplication;
import com.alvorio.cl.IvHR;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

/** Base of every plug-in; the host hands it its DOPlugin row with load and starts it with init. */
public abstract class PluginBase implements IvHR {
    public enum PlgStatus {
        Active, Warning, Error
    }

    private final IvHR owner;
    private final String classAlias;
    private String pluginId;
    private volatile PlgStatus status = PlgStatus.Warning;

    /** Hands an external read (a code read by a device) to the host. */
    public final ExternalReadEventSource ExternalReadEvent = new ExternalReadEventSource();

    public PluginBase(IvHR owner, String classAlias, LkSNPluginType pluginType, String description, String hint,
            Class<?>... interfaces) {
        this.owner = owner;
        this.classAlias = classAlias;
    }

    @Override
    public IvHR getHROwner() {
        return owner;
    }

    /** The host hands the plug-in its row. */
    public void load(DOPlugin plugin) {
        pluginId = plugin.PluginId.getString();
        doLoadConfigProperties(plugin);
    }

    /** The host starts the plug-in. */
    public void init() {
        doInit();
    }

    protected void doLoadConfigProperties(DOPlugin plugin) {
    }

    protected abstract void doInit();

    public void finalizePlugin() {
    }

    public String getPluginId() {
        return pluginId;
    }

    public PlgStatus getStatus() {
        return status;
    }

    public void setStatus(PlgStatus status, String message) {
        this.status = status;
        HostApplication.report(getPluginId(), classAlias + " status " + status + ": " + message);
    }

    public class ExternalReadEventSource {
        public void fire(String code, String data, boolean flag) {
            HostApplication.report(getPluginId(), "external read " + code + " data " + data);
        }
    }
}
