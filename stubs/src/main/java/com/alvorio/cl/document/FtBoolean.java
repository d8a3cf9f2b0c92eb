/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

public class FtBoolean extends JvFieldNode {
    public FtBoolean(JvDocument owner) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text.isBlank() ? null : Boolean.valueOf(text.trim().equalsIgnoreCase("true") || text.trim().equals("1"));
    }
}
