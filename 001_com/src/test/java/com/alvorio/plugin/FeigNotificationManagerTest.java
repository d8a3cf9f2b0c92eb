/*
 * Tests the static FeigNotificationManager. Listeners are registered and unregistered by IP
 * address. Tags sent to port 10005 from different loopback source addresses reach only the
 * listener whose getIpAddress matches the sender. Each send is followed by a sleep so delivery can
 * finish before the lists are compared.
 */
package com.alvorio.plugin;

import static com.alvorio.plugin.FeigTestSupport.sendTags;
import static com.alvorio.plugin.FeigTestSupport.sleep;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvorio.plugin.library.FeigNotificationManager;
import com.alvorio.plugin.library.FeigNotificationManager.FeigNotificationListener;

import de.obdeto.FedmIscReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class FeigNotificationManagerTest {

    private static class Listener implements FeigNotificationListener {
        final FedmIscReader reader = new FedmIscReader();
        final String ip;
        /**
         * CopyOnWriteArrayList lets tags be added by delivery while the test thread reads and
         * compares the list.
         */
        final List<String> tags = new CopyOnWriteArrayList<>();

        Listener(String ip) {
            this.ip = ip;
        }

        public FedmIscReader getReader() {
            return reader;
        }

        public String getIpAddress() {
            return ip;
        }

        public void onNewTag(String tagId) {
            tags.add(tagId);
        }
    }

    @Test
    void eachReadersTagsReachItsOwnListenerUntilUnregistered() throws Exception {
        Listener first = new Listener("127.0.0.1");
        Listener second = new Listener("127.0.0.2");
        FeigNotificationManager.registerReader(first);
        FeigNotificationManager.registerReader(second);

        sendTags("127.0.0.1", 10005, "E0040100000000A1");
        sendTags("127.0.0.2", 10005, "E0040100000000B2");
        sleep(1000);
        assertEquals(List.of("E0040100000000A1"), first.tags);
        assertEquals(List.of("E0040100000000B2"), second.tags);

        FeigNotificationManager.unregisterReader("127.0.0.2");
        sendTags("127.0.0.2", 10005, "E0040100000000B3");
        sleep(1000);
        assertEquals(List.of("E0040100000000B2"), second.tags);

        // The task stops with the last listener, and a new registration starts it again.
        FeigNotificationManager.unregisterReader("127.0.0.1");
        // A new listener for an address whose previous listener was removed gets only the tag sent
        // after it registered.
        Listener again = new Listener("127.0.0.1");
        FeigNotificationManager.registerReader(again);
        sendTags("127.0.0.1", 10005, "E0040100000000A2");
        sleep(1000);
        assertEquals(List.of("E0040100000000A2"), again.tags);
        // Leaves no registration behind for later tests.
        FeigNotificationManager.unregisterReader("127.0.0.1");
    }
}
