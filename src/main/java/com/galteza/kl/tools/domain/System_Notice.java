/*
 * Mutable record of one job consultation message. It holds ids, job and company names, counts, the
 * poster's nickname and icon, and the message text, all as strings.
 */
package com.galteza.kl.tools.domain;

/** 一条职位咨询（留言）记录 */
public class System_Notice {

	private String id;
	private String uid;
	private String is_new;
	/**
	 * Kept as the raw string passed to setCtime; no parsing or formatting happens here.
	 */
	private String ctime;
	private String job_id;
	private String job_name;
	private String job_status;
	private String company_id;
	private String company_name;
	/**
	 * reply_num and remark_num are string counts, not parsed numbers.
	 */
	private String reply_num;
	private String remark_num;
	private String nickname;
	private String icon;
	private String message;
	private String is_reply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getJob_status() {
		return job_status;
	}

	public void setJob_status(String job_status) {
		this.job_status = job_status;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public void setRemark_num(String remark_num) {
		this.remark_num = remark_num;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The accessors are named getmessage and setmessage, with a lowercase m, so callers must use
	 * these exact names.
	 */
	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public String getIs_reply() {
		return is_reply;
	}
}
