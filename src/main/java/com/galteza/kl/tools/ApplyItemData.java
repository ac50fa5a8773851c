/*
 * Holds one job-application record as public mutable fields, filled positionally by a single
 * constructor and read directly by callers. Nothing is validated or derived here.
 */
package com.galteza.kl.tools;

public class ApplyItemData {
	// 职位id
	public String jobId;

	// 投递记录ID
	public String applyRecordId;
	// 职位名称
	public String jobName;
	// 公司名称
	public String companyName;
	// 投递状态1，未看简历 2，已查看简历 5,感兴趣，6,优先
	public int status;
	// 职位投递状态
	public boolean isUrge;

	// 金牌
	public int excellent;

	/**
	 * Like excellent, this int is stored as given and never checked here.
	 */
	public int star;
	public String applySalary;

	public String areaName;
	// 浏览总数
	public int pvTotal;
	// 投递时间
	public String applyTime;
	// 发布时间
	public String publishTime;

	// 是否还在招聘
	public Boolean hasIssued;
	// 是否可以重复投递 0 不可以 1是可以
	public int applyAgain;

	// 招聘职位类型
	public int category;
	// 面试邀请的状态
	public int inviteId;
	// 职位的详细标签
	public String tag_cn;
	// 公司电话
	public String c_telephone;
	public String c_phone;

	public String telephone_show;
	public String phone_show;

	/**
	 * Each argument is assigned in order to the field of the same name. Many neighbouring
	 * parameters share a type (String or int), so swapping two of them still compiles and only
	 * shows up in the data.
	 */
	public ApplyItemData(String jobId, String applyRecordId, String jobName,
			String companyName, int status, boolean isUrge, int excellent,
			int star, String applySalary, String areaName, int pvTotal,
			String applyTime, String publishTime, Boolean hasIssued,
			int applyAgain, int category, int inviteId, String tag_cn, String c_telephone, String c_phone,String telephone_show,String phone_show) {
		this.jobId = jobId;
		this.applyRecordId = applyRecordId;
		this.jobName = jobName;
		this.companyName = companyName;
		this.status = status;
		this.isUrge = isUrge;
		this.excellent = excellent;
		this.star = star;
		this.applySalary = applySalary;
		this.areaName = areaName;
		this.pvTotal = pvTotal;
		this.applyTime = applyTime;
		this.publishTime = publishTime;
		// hasIssued is a boxed Boolean and may hold null, unlike the primitive isUrge. Reading it
		// into a plain boolean unboxes it and throws on null.
		this.hasIssued = hasIssued;
		this.applyAgain = applyAgain;
		this.category = category;
		this.inviteId = inviteId;
		this.tag_cn = tag_cn;
		this.c_telephone = c_telephone;
		this.c_phone = c_phone;
		
		this.telephone_show = telephone_show;
		this.phone_show = phone_show;
	}

}
