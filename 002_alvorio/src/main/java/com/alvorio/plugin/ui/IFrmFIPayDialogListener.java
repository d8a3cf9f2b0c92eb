/*
 * Callback interface for reporting that an FIPay dialog was aborted.
 */
package com.alvorio.plugin.ui;

public interface IFrmFIPayDialogListener {
  void aborted();
}
