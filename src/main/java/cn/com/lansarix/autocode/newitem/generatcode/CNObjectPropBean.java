/*
 * Holds one Teamcenter property's names, type and LOV choices, all read once when the bean is
 * built. propFrom stores whichever of the four PROP_ constants the caller passes; nothing here
 * checks it.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.soa.client.model.LovValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 
 * 获取TC对象属性BEAN
 * 
 */

public class CNObjectPropBean {
	public static final int PROP_ITEM = 0;
	public static final int PROP_ITEM_MASTER = 1;
	public static final int PROP_ITEM_REV = 2;
	public static final int PROP_ITEM_REV_MASTER = 3;

	public int propFrom;// 属性的来源,ITEM/REV/MASTER
	public String displayName; // 属性显示名称
	public String realName; // 属性在底层表示
	public String disValue; // 属性的显示值
	public String realValue; // 属性的有效值
	/**
	 * A boxed Boolean, so it stays null when the constructor received a null property; disValue
	 * and realValue are not set anywhere in this class.
	 */
	public Boolean isLov; // 属性是不是Lov属性
	public Integer propType; // 属性类型
	public HashMap<String, String> lovKeyValue;// showKey,realKye
	public TCProperty tcProp; // TC属性
	public List<String> keyList;// 值列表

	/**
	 * 
	 * 构造方法
	 * 
	 * @param tcProp
	 *            TC属性
	 * @param propFrom
	 *            属性来源
	 */
	public CNObjectPropBean(TCProperty tcProp, int propFrom) {
		// A null property leaves every field unset, so reading lovKeyValue or keyList then gives
		// null.
		if (tcProp == null)// 如果属性为空
			return;// 返回
		this.propFrom = propFrom;// 初始化属性来源
		this.tcProp = tcProp;
		setPropInfo(tcProp);// 设置属性信息
	}

	/**
	 * 
	 * 设置属性信息
	 * 
	 * @param tcProp
	 *            TC属性
	 */
	private void setPropInfo(TCProperty tcProp) {
		TCPropertyDescriptor propDesc = tcProp.getDescriptor();// 取得属性描述器
		TCComponentListOfValues lov = tcProp.getLOV();// 取得属性中的LOV列表
		displayName = propDesc.getDisplayName();// 取得属性显示名称
		realName = propDesc.getName();// 取得属性在底层表示
		lovKeyValue = new HashMap<String, String>();// 建立HashMap
		keyList = new ArrayList<String>();// 建立值列表
		propType = tcProp.getPropertyType();// 取得属性类型
		try {
			if (lov == null) {// 如果LOV列表为空,说明该属性不是Lov属性
				isLov = false;
			} else {// 否则说明该属性是Lov属性
				// isLov is set before the values are read, so if getListOfValues throws, the bean
				// reports an LOV with an empty key list.
				isLov = true;
				ListOfValuesInfo lovInfo = lov.getListOfValues();// 从LOV组件中取出LOV信息
				List<LovValue> lovValueList = lovInfo.getValues();// 通过getValues()方法取出LovValue组成的列表
				for (LovValue lovV : lovValueList) {
					// Keyed by display value so a chosen display string maps back to its stored
					// value; a repeated display value keeps the last stored value but appears
					// twice in keyList.
					lovKeyValue.put(lovV.getDisplayValue(),
							lovV.getStringValue());
					keyList.add(lovV.getDisplayValue());
				}
			}

		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return displayName + ":";
	}
}
