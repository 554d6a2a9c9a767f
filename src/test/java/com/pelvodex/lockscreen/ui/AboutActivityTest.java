/*
 * Opens the about screen and checks that the feedback button starts ConversationActivity, then
 * that the update check ends in the up-to-date toast.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.umeng.fb.ConversationActivity;

import org.junit.Test;

public class AboutActivityTest extends AppTest {

	@Test
	public void opensFeedbackAndFindsNoUpdate() {
		AboutActivity activity = start(AboutActivity.class);
		View root = activity.getWindow().getDecorView();
		click(root, R.id.btn_feedback);
		assertEquals(ConversationActivity.class.getName(), started(activity));
		click(root, R.id.tv_check_update);
		waitForToast("已经是最新版本了");
	}
}
