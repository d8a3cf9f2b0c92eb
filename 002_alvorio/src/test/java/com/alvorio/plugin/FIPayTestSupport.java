package com.alvorio.plugin;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alvorio.HostApplication;
import com.alvorio.cl.document.FtCurrency;
import com.alvorio.library.CFG;
import com.alvorio.ticket.dataobject.DOPlugin;

import fipay.FIPayServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** The host's part in the FIPay tests: a FIPay server stand-in and a connector on it. */
class FIPayTestSupport {
    static final HostApplication host = new HostApplication();

    static {
        CFG.getRights().ExtPaymentTerminalId.setString("T1");
        CFG.getCurrUser().AccountCode.setString("U1");
    }

    final Path responses;
    final FIPayServer server;
    final PlgDeviceConnectorFIPay connector;

    /** A server answering from an empty responses file, and a connector on it that is Active. */
    FIPayTestSupport(String connectorId) throws Exception {
        responses = Files.createTempFile("responses", ".txt");
        server = new FIPayServer(0, responses).start();
        connector = new PlgDeviceConnectorFIPay(host);
        connector.load(row(connectorId, "{\"ServerURL\":\"127.0.0.1\",\"ServerPort\":" + server.getPort()
                + ",\"POSReqTimeout\":4}"));
        connector.init();
        assertNotNull(host.waitForLine("[" + connectorId + "] device_connector_fipay status Active", 5000));
    }

    /** Loads and inits a plug-in on the connector, with store S1, terminal T9 and devices PAD and POS. */
    static <T extends PluginBase> T startOn(String connectorId, String id, T plugin) {
        plugin.load(row(id, "{\"DeviceConnectorPluginId\":\"" + connectorId + "\",\"StoreNumber\":\"S1\","
                + "\"TerminalNumber\":\"T9\",\"CustomerDevice\":\"PAD\",\"CashierDevice\":\"POS\"}"));
        plugin.init();
        return plugin;
    }

    static FtCurrency money(long amount) {
        FtCurrency result = new FtCurrency(null);
        result.setMoney(amount);
        return result;
    }

    static DOPlugin row(String id, String settingsJson) {
        DOPlugin row = new DOPlugin();
        row.PluginId.setString(id);
        row.PluginSettings.setString(settingsJson);
        return row;
    }

    /** Sets what the server answers, one "command frame" line each. */
    void respond(String... lines) throws Exception {
        Files.write(responses, java.util.List.of(lines));
        server.received.clear();
    }

    /** The next request the server received, split into its fields: field n at index n - 1. */
    String[] request() throws InterruptedException {
        String request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request, "no request");
        return request.split(",", -1);
    }

    /** A frame of the command with the values at the given field numbers (the command is field 1). */
    static String frame(String command, Object... fieldsAndValues) {
        int last = 1;
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            last = Math.max(last, (Integer) fieldsAndValues[i]);
        }
        String[] fields = new String[last];
        java.util.Arrays.fill(fields, "");
        fields[0] = command;
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            fields[(Integer) fieldsAndValues[i] - 1] = fieldsAndValues[i + 1].toString();
        }
        return String.join(",", fields);
    }
}
