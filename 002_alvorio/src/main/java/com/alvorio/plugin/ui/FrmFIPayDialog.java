/*
 * Shows a status message for an FIPay payment with a single Cancel button whose availability
 * callers toggle. Pressing Cancel or Escape disables the button, then on a separate thread shows a
 * cancelling notice and asks the owning plugin to cancel the request.
 */
package com.alvorio.plugin.ui;

import com.alvorio.cl.IvHR;
import com.alvorio.cl.JvThreadUtils;
import com.alvorio.forms.BoardMessagePanel;
import com.alvorio.plugin.PlgExtPayFIPay;
import com.alvorio.ui.BoardDialogBase;
import com.alvorio.ui.BoardDialogButtonPanel;
import com.alvorio.vcl.JvAction;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class FrmFIPayDialog extends BoardDialogBase {

  private final PlgExtPayFIPay plgExtPayFIPay;
  /**
   * Declared before pFooter because field initializers run in order and the footer is built from
   * this action.
   */
  private final JvAction aCancel = new CancelAction(this);

  private final BoardMessagePanel pMessage = new BoardMessagePanel(this);
  private final BoardDialogButtonPanel pFooter = new BoardDialogButtonPanel(this, new JvAction[]{aCancel});

  public FrmFIPayDialog(IvHR owner, boolean allowCancel) {
    super(owner);
    // The owner must be the FIPay plugin, or this cast throws ClassCastException.
    this.plgExtPayFIPay = (PlgExtPayFIPay) owner;
    // Escape does not close the dialog; it fires the Cancel action through its accelerator
    // instead.
    setEscapeClose(false);
    // The message panel is six tenths of the screen height wide and one tenth high; a 1080-pixel
    // screen gives 648 by 108.
    int h = Toolkit.getDefaultToolkit().getScreenSize().height / 10;
    pMessage.setPreferredSize(h * 6, h);
    setLayout(new BorderLayout());

    add(pMessage, BorderLayout.CENTER);
    add(pFooter, BorderLayout.SOUTH);

    aCancel.setEnabled(allowCancel);
  }

  public void setMessage(String msg) {
    pMessage.setText(msg);
  }

  public void enableCancelBtn(boolean enabled) {
    aCancel.setEnabled(enabled);
  }

  private class CancelAction extends JvAction {

    public CancelAction(IvHR owner) {
      super(owner);
      setIconName("font-awesome-\uf00d");
      putValue(ACCELERATOR_KEY, getSimpleKeyStroke(KeyEvent.VK_ESCAPE));
    }

    @Override
    public void execute(ActionEvent e) {
      // Disabling first keeps repeated presses from sending another cancel request. It is done here
      // on the UI thread, where the button's own press handling cannot undo it.
      FrmFIPayDialog.this.aCancel.setEnabled(false);
      // Cancel request runs off the UI thread
      JvThreadUtils.run(new Thread() {
        @Override
        public void run() {
          // The notice is shown before the cancel request starts.
          FrmFIPayDialog.this.setMessage("Cancelling transaction...");
          FrmFIPayDialog.this.plgExtPayFIPay.doCancelRequest();
        }
      });
    }
  }
}
