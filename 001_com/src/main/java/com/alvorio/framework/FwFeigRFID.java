/*
 * Registers the Feig RFID library files with the base framework under the FeigRFID group, then
 * prepares the framework under this class's simple name.
 */
package com.alvorio.framework;

import com.alvorio.cl.IvHR;

public class FwFeigRFID extends FrameworkBase {

    public FwFeigRFID(IvHR application) {
        super(application);

        // Differs from the native entries below only in its last flag, which is false instead of
        // true.
        addFile("OBIDISC4J", null, "dll", "OBIDISC4J.dll", "FeigRFID", false, false);

        // Native files
        addFile("feusb", null, "dll", "feusb.dll", "FeigRFID", false, true);
        addFile("fetcp", null, "dll", "fetcp.dll", "FeigRFID", false, true);
        addFile("fetcl", null, "dll", "fetcl.dll", "FeigRFID", false, true);
        addFile("feisc", null, "dll", "feisc.dll", "FeigRFID", false, true);
        addFile("fefu", null, "dll", "fefu.dll", "FeigRFID", false, true);
        addFile("fecom", null, "dll", "fecom.dll", "FeigRFID", false, true);

        prepareFramework(FwFeigRFID.class.getSimpleName());

    }

}
