package com.branedor.zhiwanjia.ui.view;

/**
 * Dismisses the dialog when run, and does nothing if it is already closed.
 */
class AlertDialog$2
  implements Runnable
{
  final CommonAlertDialog dialog;

  AlertDialog$2(CommonAlertDialog paramCommonAlertDialog)
  {
    this.dialog = paramCommonAlertDialog;
  }

  @Override
  public void run()
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
  }
}
