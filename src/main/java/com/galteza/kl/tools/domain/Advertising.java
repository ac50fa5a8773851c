/*
 * Plain data holder for an advertisement's url, open_type and title, each set and read through
 * accessors with no checks.
 */
package com.galteza.kl.tools.domain;

public class Advertising {

	private String url;
	private String open_type;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
