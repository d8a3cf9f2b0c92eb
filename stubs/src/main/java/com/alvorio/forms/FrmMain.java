/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.forms;

import com.alvorio.HostApplication;

import javax.swing.JFrame;

/** The host's main window; this stand-in never shows it. */
public class FrmMain extends JFrame {
    private static FrmMain instance;

    public static synchronized FrmMain getInstance() {
        if (instance == null) {
            instance = new FrmMain();
        }
        return instance;
    }

    public void hideMessagePanel() {
        HostApplication.report("FrmMain", "message panel hidden");
    }
}
