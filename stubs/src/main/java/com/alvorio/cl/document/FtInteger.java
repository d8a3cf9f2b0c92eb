/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

public class FtInteger extends JvFieldNode {
    public FtInteger(JvDocument owner) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text.isBlank() ? null : Integer.valueOf(text.trim());
    }
}
