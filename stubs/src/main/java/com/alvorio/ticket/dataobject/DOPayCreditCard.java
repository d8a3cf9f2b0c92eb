/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ticket.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

/** The card of a saved payment. */
public class DOPayCreditCard extends JvDocument {
    public final FtString TokenCode = new FtString(this);
    public final FtString CardType = new FtString(this);
}
