/*
 * A device plugin that opens a Feig RFID reader through DrvFeigRFID and republishes each read as
 * an external read event. doLoadConfigProperties fills the connection fields and the ReadData,
 * FirstDataBlock and NumberOfBytes settings from the plugin's JSON, and doInit passes them to the
 * driver when it opens TCP, serial or USB. As the driver's listener, it fires ExternalReadEvent
 * for reads, ignores driver messages and maps connection changes to the plugin status.
 */
package com.alvorio.plugin;

import com.alvorio.cl.IvHR;
import com.alvorio.entity.dataobject.DOPlgSettings_Feig_RFID2;
import com.alvorio.library.CFG;
import com.alvorio.plugin.library.DrvFeigRFID;
import com.alvorio.ticket.dataobject.DOPlugin;
import com.alvorio.ticket.lookup.LkSNPluginType;

public class PlgRdrFeigRFID extends PluginBase implements IPlgReaderListener {
    public static final String pluginClassAlias = "rdr_feig_rfid2";

    public PlgRdrFeigRFID(IvHR application) {
        super(application, pluginClassAlias, LkSNPluginType.Device, "Feig RFID Antenna 2", "");
    }

    @Override
    protected void doLoadConfigProperties(DOPlugin document) {
        DOPlgSettings_Feig_RFID2 psf = new DOPlgSettings_Feig_RFID2();
        psf.setJSONString(document.PluginSettings.getString());

        interfaceType = psf.InterfaceType.getInt();

        // Same rule as the access point: for the serial interface PortName such as COM3 must
        // parse to an integer, or loading throws.
        String pName = psf.PortName.getString();
        pName = pName.replace("COM", "");
        if (interfaceType == 2)
            portNumber = Integer.parseInt(pName);

        baudRate = psf.BaudRate.getInt();
        hostName = psf.HostName.getString();
        hostPort = psf.HostPort.getInt();
        serverName = psf.ServerName.getString();
        serverPort = psf.ServerPort.getInt();
        timeout = psf.Timeout.getInt();
        // Unlike the access point, these three settings reach the driver on every open.
        readData = psf.ReadData.getBoolean();
        firstDataBlock = psf.FirstDataBlock.getInt();
        numberOfBytes = psf.NumberOfBytes.getInt();
    }

    /**
     * Defaults stand until loading; every field here is then overwritten on each load, with no
     * null checks.
     */
    private int portNumber = 0;
    private int baudRate = 0;
    private String hostName = "";
    private int hostPort = 10001;
    private String serverName = "";
    private int serverPort = 10005;
    private int timeout = 3000;
    private int interfaceType = 0;
    private boolean readData = false;
    private int firstDataBlock = 0;
    private int numberOfBytes = 0;

    /**
     * Created on first doInit and reused afterwards; finalizePlugin checks it for null.
     */
    private DrvFeigRFID drvFeigRFID = null;

    @Override
    protected void doInit() {

        try {
            // Starts at Warning, so the check below can tell whether an error was reported during
            // the open.
            setStatus(PlgStatus.Warning, CFG.getLang().Framework.WaitingInit.getText());

            if (drvFeigRFID == null) {
                drvFeigRFID = new DrvFeigRFID(this, this);
            }

            // The same mapping as the access point; a value such as 0 opens nothing, yet the
            // status still becomes Active below because it is only Warning.
            switch (interfaceType) {
                case 1:
                    drvFeigRFID.openTCPPort(hostName, hostPort, serverName, serverPort, timeout, readData, firstDataBlock, numberOfBytes);
                    break;
                case 2:
                    drvFeigRFID.openSerialPort(portNumber, baudRate, 3000, readData, firstDataBlock, numberOfBytes);
                    break;
                case 3:
                    drvFeigRFID.openUSBPort(readData, firstDataBlock, numberOfBytes);
                    break;
            }

            // Active is set as soon as the open call returns, without waiting for
            // connStatusChanged, unless that has already reported an error.
            if (getStatus() != PlgStatus.Error)
                setStatus(PlgStatus.Active, "");
        } catch (Exception ex) {
            // Any exception from creating the driver or opening the port becomes the Error status
            // text.
            setStatus(PlgStatus.Error, ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void finalizePlugin() {
        // Only closes the connection; the driver object stays for a later doInit to reuse.
        if (drvFeigRFID != null)
            drvFeigRFID.finalizeConnection();
    }

    /* *
     * Interface events
     * */
    @Override
    public void onRead(String readerCode, AccessPointBase.AptReadDataType readType, String readData) {
        try {
            // The read text is forwarded with true; any Throwable from the event is caught and
            // printed, so it does not reach the calling driver.
            ExternalReadEvent.fire(readerCode, readData, true);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void logRdrMessage(String message) {
    }

    @Override
    public void connStatusChanged(boolean isConnected, boolean isError, String errorMessage) {
        // A connection sets Active only when the status is not Active already; a reported error
        // then overrides it, so connected with an error ends as Error.
        if (isConnected) {

            if (getStatus() != PlgStatus.Active) {
                setStatus(PlgStatus.Active, "");
            }
        }

        // A disconnect without error leaves the status as it was.
        if (isError)
            setStatus(PlgStatus.Error, errorMessage);

    }
}
