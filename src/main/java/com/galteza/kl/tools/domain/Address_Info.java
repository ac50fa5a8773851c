/*
 * Serializable holder that pairs an AddressClass list with a position so both can be passed to a
 * detail page; the list is read back through getList.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;
import java.util.List;

import com.galteza.kl.adapter.AddressClass;

/** 把地址列表带到详情页 */
public class Address_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AddressClass> list;
	private int position;

	public Address_Info(List<AddressClass> list, int position) {
		this.list = list;
		this.position = position;
	}

	public List<AddressClass> getList() {
		return list;
	}
}
