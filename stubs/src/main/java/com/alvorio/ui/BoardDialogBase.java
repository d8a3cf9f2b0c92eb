/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ui;

import com.alvorio.cl.IvHR;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** A dialog of the host; Escape closes it unless setEscapeClose(false). */
public class BoardDialogBase extends JDialog implements IvHR {
    private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    private final IvHR owner;

    public BoardDialogBase(IvHR owner) {
        this.owner = owner;
        setEscapeClose(true);
    }

    @Override
    public IvHR getHROwner() {
        return owner;
    }

    public void setEscapeClose(boolean escapeClose) {
        if (escapeClose) {
            getRootPane().registerKeyboardAction(e -> dispose(), ESCAPE, JComponent.WHEN_IN_FOCUSED_WINDOW);
        } else {
            getRootPane().unregisterKeyboardAction(ESCAPE);
        }
    }
}
