package com.pelvodex.lockscreen.vo;

/** A common question of the settings page: its name and the page that answers it. */
public class Question {

	private String name;
	private String url;

	public Question(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
