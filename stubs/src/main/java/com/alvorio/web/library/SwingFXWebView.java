/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.web.library;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel showing a web page; this stand-in renders it with Swing's own HTML view. */
public class SwingFXWebView extends JPanel {
    public SwingFXWebView(String url) {
        super(new BorderLayout());
        JEditorPane page = new JEditorPane();
        page.setEditable(false);
        try {
            page.setPage(url);
        } catch (IOException e) {
            page.setText("Cannot open " + url + ": " + e);
        }
        add(new JScrollPane(page), BorderLayout.CENTER);
    }
}
