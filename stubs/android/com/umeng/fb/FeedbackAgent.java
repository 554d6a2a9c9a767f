// Stand-in for the Umeng feedback SDK's agent: no feedback service is reached; it opens a plain feedback screen.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void openFeedbackPush() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
