/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

/** An object of the host's owner chain. */
public interface IvHR {
    IvHR getHROwner();
}
