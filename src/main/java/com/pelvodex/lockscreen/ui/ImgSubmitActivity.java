/*
 * Lets the user attach up to four gallery images plus a text description, then uploads them as a
 * multipart post for a task described by the launching intent's extras. Hidden image buttons
 * ignore clicks, and each successful pick reveals the next button. A picked image's file path is
 * stored as its button's tag, and a downsampled copy may be kept in bitmaps; submit uploads a
 * cached PNG of that copy when one exists. While the upload runs, a progress dialog is shown, and
 * pressing Back on it closes the whole activity.
 */
package com.pelvodex.lockscreen.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.BitmapUtil;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DeviceInfo;
import com.pelvodex.lockscreen.util.FileManager;
import com.pelvodex.lockscreen.util.ToastUtil;

import java.io.File;

public class ImgSubmitActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.img1)
	private ImageButton img1;
	@ViewInject(R.id.img2)
	private ImageButton img2;
	@ViewInject(R.id.img3)
	private ImageButton img3;
	@ViewInject(R.id.img4)
	private ImageButton img4;
	@ViewInject(R.id.submit)
	private TextView submitButton;
	@ViewInject(R.id.cancel)
	private TextView cancelButton;
	@ViewInject(R.id.descript)
	private EditText description;

	private DeviceInfo deviceInfo;
	/**
	 * Downsampled copies of picked images, indexed like imageButtons. A non-null slot makes submit
	 * upload a cached PNG re-encoding instead of the original file, and onDestroy recycles these
	 * bitmaps.
	 */
	private Bitmap[] bitmaps = new Bitmap[4];

	private ImageButton[] imageButtons = new ImageButton[4];
	private ImageButton selectedButton;
	/**
	 * Ties the gallery pick to onActivityResult; results carrying any other request code are
	 * ignored there.
	 */
	private int requestCode = 1014;
	private String prompt = "";
	private String appId = "";
	private String appTaskId = "";
	private String taskType = "";
	private String isLeft = "";

	private Handler handler = null;
	/**
	 * Returns the index after the given button, or -1 when it is the last one: img2 (index 1)
	 * gives 2 and img4 (index 3) gives -1. A button that is not in the array leaves nextIndex at 0
	 * and yields 1.
	 */
	private int getNextIndex(ImageButton imageButton) {
		int nextIndex = 0;
		for (int i = 0; i < imageButtons.length; i++) {
			if (imageButtons[i] == imageButton) {
				nextIndex = i;
			}
		}
		if (nextIndex + 1 >= imageButtons.length) {
			return -1;
		}
		return nextIndex + 1;
	}

	String bbtId;

	/**
	 * Must run after ViewUtils.inject, since it reads and wires the injected views. It also copies
	 * the task extras, which must be present, because getExtras() returns null otherwise and these
	 * reads throw.
	 */
	private void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在提交...");
		deviceInfo = DeviceInfo.getInstance(this);
		prompt = getIntent().getExtras().getString("prompt");
		appId = getIntent().getExtras().getString("appid");
		appTaskId = getIntent().getExtras().getString("app_task_id");
		taskType = getIntent().getExtras().getString("task_type");
		isLeft = getIntent().getExtras().getString("isleft");
		bbtId = getIntent().getExtras().getString("bbt_id");
		description.setHint(prompt);
		imageButtons[0] = img1;
		imageButtons[1] = img2;
		imageButtons[2] = img3;
		imageButtons[3] = img4;
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// These calls repeat the style and overwrite the message set above, so the dialog shows
		// this later text.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("提交信息中。。。");
	}

	private void submit() {
		if (canSubmit()) {
			progressDialog.show();
			// One slot per button. Buttons without a tag leave null entries, and those are passed
			// to postWithFiles unchanged.
			String[] images = new String[imageButtons.length];
			for (int i = 0; i < imageButtons.length; i++) {
				if (imageButtons[i].getTag() != null) {
					images[i] = (String) imageButtons[i].getTag();
				}
				if (bitmaps[i] != null) {
					byte bdata[] = BitmapUtil.bitmapToPngBytes(bitmaps[i]);
					// The file name is the current time in milliseconds. If saving fails, the slot
					// keeps the original path taken from the tag.
					String fileName = System.currentTimeMillis() + ".png";
					if (FileManager.getInstance().saveCache(
							Constants.cacheImageDir, fileName, bdata))
						images[i] = Constants.cacheImageDir + fileName;
				}
			}
			// keys and values are parallel: the description, app id, task id, task type and left
			// flag are sent under the names at the same index.
			String[] keys = { "game_describe", "appid", "app_task_id",
					"task_type", "xisleft" };
			String[] values = { description.getText().toString(), appId,
					appTaskId, taskType, isLeft };
			HttpApiLocator
					.getHttpApi()
					.postWithFiles("http://api.example/v1/getchecked.php",
							images, values, keys, new ImgSubmitResponseHandler(this));
		} else {
			ToastUtil.showLong(this, "请完善相关内容");
		}

	}

	public boolean canSubmit() {
		// Submission needs at least the first image, whose tag holds a path, plus a description.
		// Only the exact empty string fails, so a description of spaces passes.
		if (imageButtons[0].getTag() == null) {
			return false;
		}
		if (description.getText().toString().equals("")) {
			return false;
		}
		return true;
	}

	ProgressDialog progressDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("123");
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on its own request code, a confirmed pick and non-null data; a cancelled
		// picker changes nothing.
		if (requestCode == this.requestCode
				&& resultCode == RESULT_OK && data != null) {
			try {
				Uri selectedImage = data.getData();
				// Turns the picked content URI into a file path through the MediaStore DATA
				// column. The finally block closes the cursor even when reading fails.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				String path;
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					path = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				// Any failure in this block, such as a null cursor, a missing path or a decode
				// error, is caught below and only logged, so the button is left as it was.
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(new File(path),
						400, 400);
				selectedButton.setImageBitmap(bitmap);
				selectedButton.setTag(path);
				selectedButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int nextIndex = getNextIndex(selectedButton);
				if (nextIndex != -1) {
					imageButtons[nextIndex].setVisibility(View.VISIBLE);
					// nextIndex - 1 is the selected button's own index, so the bitmap goes into
					// its matching slot. This happens only when a next button exists.
					bitmaps[nextIndex - 1] = bitmap;
				}
			} catch (Exception e) {
				LogUtils.e(e.toString());
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (submitButton == v) {
			submit();
		} else if (cancelButton == v) {
			finish();
		} else if (v.getVisibility() == View.VISIBLE) {
			try {
				selectedButton = (ImageButton) v;
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				// startActivityForResult throws when no installed app handles ACTION_PICK for
				// images.
				ToastUtil.showLong(this, "找不到能够打开[图像]的系统程序");
				LogUtils.e(e.toString());
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgsubmit);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// 页面关闭时才回收：提交失败后图片仍在显示，可再次提交
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
			}
		}
		super.onDestroy();
	}

	/**
	 * 当对话框出现的时候监听系统的“返回”键，如果用户点击了“返回”键，关闭页面
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog,
							 int keyCode, KeyEvent event) {
			// Only the first Back press (repeat count 0) acts, closing both the dialog and the
			// activity. Returning false lets the key event go on to normal handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				dialog.dismiss();
				finish();
			}
			return false;
		}
	};
}
