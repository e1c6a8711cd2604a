/*
 * Carries one chosen classification from the code that picks it to the code that uses it: its ID,
 * input components keyed by string, property descriptions and a property list. Setters keep the
 * given maps and list without copying, so later changes made by the caller show through.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;

/**
 * 选中的分类及其属性
 */
public class PackClassificationInfos {
	/**
	 * 分类ID; 抽象类为 "Abstract"
	 */
	private String icsID = "";
	private HashMap<String, JComponent> propertyMaps;
	private HashMap<String, ICSPropertyDescription> icsPropertyDescription;
	/**
	 * Raw list; the element type is left to the caller.
	 */
	private List icsPropList;

	public String getIcsID() {
		return icsID;
	}

	public void setIcsID(String icsID) {
		this.icsID = icsID;
	}

	public HashMap<String, JComponent> getPropertyMaps() {
		return propertyMaps;
	}

	public void setPropertyMaps(HashMap<String, JComponent> propertyMaps) {
		this.propertyMaps = propertyMaps;
	}

	public HashMap<String, ICSPropertyDescription> getICSPropertyDescription() {
		return icsPropertyDescription;
	}

	public void setICSPropertyDescription(HashMap<String, ICSPropertyDescription> icsPropertyDescription) {
		this.icsPropertyDescription = icsPropertyDescription;
	}

	public List getIcsPropList() {
		return icsPropList;
	}

	public void setIcsPropList(List icsPropList) {
		this.icsPropList = icsPropList;
	}
}
