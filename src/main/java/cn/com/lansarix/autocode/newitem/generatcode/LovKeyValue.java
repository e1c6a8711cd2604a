/*
 * Plain holder pairing one LOV entry's stored key with its display value.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

public class LovKeyValue {
	public String key;// 有效值
	public String value;// 显示值
}
