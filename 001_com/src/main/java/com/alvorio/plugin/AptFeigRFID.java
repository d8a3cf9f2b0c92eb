/*
 * An access point that drives a Feig RFID reader through DrvFeigRFID. doLoadConfigProperties reads
 * the interface, connection and relay settings from the access point's JSON settings, and doInit
 * then creates the driver once and opens a TCP, serial or USB connection. If doInit runs before
 * any load, the defaults apply, and interfaceType 0 opens nothing. This class is also the driver's
 * listener: reads become front media reads, messages go to the log, and connection changes set the
 * connected flag and status. doAptChanged turns signal changes into LED, buzzer and relay output,
 * and finalizeApt closes the connection before the base class finalizes.
 */
package com.alvorio.plugin;

import com.alvorio.cl.IvHR;
import com.alvorio.entity.dataobject.DOAptSettings_FeigRFID;
import com.alvorio.entity.dataobject.DOEnt_Workstation;
import com.alvorio.library.CFG;
import com.alvorio.plugin.library.DrvFeigRFID;
import com.alvorio.vcl.DOPref;

import java.util.HashMap;

public class AptFeigRFID extends AccessPointBase implements IPlgReaderListener {
    public static final String classAlias = "apt_feig_rfid";

    public AptFeigRFID(IvHR application) {
        super(application, "Feig RFID", false);
    }

    /**
     * Created in doInit on first use and reused on later inits; setOutput and finalizeApt check it
     * for null because it is null until then.
     */
    private DrvFeigRFID drvFeigRFID = null;

    public static final String APT_ID_HEADER = "APT_FEIG_RFID_";

    @Override
    protected void doInit() {
        // Only a front reader exists, which is why onRead always reports the Front position.
        setHasBackReader(false);
        try {
            setAptStatus(AptStatus.Error, CFG.getLang().Framework.WaitingInit.getText());

            if (drvFeigRFID == null) {
                // This object is passed for both constructor arguments; as an IPlgReaderListener
                // it receives the callbacks handled at the end of this class.
                drvFeigRFID = new DrvFeigRFID(this, this);
            }

            // The status stays Error until connStatusChanged reports a connection without error
            // and sets Active; serial and USB report it before their open call returns.
            setAptStatus(AptStatus.Error, "Connecting to reader...");

            // 1 is TCP, 2 is serial and 3 is USB; any other value, including the default 0, opens
            // nothing and leaves the status at Error.
            switch (interfaceType) {
                case 1:
                    // The last three arguments are fixed at false, 0, 0 here, while the plugin
                    // passes its ReadData, FirstDataBlock and NumberOfBytes settings in these
                    // positions.
                    drvFeigRFID.openTCPPort(hostName, hostPort, serverName, serverPort, timeout, false, 0, 0);
                    break;
                case 2:
                    // The serial open passes a fixed 3000 instead of the configured timeout field.
                    drvFeigRFID.openSerialPort(portNumber, baudRate, 3000, false, 0, 0);
                    break;
                case 3:
                    drvFeigRFID.openUSBPort(false, 0, 0);
                    break;
            }
        } catch (Exception ex) {
            // Any exception from creating the driver or opening the port becomes the status text.
            setAptStatus(AptStatus.Error, ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * These defaults stand until doLoadConfigProperties runs, which overwrites each of these eight
     * fields on every load.
     */
    private int portNumber = 0;
    private int baudRate = 0;
    private String hostName = "";
    private int hostPort = 10001;
    private String serverName = "";
    private int serverPort = 10005;
    private int timeout = 3000;
    private int interfaceType = 0;

    /**
     * A relay number of -1, or any value not above 0, keeps setOutput from switching that relay.
     */
    private int validTicketRelay = -1;
    private int validTicketRelayDuration = 10;
    private int invalidTicketRelay = -1;
    private int invalidTicketRelayDuration = 10;
    private int openTurnstileRelay = -1;
    private int openTurnstileRelayDuration = 2;

    @Override
    protected void doLoadConfigProperties(DOEnt_Workstation.DOWorkstation.DOAccessPoint aptRow) {
        super.doLoadConfigProperties(aptRow);
        DOAptSettings_FeigRFID asf = new DOAptSettings_FeigRFID();
        asf.setJSONString(aptRow.AptSettings.getString());

        interfaceType = asf.InterfaceType.getInt();

        // For the serial interface PortName must be COM followed by digits, e.g. COM3 gives 3; any
        // other text makes parseInt throw. TCP and USB do not read it.
        String pName = asf.PortName.getString();
        pName = pName.replace("COM", "");
        if (interfaceType == 2)
            portNumber = Integer.parseInt(pName);

        baudRate = asf.BaudRate.getInt();
        hostName = asf.HostName.getString();
        hostPort = asf.HostPort.getInt();
        serverName = asf.ServerName.getString();
        serverPort = asf.ServerPort.getInt();
        timeout = asf.Timeout.getInt();

        // A null setting keeps the current value, so the defaults, or values from an earlier load,
        // stay in effect.
        if (!asf.ValidTicketRelay.isNull())
            validTicketRelay = asf.ValidTicketRelay.getInt();
        if (!asf.InvalidTicketRelay.isNull())
            invalidTicketRelay = asf.InvalidTicketRelay.getInt();
        if (!asf.OpenTurnstileRelay.isNull())
            openTurnstileRelay = asf.OpenTurnstileRelay.getInt();

        if (!asf.ValidTicketRelayDuration.isNull())
            validTicketRelayDuration = asf.ValidTicketRelayDuration.getInt();
        if (!asf.InvalidTicketRelayDuration.isNull())
            invalidTicketRelayDuration = asf.InvalidTicketRelayDuration.getInt();
        if (!asf.OpenTurnstileRelayDuration.isNull())
            openTurnstileRelayDuration = asf.OpenTurnstileRelayDuration.getInt();

    }

    public static void fillWksItemFromPref(DOPref row, DOEnt_Workstation.DOWorkstation.DOAccessPoint wksItemRow) {

    }

    @Override
    protected void doAptChanged(HashMap<String, String> changes, boolean isRefresh) {
        // A refresh or a change to any signal key re-sends the outputs; setOutput reads the
        // current signal flags, not the values in the map.
        if (isRefresh || changes.containsKey("sigSound") ||
                changes.containsKey("sigBadEntLight") ||
                changes.containsKey("sigGoodEntLight") ||
                changes.containsKey("sigFlashLight") ||
                changes.containsKey("sigReentryLight")) {
            setOutput();
        }
    }

    /**
     * The signals are checked independently, so good and bad output can both be sent in one call.
     */
    private void setOutput() {
        if (drvFeigRFID != null) {

            if (sigGoodEntitlementLight) {
                // A good entitlement sets LED 1 on and the buzzer with 4; the valid-ticket relay
                // switches on for its configured duration.
                drvFeigRFID.setLed((byte) 1, DrvFeigRFID.OutputAction.On, 10);
                if (validTicketRelay > 0)
                    drvFeigRFID.setRelay((byte) validTicketRelay, DrvFeigRFID.OutputAction.On, validTicketRelayDuration);
                drvFeigRFID.setBuzzer(4, DrvFeigRFID.OutputAction.On);
            }
            if (sigBadEntitlementLight) {
                // A bad entitlement blinks LED 3 and the buzzer with 10, plus the invalid-ticket
                // relay if one is configured.
                drvFeigRFID.setLed((byte) 3, DrvFeigRFID.OutputAction.Blink, 10);
                if (invalidTicketRelay > 0)
                    drvFeigRFID.setRelay((byte) invalidTicketRelay, DrvFeigRFID.OutputAction.On, invalidTicketRelayDuration);
                drvFeigRFID.setBuzzer(10, DrvFeigRFID.OutputAction.Blink);
            }

            // Opening the arm only switches the turnstile relay, and only when it is set above 0;
            // no LED or buzzer follows.
            if (sigOpenArmForward) {
                if (openTurnstileRelay > 0)
                    drvFeigRFID.setRelay((byte) openTurnstileRelay, DrvFeigRFID.OutputAction.On, openTurnstileRelayDuration);
            }
        }

    }

    @Override
    public void finalizeApt() {
        // Closes the driver connection before the base finalizes; the driver object is kept, so a
        // later doInit reuses it.
        if (drvFeigRFID != null)
            drvFeigRFID.finalizeConnection();
        super.finalizeApt();
    }

    @Override
    public void onRead(String readerCode, AptReadDataType readType, String readData) {
        // The read text is not passed on; doMediaRead gets only the reader code and data type.
        doMediaRead(readerCode, AccessPointBase.AptReadPosition.Front, readType);
    }

    @Override
    public void logRdrMessage(String message) {
        // Driver messages are logged with false as the flag that connStatusChanged sets to true on
        // a disconnect.
        logMessage(message, false);
    }

    @Override
    public void connStatusChanged(boolean isConnected, boolean isError, String errorMessage) {
        // The message is logged even on a clean connect, when it may be empty.
        logMessage("Connection status changed: " + errorMessage, !isConnected);

        // Either branch hands the reported state to setConnected, so the connected flag always
        // follows the callback.
        if (!isConnected() && isConnected == true) {
            setConnected(isConnected);
        } else {
            setConnected(isConnected);
        }

        // An error sets Error with its message, and a clean connection sets Active; a clean
        // disconnect leaves the status unchanged.
        if (isError)
            setAptStatus(AptStatus.Error, errorMessage);
        else {
            if (isConnected)
                setAptStatus(AptStatus.Active, "");
        }
    }
}
