/*
 * Plain holder pairing a classification property ID with its string value; the no-argument
 * constructor and setters let it be filled field by field.
 */
package cn.com.lansarix.autocode.jfom.util;

/**
 * 分类属性ID和值, 发送分类时转为JSON
 */
public class ClassProperty {
	private int propID;
	private String value;

	public ClassProperty() {
	}

	public ClassProperty(int propID, String value) {
		this.propID = propID;
		this.value = value;
	}

	public int getPropID() {
		return propID;
	}

	public void setPropID(int propID) {
		this.propID = propID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
