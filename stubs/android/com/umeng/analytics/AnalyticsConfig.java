// Stand-in for the Umeng analytics SDK's config: this build names no distribution channel.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	public static String getChannel(Context context) {
		return "";
	}
}
