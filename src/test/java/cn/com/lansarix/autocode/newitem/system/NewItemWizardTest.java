/*
 * Drives the item creation wizard that the menu entries open once "origin_newItemDialogType" is
 * "2". A test opens the wizard, picks an item type and moves to the information panel. It assigns
 * an id through the code dialog, may choose a class and fill its attributes, then presses 完成 and
 * checks the item, its classification row and the posted messages. Other tests call the creation
 * cache, the classification writer and the private classification check directly. openWizard sets
 * the wizard and panel fields, so helpers that use them must run after it.
 */
package cn.com.lansarix.autocode.newitem.system;

import static cn.com.lansarix.autocode.Desktop.button;
import static cn.com.lansarix.autocode.Desktop.click;
import static cn.com.lansarix.autocode.Desktop.components;
import static cn.com.lansarix.autocode.Desktop.field;
import static cn.com.lansarix.autocode.Desktop.onSwing;
import static cn.com.lansarix.autocode.Desktop.press;
import static cn.com.lansarix.autocode.Desktop.spinUntil;
import static cn.com.lansarix.autocode.Desktop.whenOpen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.DesktopTest;
import cn.com.lansarix.autocode.classification.panels.ClassificationTreeData;
import cn.com.lansarix.autocode.classification.panels.ListValuesButton;
import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.ics.StandInDb;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.jface.viewers.TreeViewer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NewItemWizardTest extends DesktopTest {

	/**
	 * openWizard sets both fields: fill and finish use the wizard, while assign, text and
	 * classTree use the info panel.
	 */
	private ORNewItemDialog wizard;
	private ORItemInfoPanel info;

	@BeforeEach
	void open() throws Exception {
		// Runs before each test, so the menu entries open the wizard that openWizard waits for.
		d.session.getPreferenceService().setStringValues( "origin_newItemDialogType", "2" );
	}

	/** Opens the wizard from the menu entry, chooses the type and goes to the item information. */
	private void openWizard( String entry, String type ) throws Exception {
		// Windows already open are remembered, so the wait below picks only a newly shown wizard
		// even after an earlier one was disposed.
		List<Window> before = Arrays.asList( Window.getWindows() );
		d.desktop.handlers.forEach( ( item, handler ) -> {
			if ( item.getText().equals( entry ) ) {
				d.desktop.execute( handler );
			}
		} );
		// The wizard shows up later, so the loop spins until a new, visible ORNewItemDialog exists
		// and stores it in the field.
		spinUntil( () -> ( wizard = ( ORNewItemDialog ) Arrays.stream( Window.getWindows() ).filter( w -> w instanceof ORNewItemDialog && w.isVisible() && !before.contains( w ) ).findFirst().orElse( null ) ) != null );
		// Its panels are built later still, so a second wait runs until the type panel exists.
		spinUntil( () -> {
			try {
				return field( wizard, "dialogPanel" ) != null && field( field( wizard, "dialogPanel" ), "itemTypePanel" ) != null;
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			}
		} );
		Object panel = field( wizard, "dialogPanel" );
		JList<?> types = field( field( panel, "itemTypePanel" ), "typeList" );
		// The type list is expected to hold these three types in this order, so a type's index
		// selects it.
		List<String> names = List.of( "HX3_WL", "HX3_BZJ", "ExcelTemplate" );
		onSwing( () -> types.setSelectedIndex( names.indexOf( type ) ) );
		click( wizard, "下一步" );
		info = field( panel, "infoPanel" );
	}

	/** 指派: the code dialog opens; picks the code and presses the button (生成ID or 取消). */
	private void assign( String button, String segment, String... code ) {
		// The handler is registered before 指派 is clicked because the click opens the dialog. The
		// button is pressed in finally so the dialog closes even when a lookup fails.
		whenOpen( NewCodeItemDialog.class, shell -> {
			try {
				NewCodeItemDialog dialog = ( NewCodeItemDialog ) shell.getData();
				d.select( d.item( ( ( TreeViewer ) field( dialog, "classificationTreeViewer" ) ).getTree(), "编码分类", "物料", segment ) );
				d.select( d.item( ( ( TreeViewer ) field( field( dialog, "treeView" ), "treeViewer" ) ).getTree(), code ) );
			} catch ( ReflectiveOperationException e ) {
				throw new AssertionError( e );
			} finally {
				press( button( shell, button ) );
			}
		} );
		click( info, "指派" );
	}

	private String text( String name ) throws Exception {
		return ( ( JTextField ) field( info, name ) ).getText();
	}

	private JTree classTree() {
		return components( info, JTree.class ).get( 0 );
	}

	/** Selects the class at the path of names under the root ICM (whose selection loads two levels). */
	private void selectClass( String... names ) {
		JTree tree = classTree();
		onSwing( () -> tree.setSelectionRow( 0 ) );
		DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) tree.getModel().getRoot();
		// Each name is matched against a child's ClassificationTreeData name after its parent is
		// expanded, which loads the next level.
		for ( String name : names ) {
			TreePath parent = new TreePath( node.getPath() );
			onSwing( () -> tree.expandPath( parent ) );
			node = ( DefaultMutableTreeNode ) java.util.Collections.list( node.children() ).stream()
					.filter( c -> ( ( ClassificationTreeData ) ( ( DefaultMutableTreeNode ) c ).getUserObject() ).getName().equals( name ) ).findFirst().get();
		}
		TreePath path = new TreePath( node.getPath() );
		onSwing( () -> tree.setSelectionPath( path ) );
	}

	private void fill( String attribute, String value ) {
		// Editors are keyed by attribute name, and this helper assumes a text field, so combos are
		// set directly in the tests.
		JComponent editor = wizard.getClassificationInfos().getPropertyMaps().get( attribute );
		onSwing( () -> ( ( JTextField ) editor ).setText( value ) );
	}

	private void finish() {
		click( wizard, "完成" );
	}

	private TCComponentItem item( String itemId ) {
		return ( TCComponentItem ) d.session.find( "Item" ).stream().filter( i -> i.getText( "item_id" ).equals( itemId ) ).findFirst().orElse( null );
	}

	@Test
	void idComesFromTheCodeDialog() throws Exception {
		openWizard( "物料创建", "HX3_WL" );
		assign( "生成ID", "物料编码", "紧固件", "螺栓" );
		// After 生成ID the panel is expected to show the generated id, revision A and the code name,
		// with the id field locked.
		assertEquals( List.of( "WL01010001", "A", "螺栓" ), List.of( text( "idTextField" ), text( "revTextField" ), text( "nameTextField" ) ) );
		assertFalse( ( ( JTextField ) field( info, "idTextField" ) ).isEditable() );
		assign( "取消", "物料编码", "紧固件", "螺栓" );
		assertEquals( List.of( "", "" ), List.of( text( "idTextField" ), text( "revTextField" ) ) );
		// Once only ExcelTemplate needs a code, 指派 for HX3_WL skips the code dialog and gives the
		// plain id 000002.
		d.session.getPreferenceService().setStringValues( "origin_assignIDNeedCodeTypes", "ExcelTemplate" );
		click( info, "指派" );
		assertEquals( List.of( "000002", "A" ), List.of( text( "idTextField" ), text( "revTextField" ) ) );
		for ( String entry : new String[] { "物料创建(HX3_WL)", "物料创建(其他类型)" } ) {
			// The previous wizard is disposed first so each remaining entry opens a fresh wizard
			// in which HX3_BZJ can be chosen.
			onSwing( wizard::dispose );
			openWizard( entry, "HX3_BZJ" );
			assertEquals( "HX3_BZJ", wizard.getItemType() );
		}
	}

	@Test
	void classificationPanelShowsTheClassForms() throws Exception {
		d.session.getPreferenceService().setStringValues( "origin_isNewItemShowClassification", "true" );
		openWizard( "物料创建", "HX3_WL" );
		assertTrue( classTree().isShowing() );
		selectClass( "物料编码", "紧固件", "螺栓" );
		assertEquals( "ICM01010001", wizard.getClassificationInfos().getIcsID() );
		// Two of the class's six attributes are expected to be required.
		assertEquals( 2, wizard.getNotNullClassificationPropTextField().size() );
		assertEquals( List.of( "规格", "直径", "长度", "材质", "单位", "品牌" ), wizard.getClassificationInfos().getIcsPropList() );
		ListValuesButton values = components( info, ListValuesButton.class ).get( 0 );
		// The first value button lists existing spec values, starting with M8X20, and the fourth
		// lists key-value entries for 材质, starting with Q235.
		onSwing( values::doClick );
		JList<?> list = components( values.getPanel(), JList.class ).get( 0 );
		assertEquals( "M8X20", list.getModel().getElementAt( 0 ).toString() );
		ListValuesButton keys = components( info, ListValuesButton.class ).get( 3 );
		onSwing( keys::doClick );
		assertEquals( "Q235", ( ( com.teamcenter.rac.kernel.ics.ICSAutoFilterValue ) components( keys.getPanel(), JList.class ).get( 0 ).getModel().getElementAt( 0 ) ).getValue() );
		// The abstract parent class shows only 材质, disabled, with no required fields and the id
		// "Abstract".
		selectClass( "物料编码", "紧固件" );
		assertEquals( "Abstract", wizard.getClassificationInfos().getIcsID() );
		assertEquals( List.of( "材质" ), wizard.getClassificationInfos().getIcsPropList() );
		assertEquals( 0, wizard.getNotNullClassificationPropTextField().size() );
		assertFalse( wizard.getClassificationInfos().getPropertyMaps().get( "材质" ).isEnabled() );
	}

	@Test
	void finishCreatesCodesAndClassifiesTheItem() throws Exception {
		d.session.getPreferenceService().setStringValues( "origin_isNewItemShowClassification", "true" );
		openWizard( "物料创建", "HX3_WL" );
		assign( "生成ID", "物料编码", "紧固件", "螺母" );
		selectClass( "物料编码", "紧固件", "螺母" );
		fill( "规格", "M6" );
		fill( "直径", "6" );
		JComboBox<?> material = ( JComboBox<?> ) wizard.getClassificationInfos().getPropertyMaps().get( "材质" );
		// Index 1 is expected to store the key 304 and the display name 不锈钢.
		onSwing( () -> material.setSelectedIndex( 1 ) );
		finish();
		TCComponentItem item = item( "WL01020001" );
		assertEquals( "螺母", item.getText( "object_name" ) );
		assertEquals( List.of( "WL", "物料编码", "01", "紧固件", "02", "螺母" ), Arrays.asList( item.getText( "cd9_codeValue1" ), item.getText( "cd9_codeValueDesc1" ), item.getText( "cd9_codeValue2" ),
				item.getText( "cd9_codeValueDesc2" ), item.getText( "cd9_codeValue3" ), item.getText( "cd9_codeValueDesc3" ) ) );
		assertEquals( "WL0102$4$1$9999$1", item.getText( "cd9_codePattern" ) );
		TCComponent counter = d.session.find( "CD9_Counter" ).get( 0 );
		// The counter's recycle pool is expected to be empty once the id has been used.
		assertEquals( List.of(), Arrays.asList( ( String[] ) counter.getValue( "recycle_pool" ) ) );
		assertEquals( List.of( "ICM01010002|M6|6|304" ), StandInDb.query( "select pcid, psm01, psm02, psm04 from PICM0 where rerefu = ?", item.getUid() ).stream().map( r -> String.join( "|", r ) ).toList() );
		// The form text joins spec, diameter and material name with underscores, so M6, 6 and 不锈钢
		// give M6_6_不锈钢.
		assertEquals( "M6_6_不锈钢", item.getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" ).getText( "z9PI_MATERIALTXT" ) );
	}

	@Test
	void validationsRefuseEachCase() throws Exception {
		d.session.getPreferenceService().setStringValues( "origin_isNewItemShowClassification", "true" );
		d.session.getPreferenceService().setStringValues( "origin_newItemMustClassificationTypes", "HX3_WL" );
		openWizard( "物料创建", "HX3_WL" );
		assign( "生成ID", "物料编码", "紧固件", "螺母" );
		JTextField name = field( info, "nameTextField" );
		// This name has 41 characters, one over the 40 named by the refusal message.
		onSwing( () -> name.setText( "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一" ) );
		finish();
		onSwing( () -> name.setText( "螺母" ) );
		finish();
		// Each finish below fails a different check, in the order the POSTED list expects: no
		// class, an abstract class, a missing required value, then a duplicate long description.
		selectClass( "物料编码", "紧固件" );
		finish();
		selectClass( "物料编码", "紧固件", "螺母" );
		fill( "直径", "6" );
		finish();
		// Another form now holds M8X20_6, so spec M8X20 with diameter 6 builds the same text and
		// is refused, while M10 gives M10_6 and succeeds.
		d.session.stringToComponent( "it_bolt_a_form" ).setValue( "z9PI_MATERIALTXT", "M8X20_6" );
		fill( "规格", "M8X20" );
		finish();
		assertEquals( List.of( "INFO: 名称长度超过40个字，请修改！", "INFO: 该类型必须选择分类才可以创建!", "INFO: 您选择的分类节点为抽象类，请选择实例类!",
				"INFO: 分类属性中含有(*)的为必填项，必须填写！", "INFO: 对象长描述已经存在，不能重复,请重新修改分类！" ), MessageBox.POSTED );
		assertEquals( null, item( "WL01020001" ) );
		fill( "规格", "M10" );
		finish();
		assertEquals( "M10_6", item( "WL01020001" ).getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" ).getText( "z9PI_MATERIALTXT" ) );
	}

	@Test
	void classificationPanelShowsPerTypeListElseGlobalFlag() throws Exception {
		openWizard( "物料创建", "HX3_WL" );
		JComponent panel = field( info, "tclassificationScrollPane" );
		// Each case gives the type list entry, the global flag and the expected visibility. A
		// listed type decides alone, and with no list the flag decides.
		String[][] cases = { { "HX3_WL", "false", "true" }, { "ExcelTemplate", "true", "false" }, { null, "true", "true" }, { null, "false", "false" } };
		for ( String[] c : cases ) {
			d.session.getPreferenceService().setStringValues( "origin_newItemShowClassificationTypes", c[ 0 ] == null ? new String[ 0 ] : new String[] { c[ 0 ] } );
			d.session.getPreferenceService().setStringValues( "origin_isNewItemShowClassification", c[ 1 ] );
			// addNotify is called again so the panel re-evaluates its visibility under the new
			// preferences.
			onSwing( info::addNotify );
			assertEquals( Boolean.valueOf( c[ 2 ] ), panel.isVisible(), Arrays.toString( c ) );
		}
	}

	@Test
	void cacheKeepsNoNullsOrDuplicates() throws Exception {
		ORNewItemOperation operation = new ORNewItemOperation();
		TCComponent item = d.session.stringToComponent( "it_bolt" );
		// A null is ignored, the repeated add stores nothing new, and getNewComponent returns the
		// cached item.
		operation.addToCache( null );
		operation.addToCache( item );
		operation.addToCache( item );
		assertEquals( List.of( item ), field( operation, "newComps" ) );
		assertEquals( item, operation.getNewComponent() );
	}

	@Test
	void classificationValuesFromFieldsAndCombos() throws Exception {
		TCComponentItem item = d.session.createItem( "HX3_WL", "WL4444", "A", "螺母", "" );
		cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos infos = new cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos();
		infos.setIcsID( "ICM01010002" );
		// From the combo item "304 不锈钢 材料" the writer is expected to store 304 in psm04 and put
		// 不锈钢 into the form text M5_不锈钢.
		JComboBox<String> material = new JComboBox<String>( new String[] { "304 不锈钢 材料" } );
		java.util.HashMap<String, JComponent> editors = new java.util.HashMap<String, JComponent>();
		editors.put( "规格", new JTextField( "M5" ) );
		editors.put( "材质", material );
		infos.setPropertyMaps( editors );
		infos.setIcsPropList( List.of( "规格", "材质" ) );
		new cn.com.lansarix.autocode.newitem.origin.ORCreateICOObject().createICObject( null, infos, item );
		assertEquals( List.of( "M5|304" ), StandInDb.query( "select psm01, psm04 from PICM0 where rerefu = ?", item.getUid() ).stream().map( r -> String.join( "|", r ) ).toList() );
		assertEquals( "M5_不锈钢", item.getLatestItemRevision().getRelatedComponent( "IMAN_master_form_rev" ).getText( "z9PI_MATERIALTXT" ) );
		// Without a class id nothing is classified, and a message that no class node was found is
		// posted instead.
		infos.setIcsID( null );
		new cn.com.lansarix.autocode.newitem.origin.ORCreateICOObject().createICObject( null, infos, item );
		assertEquals( List.of( "提示: 物料创建成功且发送到分类成功!", "提示: 物料创建成功,未找到对应分类节点!" ), MessageBox.POSTED );

		openWizard( "物料创建", "HX3_WL" );
		java.lang.reflect.Method validate = ORItemInfoPanel.class.getDeclaredMethod( "validateClassification", cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos.class );
		validate.setAccessible( true );
		// The check refuses M5 with 不锈钢, whose text M5_不锈钢 already exists, including when the
		// combo reads "x 不锈钢 y"; the new spec M7 passes.
		assertEquals( false, validate.invoke( info, infos ) );
		material.removeAllItems();
		material.addItem( "x 不锈钢 y" );
		assertEquals( false, validate.invoke( info, infos ) );
		( ( JTextField ) editors.get( "规格" ) ).setText( "M7" );
		assertEquals( true, validate.invoke( info, infos ) );
		d.session.stringToComponent( "q_wl" ).setValue( "query_name", "" );
		( ( JTextField ) editors.get( "规格" ) ).setText( "M8X20" );
		assertEquals( true, validate.invoke( info, infos ) );
	}
}
