/*
 * Caches one FeedbackAgent across calls and rebuilds it only when none exists or the weakly held
 * context has been collected. While that context lives, later contexts are ignored.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

import java.lang.ref.WeakReference;

public class FeedbackHelper
{
	private static FeedbackAgent feedbackAgent;
	private static WeakReference<Context> contextRef;
	
	public static FeedbackAgent getFeedbackAgent(Context context){
		if(feedbackAgent == null || contextRef == null || contextRef.get() == null){
			contextRef = new WeakReference<Context>(context);
			feedbackAgent = new FeedbackAgent(contextRef.get());
		}
		return feedbackAgent;
	}
}
