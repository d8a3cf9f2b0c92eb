/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio;

import com.alvorio.cl.IvHR;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The application that owns the plug-ins. It shows what a plug-in hands it (status changes,
 * external reads, media reads, log lines and status messages) as a line with the plug-in's id.
 */
public class HostApplication implements IvHR {
    private static volatile HostApplication current;
    private final List<String> shown = new ArrayList<>();

    public HostApplication() {
        current = this;
    }

    @Override
    public IvHR getHROwner() {
        return null;
    }

    /** Shows one line of what the source handed the host. */
    public void show(String sourceId, String text) {
        String line = "[" + sourceId + "] " + text;
        System.out.println(line);
        synchronized (shown) {
            shown.add(line);
            shown.notifyAll();
        }
    }

    /** The lines shown so far that contain the text. */
    public List<String> linesWith(String text) {
        synchronized (shown) {
            return shown.stream().filter(line -> line.contains(text)).collect(Collectors.toList());
        }
    }

    /** Waits up to ms milliseconds for a line containing the text; null when none is shown. */
    public String waitForLine(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (shown) {
            while (linesWith(text).isEmpty() && System.currentTimeMillis() < end) {
                shown.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            List<String> lines = linesWith(text);
            return lines.isEmpty() ? null : lines.get(0);
        }
    }

    /** Hands a line to the running application, or prints it when there is none. */
    public static void report(String sourceId, String text) {
        HostApplication app = current;
        if (app != null) {
            app.show(sourceId, text);
        } else {
            System.out.println("[" + sourceId + "] " + text);
        }
    }
}
