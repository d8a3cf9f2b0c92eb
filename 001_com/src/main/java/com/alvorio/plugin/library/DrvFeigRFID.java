/*
 * Drives an RFID reader through the FedmIscReader API and turns tag reads into onRead callbacks on
 * an IPlgReaderListener. One of openSerialPort, openUSBPort or openTCPPort connects. The serial
 * and USB paths configure the device at once through initDevice, while the TCP path hands
 * connecting and reconfiguring to a background TcpConnectionThread that keeps retrying. initDevice
 * picks, by reader type, how tags arrive: as raw protocol bytes to IscListener, as table
 * notifications to TaskListener, or as callbacks from a TagReader thread. All three routes end in
 * dispatchTagRead, which suppresses repeats of a serial until a 3 s timer clears it, and
 * finalizeConnection shuts down whichever connection path was used.
 */
package com.alvorio.plugin.library;

import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvArray;
import com.alvorio.cl.JvHRObject;
import com.alvorio.cl.JvString;
import com.alvorio.cl.JvThreadUtils;
import com.alvorio.cl.JvUtils;
import com.alvorio.framework.FrameworkBase;
import com.alvorio.framework.FrameworkManager;
import com.alvorio.framework.FwFeigRFID;
import com.alvorio.plugin.AccessPointBase;
import com.alvorio.plugin.IPlgReaderListener;

import de.obdeto.FeIscListener;
import de.obdeto.FedmBrmTableItem;
import de.obdeto.FedmIscReader;
import de.obdeto.FedmTaskListener;
import de.obdeto.FedmTaskOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.Base64;

import javax.swing.Timer;

public class DrvFeigRFID extends JvHRObject {
    /**
     * Created once in the constructor and reused across reconnects, so every open method and
     * closeConnection act on the same instance.
     */
    protected FedmIscReader reader;

    private IPlgReaderListener listener;

    /**
     * Timeout passed to the port as the "Timeout" parameter; the TCP thread keeps its own copy.
     */
    private int timeout;

    /**
     * Destination that initDevice writes into the reader's notification settings for types 100 and
     * 84. Only openTCPPort replaces this default, so the serial and USB paths keep it.
     */
    private String serverIP = "192.168.1.6";

    /**
     * Port used both as the notification destination and as the IP port of the async task options.
     * Only openTCPPort changes it from this default.
     */
    private int serverPort = 10005;

    private int comPort;

    private TagReader tagReader;

    /**
     * Raw serial of the last dispatched tag, compared by dispatchTagRead to drop repeats.
     * TimerListener sets it back to null.
     */
    private String lastSerial;

    private final javax.swing.Timer lastTagTimer;

    /**
     * Accumulates text from onReceiveProtocol(byte[]) until a CRLF arrives. It is emptied after
     * each complete line.
     */
    String readBuffer = "";

    /**
     * Value of getReaderType() from the last initDevice. It selects the configuration branch and
     * the output routing in setLed, setRelay and setBuzzer.
     */
    private int readerType;

    private IscListener iscListener = new IscListener();

    private FeigInterfaceType interfaceType;

    /**
     * Set only after initDevice finishes without throwing. closeConnection checks it so that it
     * removes event listeners only when they were added.
     */
    private boolean initialized = false;

    private TcpConnectionThread connectionThread;

    /**
     * Chosen per connection. When true, IscListener expects a comma-separated line of serial and
     * hex data instead of a bare 16-character serial.
     */
    private boolean readData = false;

    /**
     * Reader types for which doSetLed sends anything; for any other type the call is silently
     * ignored.
     */
    private final int[] readersWithLed = { 100, 84, 80 };

    private static final int[] readersWithRelay = { 100, 84, 80 };

    private static final int[] readersWithBuzzer = { 100, 84, 80 };

    public enum AntennaMode {
        Scan, Notification
    }

    public enum OutputAction {
        On, Off, Blink
    }

    public enum FeigInterfaceType {
        TCP, SERIAL, USB
    };

    /**
     * The constructor takes a random 0 to 99 ms pause, registers and loads the FwFeigRFID
     * framework, and waits on it before building the reader. The timer has both its delay and its
     * initial delay at 3000 ms, so each restart gives a full 3 s before lastSerial is cleared.
     */
    public DrvFeigRFID(IvHR owner, IPlgReaderListener listener) {
        super(owner);
        this.listener = listener;

        JvThreadUtils.sleep((int) (Math.random() * 100));

        FrameworkBase fwk = FrameworkManager.registerFramework(FwFeigRFID.class);
        fwk.tryLoadFramework();

        FrameworkManager.waitForFrameworks(new String[] { fwk.getFmwName() });

        lastTagTimer = new javax.swing.Timer(3000, new TimerListener());
        lastTagTimer.setInitialDelay(3000);

        try {
            reader = new FedmIscReader();

        } catch (Throwable t) {
            // Failure to build the reader is passed on through JvUtils.rethrow, so construction
            // does not finish with a null reader.
            JvUtils.rethrow(t);

        }

    }

    /**
     * Safe to call repeatedly: the tag reader and listeners are released only if present, and
     * disConnect is called only while connected.
     */
    private void closeConnection() {
        try {
            if (tagReader != null) {
                // Clearing the flag asks the TagReader thread to stop; dropping the reference lets
                // initDevice start a fresh one on the next connect.
                if (tagReader.running) {
                    tagReader.running = false;
                }
                tagReader = null;
            }

            if (reader.isConnected()) {
                if (initialized) {
                    // Removes the same event types initDevice adds: 2 and 3 always, and 4 only for
                    // type 80 on serial or USB.
                    reader.removeEventListener(iscListener, 3);
                    reader.removeEventListener(iscListener, 2);
                    if (readerType == 80 && (interfaceType == FeigInterfaceType.SERIAL || interfaceType == FeigInterfaceType.USB)) {
                        reader.removeEventListener(iscListener, 4);
                    }
                }
                reader.disConnect();
            }

        } catch (Throwable t) {
            JvUtils.rethrow(t);

        }

    }

    /**
     * Closes any previous link first, then connects on the given COM port at bus address 0. A
     * baudRate of 0 makes the reader search for the rate; any other value is set together with the
     * frame "8E1".
     */
    public void openSerialPort(int portNumber, int baudRate, int timeout, boolean readData, int firstDataBlock, int numberOfBytes) {
        comPort = portNumber;
        this.timeout = timeout;
        try {
            closeConnection();

            reader.connectCOMM(comPort, false);
            reader.setBusAddress((byte) 0);

            reader.setPortPara("Timeout", Integer.toString(this.timeout));

            if (baudRate == 0) {
                reader.findBaudRate();

            } else {
                reader.setPortPara("Baud", Integer.toString(baudRate));
                reader.setPortPara("Frame", "8E1");
            }

            interfaceType = FeigInterfaceType.SERIAL;
            initDevice(readData, firstDataBlock, numberOfBytes);
            fireConnStatusChanged(true, false, "");

        } catch (Throwable t) {
            // On any failure the half-open port is disconnected before the original error is
            // rethrown, and no connected status is fired.
            try {
                reader.disConnect();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            JvUtils.rethrow(t);
        }

    }

    /**
     * Only stores settings and starts a TcpConnectionThread; the connect, initDevice and status
     * reports happen on that thread. serverIP and serverPort must be stored before the thread
     * runs, because initDevice reads them.
     */
    public void openTCPPort(String host, int port, String server, int serverPort, int timeout,
            boolean readData, int firstDataBlock, int numberOfBytes) {
        this.serverIP = server;
        this.serverPort = serverPort;
        this.timeout = timeout;
        try {
            interfaceType = FeigInterfaceType.TCP;
            connectionThread = new TcpConnectionThread(host, port, timeout, readData, firstDataBlock, numberOfBytes);
            connectionThread.start();

        } catch (Throwable t) {
            JvUtils.rethrow(t);

        }

    }

    /**
     * Connects to the USB device at index 0 and initializes it; the connected status fires only if
     * initDevice returns without an exception.
     */
    public void openUSBPort(boolean readData, int firstDataBlock, int numberOfBytes) {
        try {
            closeConnection();
            reader.connectUSB(0);
            interfaceType = FeigInterfaceType.USB;
            initDevice(readData, firstDataBlock, numberOfBytes);
            fireConnStatusChanged(true, false, "");

        } catch (Throwable t) {
            JvUtils.rethrow(t);

        }

    }

    /**
     * Must run on a connected reader. It reads the reader info and configuration, then branches on
     * the reported type. Types not named in the switch get only the listeners for event types 2
     * and 3, with no mode change and no tag source.
     */
    public void initDevice(boolean readData, int firstDataBlock, int numberOfBytes) {
        try {
            this.readData = readData;
            reader.readReaderInfo();
            reader.readCompleteConfiguration(true);
            readerType = reader.getReaderType();

            switch (readerType) {
                case (80): {
                    // On serial or USB, type 80 is put into scan mode, where tag lines arrive as
                    // protocol bytes through event type 4 and are parsed by IscListener.
                    if (interfaceType == FeigInterfaceType.SERIAL || interfaceType == FeigInterfaceType.USB) {
                        reader.setConfigPara("OperatingMode.Mode", 1, true);
                        reader.setConfigPara("OperatingMode.ScanMode.DataSelector.UID", true, true);
                        reader.setConfigPara("OperatingMode.ScanMode.DataFormat.Format", 2, true);
                        /*
                         * 0 - disabled
                         * 1 - binary without EPC
                         * 2 - binary with EPC
                         * 3 - ASCII ISO 15693-3
                         * 4 - ASCII Proprietary
                         */
                        reader.setConfigPara("OperatingMode.ScanMode.DataSelector.Data", readData, true);
                        // The data-block settings are written only when data is requested;
                        // otherwise the reader's stored values are left as they are.
                        if (readData) {
                            reader.setConfigPara("OperatingMode.ScanMode.DataSource.ByteOrderOfData", (byte) 0x83, true);
                            reader.setConfigPara("OperatingMode.ScanMode.DataSource.FirstDataBlock", firstDataBlock, true /* number of the first data block to get */);
                            reader.setConfigPara("OperatingMode.ScanMode.DataSource.NoOfBytes", numberOfBytes, true /* bytes to get */);
                        }

                        reader.applyConfiguration(true);
                        reader.sendProtocol((byte) 99); // commit

                        reader.addEventListener(iscListener, 4);

                    } else {
                        // Type 80 over TCP instead uses table 1 and an async task, so tags come
                        // through TaskListener.onNewNotification.
                        reader.setTableSize(1, 256 /* items */);

                        FedmTaskOption taskOpt1 = new FedmTaskOption();
                        taskOpt1.setIpPort(serverPort);
                        taskOpt1.setNotifyWithAck(0);
                        taskOpt1.setInventoryTimeout((byte) 0); /* no timeout set */

                        try {
                            reader.startAsyncTask(3 /* FEDM_ISC_MTYPE_BRM_TAB */, new TaskListener(), taskOpt1);
                        } catch (Throwable t) {
                            JvUtils.rethrow(t);
                        }
                    }
                    break;
                }

                case (82): {
                    reader.setTableSize(2 /* standard table size to receive tag events */, 128 /* items */);

                    reader.setConfigPara("OperatingMode.Mode", (byte) 0, true); /* 0: idle mode; 1: scanner emulation mode */
                    /* 2: interrogator mode; 4: trigger mode */
                    reader.applyConfiguration(true);
                    reader.sendProtocol((byte) 99); // commit

                    // Only one TagReader thread is started; a reconnect without closeConnection
                    // reuses the running one.
                    if (tagReader == null) {
                        tagReader = new TagReader(new TagReadListener(), reader);
                        tagReader.start();
                    }

                    break;
                }

                case (100):
                case (84): {
                    // Types 100 and 84 push notifications to serverIP:serverPort, and the async
                    // task listening on serverPort reads them from table 1.
                    reader.setConfigPara("OperatingMode.Mode", (byte) 0x40, true);
                    reader.setConfigPara("DigitalIO.Signaler.Buzzer.TagDetectState", (byte) 0, true);
                    reader.setConfigPara("DigitalIO.Signaler.LED.Blue.TagDetectState", (byte) 1, true);
                    reader.setConfigPara("OperatingMode.NotificationMode.Transmission.Destination.PortNumber", serverPort, true); /* ipPort of server */
                    reader.setConfigPara("OperatingMode.NotificationMode.Transmission.Destination.IPv4.IPAddress", ipAddressToLong(serverIP), true); /* ipAddress of server */

                    reader.setTableSize(1 /* FEDM_ISC_TAB_BRM_ID */, 256 /* items */);

                    reader.applyConfiguration(true); // commit
                    reader.sendProtocol((byte) 99);

                    FedmTaskOption taskOpt = new FedmTaskOption();
                    taskOpt.setIpPort(serverPort);
                    taskOpt.setNotifyWithAck(0);
                    taskOpt.setInventoryTimeout((byte) 0x02); /* 0 = no timeout, 1 = timeout, 2 determined timeout */

                    try {
                        reader.startAsyncTask(3 /* FEDM_ISC_MTYPE_BRM_TAB */, new TaskListener(), taskOpt);
                    } catch (Throwable t) {
                        JvUtils.rethrow(t);
                    }
                    break;
                }

            }

            // Added after every branch, so the logging callbacks are active for every reader type.
            reader.addEventListener(iscListener, 2);
            reader.addEventListener(iscListener, 3);

            initialized = true;

        } catch (Throwable t) {
            JvUtils.rethrow(t);
        }

    }

    /**
     * Works on the raw serial: it must parse as hex, and its trimmed form is what is reported. A
     * repeat of the current lastSerial is dropped and does not restart the timer, so a tag that
     * stays in the field is reported again roughly every 3 s, once TimerListener clears
     * lastSerial. The listener callback goes through JvThreadUtils.run instead of being called
     * inline.
     */
    private void dispatchTagRead(final String serial, final String data) {
        if (isValidHEXStr(serial)) {
            final String code = calcSerial(serial);
            if (!JvString.isSameText(lastSerial, serial)) {
                lastSerial = serial;
                lastTagTimer.restart();
                JvThreadUtils.run(new Thread() {
                    public void run() {
                        if (listener != null) {
                            listener.onRead(code, AccessPointBase.AptReadDataType.RFID, data);

                        }
                    }
                });
            }
        }
    }

    /**
     * Uses BigInteger parsing as a hex check. An empty string fails and returns false, a leading
     * sign such as "-1A" is accepted, and null throws from toLowerCase instead of returning false.
     */
    private boolean isValidHEXStr(String str) {
        try {
            new BigInteger(str.toLowerCase(), 16);
            return true;
        } catch (java.lang.NumberFormatException e) {
            return false;
        }
    }

    /**
     * Strips leading "00" pairs unless the serial starts with "E0" (upper case only). For example
     * "0000A1B2" becomes "A1B2", while "E0040000" stays unchanged; a serial made only of "00"
     * pairs becomes an empty string.
     */
    private String calcSerial(String serial) {
        if (!serial.startsWith("E0")) {
            while (serial.startsWith("00")) {
                serial = serial.substring(2);
            }
            return serial;

        } else
            return serial;
    }

    /**
     * On type 80 the LEDs are reached as relay outputs: number 1 maps to output 2, any number from
     * 2 up maps to output 3, and 0 or negative values pass through unchanged.
     */
    public void setLed(byte number, OutputAction outputAction, int duration) {
        if (readerType == 80) {
            // LEDs on this reader type are driven through relay outputs
            if (number == 1) {
                number = 2;
            } else if (number >= 2) {
                number = 3;
            }

            doSetRelay(number, outputAction, duration);

        } else {
            doSetLed(number, outputAction, duration);
        }
    }

    private void doSetLed(byte number, OutputAction outputAction, int duration) {

        // The three output helpers send the same command sequence. They differ only in the value
        // written at "03 10 34 02 01 05 03" (1 here, 4 for relays, 2 for the buzzer) and in which
        // output number is written.
        if (JvArray.contains(readerType, readersWithLed)) {

            // Does nothing, without error, when the reader is disconnected.
            if (reader != null && reader.isConnected()) {
                try {
                    reader.setData("03 10 34 00 01 00 00", (byte) 0);
                    reader.setData("03 10 34 01 01 00 00", (byte) 1);
                    reader.setData("03 10 34 02 01 00 04", number);

                    reader.setData("03 10 34 02 01 05 03", (byte) 1);

                    switch (outputAction) {
                        case On: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 1);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Off: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 0);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Blink: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 3);
                            reader.setData("03 10 34 03 01 02 02", (byte) 1);
                            break;
                        }

                    }

                    // The duration is written last, and only then is the whole command sent with
                    // protocol 114. Values written earlier are only staged until that send.
                    reader.setData("03 10 34 04 02 00 00", duration);
                    reader.sendProtocol((byte) 114);

                } catch (Throwable t) {
                    JvUtils.rethrow(t);

                }

            }
        }
    }

    /**
     * On type 80, relay numbers are shifted up by 3 past the buzzer and LED outputs, so relay 1
     * becomes output 4.
     */
    public void setRelay(byte number, OutputAction outputAction, int duration) {
        if (readerType == 80) {
            number += 3;
            doSetRelay(number, outputAction, duration);

        } else {
            doSetRelay(number, outputAction, duration);
        }
    }

    private void doSetRelay(byte number, OutputAction outputAction, int duration) {

        if (JvArray.contains(readerType, readersWithRelay)) {

            if (reader != null && reader.isConnected()) {
                try {
                    reader.setData("03 10 34 00 01 00 00", (byte) 0);
                    reader.setData("03 10 34 01 01 00 00", (byte) 1);
                    reader.setData("03 10 34 02 01 00 04", number);

                    reader.setData("03 10 34 02 01 05 03", (byte) 4);

                    switch (outputAction) {
                        case On: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 1);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Off: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 0);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Blink: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 3);
                            reader.setData("03 10 34 03 01 02 02", (byte) 1);
                            break;
                        }

                    }

                    reader.setData("03 10 34 04 02 00 00", duration);
                    reader.sendProtocol((byte) 114);

                } catch (Throwable t) {
                    JvUtils.rethrow(t);

                }

            }
        }
    }

    /**
     * On type 80 the buzzer is relay output 1. This matches the mapping in setLed and setRelay,
     * where LEDs use 2 and 3 and relays start at 4.
     */
    public void setBuzzer(int duration, OutputAction outputAction) {
        if (readerType == 80) {
            doSetRelay((byte) 1, outputAction, duration);

        } else {
            doSetBuzzer(duration, outputAction);
        }

    }

    private void doSetBuzzer(int duration, OutputAction outputAction) {
        if (JvArray.contains(readerType, readersWithBuzzer)) {

            if (reader != null && reader.isConnected()) {
                try {
                    reader.setData("03 10 34 00 01 00 00", (byte) 0);
                    reader.setData("03 10 34 01 01 00 00", (byte) 1);
                    reader.setData("03 10 34 02 01 00 04", (byte) 1);

                    reader.setData("03 10 34 02 01 05 03", (byte) 2);

                    switch (outputAction) {
                        case On: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 1);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Off: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 0);
                            reader.setData("03 10 34 03 01 02 02", (byte) 0);
                            break;
                        }

                        case Blink: {
                            reader.setData("03 10 34 03 01 00 02", (byte) 3);
                            reader.setData("03 10 34 03 01 02 02", (byte) 1);
                            break;
                        }

                    }

                    reader.setData("03 10 34 04 02 00 00", duration);
                    reader.sendProtocol((byte) 114);

                } catch (Throwable t) {
                    JvUtils.rethrow(t);

                }

            }
        }

    }

    /**
     * Treats each dot-separated part as one base-256 digit, most significant first. For example
     * the parts 1, 2, 3 and 4 give 1*16777216 + 2*65536 + 3*256 + 4 = 16909060. A non-numeric part
     * throws, and the exception is rethrown.
     */
    public long ipAddressToLong(String ipAddress) {
        try {
            long result = 0;

            String[] ipAddressInArray = ipAddress.split("\\.");

            for (int i = 0; i < ipAddressInArray.length; i++) {
                int power = 3 - i;
                int ip = Integer.parseInt(ipAddressInArray[i]);
                result += ip * Math.pow(256, power);
            }

            return result;

        } catch (Throwable t) {
            JvUtils.rethrow(t);

        }

        // Reached only if JvUtils.rethrow returns normally.
        return 0L;
    }

    /**
     * No-op when no listener was given.
     */
    protected void fireConnStatusChanged(boolean isConnected, boolean isError, String errorMsg) {
        if (listener != null) {
            listener.connStatusChanged(isConnected, isError, errorMsg);

        }

    }

    private class IscListener implements FeIscListener {
        public IscListener() {

        }

        /**
         * Logs only strings that end with a newline; other fragments are ignored.
         */
        public void onReceiveProtocol(FedmIscReader reader, String receiveString) {

            if (receiveString.endsWith("\n")) {
                try {

                    if (listener != null) {
                        listener.logRdrMessage(receiveString);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        public void onSendProtocol(FedmIscReader reader, String sendString) {

            if (listener != null) {
                listener.logRdrMessage(sendString);
            }
        }

        /**
         * Splits the reader's output into lines ending in CRLF. Only the text before the first
         * CRLF is used, and the whole buffer is then cleared, so anything after that CRLF in the
         * same buffer is dropped. Without readData, the line must be exactly 16 characters to
         * count as a serial. With readData, the first comma field must be 16 characters. If a
         * second field exists, it is read as hex and sent on as Base64: for example
         * "0123456789ABCDEF,0A0B" gives the serial "0123456789ABCDEF" and the data "Cgs=".
         */
        public void onReceiveProtocol(FedmIscReader reader, byte[] data) {
            if (listener != null) {
                listener.logRdrMessage(new String(data));
            }

            synchronized (readBuffer) {
                readBuffer = readBuffer + new String(data);

                int crIdx = readBuffer.indexOf("\r\n");

                String codeToDispatch = null;
                String dataToDispatch = null;

                if (crIdx >= 0) {
                    codeToDispatch = readBuffer.substring(0, crIdx);

                    if (readData) {
                        String[] arr = JvArray.stringToArray(codeToDispatch, ",");

                        // A line with a valid 16-character serial and no comma is still
                        // dispatched, using the whole line as the serial and null data.
                        if (arr[0].length() != 16) {
                            codeToDispatch = null;

                        } else if (arr.length >= 2) {
                            codeToDispatch = arr[0];

                            byte[] decodedHex = JvString.hexStringToByteArray(arr[1]);
                            byte[] encodedHexB64 = Base64.getEncoder().encode(decodedHex);

                            dataToDispatch = new String(encodedHexB64);
                        }

                    } else if (codeToDispatch.length() != 16) {
                        codeToDispatch = null;

                    }

                    readBuffer = "";

                }

                // Dispatch happens inside the synchronized block, so a tag line is handled before
                // more bytes are appended to the buffer.
                if (codeToDispatch != null) {
                    dispatchTagRead(codeToDispatch, dataToDispatch);
                }
            }

        }

        public void onSendProtocol(FedmIscReader reader, byte[] sendProtocol) {
            if (listener != null) {
                listener.logRdrMessage(new String(sendProtocol));
            }
        }
    }

    private class TagReadListener implements TagRead {
        public TagReadListener() {

        }

        /**
         * Each serial in the batch is dispatched in order with no data; tagType is not used.
         */
        public void tagChanged(String[] tagType, String[] serialNumber) {

            for (String serial : serialNumber) {
                dispatchTagRead(serial, null);
            }
        }

        public void lastError(String error) {
            if (listener != null) {
                listener.logRdrMessage(error);
            }
        }
    }

    private class TaskListener implements FedmTaskListener {
        public TaskListener() {

        }

        public void onNewApduResponse(int error) {

        }

        public void onNewSAMResponse(int error, byte[] responseData) {
            System.out.println("new tag");

        }

        /**
         * Reads the whole of table 1 (sized in initDevice) when it has entries. Each item with
         * valid data for id 0x08000202 is dispatched, and an empty table dispatches nothing.
         */
        public void onNewNotification(int iError, String ip, int portNr) {
            FedmBrmTableItem[] brmItems = null;

            try {
                if (reader.getTableLength(1) > 0) {
                    brmItems = (FedmBrmTableItem[]) reader.getTable(1);

                    for (int i = 0; i < brmItems.length; i++) {
                        if (brmItems[i].isDataValid(0x08000202)) {
                            dispatchTagRead(brmItems[i].getStringData(0x08000202), null);
                        }
                    }
                }

            } catch (Throwable t) {
                JvUtils.rethrow(t);
            }

        }

        public void onNewTag(int iError) {

        }

        public void onNewPeopleCounterEvent(int sensorId, int inCount, int outCount, int zone,
                String label, int total, int period) {

        }

        public void onNewQueueResponse(int error) {

        }

        public void onNewReaderDiagnostic(int iError, String ip, int portNr) {

        }

    }

    private class TimerListener implements ActionListener {
        /**
         * Fires 3 s after the last new serial. Clearing lastSerial lets the same tag be reported
         * again, and stopping the timer keeps it from firing repeatedly while no tags arrive.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == lastTagTimer) {
                lastTagTimer.stop();
                lastSerial = null;
            }

        }

    }

    /**
     * Checks the link every second. When it is down it reports the status (the first attempt as no
     * error, later ones as an error), reconnects and runs initDevice again. After an exception it
     * drops the link and waits 15 s before the next attempt.
     */
    public class TcpConnectionThread extends Thread {
        private final String hostIP;

        private final int hostPort;

        /**
         * Volatile because finalizeConnection sets it from another thread.
         */
        private volatile boolean terminated = false;

        /**
         * Makes only the first "Connecting..." report a non-error; every later reconnect attempt
         * reports isError true.
         */
        private boolean firstRun = true;

        /**
         * The connection settings are kept so that every reconnect can call initDevice with the
         * same values openTCPPort received.
         */
        private final int timeout;

        private final boolean readData;

        private final int firstDataBlock;

        private final int numberOfBytes;

        public TcpConnectionThread(String hostIP, int hostPort, int timeout, boolean readData, int firstDataBlock, int numberOfBytes) {
            this.hostIP = hostIP;
            this.hostPort = hostPort;
            this.timeout = timeout;
            this.readData = readData;
            this.firstDataBlock = firstDataBlock;
            this.numberOfBytes = numberOfBytes;

        }

        @Override
        public void run() {
            while (!terminated) {
                try {
                    if (!reader.isConnected()) {
                        if (firstRun) {
                            fireConnStatusChanged(false, false, "Connecting...");
                            firstRun = false;

                        } else {
                            fireConnStatusChanged(false, true, "Connecting...");

                        }

                        // Clears the old tag reader and listeners before reconnecting, so
                        // initDevice can add them again without duplicates.
                        closeConnection();
                        reader.connectTCP(hostIP, hostPort);
                        reader.setPortPara("Timeout", Integer.toString(timeout));
                        initDevice(readData, firstDataBlock, numberOfBytes);

                        fireConnStatusChanged(true, false, "");

                    }

                    JvThreadUtils.sleep(1000);

                } catch (Exception e) {
                    // Catches only Exception; an Error thrown from the loop ends the thread
                    // without the final closeConnection.
                    e.printStackTrace();
                    try {
                        reader.disConnect();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    fireConnStatusChanged(false, true, e.getMessage());

                    if (!terminated) {
                        // Neither this pause nor the 1 s poll is interrupted by termination, so
                        // the thread can take up to 15 s to notice that terminated is set.
                        JvThreadUtils.sleep(15000);

                    }
                }
            }

            // Runs on this thread after the loop ends, so the disconnect happens here and not in
            // finalizeConnection.
            closeConnection();
        }
    }

    /**
     * For TCP it only sets the stop flag and returns before the link is closed; the thread closes
     * it later. For serial and USB it closes the link at once.
     */
    public void finalizeConnection() {
        if (connectionThread != null) {
            connectionThread.terminated = true;

        } else {
            closeConnection();

        }

    }

}
