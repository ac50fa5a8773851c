package com.galteza.kl.activity.mydate;

/** TabHome 只声明了这一类型的字段，未使用 */
public class UserInfo {
}
