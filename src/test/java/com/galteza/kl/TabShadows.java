/*
 * Robolectric shadows for TabHost, its TabSpec, TabActivity and ActivityGroup that take the place
 * of the library's own once they are registered. Only Host intercepts a call, the four-argument
 * TabHost constructor. Spec, Tabs and Group declare no @Implementation methods, so the real
 * classes' code runs, with ShadowActivity's behaviour for the two activity classes.
 */
package com.galteza.kl;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's own shadows of TabHost, TabSpec, TabActivity and ActivityGroup only
 * record tabs; these add nothing, so TabHome's tabs run their real activities.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
		@RealObject TabHost realTabHost;

		@Implementation
		protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			// @Direct runs TabHost's real constructor body instead of routing back into this
			// shadow method, so the widget builds its own state.
			reflector(TabHostReflector.class, realTabHost).__constructor__(context, attrs, defStyleAttr, defStyleRes);
		}

		@ForType(TabHost.class)
		interface TabHostReflector {
			@Direct
			void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}
}
