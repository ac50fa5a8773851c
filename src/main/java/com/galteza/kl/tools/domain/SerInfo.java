/*
 * Immutable serializable bundle that carries a job list together with the selected index, friend
 * id and name, mark, current page and total, all set once through the constructor.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;
import java.util.List;

/** 把职位列表及当前位置带到详情页 */
public class SerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stores the given list as-is; every element must be Serializable for the bundle to serialize.
	 */
	private List<RecommentJob> list;
	private int position;
	private String friend_id;
	private String friend_name;
	private int mark;
	private int currpage;
	private int total;

	public SerInfo(List<RecommentJob> list, int position, String friend_id,
			String friend_name, int mark, int currpage, int total) {
		this.list = list;
		this.position = position;
		this.friend_id = friend_id;
		this.friend_name = friend_name;
		this.mark = mark;
		this.currpage = currpage;
		this.total = total;
	}

	public List<RecommentJob> getList() {
		return list;
	}

	public int getPosition() {
		return position;
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public int getMark() {
		return mark;
	}

	public int getCurrpage() {
		return currpage;
	}

	public int getTotal() {
		return total;
	}
}
