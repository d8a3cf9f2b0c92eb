/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

public class VgsDef {
    public static class BoardBtn {
        /** Side of a board button in pixels. */
        public static final int ButtonSize = 64;
    }
}
