/*
 * Static name and code of the other-welfare filter, shared across screens.
 */
package com.galteza.kl.activity.info;

/** 其它（福利）筛选条件 */
public class FoodLodge {
	public static String food_n = "其它";
	public static String food_c = "0";
}
