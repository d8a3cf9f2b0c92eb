/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ticket.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** A plug-in row: its id and its settings as JSON. */
public class DOPlugin extends JvDocument {
    public final FtString PluginId = new FtString(this);
    public final FtString PluginSettings = new FtString(this);
}
