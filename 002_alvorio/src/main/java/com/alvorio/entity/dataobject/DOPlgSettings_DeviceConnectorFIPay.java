package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/**
 * Settings of the FIPay connector: the server's address, and the timeouts in seconds for a POS
 * request (POSReqTimeout) and for the terminal (FIPayTimeout, sent in the requests).
 */
public class DOPlgSettings_DeviceConnectorFIPay extends JvDocument {
    public final FtString ServerURL = new FtString(this);
    public final FtInteger ServerPort = new FtInteger(this);
    public final FtInteger POSReqTimeout = new FtInteger(this);
    public final FtInteger FIPayTimeout = new FtInteger(this);
}
