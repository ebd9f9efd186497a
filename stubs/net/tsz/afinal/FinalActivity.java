// Replacement for afinal's FinalActivity: binds @ViewInject fields (findViewById) and their click methods by reflection.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Unlike afinal's FinalActivity, which is an Activity subclass that injects on setContentView,
 * this class is no Activity, so views are bound only when initInjectedView is called.
 */
public class FinalActivity {

	public static void initInjectedView(Activity activity) {
		for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (view != null && inject.click().length() > 0) {
					view.setOnClickListener(clickListener(activity, inject.click()));
				}
			}
		}
	}

	// invokes the activity's method `name(View)`; does nothing if there is none
	private static View.OnClickListener clickListener(final Activity activity, final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
					try {
						Method m = c.getDeclaredMethod(name, View.class);
						m.setAccessible(true);
						m.invoke(activity, v);
						return;
					} catch (NoSuchMethodException e) {
						// look in the superclass
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
								: new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		};
	}
}
