// Stand-in for xUtils 2's ViewUtils: fills @ViewInject / @ResInject fields and wires @OnClick / @OnFocusChange methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Walks the handler's class and its superclasses up to the android.* and java.* ones. Views are looked up under root; an id with no
 * view there leaves the field null and wires nothing.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		Resources res = root.getResources();
		try {
			for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					ViewInject view = f.getAnnotation(ViewInject.class);
					ResInject resource = f.getAnnotation(ResInject.class);
					if (view != null) {
						f.setAccessible(true);
						f.set(handler, root.findViewById(view.value()));
					} else if (resource != null) {
						f.setAccessible(true);
						// Only these three kinds are read; xUtils's @ResInject also reads colors,
						// drawables, arrays and more, which this switch leaves unset.
						switch (resource.type()) {
						case Dimension:
							f.set(handler, res.getDimension(resource.id()));
							break;
						case DimensionPixelSize:
							f.set(handler, res.getDimensionPixelSize(resource.id()));
							break;
						case String:
							f.set(handler, res.getString(resource.id()));
							break;
						}
					}
				}
				for (final Method m : c.getDeclaredMethods()) {
					OnClick click = m.getAnnotation(OnClick.class);
					OnFocusChange focus = m.getAnnotation(OnFocusChange.class);
					if (click == null && focus == null) continue;
					m.setAccessible(true);
					for (int id : click != null ? click.value() : new int[0]) {
						View v = root.findViewById(id);
						if (v != null) v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								call(m, handler, v);
							}
						});
					}
					for (int id : focus != null ? focus.value() : new int[0]) {
						View v = root.findViewById(id);
						if (v != null) v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							public void onFocusChange(View v, boolean hasFocus) {
								call(m, handler, v, hasFocus);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			// xUtils logs a failed injection and goes on with the next member, while this stub
			// stops and throws.
			throw new RuntimeException(e);
		}
	}

	// Rethrows what the method throws.
	private static void call(Method m, Object handler, Object... args) {
		try {
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
