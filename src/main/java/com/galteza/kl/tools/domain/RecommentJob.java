/*
 * Serializable job record that SendService.parseJob fills from one element of the data array, so
 * it can travel inside SerInfo to a detail page. Every scalar value is kept as a string, including
 * counts and flags. The lists and phone_data are set as whole objects built during parsing.
 */
package com.galteza.kl.tools.domain;

import java.io.Serializable;
import java.util.List;

public class RecommentJob implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Taken from job_id; parseJob throws if that key is missing, so parsed jobs always carry it.
	 */
	private String id;
	private String company_id;
	private String company_name;
	/**
	 * Holds the JSON job_name value.
	 */
	private String profession;
	private String salary_cn;
	/**
	 * Count fields such as click, praise_num and comment_remark_num default to "0" when absent.
	 */
	private String click;
	private String city_cn;
	private String refreshtime;
	private String praise_num;
	/**
	 * Filled from comment_reply_num.
	 */
	private String comment_remark_num;
	/**
	 * Filled from tag_cn.
	 */
	private String food_lodge_cn;
	/**
	 * Defaults to "false", while is_recommend, is_hot and is_good default to "0".
	 */
	private String is_praise;
	private String is_recommend;
	private String is_hot;
	private String is_good;
	private String education_cn;
	private String experience_cn;
	/**
	 * Filled from addtime.
	 */
	private String post_time;
	private String job_nature_cn;
	private String contents;
	/**
	 * URLs taken from each photo object's url field; the list is empty, not null, when the array
	 * is absent.
	 */
	private List<String> photo;
	/**
	 * parseJob always sets this list, apply and phone_data to non-null values, but a freshly
	 * constructed instance has them null.
	 */
	private List<Impression> impression;
	/**
	 * Entries come from the JSON comment array.
	 */
	private List<Apply> apply;
	private Phone_data phone_data;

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

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getSalary_cn() {
		return salary_cn;
	}

	public void setSalary_cn(String salary_cn) {
		this.salary_cn = salary_cn;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getCity_cn() {
		return city_cn;
	}

	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}

	public String getRefreshtime() {
		return refreshtime;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getComment_remark_num() {
		return comment_remark_num;
	}

	public void setComment_remark_num(String comment_remark_num) {
		this.comment_remark_num = comment_remark_num;
	}

	public String getFood_lodge_cn() {
		return food_lodge_cn;
	}

	public void setFood_lodge_cn(String food_lodge_cn) {
		this.food_lodge_cn = food_lodge_cn;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_good() {
		return is_good;
	}

	public void setIs_good(String is_good) {
		this.is_good = is_good;
	}

	public String getEducation_cn() {
		return education_cn;
	}

	public void setEducation_cn(String education_cn) {
		this.education_cn = education_cn;
	}

	public String getExperience_cn() {
		return experience_cn;
	}

	public void setExperience_cn(String experience_cn) {
		this.experience_cn = experience_cn;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getJob_nature_cn() {
		return job_nature_cn;
	}

	public void setJob_nature_cn(String job_nature_cn) {
		this.job_nature_cn = job_nature_cn;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up in this job.
	 */
	public List<String> getPhoto() {
		return photo;
	}

	public void setPhoto(List<String> photo) {
		this.photo = photo;
	}

	public List<Impression> getImpression() {
		return impression;
	}

	public void setImpression(List<Impression> impression) {
		this.impression = impression;
	}

	public List<Apply> getApply() {
		return apply;
	}

	public void setApply(List<Apply> apply) {
		this.apply = apply;
	}

	public Phone_data getPhone_data() {
		return phone_data;
	}

	public void setPhone_data(Phone_data phone_data) {
		this.phone_data = phone_data;
	}
}
