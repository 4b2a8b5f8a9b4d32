/*
 * Product holds one scanned item's record as public string fields, plus result and code-type
 * enums. addValue is the write path for the shared fields named in BeanProperty. It stores each
 * value in a map keyed by the enum. It also uses reflection to copy the value into a declared
 * field of Product with the same name, when one exists. Properties with no such field, such as
 * photos or price, stay only in the map, because the lookup failure is caught and ignored.
 */
package com.priberio.pojo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class Product implements Serializable {
	public String adrCount;
	public String expandinfo;
	public String result;
	public String province;
	public String date;
	public String searchCount;
	public String scan_integral;
	public String name;
	public String location_x;
	public String location_y;
	public String risk;
	public String codetype;
	public String interflow;
	public String location_adr;
	public String code;
	public String id;
	public String companyId;
	public String content;
	public String photopath;
	public String unit;
	public String imageUrl;
	/**
	 * Outcome categories for a scan lookup, from a normal record through blacklisted, unknown and
	 * unreadable codes.
	 */
	public static enum ResultType {
		Normal/* 有此数据，正常 */, BlackList/* 黑名单 */, NoItem/* 无数据,未上传到服务器 */, Abnormal/* 有此数据，异常 */, ReadFail/* 解释二维码失败 */, NoInfo/* 无此数据。从服务器返回“NO” */, 
	}
	/**
	 * Code-type flag; each constant carries the string form used for it, "0" for ONE and "1" for
	 * MORE.
	 */
	public static enum CodeType {

		ONE("0"),
		MORE("1");

	
		public String value;
		private CodeType(String value) {
			this.value = value;
		}
	}
	/** 公共字段 */
	public static enum BeanProperty {
		id, photos, name, searchCount, type, level, qcadr, unit, date, batch, price, locus
	}

	/**
	 * Holds every value given to addValue, including those for properties with no matching field;
	 * a repeated property overwrites its earlier entry.
	 */
	private HashMap<BeanProperty, String> beanValues = new HashMap<BeanProperty, String>();

	public void addValue(BeanProperty bp, String value) {
		// Both null and the literal text "null" in any case become "", so addValue(name, "NULL")
		// leaves name as "".
		if (value == null || "null".equalsIgnoreCase(value)) {
			value = "";
		}
		beanValues.put(bp, value);
		try {
			Class clazz = Product.class;
			// Looks up the field by the enum constant's name, so renaming a field or constant
			// silently breaks the copy for that property.
			Field f = clazz.getDeclaredField(bp.toString());
			f.setAccessible(true);
			// Primitive fields are parsed from the string. A parse failure, including on "", is
			// swallowed by the NumberFormatException catch, which leaves the field unchanged while
			// the map still holds the value.
			if (f.getType() == int.class) {
				f.setInt(this, Integer.valueOf(value));
			} else if (f.getType() == byte.class) {
				f.setByte(this, Byte.valueOf(value));
			} else if (f.getType() == short.class) {
				f.setShort(this, Short.valueOf(value));
			} else if (f.getType() == long.class) {
				f.setLong(this, Long.valueOf(value));
			} else if (f.getType() == boolean.class) {
				f.setBoolean(this, Boolean.valueOf(value));
			} else if (f.getType() == char.class) {
				f.setChar(this, (char) Integer.valueOf(value).intValue());
			} else if (f.getType() == float.class) {
				f.setFloat(this, Float.valueOf(value));
			} else if (f.getType() == double.class) {
				f.setDouble(this, Double.valueOf(value));
			} else {
				// Non-primitive fields get the string as is.
				f.set(this, value);
			}

		} catch (NoSuchFieldException e) {
			
		} catch (SecurityException e) {
			
		} catch (NumberFormatException e) {
			
		} catch (IllegalArgumentException e) {
			
		} catch (IllegalAccessException e) {
			
		}
	}
}
