/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

/** A node of a host document tree. */
public class JvNode {
    private final JvNode parent;

    public JvNode() {
        this(null);
    }

    public JvNode(JvNode parent) {
        this.parent = parent;
    }
}
