/*
 * Holds one entry parsed by JFomMethodUtil.getBZJFormMapping as three parallel lists: index i
 * gives a Chinese name, an English name and an LOV name, the last being an empty string when the
 * entry has none.
 */
package cn.com.lansarix.autocode.jfom.util;

import java.util.ArrayList;
import java.util.List;

public class JFomBZJBean {
	private List<String> zhName = new ArrayList<String>();
	private List<String> enName = new ArrayList<String>();
	private List<String> lovName = new ArrayList<String>();

	public List<String> getLovName() {
		return lovName;
	}

	public void setLovName(List<String> lovName) {
		this.lovName = lovName;
	}

	public List<String> getZhName() {
		return zhName;
	}

	public void setZhName(List<String> zhName) {
		this.zhName = zhName;
	}

	public List<String> getEnName() {
		return enName;
	}

	public void setEnName(List<String> enName) {
		this.enName = enName;
	}
}
