/*
 * Exercises the "另存为" (save as) feature through a simulated desktop, covering both the item
 * save-as handler and the generic save-as command and operation. The private helpers select
 * objects, start a command and wait until its new dialog is built. The tests then drive that
 * dialog through the shared `click` and `onSwing` helpers and check the created objects and the
 * messages collected in `MessageBox.POSTED`. The dialog under test must come from `run`, because
 * it records the windows that already existed before the command started.
 */
package cn.com.lansarix.autocode.saveas;

import static cn.com.lansarix.autocode.Desktop.button;
import static cn.com.lansarix.autocode.Desktop.click;
import static cn.com.lansarix.autocode.Desktop.components;
import static cn.com.lansarix.autocode.Desktop.field;
import static cn.com.lansarix.autocode.Desktop.onSwing;
import static cn.com.lansarix.autocode.Desktop.press;
import static cn.com.lansarix.autocode.Desktop.spinUntil;
import static cn.com.lansarix.autocode.Desktop.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.DesktopTest;
import cn.com.lansarix.autocode.handlers.ORItemSaveAsHandler;
import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.saveas.SaveFolderAsDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.eclipse.jface.viewers.TreeViewer;
import org.junit.jupiter.api.Test;

class SaveAsTest extends DesktopTest {

	/** Selects the objects and runs the handler of 另存为; the new dialog of the kind, once shown. */
	private <T extends Window> T run( Class<T> kind, Runnable start, TCComponent... selection ) {
		// Snapshot of the windows open before the command, so that only a window created by this
		// run can be returned.
		List<Window> before = Arrays.asList( Window.getWindows() );
		d.desktop.selectObject( selection );
		start.run();
		List<T> found = new ArrayList<T>();
		spinUntil( () -> {
			// A window counts only once it is showing and holds at least one `JButton`, so the
			// test never clicks into a dialog whose controls are not yet built. If several match
			// in the same pass, the first one found is returned.
			Arrays.stream( Window.getWindows() ).filter( w -> kind.isInstance( w ) && w.isShowing() && !components( w, JButton.class ).isEmpty() && !before.contains( w ) ).forEach( w -> found.add( kind.cast( w ) ) );
			return !found.isEmpty();
		} );
		return found.get( 0 );
	}

	private void handler() {
		// Executes every registered handler that is an `ORItemSaveAsHandler`, whatever menu item
		// it is bound to. The current desktop selection is its input.
		d.desktop.handlers.forEach( ( item, handler ) -> {
			if ( handler instanceof ORItemSaveAsHandler ) {
				d.desktop.execute( handler );
			}
		} );
	}

	private TCComponentItem item( String itemId ) {
		// Linear scan over all Items in the session; yields null rather than throwing when no Item
		// has this id.
		return ( TCComponentItem ) d.session.find( "Item" ).stream().filter( i -> i.getText( "item_id" ).equals( itemId ) ).findFirst().orElse( null );
	}

	private static List<String> texts( Container dialog ) {
		// Field texts in component order, which the assertions rely on to tell the id, revision
		// and name fields apart.
		return components( dialog, JTextField.class ).stream().map( JTextField::getText ).toList();
	}

	@Test
	void handlerSavesACopyWithTheNextCode() throws Exception {
		// Occupies `WL01010001` first, so the assigned code must skip it: the next free code
		// becomes `WL01010002`, as asserted after "指派".
		d.session.createItem( "HX3_WL", "WL01010001", "A", "占用", "" );
		AbstractAIFDialog dialog = run( AbstractAIFDialog.class, this::handler, d.session.stringToComponent( "it_bolt_a" ) );
		assertEquals( "[螺栓]另存为", dialog.getTitle() );
		// Before assigning, the first three fields are empty and the remaining fields show the
		// values checked here for the selected bolt.
		assertEquals( List.of( "", "", "", "WL01019999", "A", "螺栓" ), texts( dialog ) );
		click( dialog, "指派" );
		assertEquals( List.of( "WL01010002", "A", "螺栓" ), texts( dialog ).subList( 0, 3 ) );
		click( dialog, "确定" );
		TCComponentItem copy = item( "WL01010002" );
		assertEquals( "螺栓", copy.getText( "object_name" ) );
		assertTrue( Arrays.asList( d.session.getUser().getNewStuffFolder().getReferenceListProperty( "contents" ) ).contains( copy ) );
		// Success is reported with the new id, revision and name, and names the Newstuff folder
		// where the copy is placed.
		assertEquals( List.of( "提示: 对象[WL01010002/A/螺栓]创建成功，位于Newstuff文件夹下!" ), MessageBox.POSTED );
	}

	@Test
	void handlerRefusesBadInputAndSelections() throws Exception {
		AbstractAIFDialog dialog = run( AbstractAIFDialog.class, this::handler, d.session.stringToComponent( "it_tpl" ) );
		// Pressing OK with an empty id posts "ItemId不能为空". Assigning then fills in `000001`,
		// because `it_tpl` does not take the coded path.
		click( dialog, "确定" );
		click( dialog, "指派" );
		assertEquals( "000001", texts( dialog ).get( 0 ) );
		JTextField name = components( dialog, JTextField.class ).get( 2 );
		// A blank name, made of one space, is refused as empty, which shows that the name is
		// trimmed before the check.
		onSwing( () -> name.setText( " " ) );
		click( dialog, "确定" );
		onSwing( () -> {
			components( dialog, JTextField.class ).get( 0 ).setText( "TPL0001" );
			name.setText( "报表" );
		} );
		// `TPL0001` already exists, so this attempt posts the duplicate-id error and leaves the
		// dialog open.
		click( dialog, "确定" );
		assertTrue( dialog.isShowing() );
		click( dialog, "取消" );
		// Two selected objects and then a selected user are each refused before any dialog opens.
		// The messages follow in posting order.
		d.desktop.selectObject( d.session.stringToComponent( "it_bolt" ), d.session.stringToComponent( "it_tpl" ) );
		handler();
		d.desktop.selectObject( d.session.stringToComponent( "u_lisi" ) );
		handler();
		assertEquals( List.of( "错误: ItemId不能为空", "错误: 名称不能为空", "错误: ID已存在: TPL0001", "另存为: 请只选择一个对象。", "另存为: 请选择零组件或零组件版本。" ), MessageBox.POSTED );
	}

	@Test
	void saveAsCommandAssignsTheIdThroughTheCodeDialog() throws Exception {
		// Listing `HX3_WL` in this preference makes "指派" open the classification code dialog
		// instead of the plain counter.
		d.session.getPreferenceService().setStringValues( "origin_codeSaveAs_needLoadItemTypes", "HX3_WL" );
		ORSaveItemAsDialog dialog = run( ORSaveItemAsDialog.class, d.desktop::saveAs, d.session.stringToComponent( "it_bolt" ) );
		// Registered before "指派" is clicked, so the callback is in place when the code dialog's
		// shell opens. The `finally` block presses "生成ID" even if the reflective lookup fails, so
		// the code dialog is still answered.
		whenOpen( NewCodeItemDialog.class, shell -> {
			try {
				NewCodeItemDialog code = ( NewCodeItemDialog ) shell.getData();
				d.select( d.item( ( ( TreeViewer ) field( code, "classificationTreeViewer" ) ).getTree(), "编码分类", "物料", "物料编码" ) );
				d.select( d.item( ( ( TreeViewer ) field( field( code, "treeView" ), "treeViewer" ) ).getTree(), "紧固件", "螺母" ) );
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			} finally {
				press( button( shell, "生成ID" ) );
			}
		} );
		click( dialog, "指派" );
		assertEquals( List.of( "WL01020001", "A", "螺母" ), texts( dialog ) );
		click( dialog, "确定" );
		TCComponentItem copy = item( "WL01020001" );
		assertEquals( "螺母", copy.getText( "object_name" ) );
		// The chosen classification path (物料编码 → 紧固件 → 螺母) is stored on the copy as a pattern and
		// as one `code::label` line per level.
		assertEquals( "WL0102$4$1$9999$1", copy.getText( "cd9_codePattern" ) );
		assertEquals( "WL::物料编码\n01::紧固件\n02::螺母", copy.getText( "cd9_codeDesc" ) );

		// With the preference cleared, the same command falls back to the plain assignment and
		// yields `000001`.
		d.session.getPreferenceService().setStringValues( "origin_codeSaveAs_needLoadItemTypes" );
		ORSaveItemAsDialog plain = run( ORSaveItemAsDialog.class, d.desktop::saveAs, d.session.stringToComponent( "it_bolt_a" ) );
		click( plain, "指派" );
		assertEquals( "000001", texts( plain ).get( 0 ) );
		click( plain, "取消" );
	}

	@Test
	void saveAsCommandBranchesByKind() throws Exception {
		TCComponent folder = d.session.create( "Folder", null ).setValue( "object_name", "资料" );
		SaveFolderAsDialog copy = run( SaveFolderAsDialog.class, d.desktop::saveAs, folder );
		click( copy, "确定" );
		// OK on the folder dialog creates a second folder with the same name beside the original.
		assertEquals( 2, d.session.find( "Folder" ).stream().filter( f -> f.getText( "object_name" ).equals( "资料" ) ).count() );
		d.desktop.selectObject( d.session.stringToComponent( "u_lisi" ) );
		// The command checks its input in the constructor: a user object is an unsupported kind,
		// and a null selection is refused. Each posts one message without opening a dialog.
		new ORSaveAsCommand( d.desktop, new com.teamcenter.rac.aif.kernel.InterfaceAIFComponent[] { d.session.stringToComponent( "u_lisi" ) }, Boolean.TRUE );
		new ORSaveAsCommand( d.desktop, null, Boolean.TRUE );
		assertEquals( List.of( "另存为: 不能另存此类型的对象: 用户", "另存为: 请选择要另存的对象。" ), MessageBox.POSTED );
	}

	@Test
	void operationRunsTheDialogsSaveWithItsStatus() throws Exception {
		TCComponent folder = d.session.create( "Folder", null ).setValue( "object_name", "资料" );
		List<String> statuses = new ArrayList<String>();
		// Subclass that records the session status at the moment the dialog's save runs, so the
		// status can be compared before and after.
		SaveFolderAsDialog dialog = new SaveFolderAsDialog( d.desktop, folder ) {

			private static final long serialVersionUID = 1L;

			@Override
			public void saveComponentAs() {
				statuses.add( d.session.getStatus() );
				super.saveComponentAs();
			}
		};
		new ORSaveAsOperation( dialog, d.session ).executeOperation();
		statuses.add( d.session.getStatus() );
		// The status reads "正在另存为..." while saving and is empty again once `executeOperation`
		// returns.
		assertEquals( List.of( "正在另存为...", "" ), statuses );
		assertEquals( 2, d.session.find( "Folder" ).stream().filter( f -> f.getText( "object_name" ).equals( "资料" ) ).count() );
	}
}
