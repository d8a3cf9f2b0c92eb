/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

public class FtString extends JvFieldNode {
    public FtString(JvDocument owner) {
        super(owner);
    }

    public FtString(JvDocument owner, int size) {
        super(owner);
    }

    @Override
    protected Object parse(String text) {
        return text;
    }
}
