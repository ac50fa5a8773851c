/*
 * Serializable record of one comment entry under a job. SendService.parseJob fills it from the
 * comment array and keeps its counts as strings that default to "0".
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Apply implements Serializable {

	private static final long serialVersionUID = 1L;

	private String company_id;
	private String content;
	private String icon;
	private String remark_num;
	/**
	 * Kept as a string, like remark_num; parseJob stores "0" when the key is absent.
	 */
	private String reply_num;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}


	public void setRemark_num(String remark_num) {
		this.remark_num = remark_num;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}
}
