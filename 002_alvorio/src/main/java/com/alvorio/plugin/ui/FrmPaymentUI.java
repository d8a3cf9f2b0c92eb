/*
 * Shows a web page from the given URL in an application-modal dialog, sized to thirteen by eight
 * board button sizes and centred on the main window.
 */
package com.alvorio.plugin.ui;

import com.alvorio.cl.VgsDef;
import com.alvorio.forms.FrmMain;
import com.alvorio.web.library.SwingFXWebView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class FrmPaymentUI extends JDialog {

  private final JPanel wbPanel;
  public FrmPaymentUI(String url) {

    this.wbPanel = new SwingFXWebView(url);
    wbPanel.setPreferredSize(new Dimension(VgsDef.BoardBtn.ButtonSize * 13, VgsDef.BoardBtn.ButtonSize * 8));
    
    getContentPane().add(wbPanel, BorderLayout.CENTER);
    setSize(wbPanel.getPreferredSize());
    setLocationRelativeTo(FrmMain.getInstance());
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    // Closing hides the dialog rather than disposing it, so the same instance can be shown again.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
  }
}
