// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), because no registry serves xUtils 2.
// inject sets each field marked @ViewInject(id) to findViewById(id), by reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {
	public static void inject(Activity activity) {
		// 子类到父类,直到 Activity 本身
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException("ViewInject " + field, e);
				}
			}
		}
	}
}
