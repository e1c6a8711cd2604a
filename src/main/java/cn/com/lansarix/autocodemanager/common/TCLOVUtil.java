/*
 * Looks up a list of values by name; a missing list becomes a TCException that names it, so
 * callers never receive null.
 */
package cn.com.lansarix.autocodemanager.common;

import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * 值列表
 */
public class TCLOVUtil {

	/**
	 * 按名称查找值列表; 不存在时抛出异常
	 */
	public static TCComponentListOfValues findLOVByName( TCSession session, String lovName ) throws TCException {
		TCComponentListOfValues lov = TCComponentListOfValuesType.findLOVByName( lovName );
		if ( lov == null ) {
			throw new TCException( "值列表不存在: " + lovName );
		}
		return lov;
	}
}
