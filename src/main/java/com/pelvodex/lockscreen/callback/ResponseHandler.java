package com.pelvodex.lockscreen.callback;

import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.util.ToastUtil;

/**
 * ResponseHandler
 * {@link #onSuccess(Object)}<br>
 * {@link #onFail(Object)}
 * 
 * @ClassName: ResponseHandler
 */
public abstract class ResponseHandler {

	/**
	 * success
	 * 
	 * @param responseText
	 */
	public abstract void onSuccess(Object responseText);

	/**
	 * fail
	 * 
	 * @param obj
	 */
	public void onFail(Object obj) {
			ToastUtil.showShort(LockApplication.appContext, "网络连接失败，请检查网络后重试！");

	}
}
