/*
 * Runnable that closes a CommonAlertDialog, for example after a delay. The isShowing check makes a
 * run after the dialog has closed do nothing.
 */
package com.branedor.zhiwanjia.ui.view;

/**
 * Dismisses the dialog when run, and does nothing if it is already closed.
 */
class AlertDialogDismissTask
  implements Runnable
{
  final CommonAlertDialog dialog;

  AlertDialogDismissTask(CommonAlertDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
  }
}
