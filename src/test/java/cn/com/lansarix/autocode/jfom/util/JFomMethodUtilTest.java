/*
 * Exercises the preference parsers of JFomMethodUtil and its dataset download. Each parser reads a
 * multi-valued preference of the logged-in session and is expected to drop entries that do not fit
 * its format. downLoadFile is expected to copy the dataset's file to a local path with the same
 * content and return an empty string when given the session's user.
 */
package cn.com.lansarix.autocode.jfom.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JFomMethodUtilTest {

	@Test
	void preferenceFormatsSkipMalformedEntries() throws Exception {
		TCSession session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		// Worked case: "a:b" and "f:g" each map a key to a value, while "c:d:e", which has a third
		// part, is absent from the result.
		session.getPreferenceService().setStringValues( "map", "a:b", "c:d:e", "f:g" );
		assertEquals( Map.of( "a", "b", "f", "g" ), JFomMethodUtil.getMapping( "map", session ) );

		session.getPreferenceService().setStringValues( "bzj", "key|名称:name/直径:dia:LOV_dia", "broken" );
		HashMap<String, JFomBZJBean> forms = JFomMethodUtil.getBZJFormMapping( "bzj", session );
		assertEquals( Arrays.asList( "名称", "直径" ), forms.get( "key" ).getZhName() );
		assertEquals( Arrays.asList( "", "LOV_dia" ), forms.get( "key" ).getLovName() );
		// The "broken" entry is not dropped here; it is expected to land under a null key with no
		// English names.
		assertTrue( forms.get( null ).getEnName().isEmpty() );

		session.getPreferenceService().setStringValues( "props", "HX3_WL@unit TRUE@I,object_desc:描述:String:false:无/x|R,a:甲:String:true:1:LOV_a|F,",
				"bad@entry", "Later@false@I,b:乙:String:false:|R,|F," );
		List<JFomBean> beans = JFomMethodUtil.getTcPropInfo( "props", session );
		// Only the first entry yields a bean, so "bad@entry" and the entry starting "Later@false"
		// are both expected to be skipped.
		assertEquals( 1, beans.size() );
		JFomBean bean = beans.get( 0 );
		assertTrue( bean.getIsHaveUnit() );
		assertEquals( Arrays.asList( "object_desc" ), bean.getItemRelPropList() );
		assertEquals( Arrays.asList( "a" ), bean.getRevRelPropList() );
		assertEquals( Arrays.asList( "描述", "甲" ), bean.getDisPropList() );
		assertEquals( Arrays.asList( "", "LOV_a" ), bean.getLovPropName() );
	}

	@Test
	void downLoadFileCopiesTheDatasetsFirstFile() throws Exception {
		TCSession session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		String copy = JFomMethodUtil.downLoadFile( session.stringToComponent( "ds_unit" ) );
		try {
			assertTrue( copy.endsWith( ".xml" ) );
			assertEquals( Files.readString( new File( "stubs/site/files/unit.xml" ).toPath() ), Files.readString( new File( copy ).toPath() ) );
			// A component that is not a dataset gives an empty string instead of a path.
			assertEquals( "", JFomMethodUtil.downLoadFile( session.getUser() ) );
		} finally {
			// The copy is removed in finally so repeated runs start from a clean directory.
			new File( copy ).delete();
		}
	}
}
