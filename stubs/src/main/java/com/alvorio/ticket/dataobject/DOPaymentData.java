/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ticket.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** One name/value item of a saved payment's data. */
public class DOPaymentData extends JvDocument {
    public final FtString ParamName = new FtString(this);
    public final FtString ParamValue = new FtString(this);
}
