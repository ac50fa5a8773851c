/*
 * Serializable contact details attached to each RecommentJob. SendService.parseJob fills them from
 * the phone_data object, or from an empty object when that key is absent.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Phone_data implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to "0" when missing, while the other fields here default to empty strings.
	 */
	private String license_status;
	private String phone;
	/**
	 * phone_show and telephone_show are stored separately from phone and telephone, each from its
	 * own JSON key.
	 */
	private String phone_show;
	private String telephone;
	private String telephone_show;

	public String getLicense_status() {
		return license_status;
	}

	public void setLicense_status(String license_status) {
		this.license_status = license_status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone_show() {
		return phone_show;
	}

	public void setPhone_show(String phone_show) {
		this.phone_show = phone_show;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephone_show() {
		return telephone_show;
	}

	public void setTelephone_show(String telephone_show) {
		this.telephone_show = telephone_show;
	}
}
