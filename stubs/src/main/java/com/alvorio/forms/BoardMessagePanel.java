/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.forms;

import com.alvorio.cl.IvHR;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** A panel showing one message. */
public class BoardMessagePanel extends JPanel {
    private final JLabel label = new JLabel("", SwingConstants.CENTER);

    public BoardMessagePanel(IvHR owner) {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    public void setText(String text) {
        label.setText(text);
    }
}
