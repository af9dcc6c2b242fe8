/*
 * Holds one push notice: its row id, its text, the time it came and the url it links to.
 */
package com.ralrizo.cusbus.entity;

/**
 * A push notice as MyNoticeDao stores it.
 */
public class NoticeBean {
	/**
	 * PushReceiver builds new notices with 0 here; setId replaces it.
	 */
	private int id;
	private String message;
	private String time;
	private String url;

	public NoticeBean(int id, String message, String time, String url) {
		this.id = id;
		this.message = message;
		this.time = time;
		this.url = url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}
