/*
 * Checks how `TCPreferenceUitl` reads string preferences from a stub session: membership tests,
 * single values, lists, key/value maps and boolean flags. Each case also covers a preference that
 * was never set.
 */
package cn.com.lansarix.autocodemanager.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TCPreferenceUitlTest {

	@Test
	void preferenceValuesAndMaps() throws Exception {
		TCSession session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		session.getPreferenceService().setStringValues( "types", " HX3_WL ", "ExcelTemplate" );
		// The stored value " HX3_WL " matches "HX3_WL", so values are trimmed before comparing. A
		// null value or an unset preference gives false.
		assertTrue( TCPreferenceUitl.isSelectExsitToTCPreferenceValues( session, "types", "HX3_WL" ) );
		assertFalse( TCPreferenceUitl.isSelectExsitToTCPreferenceValues( session, "types", null ) );
		assertFalse( TCPreferenceUitl.isSelectExsitToTCPreferenceValues( session, "unset", "HX3_WL" ) );
		// An unset preference reads as "" for a single value and as an empty array for a list.
		assertEquals( "", TCPreferenceUitl.getTCPreferenceValue( session, "unset" ) );
		assertEquals( 0, TCPreferenceUitl.getListPreference( session, 4, "unset" ).length );

		session.getPreferenceService().setStringValues( "map", "HX3_WL&&段=1;3", "no separator", "TemplateItemID = 000123" );
		// Each entry splits at "=", and the key and value are trimmed. An entry without "=" is
		// dropped. An unset preference yields null, not an empty map.
		assertEquals( Map.of( "HX3_WL&&段", "1;3", "TemplateItemID", "000123" ), TCPreferenceUitl.getPreferenceHashMap( session, 4, "map" ) );
		assertNull( TCPreferenceUitl.getPreferenceHashMap( session, 4, "unset" ) );

		session.getPreferenceService().setStringValues( "flag", " TRUE " );
		// " TRUE " counts as true, so the flag is trimmed and upper case is accepted. An unset
		// flag is false.
		assertTrue( TCPreferenceUitl.isTrueTCPreferenceValue( session, "flag" ) );
		assertFalse( TCPreferenceUitl.isTrueTCPreferenceValue( session, "unset" ) );
	}
}
