/*
 * Click handler for the order-number dialog: an empty entry is rejected with a toast. Otherwise it
 * shows the progress dialog and posts the app id, task type, task id, order number and the page's
 * left/right flag, handing both dialogs to OrderCheckCallback.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.util.ToastUtil;

class OrderCheckClickListener implements
		View.OnClickListener {

	final JSinterface jsInterface;
	private final EditText orderEdit;
	private final ProgressDialog progressDialog;
	private final String appId;
	private final String taskType;
	private final String taskId;
	private final String bbtId;
	private final Dialog dialog;

	OrderCheckClickListener(JSinterface jsInterface,
			EditText orderEdit, ProgressDialog progressDialog,
			String appId, String taskType, String taskId,
			String bbtId, Dialog dialog) {
		this.jsInterface = jsInterface;
		this.orderEdit = orderEdit;
		this.progressDialog = progressDialog;
		this.appId = appId;
		this.taskType = taskType;
		this.taskId = taskId;
		this.bbtId = bbtId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Only the exact empty string is rejected; input made only of spaces passes and is posted
		// as typed.
		if (orderEdit.getText().toString().equals("")) {
			ToastUtil.showShort(jsInterface.context,
					"请填写订单号");
		} else {
			progressDialog.show();
			String[] pn = { "appid", "task_type", "app_task_id",
					"order_number", "xisleft" };
			String[] pv = { appId, taskType, taskId,
					orderEdit.getText().toString(), jsInterface.webActivity.getLeftFlag() };
			// The progress dialog shown above is dismissed by the callback on both success and
			// failure.
			HttpApiLocator.getHttpApi().post(pn, pv,
					"http://api.example/v1/getchecked.php",
					new OrderCheckCallback(this, bbtId,
							progressDialog, dialog));
		}

	}
}
