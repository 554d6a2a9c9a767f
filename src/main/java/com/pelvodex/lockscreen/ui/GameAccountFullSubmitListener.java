/*
 * Click handler for a game account form with user name, password and area fields. When all three
 * are non-empty, it shows a progress dialog and posts them to the submit endpoint. The post also
 * carries the app id, task type, task id and the web activity's left flag.
 * GameAccountFullResponseHandler then dismisses the dialogs and broadcasts the result. If any
 * field is empty, it only toasts a request to fill in the information.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.util.ToastUtil;

class GameAccountFullSubmitListener implements View.OnClickListener {
	
	final JSinterface jsInterface;

	private final EditText userNameInput;
	private final EditText passwordInput;
	private final EditText areaInput;
	private final ProgressDialog progressDialog;
	private final String appId;
	private final String taskType;
	private final String appTaskId;
	private final String bbtId;
	private final Dialog dialog;
	
	GameAccountFullSubmitListener(JSinterface jsInterface,
			final EditText userNameInput, final EditText passwordInput,
			final EditText areaInput, final ProgressDialog progressDialog,
			final String appId, final String taskType,
			final String appTaskId, final String bbtId, final Dialog dialog) {
		this.jsInterface = jsInterface;
		this.userNameInput = userNameInput;
		this.passwordInput = passwordInput;
		this.areaInput = areaInput;
		this.progressDialog = progressDialog;
		this.appId = appId;
		this.taskType = taskType;
		this.appTaskId = appTaskId;
		this.bbtId = bbtId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Text is compared untrimmed, so a field holding only spaces passes this check.
		if (!userNameInput.getText().toString().equals("")
				&& !passwordInput.getText()
						.toString().equals("")
				&& !areaInput.getText()
						.toString().equals("")) {
			// This progress dialog is dismissed by GameAccountFullResponseHandler once the reply
			// comes or the request fails.
			progressDialog.show();
			// params and values are parallel arrays paired by index, so both must change together.
			// For example, game_area at index 5 takes the area input and xisleft at index 6 takes
			// getLeftFlag().
			String[] params = new String[] { "appid", "task_type",
					"app_task_id", "game_user_name",
					"game_password", "game_area", "xisleft" };
			String[] values = new String[] {
					appId,
					taskType,
					appTaskId,
					userNameInput.getText()
							.toString(),
					passwordInput.getText().toString(),
					areaInput.getText().toString(),
					jsInterface.webActivity.getLeftFlag() };
			String SUBMIT_URL = "https://lockscreen.example/v1/getchecked.php";
			HttpApiLocator
					.getHttpApi()
					.post(params,
							values,
							SUBMIT_URL,
							new GameAccountFullResponseHandler(this,progressDialog,
									bbtId, dialog));
		} else {
			// Nothing is sent and no dialog is shown or dismissed on this path.
			ToastUtil.showLong(jsInterface.context,
					"请填写所需要的信息");
		}

	}
}
