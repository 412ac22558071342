/*
 * Marks a field to be bound to the view with the given id, with an optional click binding named by
 * method; it is kept at runtime so reflection can read it.
 */
package com.ralretor.app.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 	功能：
 * 	   绑定Activity布局文件中的控件，同时绑定此控件点击事件[绑定点击事件方法名称]
 *     优先级：再次
 * </p>
 * @Retention 有效时期：运行时期
 * @Target 适用范围：FIELD
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {

	int id();
	/**
	 * When true, clickEvent names the method meant to handle the click.
	 */
	boolean click() default false;
	String clickEvent() default "";
	
}
