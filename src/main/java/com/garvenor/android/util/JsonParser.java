/*
 * Fills an existing object from JSON by reflection, key by key. A public non-static, non-final
 * field with the key's name wins; otherwise a public one-argument setter is tried. convert maps
 * each JSON value onto the member's declared type and recurses for lists, maps and nested models,
 * and nested models are filled by calling setJson2Obj again. The SKIP sentinel lets convert tell
 * "leave the member alone" apart from a real null. Exceptions from field.set or a setter propagate
 * and leave the object partly filled.
 */
package com.garvenor.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按字段名把 JSON 填进模型对象：JSON 的每个 key 写进同名的 public 字段，没有这个字段时
 * 调用 public 的 set 方法（set + 首字母大写的 key）。JSON 里没有的 key 保持原值。
 * 支持 String、基本类型及其包装类、JSONObject、JSONArray、List/ArrayList、Map/HashMap 和嵌套模型；
 * 类型对不上的值跳过。
 */
public class JsonParser {

	/**
	 * Compared by identity only and never stored in an object.
	 */
	private static final Object SKIP = new Object();

	public static void setJson2Obj(Object obj, String json) throws JSONException, IllegalAccessException,
			InvocationTargetException, InstantiationException, ClassNotFoundException {
		setJson2Obj(obj, new JSONObject(json));
	}

	public static void setJson2Obj(Object obj, JSONObject json) throws JSONException, IllegalAccessException,
			InvocationTargetException, InstantiationException, ClassNotFoundException {
		if (obj == null || json == null) {
			return;
		}
		Class<?> clazz = obj.getClass();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			Field field = findField(clazz, key);
			if (field != null) {
				// getGenericType carries type arguments, such as List<Item>, that the raw getType
				// lacks.
				Object converted = convert(value, field.getType(), field.getGenericType());
				if (converted != SKIP) {
					field.set(obj, converted);
				}
				continue;
			}
			// Also reached when a matching field exists but is static or final, because findField
			// rejects those.
			Method setter = findSetter(clazz, key);
			if (setter != null) {
				Object converted = convert(value, setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0]);
				if (converted != SKIP) {
					setter.invoke(obj, converted);
				}
			}
		}
	}

	/**
	 * 数组的每个元素转成一个 clazz 对象追加到 list 末尾。
	 */
	public static <T> void setJson2Obj(List<? super T> list, JSONArray array, Class<T> clazz) {
		if (list == null || array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			Object item = convert(array.opt(i), clazz, clazz);
			if (item != SKIP) {
				// A JSON null element adds null, because convert returns null rather than SKIP for
				// object types.
				list.add(clazz.cast(item));
			}
		}
	}

	private static Field findField(Class<?> clazz, String name) {
		try {
			Field field = clazz.getField(name);
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				return null;
			}
			return field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private static Method findSetter(Class<?> clazz, String name) {
		if (name.length() == 0) {
			return null;
		}
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// Among overloads with one parameter, whichever getMethods lists first is used, and its
		// order is not specified.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
					&& !Modifier.isStatic(method.getModifiers())) {
				return method;
			}
		}
		return null;
	}

	/**
	 * 把 JSON 值转成 type 类型；转不了返回 SKIP。JSON 的 null 对对象类型给 null，对基本类型跳过。
	 */
	private static Object convert(Object value, Class<?> type, Type genericType) {
		if (value == null || value == JSONObject.NULL) {
			// A primitive member cannot hold null, so it keeps its old value.
			return type.isPrimitive() ? SKIP : null;
		}
		if (type == String.class) {
			// Any value becomes text, so a nested object turns into its JSON string.
			return value.toString();
		}
		if (type == Object.class) {
			return value;
		}
		if (type == int.class || type == Integer.class) {
			Number n = toNumber(value);
			// Decimals are truncated: "12.7" parses as a Double, and intValue gives 12.
			return n == null ? SKIP : Integer.valueOf(n.intValue());
		}
		if (type == long.class || type == Long.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : Long.valueOf(n.longValue());
		}
		if (type == double.class || type == Double.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : Double.valueOf(n.doubleValue());
		}
		if (type == float.class || type == Float.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : Float.valueOf(n.floatValue());
		}
		if (type == short.class || type == Short.class) {
			Number n = toNumber(value);
			return n == null ? SKIP : Short.valueOf(n.shortValue());
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			String s = value.toString();
			// Only "true", "false", "1" and "0" are recognized as text; "yes" is skipped.
			if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
				return Boolean.FALSE;
			}
			return SKIP;
		}
		if (type == JSONObject.class) {
			JSONObject jo = toJSONObject(value);
			return jo == null ? SKIP : jo;
		}
		if (type == JSONArray.class) {
			JSONArray ja = toJSONArray(value);
			return ja == null ? SKIP : ja;
		}
		// This is checked before the interface test below because List and Map are interfaces. The
		// result is always an ArrayList or a HashMap.
		if (List.class.isAssignableFrom(type)) {
			JSONArray ja = toJSONArray(value);
			if (ja == null) {
				return SKIP;
			}
			// A raw List yields Object as the item type, so the items stay as the JSON values
			// themselves.
			Type itemType = typeArgument(genericType, 0);
			Class<?> itemClass = rawClass(itemType);
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ja.length(); i++) {
				Object item = convert(ja.opt(i), itemClass, itemType);
				if (item != SKIP) {
					list.add(item);
				}
			}
			return list;
		}
		if (Map.class.isAssignableFrom(type)) {
			JSONObject jo = toJSONObject(value);
			if (jo == null) {
				return SKIP;
			}
			Type valueType = typeArgument(genericType, 1);
			Class<?> valueClass = rawClass(valueType);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object item = convert(jo.opt(key), valueClass, valueType);
				if (item != SKIP) {
					map.put(key, item);
				}
			}
			return map;
		}
		if (type.isPrimitive() || type.isInterface() || type.isArray() || Modifier.isAbstract(type.getModifiers())) {
			return type.isInstance(value) ? value : SKIP;
		}
		// A value already of the target type is passed through instead of building a model.
		if (type.isInstance(value)) {
			return value;
		}
		JSONObject jo = toJSONObject(value);
		if (jo == null) {
			return SKIP;
		}
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			// setAccessible lets a private no-argument constructor be used.
			constructor.setAccessible(true);
			Object model = constructor.newInstance();
			setJson2Obj(model, jo);
			return model;
		} catch (Exception e) {
			// 没有无参构造方法或填充出错的嵌套对象不设置
			e.printStackTrace();
			return SKIP;
		}
	}

	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		try {
			// "1e3" and "2.0" parse as Double. Digits that overflow a long throw, which gives null
			// and so a skipped member.
			if (s.contains(".") || s.contains("e") || s.contains("E")) {
				return Double.valueOf(s);
			}
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject toJSONObject(Object value) {
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		// A string whose text starts with "{" is parsed too, so it can still fill a nested model.
		if (value instanceof String && ((String) value).trim().startsWith("{")) {
			try {
				return new JSONObject((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	private static JSONArray toJSONArray(Object value) {
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		if (value instanceof String && ((String) value).trim().startsWith("[")) {
			try {
				return new JSONArray((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	private static Type typeArgument(Type genericType, int index) {
		if (genericType instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
			if (index < args.length) {
				return args[index];
			}
		}
		// Missing or unparameterized types fall back to Object, which convert passes through
		// unchanged.
		return Object.class;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		// Wildcards and type variables also map to Object.
		return Object.class;
	}
}
