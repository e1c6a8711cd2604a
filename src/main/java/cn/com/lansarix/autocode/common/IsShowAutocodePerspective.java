/*
 * Decides whether the logged-in Teamcenter user is listed in the origin_showAutocodeUsers
 * preference. It reads the user ID from the current application's session and passes the lookup to
 * IsShowAutocodeManagerPerspective.isExist; a TCException is printed and the result is false.
 */
package cn.com.lansarix.autocode.common;

import cn.com.lansarix.autocodemanager.common.IsShowAutocodeManagerPerspective;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class IsShowAutocodePerspective {

	private String showAutocodeUserOptionName = "origin_showAutocodeUsers";

	/**
	 * Whether the current user is listed in the autocode users preference.
	 * 
	 * @return boolean
	 */
	public boolean getValue() {
		boolean flag = false;
		try {
			TCSession session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			String userID = session.getUser().getUserId();
			flag = new IsShowAutocodeManagerPerspective().isExist( userID, showAutocodeUserOptionName );
		} catch ( TCException e ) {
			e.printStackTrace();
		}
		return flag;
	}

}
