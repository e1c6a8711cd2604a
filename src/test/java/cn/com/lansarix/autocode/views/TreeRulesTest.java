/*
 * Calls the tree helpers directly on hand-built nodes, without clicking, using the real item-type
 * viewer as the target. The tests check when a child counts as a duplicate, how grantees are
 * joined into per-kind id lists, and which record a segment or grantee node writes. Nodes are
 * built with `AbstractTreeData` constructors. The seven-argument form creates a type node of kind
 * "item" with no component.
 */
package cn.com.lansarix.autocode.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.lansarix.autocode.DesktopTest;
import cn.com.lansarix.autocode.views.codeview.CreateAutoCodeView;
import cn.com.lansarix.autocode.views.groupview.CreateGoupView;
import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.jface.viewers.TreeViewer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeRulesTest extends DesktopTest {

	private TreeViewer typesViewer;

	@BeforeEach
	void open() throws Exception {
		// The item-type view's own viewer, so node additions go to a live tree.
		typesViewer = ( ( AbstractTreeViewPart ) d.desktop.views.get( "cn.com.lansarix.autocode.views.AutoCodeItemTypeView" ) ).createView.treeViewer;
	}

	private TCComponent object( String uid ) throws Exception {
		return d.session.stringToComponent( uid );
	}

	private AbstractTreeData typeNode( String name ) {
		return new AbstractTreeData( null, null, null, name, name, "item", false );
	}

	@Test
	void appendingRefusesAnEqualChild() throws Exception {
		TreeViewOperation operation = new TreeViewOperation();
		AbstractTreeData parent = typeNode( "物料" );
		// The return value reports an equal child that is already present, and in that case
		// nothing is appended. A second node for the same component counts as equal even with a
		// different label. Without a component, equality is by label and kind, so a matching
		// "李四"/"User" node is refused while an "item" node with that label is added. Three of the
		// five calls append, which leaves three children.
		assertFalse( operation.appendChildrenData( typesViewer, parent, new AbstractTreeData( parent, object( "u_lisi" ), "李四", "User", false ) ) );
		assertTrue( operation.appendChildrenData( typesViewer, parent, new AbstractTreeData( parent, object( "u_lisi" ), "李四(2)", "User", false ) ) );
		assertFalse( operation.appendChildrenData( typesViewer, parent, new AbstractTreeData( parent, null, "李四", "User", false ) ) );
		assertTrue( operation.appendChildrenData( typesViewer, parent, new AbstractTreeData( parent, null, "李四", "User", false ) ) );
		assertFalse( operation.appendChildrenData( typesViewer, parent, new AbstractTreeData( parent, null, "李四", "item", false ) ) );
		assertEquals( 3, parent.getChildrenDatas().length );
	}

	@Test
	void grantListsJoinTheGranteesByKind() throws Exception {
		AbstractTreeData parent = typeNode( "物料" );
		parent.setTreeAutoCodeNodeChildren( new AbstractTreeData[] {
				new AbstractTreeData( parent, object( "u_lisi" ), "李四", "User", false ),
				new AbstractTreeData( parent, object( "seg_wl" ), "物料编码", "tree", false ),
				new AbstractTreeData( parent, object( "g_dba" ), "dba", "Group", false ),
				new AbstractTreeData( parent, object( "u_admin" ), "管理员", "User", false ) } );
		CreateGoupView groupView = new CreateGoupView();
		// Grantee uids are joined with commas per kind in child order; the segment child, of kind
		// "tree", is skipped. A node without children resets all three lists to "".
		groupView.getAllUser( parent );
		assertEquals( "u_lisi,u_admin", groupView.users );
		assertEquals( "g_dba", groupView.groups );
		assertEquals( "", groupView.roles );
		groupView.getAllUser( typeNode( "空" ) );
		assertEquals( "", groupView.users );
	}

	@Test
	void recordKeysOfTypesAndSegments() throws Exception {
		CreateAutoCodeView rulesView = ( CreateAutoCodeView ) ( ( AbstractTreeViewPart ) d.desktop.views.get( "cn.com.lansarix.autocode.views.AutoCodeView" ) ).createView;
		AbstractTreeData segment = new AbstractTreeData( null, object( "seg_wl" ), "物料编码", "tree", false );
		// a type node whose segments were never loaded: only the record tells that it holds the segment already
		rulesView.addSegmentNode( typesViewer, typeNode( "物料" ), segment );
		assertEquals( 1, d.records( "物料", "seg_wl" ).size() );

		CreateGoupView groupView = ( CreateGoupView ) ( ( AbstractTreeViewPart ) d.desktop.views.get( "cn.com.lansarix.autocode.views.AutoCodeGroupView" ) ).createView;
		AbstractTreeData lisi = new AbstractTreeData( null, object( "u_lisi" ), "李四", "User", false );
		AbstractTreeData bzj = typeNode( "标准件" );
		AbstractTreeData bzjSegment = new AbstractTreeData( bzj, object( "seg_bzj" ), "标准件编码", "tree", false );
		// Adding a user under a segment node only appends a child here; no record exists
		// afterwards for 标准件/seg_bzj.
		groupView.addOrganizationNode( typesViewer, bzjSegment, lisi );
		assertEquals( 1, bzjSegment.getChildrenDatas().length );
		assertEquals( 0, d.records( "标准件", "seg_bzj" ).size() );
		// Adding the same user to the type node writes it into the type-level record's user
		// grants.
		groupView.addOrganizationNode( typesViewer, bzj, lisi );
		assertEquals( "u_lisi", d.records( "标准件", "" ).get( 0 ).getReferenceListProperty( "cd9_grant_users" )[ 0 ].getUid() );
	}
}
