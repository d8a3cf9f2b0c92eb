package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtInteger;
import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/**
 * Settings of the FEIG RFID access point. InterfaceType: 1 TCP, 2 serial, 3 USB. Relays are
 * numbered from 1; durations are in the reader's units.
 */
public class DOAptSettings_FeigRFID extends JvDocument {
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
    public final FtInteger ValidTicketRelay = new FtInteger(this);
    public final FtInteger ValidTicketRelayDuration = new FtInteger(this);
    public final FtInteger InvalidTicketRelay = new FtInteger(this);
    public final FtInteger InvalidTicketRelayDuration = new FtInteger(this);
    public final FtInteger OpenTurnstileRelay = new FtInteger(this);
    public final FtInteger OpenTurnstileRelayDuration = new FtInteger(this);
}
