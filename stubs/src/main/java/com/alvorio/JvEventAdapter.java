/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio;

import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvHRObject;

/** Receives the events of JvEventDispatcher it was added for. */
public class JvEventAdapter extends JvHRObject {
    public JvEventAdapter(IvHR owner) {
        super(owner);
    }

    public void event(Object sender, String eventCode) {
    }
}
