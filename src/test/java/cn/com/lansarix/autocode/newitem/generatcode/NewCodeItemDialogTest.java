/*
 * Checks how the code item dialog is built and filled. It covers which coding types each menu
 * entry and each user sees, and the tabs, labels and buttons shown, including those hidden by
 * preferences. It also checks how picking a code fills the id, length, name and property editors,
 * and how date placeholders and code descriptions are produced. The helpers reach the dialog
 * through the shell's data and reach its private tree viewers by reflection.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import static cn.com.lansarix.autocode.Desktop.button;
import static cn.com.lansarix.autocode.Desktop.field;
import static cn.com.lansarix.autocode.Desktop.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.Desktop;
import cn.com.lansarix.autocode.DesktopTest;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

class NewCodeItemDialogTest extends DesktopTest {

	private static NewCodeItemDialog dialog( Shell shell ) {
		return ( NewCodeItemDialog ) shell.getData();
	}

	private Tree tree( Shell shell, String name ) {
		try {
			Object view = field( dialog( shell ), name );
			// The classification tree is a TreeViewer field itself, while the code tree sits
			// inside a view object that holds its own treeViewer field.
			return ( view instanceof TreeViewer ? ( TreeViewer ) view : ( TreeViewer ) field( view, "treeViewer" ) ).getTree();
		} catch ( ReflectiveOperationException e ) {
			throw new AssertionError( e );
		}
	}

	private List<String> labels( Control parent ) {
		List<String> labels = new ArrayList<String>();
		for ( Control control : widgets( ( org.eclipse.swt.widgets.Composite ) parent ) ) {
			// Only visible labels count, so labels hidden by preferences drop out of the list.
			if ( control instanceof Label && control.getVisible() ) {
				labels.add( ( ( Label ) control ).getText() );
			}
		}
		return labels;
	}

	private TreeItem segment( Shell shell, String type, String segment ) {
		Tree types = tree( shell, "classificationTreeViewer" );
		TreeItem item = d.item( types, "编码分类", type, segment );
		d.select( item );
		return item;
	}

	@Test
	void newItemHandlerOpensTheDialog() {
		d.inDialog( "物料创建", shell -> {
			assertEquals( List.of( "Excel模板", "物料" ), d.children( d.item( tree( shell, "classificationTreeViewer" ), "编码分类" ) ) );
			assertEquals( List.of( "编码树", "编码列表" ), Arrays.stream( ( ( CTabFolder ) widgets( shell ).stream().filter( c -> c instanceof CTabFolder ).findFirst().get() ).getItems() ).map( i -> i.getText() ).toList() );
			assertTrue( labels( shell ).containsAll( List.of( "特征码", "特征码长度", "版本", "名称", "度量单位" ) ) );
			for ( String text : new String[] { "新建", "规格查询", "取消", "新建临时物料" } ) {
				assertTrue( button( shell, text ).isVisible(), text );
			}
		} );
		// With both preferences set to false, the next dialog is expected to hide the temporary
		// material button and the unit label.
		d.session.getPreferenceService().setStringValues( "connor_isCanCreateTempMaterial", "false" );
		d.session.getPreferenceService().setStringValues( "origin_newItem_isShowUnit", "false" );
		d.inDialog( "物料创建", shell -> {
			assertFalse( button( shell, "新建临时物料" ).isVisible() );
			assertFalse( labels( shell ).contains( "度量单位" ) );
		} );
		// After both dialogs close, every shell except the desktop's own is expected to be
		// disposed.
		assertTrue( Arrays.stream( org.eclipse.swt.widgets.Display.getDefault().getShells() ).allMatch( s -> s.isDisposed() || s == d.desktop.getShell() ) );
	}

	@Test
	void eachHandlerShowsItsTypes() {
		String[][] cases = { { "物料创建(HX3_WL)", "物料" }, { "物料创建(其他类型)", "Excel模板" }, { "模板创建", "Excel模板" } };
		for ( String[] c : cases ) {
			// Each entry is expected to offer exactly one coding type under 编码分类.
			d.inDialog( c[ 0 ], shell -> assertEquals( List.of( c[ 1 ] ), d.children( d.item( tree( shell, "classificationTreeViewer" ), "编码分类" ) ) ) );
		}
	}

	@Test
	void typesShowByGrantOfUserRoleGroupOrParentGroup() throws Exception {
		d.close();
		// The desktop is reopened under other logins: one is expected to see only 物料, and the
		// admin login none, since grants decide which types appear.
		d = new Desktop( "lisi" );
		d.inDialog( "物料创建", shell -> assertEquals( List.of( "物料" ), d.children( d.item( tree( shell, "classificationTreeViewer" ), "编码分类" ) ) ) );
		d.close();
		d = new Desktop( "admin" );
		d.inDialog( "物料创建", shell -> assertEquals( List.of(), d.children( d.item( tree( shell, "classificationTreeViewer" ), "编码分类" ) ) ) );
	}

	@Test
	void pickingATreeCodeBuildsTheId() {
		d.inDialog( "物料创建", shell -> {
			NewCodeItemDialog dialog = dialog( shell );
			segment( shell, "物料", "物料编码" );
			Tree codes = tree( shell, "treeView" );
			assertEquals( List.of( "紧固件", "电气件" ), Arrays.stream( codes.getItems() ).map( TreeItem::getText ).toList() );
			// In this data 电气件 has no child codes.
			assertEquals( List.of(), d.children( d.item( codes, "电气件" ) ) );
			TreeItem bolt = d.item( codes, "紧固件", "螺栓" );
			d.select( bolt );
			assertEquals( "WL 01  01 [L] ", dialog.getIdText().getText() );
			assertEquals( "9", dialog.getIdLengthText().getText() );
			assertEquals( "螺栓", dialog.getNameText().getText() );
			try {
				assertEquals( List.of( "旧品号", "分群码", "制造商", "规格(必填)" ), labels( field( dialog, "objPropComposite" ) ) );
				assertEquals( List.of( "规格", "直径", "长度", "材质", "单位", "品牌" ), labels( field( dialog, "classPropComposite" ) ) );
				List<Text> values = field( dialog, "classTextList" );
				// Keys 2, x and 0 leave 20 in the length editor, so the letter is filtered out,
				// while 1, 2, 3, 4 and a dot are all kept in the diameter editor.
				for ( String key : new String[] { "2", "x", "0" } ) {
					values.get( 2 ).insert( key );
				}
				assertEquals( "20", values.get( 2 ).getText() );
				for ( String key : new String[] { "1", "2", "3", "4", "." } ) {
					values.get( 1 ).insert( key );
				}
				assertEquals( "1234.", values.get( 1 ).getText() );
				assertEquals( "个", values.get( 4 ).getText() );
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			}
		} );
	}

	@Test
	void codeDescriptionAndDatePlaceholders() throws Exception {
		d.inDialog( "物料创建", shell -> {
			NewCodeItemDialog dialog = dialog( shell );
			String[] today = new SimpleDateFormat( "yyyy-MM-dd" ).format( new Date() ).split( "-" );
			// [YY] becomes the last two digits of the year, and [MM], [YYYY] and [DD] become the
			// month, the full year and the day. Each result is expected to end with two spaces.
			assertEquals( "A" + today[ 0 ].substring( 2 ) + today[ 1 ] + "  ", dialog.replaceSpecialValue( "A[YY][MM]" ) );
			assertEquals( today[ 0 ] + today[ 2 ] + "  ", dialog.replaceSpecialValue( "[YYYY][DD]" ) );
			segment( shell, "物料", "物料编码" );
			TreeItem bolt = d.item( tree( shell, "treeView" ), "紧固件", "螺栓" );
			try {
				java.lang.reflect.Field pattern = NewCodeItemDialog.class.getDeclaredField( "pattern" );
				java.lang.reflect.Field codeDesc = NewCodeItemDialog.class.getDeclaredField( "codeDesc" );
				pattern.setAccessible( true );
				codeDesc.setAccessible( true );
				// Both private fields are emptied first so the asserts see only what getCodeInfo
				// adds. For 螺栓 that is the parent levels WL and 01, without 螺栓's own value.
				pattern.set( dialog, "" );
				codeDesc.set( dialog, "" );
				dialog.getCodeInfo( ( AbstractTreeData ) bolt.getData() );
				assertEquals( "WL 01 ", pattern.get( dialog ) );
				assertEquals( "WL::物料编码\n01::紧固件\n", codeDesc.get( dialog ) );
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			}
		} );
	}
}
