package com.galteza.kl.db;

/**
 * 职位筛选的地区条件，供各列表页拼接请求。Clear_detail() 把它们恢复成这里的初值。
 */
public class CityList {
	/** 区域按钮上显示的名称 */
	public static String city_n = "区域";
	/** 城市 id（city_id） */
	public static String city_c = "0";
	/** 区域 id（area_id），空为全城 */
	public static String area_c = "";
}
