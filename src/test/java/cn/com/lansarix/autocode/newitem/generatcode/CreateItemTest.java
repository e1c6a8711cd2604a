/*
 * Drives the code-based item creation dialog end to end through desktop menu entries. A test picks
 * a coding type, a segment and a code, fills the general and classification editors, and presses a
 * button. It then checks the created items, their code properties, the classification rows in
 * PICM0 and the messages posted. The helpers find editors by the text of their label, type
 * classification values key by key, and read back items and rows. The dialog is cancelled once the
 * steps finish, so assertions about results run afterwards.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import static cn.com.lansarix.autocode.Desktop.button;
import static cn.com.lansarix.autocode.Desktop.field;
import static cn.com.lansarix.autocode.Desktop.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.Desktop;
import cn.com.lansarix.autocode.DesktopTest;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.ics.StandInDb;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.Test;

class CreateItemTest extends DesktopTest {

	/** In the menu entry's dialog: picks the code of the type's segment, runs the steps, then cancels the dialog. */
	private void inDialog( String entry, String type, String segment, String[] code, Consumer<NewCodeItemDialog> steps ) {
		d.inDialog( entry, shell -> {
			NewCodeItemDialog dialog = ( NewCodeItemDialog ) shell.getData();
			// The segment is selected first because the code tree under treeView lists the codes
			// of the chosen segment.
			d.select( d.item( ( ( TreeViewer ) field( dialog, "classificationTreeViewer" ) ).getTree(), "编码分类", type, segment ) );
			d.select( d.item( ( ( TreeViewer ) field( field( dialog, "treeView" ), "treeViewer" ) ).getTree(), code ) );
			steps.accept( dialog );
		} );
	}

	/** The editor after the label of the list. */
	private static Widget editor( NewCodeItemDialog dialog, String labels, String widgets, String label ) {
		try {
			List<Label> labelList = field( dialog, labels );
			List<Widget> widgetList = field( dialog, widgets );
			// Labels and editors are kept in two parallel lists, so an editor shares the index of
			// its label, and the first label with matching text wins.
			for ( int i = 0; i < labelList.size(); i++ ) {
				if ( labelList.get( i ).getText().equals( label ) ) {
					return widgetList.get( i );
				}
			}
		} catch ( ReflectiveOperationException e ) {
			throw new AssertionError( e );
		}
		// Reaching this line means no label had that text, and the test fails naming the label.
		throw new AssertionError( label );
	}

	/** Types the value into the classification attribute, key by key, as the verify listeners see it. */
	private static void type( NewCodeItemDialog dialog, String attribute, String value ) {
		type( ( Text ) editor( dialog, "classLabelList", "classTextList", attribute ), value );
	}

	private static void type( Text text, String value ) {
		// Characters are inserted one at a time so each key is checked on its own. For example,
		// keys 2, x and 0 typed into a digits editor leave 20.
		text.setText( "" );
		for ( char c : value.toCharArray() ) {
			text.insert( String.valueOf( c ) );
		}
	}

	/**
	 * Fills the required spec and the maker, then the classification spec and diameter, with the
	 * length fixed at 30. A test that needs another length retypes it afterwards.
	 */
	private static void fillBolt( NewCodeItemDialog dialog, String spec, String diameter ) {
		( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( spec );
		( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "制造商" ) ).setText( "一厂" );
		type( dialog, "规格", spec );
		type( dialog, "直径", diameter );
		type( dialog, "长度", "30" );
	}

	private TCComponentItem item( String itemId ) {
		// Searches every Item of the session by item_id and returns null when none matches, which
		// lets tests assert that nothing was created.
		return ( TCComponentItem ) d.session.find( "Item" ).stream().filter( i -> i.getText( "item_id" ).equals( itemId ) ).findFirst().orElse( null );
	}

	private static List<String> picm0( String itemId ) {
		try {
			// Each row is joined as pcid|psm01|psm02|psm03, so a bolt with spec M10X30, diameter
			// 10 and length 30 reads ICM01010001|M10X30|10|30. An empty column joins as the word
			// null.
			return StandInDb.query( "select pcid, psm01, psm02, psm03 from PICM0 where pid = ?", itemId ).stream().map( r -> String.join( "|", r ) ).toList();
		} catch ( Exception e ) {
			throw new AssertionError( e );
		}
	}

	private static JFrame specWindow() {
		// Returns null when no displayable frame has this title, which lets tests check that no
		// spec window opened.
		return ( JFrame ) Arrays.stream( Frame.getFrames() ).filter( f -> f.isDisplayable() && "规格查询".equals( f.getTitle() ) ).findFirst().orElse( null );
	}

	@Test
	void newCreatesTheCodedItem() throws Exception {
		TCComponent folder = d.session.create( "Folder", null ).setValue( "object_name", "我的文件夹" ).setValue( "owning_user", d.session.getUser() );
		// The folder is selected before the dialog opens, and the new item is later expected among
		// its contents.
		d.desktop.selectObject( folder );
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺栓" }, dialog -> {
			fillBolt( dialog, "M10X30", "10" );
			// Unit index 2 is expected to become the item's uom_tag "千克".
			dialog.getUnitCombo().select( 2 );
			press( button( dialog.getShell(), "新建" ) );
			// A second 新建 in the same dialog takes the next serial, WL01010002, which gets its own
			// classification row.
			fillBolt( dialog, "M12X40", "12" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		TCComponentItem item = item( "WL01010001" );
		assertEquals( "螺栓", item.getText( "object_name" ) );
		assertEquals( "A", item.getLatestItemRevision().getText( "item_revision_id" ) );
		assertEquals( "一厂", item.getLatestItemRevision().getText( "hx3_maker" ) );
		assertEquals( "M10X30", item.getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" ).getText( "hx3_spec" ) );
		assertTrue( Arrays.asList( folder.getReferenceListProperty( "contents" ) ).contains( item ) );
		assertEquals( "WL01010001", item.getText( "cd9_codeID" ) );
		assertEquals( "WL01010001", item.getText( "cd9_generateID" ) );
		// The description holds one value::name line per code level, and the pattern starts with
		// the fixed prefix WL0101.
		assertEquals( "WL::物料编码\n01::紧固件\n01::螺栓", item.getText( "cd9_codeDesc" ) );
		assertEquals( "WL0101$4$1$9999$1", item.getText( "cd9_codePattern" ) );
		assertEquals( "物料编码", item.getText( "cd9_codeRuleName" ) );
		assertEquals( "WL 01  01 [L]", item.getText( "cd9_codeStyle" ) );
		assertEquals( "千克", item.getText( "uom_tag" ) );
		assertEquals( "true", item.getText( "cd9_isLock" ) );
		assertEquals( List.of( "ICM01010001|M10X30|10|30" ), picm0( "WL01010001" ) );
		assertEquals( List.of( "ICM01010001|M12X40|12|30" ), picm0( "WL01010002" ) );
		// The clipboard keeps only the most recently created id, so after two creations it holds
		// WL01010002.
		assertEquals( "WL01010002", Toolkit.getDefaultToolkit().getSystemClipboard().getData( DataFlavor.stringFlavor ) );
		// MessageBox.POSTED collects every posted message in order as "type: text", so two
		// successful creations give two identical lines.
		assertEquals( List.of( "INFO: 零组件螺栓创建成功!", "INFO: 零组件螺栓创建成功!" ), MessageBox.POSTED );
	}

	@Test
	void otherHandlersCreateWithEveryStep() throws Exception {
		// Each menu entry offers its own coding types, and this test creates one item through each
		// entry.
		inDialog( "物料创建(HX3_WL)", "物料", "电子件编码", new String[] { "电阻", "贴片电阻" }, dialog -> {
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "0603" );
			type( dialog, "规格", "0603" );
			type( dialog, "阻值", "10K" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		inDialog( "物料创建(其他类型)", "Excel模板", "模板编码", new String[] { "报表模板" }, dialog -> {
			type( dialog, "规格", "A4" );
			type( dialog, "文件类型", "xlsx" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		inDialog( "模板创建", "Excel模板", "模板编码", new String[] { "报表模板" }, dialog -> {
			type( dialog, "规格", "A3" );
			type( dialog, "文件类型", "xlsx" );
			type( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "页数" ), "12" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		// This segment writes no third classification value, so that column joins as null.
		assertEquals( List.of( "ICM03010001|0603|10K|null" ), picm0( "DZ0101001" ) );
		assertEquals( "true", item( "DZ0101001" ).getText( "cd9_isLock" ) );
		assertEquals( List.of( "ICM040001|A4|xlsx|null" ), picm0( "MB010001" ) );
		assertEquals( List.of( "ICM040001|A3|xlsx|null" ), picm0( "MB010002" ) );
		assertEquals( "MB010002", item( "MB010002" ).getText( "cd9_generateID" ) );
		assertEquals( "12", item( "MB010002" ).getLatestItemRevision().getText( "hx3_pages" ) );
		// The item made through 模板创建 is expected to be left with an empty cd9_isLock, unlike the
		// item from 物料创建(HX3_WL).
		assertEquals( "", item( "MB010002" ).getText( "cd9_isLock" ) );
		assertEquals( List.of( "INFO: 零组件贴片电阻创建成功!", "INFO: 零组件报表模板创建成功!", "INFO: 零组件报表模板创建成功!" ), MessageBox.POSTED );
	}

	@Test
	void listCodeBuildsTheIdAndCreatesTheItem() {
		// This segment codes by list rather than by tree, so the test works the combos of the list
		// view directly instead of using inDialog.
		d.inDialog( "模板创建", shell -> {
			NewCodeItemDialog dialog = ( NewCodeItemDialog ) shell.getData();
			d.select( d.item( ( ( TreeViewer ) field( dialog, "classificationTreeViewer" ) ).getTree(), "编码分类", "Excel模板", "文件编码" ) );
			org.eclipse.swt.widgets.Combo[] combos = ( ( cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView ) field( dialog, "listView" ) ).getPropertyComb();
			assertEquals( 2, combos.length );
			// Each combo item shows the code and the name joined by <---->.
			assertEquals( List.of( "TZ<---->图纸", "SM<---->说明书" ), Arrays.asList( combos[ 0 ].getItems() ) );
			combos[ 0 ].select( 1 );
			combos[ 1 ].select( 0 );
			// select() sends no event, so a Selection event is fired by hand to make the dialog
			// rebuild the id and the name.
			combos[ 1 ].notifyListeners( org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event() );
			assertEquals( " SM  1 [L] ", dialog.getIdText().getText() );
			assertEquals( "说明书", dialog.getNameText().getText() );
			press( button( shell, "新建" ) );
		} );
		assertEquals( "说明书", item( "SM1001" ).getText( "object_name" ) );
		// The code description lists the SM value and then the second combo's value 1, named 公开.
		assertEquals( "SM::说明书\n1::公开", item( "SM1001" ).getText( "cd9_codeDesc" ) );
		assertEquals( List.of( "INFO: 零组件说明书创建成功!" ), MessageBox.POSTED );
	}

	@Test
	void sameClassificationValuesAreRefused() {
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺栓" }, dialog -> {
			// These values are expected to match the classification data already held by
			// WL01019999, so creation is refused and no item is made.
			fillBolt( dialog, "M8-X20", "8" );
			type( dialog, "长度", "20" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		assertEquals( List.of( "INFO: 存在以下相同分类属性数据:WL01019999，不允许创建，请核对!" ), MessageBox.POSTED );
		assertEquals( null, item( "WL01010001" ) );
	}

	@Test
	void similarSpecsShowTheSpecWindow() throws Exception {
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺栓" }, dialog -> {
			// Diameter 9 avoids an exact classification match, and the spec window opens instead
			// of a refusal.
			fillBolt( dialog, "M8X20", "9" );
			press( button( dialog.getShell(), "新建" ) );
			JFrame window = specWindow();
			JTable table = Desktop.components( window, JTable.class ).get( 0 );
			assertEquals( "WL01019999", table.getValueAt( 0, 0 ) );
			// The fourth cell is cleared first so the wait below can tell when 加载分类属性 has refilled
			// it. spinUntil is needed because the refill finishes later.
			Desktop.onSwing( () -> table.setValueAt( null, 0, 3 ) );
			Desktop.click( window, "加载分类属性" );
			Desktop.spinUntil( () -> table.getValueAt( 0, 3 ) != null );
			assertEquals( "8", table.getValueAt( 0, 3 ) );
			// While the spec window is open, 新建 in the dialog stays disabled, and 取消 in the window
			// enables it again.
			assertFalse( button( dialog.getShell(), "新建" ).getEnabled() );
			Desktop.click( window, "取消" );
			assertTrue( button( dialog.getShell(), "新建" ).getEnabled() );
			press( button( dialog.getShell(), "新建" ) );
			// The second 新建 reopens the window, and its 创建 button goes on with creation despite
			// the similar spec.
			Desktop.click( specWindow(), "创建" );
		} );
		assertEquals( List.of( "ICM01010001|M8X20|9|30" ), picm0( "WL01010001" ) );
	}

	@Test
	void specQueryListsTheItemsOfTheClass() {
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺栓" }, dialog -> {
			fillBolt( dialog, "M8", "8" );
			press( button( dialog.getShell(), "规格查询" ) );
			JTable table = Desktop.components( specWindow(), JTable.class ).get( 0 );
			assertEquals( "WL01019999", table.getValueAt( 0, 0 ) );
			assertEquals( "螺栓", table.getValueAt( 0, 1 ) );
		} );
	}

	@Test
	void specQueryOfASecondClassShowsItsOwnColumnsAndNoRowsNoWindow() {
		inDialog( "模板创建", "Excel模板", "模板编码", new String[] { "报表模板" }, dialog -> {
			press( button( dialog.getShell(), "规格查询" ) );
			// This class has no matching items, so the query is expected to open no window at all.
			assertEquals( null, specWindow() );
		} );
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺母" }, dialog -> {
			press( button( dialog.getShell(), "规格查询" ) );
			// The earlier window is disposed so that specWindow finds only the window opened by
			// the next query.
			Desktop.onSwing( specWindow()::dispose );
			try {
				d.select( d.item( ( ( TreeViewer ) field( field( dialog, "treeView" ), "treeViewer" ) ).getTree(), "紧固件", "螺栓" ) );
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			}
			fillBolt( dialog, "M8", "8" );
			press( button( dialog.getShell(), "规格查询" ) );
			JTable table = Desktop.components( specWindow(), JTable.class ).get( 0 );
			java.util.Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
			for ( int i = 0; i < table.getColumnCount(); i++ ) {
				row.put( table.getColumnName( i ), table.getValueAt( 0, i ) );
			}
			// LinkedHashMap keeps the column order, so this string checks both the names and the
			// order of the columns of the 螺栓 class.
			assertEquals( "{品号/版本=WL01019999, 品名=螺栓, 规格=M8X20, 直径=8, 长度=20, 材质=碳钢, 单位=个, 品牌=西门子}", row.toString() );
		} );
	}


	@Test
	void temporaryMaterialTakesTheServersId() {
		inDialog( "物料创建", "物料", "电子件编码", new String[] { "电阻", "贴片电阻" }, dialog -> {
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "0805" );
			type( dialog, "规格", "0805" );
			type( dialog, "阻值", "1K" );
			assertTrue( button( dialog.getShell(), "新建临时物料" ).isVisible() );
			press( button( dialog.getShell(), "新建临时物料" ) );
		} );
		// The temporary item gets the id 000001 and the type JK8LSMaterial, while the code the
		// dialog built stays in cd9_generateID.
		assertEquals( "JK8LSMaterial", item( "000001" ).getType() );
		assertEquals( "DZ0101001", item( "000001" ).getText( "cd9_generateID" ) );
	}

	@Test
	void dialogRefusesIncompleteInput() {
		// Both preferences add checks: a unit must be chosen, and the code must be a last node.
		// The second dialog picks only 电阻 to trigger the last-node check.
		d.session.getPreferenceService().setStringValues( "origin_isMustSelecteUnit", "true" );
		d.session.getPreferenceService().setStringValues( "origin_isNewItemMustLastNode", "true" );
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺栓" }, dialog -> {
			fillBolt( dialog, "M16X50", "16" );
			// Each 新建 below fails one check in turn: no unit, an empty name, an empty required
			// spec, then an empty material. The expected POSTED list follows this sequence.
			press( button( dialog.getShell(), "新建" ) );
			dialog.getUnitCombo().select( 1 );
			dialog.getNameText().setText( "" );
			press( button( dialog.getShell(), "新建" ) );
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "" );
			press( button( dialog.getShell(), "新建" ) );
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "M16X50" );
			dialog.getNameText().setText( "螺栓" );
			( ( org.eclipse.swt.widgets.Combo ) editor( dialog, "classLabelList", "classTextList", "材质" ) ).setText( "" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		inDialog( "物料创建", "物料", "电子件编码", new String[] { "电阻" }, dialog -> {
			dialog.getUnitCombo().select( 1 );
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "1206" );
			type( dialog, "规格", "1206" );
			type( dialog, "阻值", "2K" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		assertEquals( List.of( "INFO: 请选择单位!", "INFO: 名称不能为空!", "错误: 请填写必填属性", "错误: 分类属性[材质]为必填属性，不能为空!", "INFO: 请选择末端节点!" ), MessageBox.POSTED );
		assertEquals( null, item( "WL01010001" ) );
	}

	@Test
	void automaticClassificationFindsTheClassByTheCodeNames() throws Exception {
		// With automatic classification on, the class is found from the code names, and the item
		// is linked through its uid in rerefu to ICM01010002.
		d.session.getPreferenceService().setStringValues( "origin_sendToClassification_Automatic", "true" );
		inDialog( "物料创建", "物料", "物料编码", new String[] { "紧固件", "螺母" }, dialog -> {
			( ( Text ) editor( dialog, "generalPropLabelList", "generalPropTextList", "规格(必填)" ) ).setText( "M6" );
			type( dialog, "规格", "M6" );
			type( dialog, "直径", "6" );
			press( button( dialog.getShell(), "新建" ) );
		} );
		TCComponentItem item = item( "WL01020001" );
		assertEquals( List.of( "ICM01010002" ), StandInDb.query( "select pcid from PICM0 where rerefu = ?", item.getUid() ).stream().map( r -> r[ 0 ] ).toList() );
		assertEquals( List.of( "提示: 物料创建成功且发送到分类成功!" ), MessageBox.POSTED );
	}
}
