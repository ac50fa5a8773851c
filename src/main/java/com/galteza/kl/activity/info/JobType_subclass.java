/*
 * Static job subcategory code; JobType resets it to empty whenever a category is picked.
 */
package com.galteza.kl.activity.info;

/** 职位小类条件（cate1），空为不限 */
public class JobType_subclass {
	public static String jobtype_c = "";
}
