/*
 * Serializable pair linking a job_id to an address string; DemoAdapter searches lists of these by
 * job_id to fill the work and interview addresses.
 */
package com.galteza.kl.adapter;

import java.io.Serializable;

public class AddressClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String job_id;
	private String address;

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
