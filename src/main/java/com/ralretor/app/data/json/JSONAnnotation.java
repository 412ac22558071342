/*
 * Runtime field annotation read by JSONUtils.parseJson to map a field to a different JSON key and
 * declared type, plus the element class used for List fields.
 */
package com.ralretor.app.data.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONAnnotation {
	/**
	 * 属性名称
	 * 
	 * @return
	 */
	public String name();

	/**
	 * 属性类型
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Class type();
	/**
	 * 子类型 如果是List的情况必须指定  默认是String
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Class subType() default String.class;

}
