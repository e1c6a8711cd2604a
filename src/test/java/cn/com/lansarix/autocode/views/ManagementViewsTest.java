/*
 * Drives the three management tree views (item types, coding rules and organisation) and checks
 * both the tree nodes and the stored records behind them. Nodes load lazily: selecting a root
 * loads its children and expanding a node loads the next level. Helpers perform these steps in
 * that order before any lookup. Adding a segment or grantee to a type writes a record, which
 * `d.records(type, segment)` finds. An empty segment key selects the type-level record.
 */
package cn.com.lansarix.autocode.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.DesktopTest;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManagementViewsTest extends DesktopTest {

	private Tree types;
	private Tree rules;
	private Tree organisation;

	@BeforeEach
	void open() throws Exception {
		// Looked up afresh before each test, so no test sees another's tree state.
		types = d.tree( "AutoCodeItemTypeView" );
		rules = d.tree( "AutoCodeView" );
		organisation = d.tree( "AutoCodeGroupView" );
	}

	/** Selects the classification root (which loads the types) and expands it (which loads their segments). */
	private TreeItem typesRoot() {
		TreeItem root = d.item( types, "编码分类" );
		d.select( root );
		d.expand( root );
		return root;
	}

	private TreeItem segment( String name ) {
		// Selecting the rules root is what loads its segment children; without it the lookup by
		// name would find nothing.
		TreeItem root = d.item( rules, "编码规则" );
		d.select( root );
		return d.item( rules, "编码规则", name );
	}

	private String grants( TCComponent record, String list ) throws Exception {
		// `Arrays.toString` gives `[a, b]`, so the expected strings list grantees in stored order.
		return Arrays.toString( record.getReferenceListProperty( list ) );
	}

	@Test
	void typesShowTheirSegmentsAndGrantees() throws Exception {
		assertEquals( List.of( "Excel模板", "标准件", "物料" ), d.children( typesRoot() ) );
		TreeItem wl = d.item( types, "编码分类", "物料" );
		d.expand( wl );
		// A type's children mix its segments and the users granted on the type itself.
		assertEquals( List.of( "物料编码", "电子件编码", "张三 (zhangsan)" ), d.children( wl ) );
		assertEquals( List.of( "设计部" ), d.children( d.item( types, "编码分类", "物料", "物料编码" ) ) );
		assertEquals( List.of( "文件编码", "模板编码" ), d.children( d.item( types, "编码分类", "Excel模板" ) ) );
	}

	@Test
	void withoutTheTypePreferenceTheDefaultTypesLoad() throws Exception {
		// An empty type preference leaves only the default type 零组件 under the root.
		d.session.getPreferenceService().setStringValues( "Connor_load_only_item_types" );
		assertEquals( List.of( "零组件" ), d.children( typesRoot() ) );
	}

	@Test
	void rulesRootListsTheSegments() {
		TreeItem root = d.item( rules, "编码规则" );
		d.select( root );
		assertEquals( List.of( "物料编码", "标准件编码", "文件编码", "电子件编码", "模板编码" ), d.children( root ) );
	}

	@Test
	void segmentIsAddedToTheSelectedTypeOnce() {
		typesRoot();
		TreeItem bzj = d.item( types, "编码分类", "标准件" );
		d.select( bzj );
		// A double-click adds the segment to the selected type and creates one record. Adding it
		// again through the context menu changes neither the tree nor the record count.
		d.doubleClick( segment( "标准件编码" ) );
		assertEquals( List.of( "标准件编码" ), d.children( bzj ) );
		assertEquals( 1, d.records( "标准件", "seg_bzj" ).size() );
		d.contextMenu( segment( "标准件编码" ), "添加" );
		assertEquals( List.of( "标准件编码" ), d.children( bzj ) );
		assertEquals( 1, d.records( "标准件", "seg_bzj" ).size() );
	}

	@Test
	void segmentNeedsASelectedType() {
		d.doubleClick( segment( "物料编码" ) );
		// With no type selected, the segment is refused with an INFO message.
		assertEquals( List.of( "INFO: 请选择分类节点!" ), MessageBox.POSTED );
	}

	@Test
	void organisationGrantsGoToTheRecord() throws Exception {
		TreeItem root = d.item( organisation, "组织" );
		d.select( root );
		// The organisation tree nests groups, then roles, then users, each level loaded on
		// selection.
		assertEquals( List.of( "dba", "设计部" ), d.children( root ) );
		assertEquals( List.of( "设计员" ), d.children( d.item( organisation, "组织", "设计部" ) ) );
		TreeItem designer = d.item( organisation, "组织", "设计部", "设计员" );
		assertEquals( List.of( "张三 (zhangsan)" ), d.children( designer ) );

		typesRoot();
		d.select( d.item( types, "编码分类", "物料", "物料编码" ) );
		// Double-clicking a role grants both its group and the role on the selected segment. They
		// are stored in separate reference lists on that segment's record.
		d.doubleClick( designer );
		assertEquals( List.of( "设计部", "设计员" ), d.children( d.item( types, "编码分类", "物料", "物料编码" ) ) );
		TCComponent record = d.records( "物料", "seg_wl" ).get( 0 );
		assertEquals( "[设计部]", grants( record, "cd9_grant_groups" ) );
		assertEquals( "[设计员]", grants( record, "cd9_grant_roles" ) );

		d.select( d.item( types, "编码分类", "标准件" ) );
		d.contextMenu( d.item( organisation, "组织", "dba" ), "添加" );
		// A grant made on the type node itself lands on the record with an empty segment key.
		assertEquals( "[dba]", grants( d.records( "标准件", "" ).get( 0 ), "cd9_grant_groups" ) );

		d.doubleClick( root );
		// The organisation root is not a grantee, so it is refused.
		assertTrue( MessageBox.POSTED.contains( "INFO: 请选择组织,角色或人员!" ) );
	}

	@Test
	void removeTakesGranteesAndSegmentsOffTheRecords() throws Exception {
		typesRoot();
		// Removing a grantee clears it from the segment node and from the record's list. Removing
		// a segment deletes its record. The type node itself cannot be removed.
		d.contextMenu( d.item( types, "编码分类", "物料", "物料编码", "设计部" ), "移除" );
		assertEquals( List.of(), d.children( d.item( types, "编码分类", "物料", "物料编码" ) ) );
		assertEquals( "[]", grants( d.records( "物料", "seg_wl" ).get( 0 ), "cd9_grant_groups" ) );

		d.contextMenu( d.item( types, "编码分类", "物料", "张三 (zhangsan)" ), "移除" );
		assertEquals( "[]", grants( d.records( "物料", "" ).get( 0 ), "cd9_grant_users" ) );

		d.contextMenu( d.item( types, "编码分类", "物料", "物料编码" ), "移除" );
		assertEquals( List.of( "电子件编码" ), d.children( d.item( types, "编码分类", "物料" ) ) );
		assertEquals( 0, d.records( "物料", "seg_wl" ).size() );

		d.contextMenu( d.item( types, "编码分类", "物料" ), "移除" );
		assertEquals( List.of( "INFO: 此节点不可移除!" ), MessageBox.POSTED );
	}
}
