package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** Settings of the FIPay card reader: the plug-in id of its connector. */
public class DOPlgSettings_RdrFIPay extends JvDocument {
    public final FtString DeviceConnectorPluginId = new FtString(this);
}
