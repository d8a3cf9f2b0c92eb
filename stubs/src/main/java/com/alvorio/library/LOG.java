/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.library;

import com.alvorio.HostApplication;
import com.alvorio.ticket.lookup.LkSNEntityType;
import com.alvorio.ticket.lookup.LkSNLogType;

/** The host's log: each entry is shown with the id of the entity it belongs to. */
public class LOG {
    public static void trace(LkSNLogType logType, String message, LkSNEntityType entityType, String entityId) {
        HostApplication.report(entityId, "trace " + logType + ": " + message);
    }

    public static void error(LkSNLogType logType, String message, LkSNEntityType entityType, String entityId) {
        HostApplication.report(entityId, "error " + logType + ": " + message);
    }

    public static void error(Throwable t) {
        HostApplication.report("LOG", "error: " + t);
    }
}
