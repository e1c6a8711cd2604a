/*
 * Checks a value against a multi-valued preference using the current application's session; a null
 * value is never found.
 */
package cn.com.lansarix.autocodemanager.common;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;

/**
 * 当前用户是否可见编码管理
 */
public class IsShowAutocodeManagerPerspective {

	/**
	 * value 是否是首选项 prefName 的值之一
	 */
	public boolean isExist( String value, String prefName ) {
		TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		return TCPreferenceUitl.isSelectExsitToTCPreferenceValues( session, prefName, value );
	}
}
