/*
 * Static filter codes that JobType reads when it builds the job list URL.
 */
package com.galteza.kl.activity.info;

/** 更多筛选：学历、性别、工作经验、福利标签（tag，如包吃包住 "120|132"），"0" 为不限 */
public class New_Choice {
	public static String education = "0";
	public static String sex = "0";
	public static String work_time = "0";
	public static String food_lodge = "0";
}
