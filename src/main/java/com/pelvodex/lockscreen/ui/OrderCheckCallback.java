/*
 * Handles the reply to an order-number check. On success it sends the SUBSUCC broadcast so
 * WebActivity runs its setdetailcolor script for bbtId, then closes the progress and input dialogs
 * and toasts success. On failure it closes only the progress dialog, leaving the input dialog
 * open, and then defers to the base handler.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

class OrderCheckCallback extends ResponseHandler {

	final OrderCheckClickListener parent;
	private final String bbtId;
	private final ProgressDialog progressDialog;
	private final Dialog dialog;

	OrderCheckCallback(OrderCheckClickListener parent,
			String bbtId, ProgressDialog progressDialog,
			Dialog dialog) {
		this.parent = parent;
		this.bbtId = bbtId;
		this.progressDialog = progressDialog;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object response) {
		Intent intent = new Intent(
				"com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC");
		intent.putExtra("bbt_id", bbtId);
		parent.jsInterface.context.sendBroadcast(intent);

		progressDialog.dismiss();
		dialog.dismiss();
		ToastUtil
				.showShort(parent.jsInterface.context,
						"提交成功");
	}

	@Override
	public void onFail(Object obj) {
		progressDialog.dismiss();
		super.onFail(obj);
	}
}
