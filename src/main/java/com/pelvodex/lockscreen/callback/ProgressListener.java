/*
 * Callbacks for a task's start, loaded/total progress, typed result and error.
 */
package com.pelvodex.lockscreen.callback;

/**
 * Progress Listener
 * 
 * @ClassName: ProgressListener 
 */
public interface ProgressListener<T> {
	void onStart();
	void onProgress(long loaded, long total, boolean isUploading);
	void onResult(T entity);
	void onError(Object obj);
}
