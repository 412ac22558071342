package com.ralretor.app.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 	功能：
 * 	   绑定Activity视图
 *     优先级：其次
 * </p>
 * @Retention 有效时期：运行时期
 * @Target 适用范围：Type---class、interface、enum
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLayout {

	/**
	 * Layout resource id for the annotated class, readable at runtime through reflection.
	 */
	int layout();
	
}
