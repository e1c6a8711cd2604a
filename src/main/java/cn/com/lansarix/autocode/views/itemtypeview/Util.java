/*
 * Reads the item types to load as a string-array preference from the session's preference service;
 * a null result makes CreateClassificationView use its defaults.
 */
package cn.com.lansarix.autocode.views.itemtypeview;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

public class Util {
	public static String[] getCustomType( TCSession session )
	{
		TCPreferenceService tcpreferenceservice = session.getPreferenceService();
		return tcpreferenceservice.getStringArray( 4, "Connor_load_only_item_types" );
	}
}
