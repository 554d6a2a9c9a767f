/*
 * Handles the reply to a game account submission that includes an area. Any reply reaching
 * onSuccess counts as accepted without parsing: it dismisses the progress dialog, broadcasts the
 * SUBSUCC action carrying bbt_id, closes the form dialog and toasts that review is pending. On
 * failure it dismisses only the progress dialog and defers to the base handler.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

class GameAccountFullResponseHandler extends ResponseHandler {
	
	final GameAccountFullSubmitListener outer;
	
	private final ProgressDialog progressDialog;
	private final String bbtId;
	private final Dialog dialog;
	
	GameAccountFullResponseHandler(GameAccountFullSubmitListener outer, ProgressDialog progressDialog,
			String bbtId, Dialog dialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
		this.bbtId = bbtId;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object response) {
		progressDialog.dismiss();
		Intent intent = new Intent("com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC");
		intent.putExtra("bbt_id",
				bbtId);
		outer.jsInterface.context.sendBroadcast(intent);
		dialog.dismiss();
		ToastUtil.showLong(
				outer.jsInterface.context,
				"提交成功，耐心等待审核");
	}

	@Override
	public void onFail(Object obj) {
		progressDialog.dismiss();
		super.onFail(obj);
	}
}
