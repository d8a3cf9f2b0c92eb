/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ticket.lookup;

public enum LkSNEntityType {
    Plugin
}
