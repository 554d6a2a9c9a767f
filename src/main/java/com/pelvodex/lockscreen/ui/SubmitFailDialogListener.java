/*
 * Click handler with the same effect as SubmitFailClickListener: it closes the progress dialog and
 * the given dialog, then toasts a failure message.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.pelvodex.lockscreen.util.ToastUtil;

class SubmitFailDialogListener implements View.OnClickListener {

	final JSinterface jsInterface;
	private final ProgressDialog progressDialog;
	private final Dialog dialog;

	SubmitFailDialogListener(JSinterface jsInterface,
			ProgressDialog progressDialog, Dialog dialog) {
		this.jsInterface = jsInterface;
		this.progressDialog = progressDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		progressDialog.dismiss();
		dialog.dismiss();
		// The toast uses the JS interface's context, so it still appears after both dialogs are
		// gone.
		ToastUtil.showShort(jsInterface.context, "提交失败");
	}
}
