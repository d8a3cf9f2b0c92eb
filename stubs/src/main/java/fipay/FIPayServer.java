/*
 * Stand-in for the FIPay card-terminal server, for trying and testing the FIPay plug-ins: it
 * decides nothing by itself and answers only what its responses file lists.
 */
package fipay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Listens on a port on loopback, prints every STX...ETX request it receives and answers it with
 * the frames that the responses file lists for the request's command, in order, each framed
 * STX...ETX. A line of the file is the request command, a space and one reply frame
 * ({@code 100 101,,,0}); {@code #} at the start of a line or after a space starts a comment. The
 * file is read again for every request.
 *
 * <p>Start: {@code java stubs/src/main/java/fipay/FIPayServer.java PORT RESPONSES_FILE}
 */
public class FIPayServer {
    private static final char STX = 2;
    private static final char ETX = 3;

    private final ServerSocket serverSocket;
    private final Path responses;
    /** Every request received, without STX and ETX. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public FIPayServer(int port, Path responses) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.responses = responses;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: FIPayServer PORT RESPONSES_FILE");
            System.exit(2);
        }
        FIPayServer server = new FIPayServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("FIPay server stand-in on port " + server.getPort() + ", responses from " + args[1]);
        server.serve();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Serves in the background. */
    public FIPayServer start() {
        Thread thread = new Thread(this::serve, "FIPayServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                System.out.println("client connected: " + client.getRemoteSocketAddress());
                Thread thread = new Thread(() -> serveClient(client), "FIPayServer client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serveClient(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            StringBuilder frame = null;
            int b;
            while ((b = in.read()) >= 0) {
                if (b == STX) {
                    frame = new StringBuilder();
                } else if (b == ETX && frame != null) {
                    answer(frame.toString(), out);
                    frame = null;
                } else if (frame != null) {
                    frame.append((char) b);
                }
            }
            System.out.println("client disconnected");
        } catch (IOException e) {
            System.out.println("client lost: " + e.getMessage());
        }
    }

    private void answer(String request, OutputStream out) throws IOException {
        System.out.println("request: " + request);
        received.add(request);
        String command = request.split(",", 2)[0];
        for (String line : Files.readAllLines(responses, StandardCharsets.US_ASCII)) {
            line = line.replaceAll("(^|\\s)#.*$", "").trim();
            String[] parts = line.split(" ", 2);
            if (parts.length == 2 && parts[0].equals(command)) {
                System.out.println("reply:   " + parts[1]);
                out.write((STX + parts[1] + ETX).getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }
    }
}
