/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

import com.alvorio.JvEventAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host's event bus: fire calls every adapter added for the event code. */
public class JvEventDispatcher {
    private static final Map<String, List<JvEventAdapter>> adapters = new ConcurrentHashMap<>();

    public static void addListener(String eventCode, JvEventAdapter adapter) {
        adapters.computeIfAbsent(eventCode, k -> new CopyOnWriteArrayList<>()).add(adapter);
    }

    public static void fire(Object sender, String eventCode) {
        for (JvEventAdapter adapter : adapters.getOrDefault(eventCode, List.of())) {
            adapter.event(sender, eventCode);
        }
    }
}
