/*
 * Reflection-based view binding. initBindView walks the target's class and each superclass below
 * Object and fills every @BindView field with the view of that id under root. When click is set,
 * it registers the target as that view's click listener. invokeMethod takes a clicked view, finds
 * the field with the matching id and calls the method named by that field's clickEvent.
 */
package com.ralretor.app.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 处理 @BindLayout 和 @BindView:注入控件、注册点击监听、按 clickEvent 分发点击
 */
public class AnnotateUtil {

	public static int getBindLayoutResId(Object target) {
		// getAnnotation returns null when the class has no @BindLayout, so this throws
		// NullPointerException.
		return target.getClass().getAnnotation(BindLayout.class).layout();
	}

	public static void initBindView(Activity activity) {
		initBindView(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 为 target 及其父类中所有 @BindView 字段赋值为 root 中对应 id 的控件
	 */
	public static void initBindView(Object target, View root) {
		for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView == null) {
					continue;
				}
				// When no view has this id the field is set to null, and with click enabled the
				// listener call below then throws NullPointerException.
				View view = root.findViewById(bindView.id());
				field.setAccessible(true);
				try {
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (bindView.click()) {
					// The target has to implement View.OnClickListener whenever click is true, or
					// this cast throws ClassCastException.
					view.setOnClickListener((View.OnClickListener) target);
				}
			}
		}
	}

	/**
	 * 调用 v 对应的 @BindView 字段的 clickEvent 方法(参数为 View,可为 protected)
	 */
	public static void invokeMethod(View v, Object target) {
		for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView != null && bindView.id() == v.getId() && bindView.clickEvent().length() > 0) {
					invoke(target, bindView.clickEvent(), v);
					// Only the first match is used, and a subclass's fields are searched before
					// its superclass's.
					return;
				}
			}
		}
	}

	private static void invoke(Object target, String methodName, View v) {
		// Unlike the field search, this loop also checks Object and stops at null. A name found in
		// no class is silently ignored.
		for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, View.class);
				method.setAccessible(true);
				method.invoke(target, v);
				return;
			} catch (NoSuchMethodException e) {
				// 到父类中继续查找
			} catch (Exception e) {
				// An exception thrown by the called method arrives wrapped in
				// InvocationTargetException and leaves wrapped again in RuntimeException.
				throw new RuntimeException(e);
			}
		}
	}
}
