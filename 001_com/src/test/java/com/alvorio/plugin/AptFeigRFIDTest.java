/*
 * Tests the FEIG RFID access point through the shared host. Each test picks the reader type and
 * input with system properties, builds an access point row from JSON settings, loads and inits it,
 * then drives it by appending tag lines, sending them over TCP or changing signals. Results are
 * read back from the host's log. The log is shared and grows across tests, so a test counts lines
 * before an action and slices after it. Each test ends with finalizeApt so its reader is closed
 * before the next test starts one.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FeigTestSupport.append;
import static com.alvorio.plugin.FeigTestSupport.freePort;
import static com.alvorio.plugin.FeigTestSupport.host;
import static com.alvorio.plugin.FeigTestSupport.sendTags;
import static com.alvorio.plugin.FeigTestSupport.sleep;
import static com.alvorio.plugin.FeigTestSupport.useInput;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvorio.entity.dataobject.DOEnt_Workstation.DOWorkstation.DOAccessPoint;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class AptFeigRFIDTest {

    /**
     * Load must come before init, since the settings reach the access point through the row. Each
     * caller sets the reader properties before calling this.
     */
    private AptFeigRFID startApt(String settings) {
        DOAccessPoint row = new DOAccessPoint();
        row.AptSettings.setString(settings);
        AptFeigRFID apt = new AptFeigRFID(host);
        apt.load(row);
        apt.init();
        return apt;
    }

    /**
     * Host lines with the protocol log prefix count as output commands. The list covers the whole
     * run, so callers slice it from a count taken before the action.
     */
    private List<String> outputCommands() {
        return host.linesWith("[Feig RFID] log: protocol 0x72");
    }

    /**
     * Turns one signal on through a one-entry map whose value is the string "true".
     */
    private void signal(AptFeigRFID apt, String key) {
        HashMap<String, String> changes = new HashMap<>();
        changes.put(key, "true");
        apt.changeSignals(changes);
    }

    @Test
    void serialReaderReadsAtTheFrontOnceConnected() throws Exception {
        // Reader type 80 with an empty input file; lines appended to it later are read as tags.
        Path input = useInput("80");
        AptFeigRFID apt = startApt("{\"InterfaceType\":2,\"PortName\":\"COM4\"}");
        List<String> status = host.linesWith("[Feig RFID] access point status");
        // The second-to-last status line is the connecting error, so the access point passed
        // through an error status before init left it Active.
        assertEquals("[Feig RFID] access point status Error: Connecting to reader...", status.get(status.size() - 2));
        assertEquals(AccessPointBase.AptStatus.Active, apt.getAptStatus());

        append(input, "E004010000001234");
        // Waits up to 3000 ms for the tag to be reported at Front with type RFID.
        assertNotNull(host.waitForLine("[Feig RFID] media read E004010000001234 at Front type RFID", 3000));
        apt.finalizeApt();
    }

    @Test
    void signalsDriveTheOutputsOfAType80Reader() throws Exception {
        useInput("80");
        // No InvalidTicketRelay: it keeps its default and drives no relay.
        AptFeigRFID apt = startApt("{\"InterfaceType\":3,\"PortName\":\"COM1\",\"ValidTicketRelay\":1,"
                + "\"ValidTicketRelayDuration\":5,\"OpenTurnstileRelay\":2,\"InvalidTicketRelayDuration\":7}");

        // Good entitlement: LED 1 is output 2, relay 1 is output 4, the buzzer is output 1.
        int before = outputCommands().size();
        signal(apt, "sigGoodEntLight");
        // Only the commands logged after the signal are kept.
        List<String> commands = outputCommands().subList(before, outputCommands().size());
        assertEquals(3, commands.size());
        // A command line can carry several settings, so each is checked with contains and their
        // order inside the line does not matter.
        assertTrue(commands.get(0).contains("03 10 34 02 01 00 04=2;"));
        assertTrue(commands.get(1).contains("03 10 34 02 01 00 04=4;") && commands.get(1).contains("03 10 34 04 02 00 00=5;"));
        assertTrue(commands.get(2).contains("03 10 34 02 01 00 04=1;") && commands.get(2).contains("03 10 34 04 02 00 00=4;"));

        // Bad entitlement: LED 3 is output 3 and blinks, as does the buzzer; there is no
        // invalid-ticket relay.
        HashMap<String, String> changes = new HashMap<>();
        // Both changes go in one call, good off and bad on, and together they log exactly two
        // command lines.
        changes.put("sigGoodEntLight", "false");
        changes.put("sigBadEntLight", "true");
        before = outputCommands().size();
        apt.changeSignals(changes);
        commands = outputCommands().subList(before, outputCommands().size());
        assertEquals(2, commands.size());
        assertTrue(commands.get(0).contains("03 10 34 02 01 00 04=3;") && commands.get(0).contains("03 10 34 03 01 00 02=3;"));
        assertTrue(commands.get(1).contains("03 10 34 03 01 00 02=3;") && commands.get(1).contains("03 10 34 02 01 00 04=1;"));

        // Open arm forward drives the turnstile relay on a refresh.
        signal(apt, "sigOpenArmFwd");
        // The count is taken after the signal and before the refresh, so only the refresh's
        // commands are kept and only the last is checked.
        before = outputCommands().size();
        apt.refresh();
        commands = outputCommands().subList(before, outputCommands().size());
        assertTrue(commands.get(commands.size() - 1).contains("03 10 34 02 01 00 04=5;"));
        apt.finalizeApt();
    }

    @Test
    void aReaderTypeWithoutOutputsGetsNoCommand() throws Exception {
        // Type 82 gets no command even with ValidTicketRelay set, so the count stays the same.
        useInput("82");
        AptFeigRFID apt = startApt("{\"InterfaceType\":3,\"PortName\":\"COM1\",\"ValidTicketRelay\":1}");
        int before = outputCommands().size();
        signal(apt, "sigGoodEntLight");
        assertEquals(before, outputCommands().size());
        apt.finalizeApt();
    }

    @Test
    void finalizeOverTcpClosesTheReader() throws Exception {
        // Reader type 100 over TCP uses no input file; tags arrive on the notification port.
        System.setProperty("obdeto.readerType", "100");
        int port = freePort();
        // PortName is read only for the serial interface.
        AptFeigRFID apt = startApt("{\"InterfaceType\":1,\"PortName\":\"\",\"HostName\":\"127.0.0.1\","
                + "\"ServerName\":\"127.0.0.1\",\"ServerPort\":" + port + "}");
        // Gives the access point a second to start listening before the first tag is sent.
        sleep(1000);
        assertEquals(AccessPointBase.AptStatus.Active, apt.getAptStatus());
        sendTags("127.0.0.1", port, "E004010000005678");
        assertNotNull(host.waitForLine("[Feig RFID] media read E004010000005678 at Front type RFID", 3000));

        apt.finalizeApt();
        sleep(1500);
        // After finalize and a pause, connecting to the port throws IOException, so nothing
        // listens on it any more.
        assertThrows(IOException.class, () -> sendTags("127.0.0.1", port, "E004010000005679"));
    }
}
