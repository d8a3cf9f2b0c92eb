/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

public class JvHRObject implements IvHR {
    private final IvHR owner;

    public JvHRObject(IvHR owner) {
        this.owner = owner;
    }

    @Override
    public IvHR getHROwner() {
        return owner;
    }
}
