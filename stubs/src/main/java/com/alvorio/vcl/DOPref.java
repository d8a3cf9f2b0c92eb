/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.vcl;

/** A row of the host's preferences. */
public class DOPref {
}
