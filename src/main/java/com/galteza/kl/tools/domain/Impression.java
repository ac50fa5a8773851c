/*
 * Serializable record of one impression entry of a job, filled by SendService.parseJob. praise is
 * a string count that defaults to "0" when the JSON lacks it.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Impression implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String company_id;
	private String message;
	private String praise;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}
}
