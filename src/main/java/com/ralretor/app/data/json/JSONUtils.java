/*
 * Reflection-based mapping from org.json objects to plain Java objects, plus lenient typed
 * getters. parseJson walks the class's declared fields and takes each JSON key and type from the
 * field or from its JSONAnnotation. It reads the value through the matching getter and sets it,
 * recursing for lists of objects. All getters except getJSONArray, which repeats the same checks,
 * go through getValueByName. They treat null data, a missing key and JSON null alike and fall back
 * to the caller's default.
 */
package com.ralretor.app.data.json;

import com.ralretor.app.exception.RalretorException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Fills a new instance from data using only fields declared on clazz itself, not inherited
	 * ones. Missing or unparsable numbers become 0, missing strings become "", missing lists become
	 * empty, and other field types are left untouched.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object parseJson(Class<? extends Object> clazz, JSONObject data) {
		Object returnObj = null;
		try {
			returnObj = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// newInstance needs an accessible no-argument constructor; without one a RalretorException
		// is thrown.
		if (returnObj == null)
			throw new RalretorException(clazz.toString() + "必须提供一个无参的构造函数");
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			Class type = field.getType();

			Class subType = null;
			// The annotation overrides both key and type; an annotated type that the real field
			// cannot accept makes the set call throw IllegalArgumentException, which is caught and
			// leaves the field at its default.
			if (field.isAnnotationPresent(JSONAnnotation.class)) {
				JSONAnnotation annotation = field.getAnnotation(JSONAnnotation.class);
				name = annotation.name();
				type = annotation.type();
				subType = annotation.subType();
			}
			// Needed so private fields can be written; each field's failure is caught separately,
			// so one bad field does not stop the rest.
			field.setAccessible(true);
			try {
				if (type == int.class) {
					int value = JSONUtils.getInt(data, name, 0);
					field.setInt(returnObj, value);
				} else if (type == long.class) {
					field.setAccessible(true);
					long value = JSONUtils.getLong(data, name, 0);
					field.setLong(returnObj, value);
				} else if (type == float.class) {
					float value = JSONUtils.getFloat(data, name, 0);
					field.setFloat(returnObj, value);
				} else if (type == double.class) {
					double value = JSONUtils.getDouble(data, name, 0.0);
					field.setDouble(returnObj, value);
				} else if (type == String.class) {
					String value = JSONUtils.getString(data, name, "");
					field.set(returnObj, value);
				} else if (type == List.class) {
					if (subType != null) {
						JSONArray array = JSONUtils.getJSONArray(data, name);
						List values = new ArrayList();
						for (int j = 0; array != null && j < array.length(); j++) {
							Object value = array.get(j);
							// Empty strings and nulls are dropped from string lists, and numbers are
							// kept as their text; any other subType is parsed recursively as an object,
							// and elements that are not objects are dropped.
							if (subType == String.class) {
								value = JSONObject.NULL.equals(value) ? null : value.toString();
								if (value == null || ((String) value).equals("")) {
									value = null;
								}
							} else {
								value = value instanceof JSONObject ? value : null;
								value = value == null ? null : parseJson(subType, (JSONObject) value);
							}
							if (value != null) {
								values.add(value);
							}
						}
						field.set(returnObj, values);
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnObj;
	}

	/**
	 * Parses the value's text, so both 12 and "12" give 12, while 3.5 or "abc" throw and return
	 * defaultValue.
	 */
	public static int getInt(JSONObject data, String name, int defaultValue) {
		Object val = getValueByName(data, name);
		if (val != null) {
			try {
				defaultValue = Integer.parseInt(val.toString());
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static float getFloat(JSONObject data, String name, float defaultValue) {
		Object val = getValueByName(data, name);
		if (val != null) {
			try {
				defaultValue = Float.parseFloat(val.toString());
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Returns null rather than an empty array when data is null, when the key is missing or JSON
	 * null, or when the value is not an array, because the JSONException in that case is caught.
	 */
	public static JSONArray getJSONArray(JSONObject data, String name) {
		JSONArray array = null;
		if (data == null) {
			return array;
		} else {
			try {
				if (data.has(name) && !data.isNull(name)) {
					array = data.getJSONArray(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Non-string values come back as their text, so the number 5 gives "5".
	 */
	public static String getString(JSONObject data, String name, String defaultValue) {
		Object val = getValueByName(data, name);
		return val == null ? defaultValue : val.toString();
	}

	/**
	 * Returns a boxed Double, which parseJson unboxes when setting double fields.
	 */
	public static Double getDouble(JSONObject data, String name, double defaultValue) {
		Object val = getValueByName(data, name);
		if (val != null) {
			try {
				defaultValue = Double.parseDouble(val.toString());
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Boolean.parseBoolean does not throw: any text other than "true" in any letter case, such as
	 * "1", yields false rather than defaultValue.
	 */
	public static boolean getBoolean(JSONObject data, String name, boolean defaultValue) {
		Object val = getValueByName(data, name);
		if (val != null) {
			try {
				defaultValue = Boolean.parseBoolean(val.toString());
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static long getLong(JSONObject data, String name, long defaultValue) {
		Object val = getValueByName(data, name);
		if (val != null) {
			try {
				defaultValue = Long.parseLong(val.toString());
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Shared lookup: it returns null for null data, a missing key or an explicit JSON null, so
	 * callers see all three as absent.
	 */
	private static Object getValueByName(JSONObject data, String name) {
		Object value = null;
		if (data == null) {
			return value;
		} else {
			try {
				if (data.has(name) && !data.isNull(name)) {
					value = data.get(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * A present value that is not a JSONObject fails the cast, which is caught, and defaultValue
	 * is returned.
	 */
	public static JSONObject getJSONObject(JSONObject data, String key, JSONObject defaultValue) {
		JSONObject val = defaultValue;
		Object jsonObject = getValueByName(data, key);
		if (jsonObject != null) {
			try {
				val = (JSONObject) jsonObject;
			} catch (Exception e) {
			}
		}
		return val;
	}

}
