/*
 * Calls the server-side helpers directly on a fresh session and checks the results by reading
 * properties back. The tests cover template item creation, bypass toggling and JSON output, the
 * failure paths of the database pool and web-service calls, code counters, ID placeholders, saving
 * code descriptions, and SOA creation with a duplicate ID.
 */
package cn.com.lansarix.autocode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.com.lansarix.autocode.common.operations.CreateNewItemOperation;
import cn.com.lansarix.autocode.jfom.util.ClassProperty;
import cn.com.lansarix.autocode.jfom.util.SoaServerUtil;
import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;
import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemUtil;
import cn.com.lansarix.autocode.newitem.origin.ORSaveObjectDescOperation;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCExceptionPartial;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Each test gets a new Desktop from DesktopTest's setup, and it is closed afterwards.
 */
class ServerPartsTest extends DesktopTest {

	@Test
	void newItemFromTheTemplateItem() throws Exception {
		// The template item must hold a dataset named after the template as its specification and
		// must appear in the folder's contents.
		TCComponent folder = d.session.create( "Folder", null );
		TCComponentItem item = ( TCComponentItem ) new CreateNewItemOperation().createNewItem( "TPL0100", "A", "ExcelTemplate", "新报表", "", folder );
		assertEquals( "新报表", item.getText( "object_name" ) );
		TCComponent[] datasets = item.getLatestItemRevision().getReferenceListProperty( "IMAN_specification" );
		assertEquals( "报表模板.xlsx", datasets[ 0 ].getText( "object_name" ) );
		assertEquals( List.of( item ), Arrays.asList( folder.getReferenceListProperty( "contents" ) ) );
		// A type with no template gives an empty dataset name.
		assertEquals( "", new CreateNewItemOperation().getDatasetName( "HX3_WL" ) );
	}

	@Test
	void bypassNodeMessageAndJson() throws Exception {
		SoaServerUtil.openByPass( d.session );
		// Bypass shows up as the text true or false in the user's bypass property.
		assertEquals( "true", d.session.getUser().getText( "bypass" ) );
		SoaServerUtil.closeByPass( d.session );
		assertEquals( "false", d.session.getUser().getText( "bypass" ) );
		assertEquals( "", SoaServerUtil.getNodeMessage( d.session.getPreferenceService().getStringValue( "Autocode_SendClassServer_URL" ) ) );
		// A ClassProperty serialises to its propID and value fields, wrapped in a one-element JSON
		// array.
		assertEquals( "[{\"propID\":1004,\"value\":\"M8\"}]", SoaServerUtil.objectToJson( List.of( new ClassProperty( 1004, "M8" ) ) ) );
	}

	@Test
	void failedQueriesAndSendsReachTheCaller() throws Exception {
		// The pool's connection is opened first. A query on an existing table then succeeds, and a
		// query on a missing table must surface SQLException.
		cn.com.lansarix.autocode.jfom.util.DbPool.getConnection( d.session );
		cn.com.lansarix.autocode.jfom.util.DbPool.executeSelectSql( "select puid from PSMLB0" );
		assertThrows( java.sql.SQLException.class, () -> cn.com.lansarix.autocode.jfom.util.DbPool.executeSelectSql( "select puid from NO_SUCH_TABLE" ) );
		String url = SoaServerUtil.webServiceURL;
		// Nothing listens on port 1, so the send fails with TCException. The finally block
		// restores the static URL, which all tests in the JVM share.
		SoaServerUtil.webServiceURL = "http://localhost:1/none";
		try {
			assertThrows( com.teamcenter.rac.kernel.TCException.class, () -> SoaServerUtil.sendToClass( "it_bolt", "ICM01010001", "[]" ) );
		} finally {
			SoaServerUtil.webServiceURL = url;
		}
	}

	@Test
	void countersGiveEachNumberOnceUpToTheMaximum() throws Exception {
		GetCodeNumber counter = new GetCodeNumber();
		// The width-3 counter gives AB001 and then AB002, and a third call returns empty after two
		// numbers. The width-2 counter steps from AB01 to AB03, matching its last number argument
		// of 2.
		assertEquals( "AB001", counter.getCodeNumber( "AB", 3, 1, 2, 1, "" ) );
		assertEquals( "AB01", counter.getCodeNumber( "AB", 2, 1, 5, 2, "" ) );
		assertEquals( "AB002", counter.getCodeNumber( "AB", 3, 1, 2, 1, "" ) );
		assertEquals( "", counter.getCodeNumber( "AB", 3, 1, 2, 1, "" ) );
		assertEquals( "AB03", counter.getCodeNumber( "AB", 2, 1, 5, 2, "" ) );
		counter.delete_recycleID( "AB002" );
		// The counter record is found by its arguments joined with $, giving AB$3$1$2$1.
		TCComponent record = d.session.find( "CD9_Counter" ).stream().filter( c -> c.getText( "counter_name" ).equals( "AB$3$1$2$1" ) ).findFirst().get();
		// After AB002 is deleted, that counter's recycle pool lists only AB001.
		assertEquals( List.of( "AB001" ), Arrays.asList( ( String[] ) record.getValue( "recycle_pool" ) ) );
	}

	@Test
	void productLinePlaceholdersOfTheId() throws Exception {
		Shell shell = new Shell( Display.getDefault() );
		NewCodeItemDialog dialog = new NewCodeItemDialog( shell );
		Text code = new Text( shell, SWT.NONE );
		code.setText( "X9" );
		Text year = new Text( shell, SWT.NONE );
		year.setText( "2026" );
		Combo line = new Combo( shell, SWT.NONE );
		line.setText( "一线" );
		HashMap<String, String> lines = new HashMap<String, String>();
		lines.put( "一线", "L1" );
		// The dialog's private fields are replaced by reflection, so getJYNewID reads the code X9,
		// the year 2026, the chosen line, and the map from line name to line code L1.
		for ( Object[] f : new Object[][] { { "cpxText", code }, { "nfText", year }, { "cpxCombo", line }, { "jyCPXMap", lines } } ) {
			java.lang.reflect.Field field = NewCodeItemDialog.class.getDeclaredField( ( String ) f[ 0 ] );
			field.setAccessible( true );
			field.set( dialog, f[ 1 ] );
		}
		java.lang.reflect.Method method = NewCodeItemDialog.class.getDeclaredMethod( "getJYNewID", String.class );
		method.setAccessible( true );
		// The expected ID joins the line code L1, the code X9, the year's last two digits 26, and
		// the number 0001.
		assertEquals( "L1-X926-0001", method.invoke( dialog, "CPCPDMNF0001" ) );
	}

	@Test
	void codeDescriptionLinesGoToTheItemAndItsForm() throws Exception {
		TCComponentItem item = d.session.createItem( "HX3_WL", "WL0009", "A", "测试", "" );
		// The preference value names the item type and the segment name, followed by the two form
		// properties, separated by semicolons.
		d.session.getPreferenceService().setStringValues( "origin_codeNameMatchRevFormProperty", "HX3_WL&&物料编码=hx3_big;hx3_small" );
		PackCodeDescInfos infos = new PackCodeDescInfos();
		infos.setSelectedSegmentNode( new AbstractTreeData( null, null, "物料编码", "tree", false ) );
		// Two description lines, each written as value::name.
		infos.setIdDesc( "WL::物料编码\n01::紧固件" );
		infos.setGenerateID( "WL0009" );
		new ORSaveObjectDescOperation( item ).saveObject_Desc( infos );
		// Each line fills a numbered pair of value and description properties in order, and the
		// generated ID is saved alongside them.
		assertEquals( List.of( "WL", "物料编码", "01", "紧固件", "WL0009" ), Arrays.asList( item.getText( "cd9_codeValue1" ), item.getText( "cd9_codeValueDesc1" ), item.getText( "cd9_codeValue2" ), item.getText( "cd9_codeValueDesc2" ), item.getText( "cd9_generateID" ) ) );
		TCComponent form = item.getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" );
		// The names, in line order, go into the form properties listed in the preference.
		assertEquals( "物料编码", form.getText( "hx3_big" ) );
		assertEquals( "紧固件", form.getText( "hx3_small" ) );
	}

	@Test
	void soaCreationWithPropertiesAndItsPartialErrors() throws Exception {
		// Map.of gives an immutable map; copying it into a HashMap gives a mutable one of the type
		// the call takes.
		HashMap<String, Object> itemProps = new HashMap<String, Object>( java.util.Map.of( "hx3_oldno", "X-1" ) );
		HashMap<String, Object> revProps = new HashMap<String, Object>( java.util.Map.of( "hx3_maker", "二厂" ) );
		HashMap<String, Object> formProps = new HashMap<String, Object>( java.util.Map.of( "hx3_spec", "M4" ) );
		NewCodeItemUtil.createNewItemSoa( d.session, "WL7777", "", "HX3_WL", "试制件", "", "", itemProps, revProps, formProps );
		TCComponentItem item = ( TCComponentItem ) d.session.find( "HX3_WL" ).stream().filter( i -> i.getText( "item_id" ).equals( "WL7777" ) ).findFirst().get();
		assertEquals( "X-1", item.getText( "hx3_oldno" ) );
		// No revision ID was passed, and the revision created is A.
		assertEquals( "A", item.getLatestItemRevision().getText( "item_revision_id" ) );
		assertEquals( "二厂", item.getLatestItemRevision().getText( "hx3_maker" ) );
		assertEquals( "M4", item.getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" ).getText( "hx3_spec" ) );
		// Creating the same ID again must fail with TCExceptionPartial, carrying the server's
		// message.
		TCExceptionPartial refused = assertThrows( TCExceptionPartial.class, () -> NewCodeItemUtil.createNewItemSoa( d.session, "WL7777", "", "HX3_WL", "重复", "", "", null, null, null ) );
		assertEquals( "ID已存在: WL7777", refused.getMessage() );
	}
}
