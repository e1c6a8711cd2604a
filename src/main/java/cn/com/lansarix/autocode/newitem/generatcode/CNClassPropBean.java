/*
 * Caches, from one classification attribute, its ID, name, display format, numeric sizes and type.
 * The constructor also builds lookup tables between the display and stored values of the
 * attribute's key LOV. All of this happens in the constructor, and the fields are public and read
 * directly afterward.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 
 * CN属性的BEAN
 * 
 */
public class CNClassPropBean {
	public int propID;// 分类属性ID
	public String propDisName;// 属性的显示名称
	public String relValue;// 属性对应的有效值
	public String displayValue;// 属性对应的显示值
	public int attrType;// 属性类型
	public boolean isLov;// 属性是否LOV
	public HashMap<String, String> lovMapping;// 显示值->有效值
	public HashMap<String, String> lovMap;// 有效值->显示值
	public List<String> keyList;// 值列表
	public ICSAdminClassAttribute icsAttr;// 分类属性
	/**
	 * Both sizes stay 0 unless the first format is real.
	 */
	public int intsize = 0;// 整数长度
	public int floatsize = 0;// 小数长度
	public String formate;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param icsAttr
	 *            分类属性
	 */
	public CNClassPropBean(ICSAdminClassAttribute icsAttr) {
		this.icsAttr = icsAttr;
		propID = icsAttr.getAttributeId();// 分类属性id
		propDisName = icsAttr.getName();// 分类属性显示名称
		formate = icsAttr.getFormat2().getDisplayString();
		if (icsAttr.getFormat1().isReal()) {// 判断该属性是否为Real类型
			// 取得小数长度
			floatsize = icsAttr.getFormat2().getFlagB();
			// 取得整数长度
			intsize = icsAttr.getFormat2().getFlagC();
		}
		attrType = icsAttr.getFormat1().getType();// 取得属性类型
		// 以下代码取得该属性的lov值列表
		ICSKeyLov keyLov = icsAttr.getFormat1().getKeyLov();

		// The key LOV of the first format wins; the second format's key LOV is used only when the
		// first has none.
		keyLov = keyLov == null ? icsAttr.getFormat2().getKeyLov() : keyLov;
		lovMapping = new HashMap<String, String>(); // 存储 显示值->有效值
		lovMap = new HashMap<String, String>(); // 存储 有效值->显示值
		keyList = new ArrayList<String>(); // 存放显示值
		// 将lov值列表存入映射中,记录显示值和有效值的对应关系
		if (keyLov != null) {
			isLov = true;
			String[] keys = keyLov.getKeys();
			for (String key : keys) {
				String value = keyLov.getValueOfKey(key);
				// Entries with an empty or single-space value, or a single-space key, are dropped
				// from all three collections.
				if ("".equals(value) || " ".equals(value) || " ".equals(key)
						|| " ".equals(key))
					continue;
				// If two keys share a display value, this map keeps the last key while keyList
				// lists that value twice.
				lovMapping.put(value, key); // 用户看到的是显示值，故用显示值做key
				lovMap.put(key, value);
				keyList.add(value);
			}
		} else {
			isLov = false;
		}
	}

	@Override
	public String toString() {
		return propDisName + ":";
	}
}
