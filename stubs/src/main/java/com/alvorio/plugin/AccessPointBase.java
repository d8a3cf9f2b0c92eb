/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.plugin;

import com.alvorio.HostApplication;
import com.alvorio.cl.IvHR;
import com.alvorio.entity.dataobject.DOEnt_Workstation;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the access points (gates). The host hands it its row with load, starts it with init,
 * sets its signals with changeSignals (or refreshes them with refresh) and ends it with finalizeApt.
 */
public abstract class AccessPointBase implements IvHR {
    public enum AptStatus {
        Active, Warning, Error
    }

    public enum AptReadDataType {
        RFID, Barcode
    }

    public enum AptReadPosition {
        Front, Back
    }

    private final IvHR application;
    private final String description;
    private boolean hasBackReader = true;
    private boolean connected = false;
    private volatile AptStatus aptStatus = AptStatus.Warning;

    /** Signals the host sets on the gate. */
    protected boolean sigGoodEntitlementLight = false;
    protected boolean sigBadEntitlementLight = false;
    protected boolean sigOpenArmForward = false;

    public AccessPointBase(IvHR application, String description, boolean flag) {
        this.application = application;
        this.description = description;
    }

    @Override
    public IvHR getHROwner() {
        return application;
    }

    public void load(DOEnt_Workstation.DOWorkstation.DOAccessPoint aptRow) {
        doLoadConfigProperties(aptRow);
    }

    public void init() {
        doInit();
    }

    /**
     * Sets the signals named by the keys ("sigGoodEntLight", "sigBadEntLight", "sigOpenArmFwd") to
     * their values ("true" or "false") and tells the access point which keys changed.
     */
    public void changeSignals(HashMap<String, String> changes) {
        for (Map.Entry<String, String> change : changes.entrySet()) {
            boolean on = Boolean.parseBoolean(change.getValue());
            switch (change.getKey()) {
                case "sigGoodEntLight":
                    sigGoodEntitlementLight = on;
                    break;
                case "sigBadEntLight":
                    sigBadEntitlementLight = on;
                    break;
                case "sigOpenArmFwd":
                    sigOpenArmForward = on;
                    break;
            }
        }
        doAptChanged(changes, false);
    }

    /** Asks the access point to apply all its signals again. */
    public void refresh() {
        doAptChanged(new HashMap<>(), true);
    }

    protected void doLoadConfigProperties(DOEnt_Workstation.DOWorkstation.DOAccessPoint aptRow) {
    }

    protected abstract void doInit();

    protected abstract void doAptChanged(HashMap<String, String> changes, boolean isRefresh);

    public void finalizeApt() {
        HostApplication.report(description, "access point finalized");
    }

    public AptStatus getAptStatus() {
        return aptStatus;
    }

    public void setAptStatus(AptStatus status, String message) {
        aptStatus = status;
        HostApplication.report(description, "access point status " + status + ": " + message);
    }

    public void setHasBackReader(boolean hasBackReader) {
        this.hasBackReader = hasBackReader;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void logMessage(String message, boolean isError) {
        HostApplication.report(description, (isError ? "log error: " : "log: ") + message);
    }

    /** Hands the host a code read at the given position. */
    public void doMediaRead(String code, AptReadPosition position, AptReadDataType type) {
        HostApplication.report(description, "media read " + code + " at " + position + " type " + type);
    }
}
