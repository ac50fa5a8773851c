/*
 * Read-only job summary for search results with id, profession, city, salary, company and post
 * time. The class assigns none of its fields itself, so the getters return null unless the fields
 * are filled by other means.
 */
package com.galteza.kl.tools.domain;

public class Search {

	private String id;
	private String profession;
	private String city_cn;
	private String salary_cn;
	private String company_name;
	private String company_id;
	private String post_time;

	public String getId() {
		return id;
	}

	public String getProfession() {
		return profession;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public String getSalary_cn() {
		return salary_cn;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getPost_time() {
		return post_time;
	}
}
