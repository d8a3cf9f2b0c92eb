/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.entity.dataobject;

import com.alvorio.cl.document.FtString;
import com.alvorio.cl.document.JvDocument;

public class DOEnt_Workstation {
    public static class DOWorkstation {
        /** An access point row: its settings as JSON. */
        public static class DOAccessPoint extends JvDocument {
            public final FtString AptSettings = new FtString(this);
        }
    }
}
