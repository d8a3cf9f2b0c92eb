/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.ui;

import com.alvorio.cl.IvHR;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** A row of buttons, one per action; an action's accelerator works anywhere in the window. */
public class BoardDialogButtonPanel extends JPanel {
    public BoardDialogButtonPanel(IvHR owner, Action[] actions) {
        super(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : actions) {
            add(new JButton(action));
            KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
            if (key != null) {
                getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action);
                getActionMap().put(action, action);
            }
        }
    }
}
