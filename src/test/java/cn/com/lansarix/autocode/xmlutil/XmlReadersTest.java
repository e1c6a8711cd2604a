/*
 * Checks the XML readers: binding an option file to `CNPartList` through JAXB, and reading unit
 * code maps and brand lists with `ParseXMLUtil`. It also checks how a preference is resolved to a
 * dataset file on a stub site. Each input is written as UTF-8 into a per-test temporary directory,
 * so the Chinese values survive the round trip.
 */
package cn.com.lansarix.autocode.xmlutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlReadersTest {

	@TempDir
	Path dir;

	private File write( String name, String text ) throws Exception {
		return Files.writeString( dir.resolve( name ), text, StandardCharsets.UTF_8 ).toFile();
	}

	@Test
	void optionXmlBecomesPartList() throws Exception {
		// Element and attribute names are spelled exactly as the bound classes expect, including
		// `compontent` and `compententType`.
		File file = write( "option.xml", "<parts><part type=\"HX3_WL\"><compontent type=\"RM\" compententType=\"Form\">"
				+ "<property realName=\"hx3_spec\" displayName=\"规格\" isMust=\"true\" isLov=\"false\"/></compontent></part></parts>" );
		CNPartList list = ( CNPartList ) CNXmlUtil.xmlToBean( file.getPath(), CNPartList.class );
		CNPart part = list.getPartList().get( 0 );
		assertEquals( "HX3_WL", part.getType() );
		CNProperty property = part.getCompontentList().get( 0 ).getPropertyList().get( 0 );
		assertEquals( "hx3_spec", property.getRealName() );
		assertEquals( "规格", property.getDisplayName() );
		assertTrue( property.getIsMust() );
		File broken = write( "broken.xml", "<parts><part type=\"A\">" );
		// Truncated XML makes `xmlToBean` throw `JAXBException` rather than return a partial bean.
		assertThrows( JAXBException.class, () -> CNXmlUtil.xmlToBean( broken.getPath(), CNPartList.class ) );
	}

	@Test
	void unitAndBrandXml() throws Exception {
		ParseXMLUtil util = new ParseXMLUtil();
		Map<String, String> codes = util.parseXMLCode( write( "unit.xml",
				"<root><largeclass><subclass id=\"A01\" value=\"小型\"/><subclass id=\"A02\" value=\"中型\"/></largeclass></root>" ) );
		// Each `subclass` becomes one entry, its `id` mapped to its `value`.
		assertEquals( Map.of( "A01", "小型", "A02", "中型" ), codes );
		Map<String, List<String>> brands = util.parseXMLBrand( write( "brand.xml",
				"<root><largeclass><subclass id=\"P01\"><prop value=\"西门子\"/><prop value=\"施耐德\"/></subclass><subclass id=\"P02\"/></largeclass></root>" ) );
		assertEquals( Arrays.asList( "西门子", "施耐德" ), brands.get( "P01" ) );
		// A `subclass` without `prop` children still gets an entry, holding an empty list.
		assertTrue( brands.get( "P02" ).isEmpty() );
		// Malformed input yields an empty map instead of an exception.
		assertTrue( util.parseXMLCode( write( "bad.xml", "<root><largeclass>" ) ).isEmpty() );
	}

	@Test
	void preferenceLeadsToDatasetFile() throws Exception {
		TCSession session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		ParseXMLUtil util = new ParseXMLUtil();
		File file = util.getPreferenceDatasetFile( "DFL_UNIT_Xml", session );
		assertEquals( "个", util.parseXMLCode( file ).get( "WL0101" ) );
		// Cleared so the assertion below sees only the message from the missing preference.
		MessageBox.POSTED.clear();
		// A preference that does not exist returns null and posts an error naming it.
		assertNull( util.getPreferenceDatasetFile( "DFL_none_Xml", session ) );
		assertEquals( "错误: 未找到首选项[DFL_none_Xml]或首选项配置错误", MessageBox.POSTED.get( 0 ) );
	}
}
