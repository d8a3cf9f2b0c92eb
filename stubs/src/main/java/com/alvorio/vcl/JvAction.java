/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.vcl;

import com.alvorio.cl.IvHR;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * A Swing action of the host; actionPerformed calls execute. Its text is its class name without
 * "Action" (the host draws the icon instead).
 */
public abstract class JvAction extends AbstractAction {
    private final IvHR owner;
    private String iconName;

    public JvAction(IvHR owner) {
        this.owner = owner;
        putValue(NAME, getClass().getSimpleName().replace("Action", ""));
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public KeyStroke getSimpleKeyStroke(int keyCode) {
        return KeyStroke.getKeyStroke(keyCode, 0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        execute(e);
    }

    public abstract void execute(ActionEvent e);
}
