package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** Settings of the FIPay signature reader: its connector's plug-in id and the terminal to ask. */
public class DOPlgSettings_SignatureReader_FIPay extends JvDocument {
    public final FtString DeviceConnectorPluginId = new FtString(this);
    public final FtString StoreNumber = new FtString(this);
    public final FtString TerminalNumber = new FtString(this);
    public final FtString CustomerDevice = new FtString(this);
}
