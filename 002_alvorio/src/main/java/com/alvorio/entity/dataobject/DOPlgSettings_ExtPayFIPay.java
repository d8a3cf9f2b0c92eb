package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** Settings of the FIPay card payment: its connector's plug-in id and the terminal to use. */
public class DOPlgSettings_ExtPayFIPay extends JvDocument {
    public final FtString DeviceConnectorPluginId = new FtString(this);
    public final FtString StoreNumber = new FtString(this);
    public final FtString TerminalNumber = new FtString(this);
    public final FtString CustomerDevice = new FtString(this);
}
