/*
 * Plain holder for a message's id, text and URL, with getters and setters and no checks.
 */
package com.pelvodex.lockscreen.vo;

/** One message of the messages drawer. */
public class MessageBean {

	private int id;
	private String message;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
