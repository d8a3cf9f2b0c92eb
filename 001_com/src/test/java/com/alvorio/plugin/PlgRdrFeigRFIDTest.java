/*
 * Tests the FEIG RFID reader plug-in through the shared host. Each test sets the reader type,
 * loads a plug-in row built from JSON settings and inits it. Tags are then fed by TCP notification
 * or through an input file, and the test waits for "external read" log lines prefixed with the
 * plug-in id. The tests cover how serials are filtered, an error status on a failed connection and
 * its retry, and finalizePlugin freeing the notification port.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FeigTestSupport.append;
import static com.alvorio.plugin.FeigTestSupport.freePort;
import static com.alvorio.plugin.FeigTestSupport.host;
import static com.alvorio.plugin.FeigTestSupport.sendTags;
import static com.alvorio.plugin.FeigTestSupport.pluginRow;
import static com.alvorio.plugin.FeigTestSupport.sleep;
import static com.alvorio.plugin.FeigTestSupport.useInput;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class PlgRdrFeigRFIDTest {

    /**
     * Load before init, since the plug-in's settings come from the row.
     */
    private PlgRdrFeigRFID startReader(String id, String settings) {
        PlgRdrFeigRFID plugin = new PlgRdrFeigRFID(host);
        plugin.load(pluginRow(id, settings));
        plugin.init();
        return plugin;
    }

    /**
     * Every TCP test uses this JSON; only the notification port, where the plug-in listens,
     * differs.
     */
    private String tcpSettings(int serverPort) {
        return "{\"InterfaceType\":1,\"PortName\":\"COM1\",\"HostName\":\"127.0.0.1\",\"HostPort\":10001,"
                + "\"ServerName\":\"127.0.0.1\",\"ServerPort\":" + serverPort + ",\"Timeout\":3000}";
    }

    @Test
    void notificationsOverTcpReachTheHostAsExternalReads() throws Exception {
        System.setProperty("obdeto.readerType", "100");
        int port = freePort();
        PlgRdrFeigRFID plugin = startReader("rdr-tcp", tcpSettings(port));
        assertEquals(PluginBase.PlgStatus.Active, plugin.getStatus());
        assertNotNull(host.waitForLine("[rdr-tcp] rdr_feig_rfid2 status Active", 5000));
        // Lets the listener start before the tags are sent.
        sleep(500);

        // Leading "00" pairs go, E0 serials stay whole, a serial that is not hex is dropped, and a
        // repeat within 3 s of the last new serial is dropped.
        sendTags("127.0.0.1", port, "0000A1B2C3D4", "XYZ", "0000A1B2C3D4", "E0040100AABBCCDD");
        // Waiting for the last serial shows the earlier ones were handled. A1B2C3D4 was sent twice
        // but is reported once, and XYZ is never reported.
        assertNotNull(host.waitForLine("[rdr-tcp] external read E0040100AABBCCDD data null", 3000));
        assertEquals(1, host.linesWith("[rdr-tcp] external read A1B2C3D4 data null").size());
        assertTrue(host.linesWith("[rdr-tcp] external read XYZ").isEmpty());

        // 4 s is more than the 3 s window, so the same serial is reported again, giving a second
        // line.
        sleep(4000);
        sendTags("127.0.0.1", port, "0000A1B2C3D4");
        sleep(500);
        assertEquals(2, host.linesWith("[rdr-tcp] external read A1B2C3D4 data null").size());

        // finalizePlugin ends the connection thread, which closes the reader and its task.
        plugin.finalizePlugin();
        sleep(1500);
        // Nothing listens on the port after finalize, so connecting throws.
        assertThrows(IOException.class, () -> sendTags("127.0.0.1", port, "0000A1B2C3D5"));
    }

    @Test
    void type80OverTcpUsesNotificationsToo() throws Exception {
        System.setProperty("obdeto.readerType", "80");
        int port = freePort();
        PlgRdrFeigRFID plugin = startReader("rdr-tcp80", tcpSettings(port));
        sleep(1000);
        // "00112233" is reported as 112233: only the leading "00" pair goes.
        sendTags("127.0.0.1", port, "00112233");
        assertNotNull(host.waitForLine("[rdr-tcp80] external read 112233 data null", 3000));
        plugin.finalizePlugin();
    }

    @Test
    void connectionErrorGivesErrorStatusWithTheMessageAndIsRetried() throws Exception {
        System.setProperty("obdeto.readerType", "84");
        // The test holds the port open, so the plug-in cannot listen on it; status turns Error and
        // the log carries the message.
        ServerSocket busy = new ServerSocket(0);
        int port = busy.getLocalPort();
        PlgRdrFeigRFID plugin = startReader("rdr-busy", tcpSettings(port));
        String line = host.waitForLine("[rdr-busy] rdr_feig_rfid2 status Error: Cannot listen on port", 5000);
        assertNotNull(line);
        assertEquals(PluginBase.PlgStatus.Error, plugin.getStatus());

        // The failed setup is tried again 15 s later, on a new link, once the port is free.
        busy.close();
        // 17 s covers the 15 s retry after the port is released.
        sleep(17000);
        sendTags("127.0.0.1", port, "E0040100000000C1");
        assertNotNull(host.waitForLine("[rdr-busy] external read E0040100000000C1 data null", 3000));
        plugin.finalizePlugin();
    }

    @Test
    void serialScanModeReadsLinesWithTheirDataInBase64() throws Exception {
        Path input = useInput("80");
        PlgRdrFeigRFID plugin = startReader("rdr-serial",
                "{\"InterfaceType\":2,\"PortName\":\"COM3\",\"BaudRate\":38400,\"ReadData\":true,"
                        + "\"FirstDataBlock\":0,\"NumberOfBytes\":2}");
        assertEquals(PluginBase.PlgStatus.Active, plugin.getStatus());

        // A serial that is not 16 characters long is dropped.
        append(input, "E00401001234,0A1B");
        append(input, "E00401001234ABCD,0A1B");
        // The part after the comma is reported as base64 data.
        assertNotNull(host.waitForLine("[rdr-serial] external read E00401001234ABCD data Chs=", 3000));
        // The trailing space keeps this prefix from matching the 16-character serial's line.
        assertTrue(host.linesWith("[rdr-serial] external read E00401001234 ").isEmpty());
        plugin.finalizePlugin();
    }

    @Test
    void type82PollsInventoriesOverUsb() throws Exception {
        Path input = useInput("82");
        // PortName is read only for the serial interface.
        PlgRdrFeigRFID plugin = startReader("rdr-usb", "{\"InterfaceType\":3,\"PortName\":\"\"}");
        // Leading "00" pairs are stripped, so 12345678 is reported; the " 03" after the serial is
        // not part of the report.
        append(input, "0000000012345678 03");
        // The longer wait leaves time for the polling reader to pick up the line.
        assertNotNull(host.waitForLine("[rdr-usb] external read 12345678 data null", 4000));
        plugin.finalizePlugin();
    }
}
