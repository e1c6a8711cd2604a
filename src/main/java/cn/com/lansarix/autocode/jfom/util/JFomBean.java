/*
 * Holds one item type parsed by JFomMethodUtil.getTcPropInfo: the type name, a unit flag, the
 * property names grouped by item, revision and form, and per-property details in lists that run
 * across all three groups.
 */
package cn.com.lansarix.autocode.jfom.util;

import java.util.ArrayList;
import java.util.List;

public class JFomBean {
	private String itemType;
	/**
	 * Stays false unless the parser finds a unit field ending in TRUE.
	 */
	private Boolean isHaveUnit = false;
	/**
	 * disPropList, lovPropName, propType, propIsMust and defaultValue are parallel. Index i
	 * describes the i-th property in the order item, then revision, then form, so it is not an
	 * index into any single relation list.
	 */
	private List<String> disPropList = new ArrayList<String>();
	/**
	 * A relation list keeps its empty default when its section has no single comma separating the
	 * property part.
	 */
	private List<String> itemRelPropList = new ArrayList<String>();
	private List<String> revRelPropList = new ArrayList<String>();
	private List<String> formRelPropList = new ArrayList<String>();

	private List<String> lovPropName = new ArrayList<String>();
	private List<String> propType = new ArrayList<String>();
	private List<String> propIsMust = new ArrayList<String>();
	private List<String> defaultValue = new ArrayList<String>();

	public List<String> getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(List<String> defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<String> getPropIsMust() {
		return propIsMust;
	}

	public void setPropIsMust(List<String> propIsMust) {
		this.propIsMust = propIsMust;
	}

	public List<String> getPropType() {
		return propType;
	}

	public void setPropType(List<String> propType) {
		this.propType = propType;
	}

	public List<String> getLovPropName() {
		return lovPropName;
	}

	public void setLovPropName(List<String> lovPropName) {
		this.lovPropName = lovPropName;
	}

	public String getItemType() {
		return itemType;
	}

	public List<String> getDisPropList() {
		return disPropList;
	}

	public void setDisPropList(List<String> disPropList) {
		this.disPropList = disPropList;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public Boolean getIsHaveUnit() {
		return isHaveUnit;
	}

	public void setIsHaveUnit(Boolean isHaveUnit) {
		this.isHaveUnit = isHaveUnit;
	}

	public List<String> getItemRelPropList() {
		return itemRelPropList;
	}

	public void setItemRelPropList(List<String> itemRelPropList) {
		this.itemRelPropList = itemRelPropList;
	}

	public List<String> getRevRelPropList() {
		return revRelPropList;
	}

	public void setRevRelPropList(List<String> revRelPropList) {
		this.revRelPropList = revRelPropList;
	}

	public List<String> getFormRelPropList() {
		return formRelPropList;
	}

	public void setFormRelPropList(List<String> formRelPropList) {
		this.formRelPropList = formRelPropList;
	}
}
