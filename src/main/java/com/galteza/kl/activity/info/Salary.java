package com.galteza.kl.activity.info;

/** 薪资筛选条件 */
public class Salary {
	/** 按钮上显示的名称 */
	public static String salary_n = "薪资";
	/** 薪资 id（salary），"0" 为不限 */
	public static String salary_c = "0";
}
