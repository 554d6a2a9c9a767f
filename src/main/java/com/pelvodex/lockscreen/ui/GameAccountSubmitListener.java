/*
 * Click handler for a game account form with only user name and password. When both are non-empty,
 * it shows a progress dialog and posts them with the app id, task type, task id and left flag to
 * the same endpoint as the full form. SubmitSuccessCallback gets the progress dialog, form dialog
 * and bbt_id to handle the reply. Otherwise it toasts a request for the missing information.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.util.ToastUtil;

class GameAccountSubmitListener implements View.OnClickListener {
	
	final JSinterface jsInterface;

	private final EditText userNameInput;
	private final EditText passwordInput;
	private final ProgressDialog progressDialog;
	private final String appId;
	private final String taskType;
	private final String appTaskId;
	private final String bbtId;
	private final Dialog dialog;
	
	GameAccountSubmitListener(JSinterface jsInterface,
			final EditText userNameInput, final EditText passwordInput,
			final ProgressDialog progressDialog, final String appId,
			final String taskType, final String appTaskId, final String bbtId, final Dialog dialog) {
		this.jsInterface = jsInterface;
		this.userNameInput = userNameInput;
		this.passwordInput = passwordInput;
		this.progressDialog = progressDialog;
		this.appId = appId;
		this.taskType = taskType;
		this.appTaskId = appTaskId;
		this.bbtId = bbtId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Checked untrimmed, so whitespace-only input counts as filled.
		if (!userNameInput.getText().toString().equals("")
				&& !passwordInput.getText().toString().equals("")) {
			progressDialog.show();
			// Six names paired by index with the six values below; xisleft at index 5 takes
			// getLeftFlag(). Adding a field means adding to both arrays at the same position.
			String[] params = new String[] {
					"appid",
					"task_type",
					"app_task_id",
					"game_user_name",
					"game_password",
					"xisleft"
					 };
			String[] values = new String[] {
					appId,
					taskType,
					appTaskId,
					userNameInput.getText().toString(),
					passwordInput.getText().toString(),
					jsInterface.webActivity.getLeftFlag() 
					};
			String SUBMIT_URL = "https://lockscreen.example/v1/getchecked.php";
			HttpApiLocator.getHttpApi().post(params, values,
					SUBMIT_URL, new SubmitSuccessCallback(this,bbtId,progressDialog, dialog));
		} else {
			ToastUtil.showLong(jsInterface.context,
					"请填写所需要的信息");
		}

	}
}
