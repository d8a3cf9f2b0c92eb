/*
 * Gives the FEIG tests one shared HostApplication whose log they search, plus helpers that feed
 * the reader. System properties pick the reader type and the file it follows. Tags are carried by
 * lines appended to that file or written over a socket, and freePort finds a port for the reader
 * to listen on.
 */
package com.alvorio.plugin;

import com.alvorio.HostApplication;
import com.alvorio.ticket.dataobject.DOPlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** The host's part in the FEIG tests: rows, ports and what the simulated reader is sent. */
class FeigTestSupport {
    /**
     * Static, so every test in a run shares one host and its log. Tests wait for or count lines
     * instead of expecting an empty log.
     */
    static final HostApplication host = new HostApplication();

    static DOPlugin pluginRow(String id, String settingsJson) {
        DOPlugin row = new DOPlugin();
        row.PluginId.setString(id);
        row.PluginSettings.setString(settingsJson);
        return row;
    }

    static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket is closed before returning, so the
        // port is free when returned but is not reserved.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Sends tag lines to a notification port from the given loopback address. */
    static void sendTags(String fromAddress, int port, String... tags) throws IOException {
        // Binding the local end to fromAddress with port 0 sets the source IP the listener sees,
        // while the connection always goes to the loopback address. Each tag is written as an
        // ASCII line ending in "\n", flushed, then followed by a 100 ms pause.
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress(InetAddress.getByName(fromAddress), 0));
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            OutputStream out = socket.getOutputStream();
            for (String tag : tags) {
                out.write((tag + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                sleep(100);
            }
        }
    }

    /** A new input file the simulated reader follows. */
    static Path useInput(String readerType) throws IOException {
        Path input = Files.createTempFile("tags", ".txt");
        // These properties are global to the JVM, so the latest call decides the type and file for
        // any reader started after it.
        System.setProperty("obdeto.readerType", readerType);
        System.setProperty("obdeto.input", input.toString());
        return input;
    }

    static void append(Path input, String line) throws IOException {
        Files.writeString(input, line + "\n", StandardOpenOption.APPEND);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and the flag is set again rather than lost.
            Thread.currentThread().interrupt();
        }
    }
}
