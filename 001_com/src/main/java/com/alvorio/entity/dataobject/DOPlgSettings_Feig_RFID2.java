package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtBoolean;
import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/**
 * Settings of the FEIG RFID reader plug-in. InterfaceType: 1 TCP, 2 serial, 3 USB.
 */
public class DOPlgSettings_Feig_RFID2 extends JvDocument {
    public final FtInteger InterfaceType = new FtInteger(this);
    /** Serial port as "COMn". */
    public final FtString PortName = new FtString(this);
    public final FtInteger BaudRate = new FtInteger(this);
    public final FtString HostName = new FtString(this);
    public final FtInteger HostPort = new FtInteger(this);
    /** Address and port the reader sends its notifications to. */
    public final FtString ServerName = new FtString(this);
    public final FtInteger ServerPort = new FtInteger(this);
    public final FtInteger Timeout = new FtInteger(this);
    public final FtBoolean ReadData = new FtBoolean(this);
    public final FtInteger FirstDataBlock = new FtInteger(this);
    public final FtInteger NumberOfBytes = new FtInteger(this);
}
