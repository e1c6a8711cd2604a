/*
 * Base for code trees. The constructors capture the session, its current group, role and user and
 * the two operation helpers, then optionally build an SWT TreeViewer inside a fill-layout
 * composite. Subclasses supply the root through initTree and load children lazily in expandNode.
 * The tree calls expandNode when a node is expanded, and also when a node whose children are not
 * yet loaded is selected.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import cn.com.lansarix.autocodemanager.common.operations.BusinessTypeOperation;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.ViewPart;

/**
 * 树视图的基类: 建树, 展开或选中未加载的节点时加载其子节点
 */
public abstract class AbstractCreateTreeView {

	public TreeViewer treeViewer;
	public ViewPart viewPart;
	protected Tree tree;
	protected TCSession session;
	protected BusinessTypeOperation businessType;
	protected TreeAndListCodeOperation treeAndListCodeOperation;
	protected TreeViewOperation treeViewOperation = new TreeViewOperation();
	protected TCComponentGroup currentGroup;
	protected TCComponentRole currentRole;
	protected TCComponentUser currentUser;
	protected AbstractTreeData rootTreeData;

	/**
	 * 只用于读取数据, 不建界面
	 */
	public AbstractCreateTreeView() {
		// Group, role and user are read once here, so later changes in the session are not
		// reflected.
		session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		businessType = new BusinessTypeOperation();
		treeAndListCodeOperation = new TreeAndListCodeOperation();
		currentGroup = session.getCurrentGroup();
		currentRole = session.getCurrentRole();
		currentUser = session.getUser();
	}

	/**
	 * 不属于视图的树(如新建对话框中), 没有右键菜单
	 */
	public AbstractCreateTreeView( Composite parent, String rootName ) {
		this( parent, rootName, null );
	}

	public AbstractCreateTreeView( Composite parent, String rootName, ViewPart viewPart ) {
		this();
		this.viewPart = viewPart;
		// The tree is built before the hooks so that addMouseAction and addRightKeyAction can
		// attach to it; the right-click hook is skipped when there is no view part.
		createTree( parent, rootName );
		addMouseAction();
		if ( viewPart != null ) {
			addRightKeyAction();
		}
	}

	public void createTree( Composite parent, String rootName ) {
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( new FillLayout() );
		treeViewer = new TreeViewer( composite, SWT.BORDER );
		tree = treeViewer.getTree();
		initTree( rootName );
		// Runs after initTree, so the root's first level shows only if initTree has given the
		// viewer its input.
		treeViewer.expandToLevel( 1 );
		tree.addTreeListener( new TreeAdapter() {

			@Override
			public void treeExpanded( TreeEvent e ) {
				AbstractTreeData data = ( AbstractTreeData ) e.item.getData();
				if ( data != null ) {
					// Called on every expansion, loaded or not, so expandNode must cope with nodes
					// that are already loaded; item data must be AbstractTreeData or the cast
					// fails.
					expandNode( data );
				}
			}
		} );
		tree.addSelectionListener( new SelectionAdapter() {

			@Override
			public void widgetSelected( SelectionEvent e ) {
				AbstractTreeData data = ( AbstractTreeData ) e.item.getData();
				if ( data != null && !data.isChildrenLoader() ) {
					expandNode( data );
				}
			}
		} );
	}

	public abstract void initTree( String rootName );

	public abstract void expandNode( AbstractTreeData treeData );

	public abstract void createOrgAutoCodeNodeChildren( AbstractTreeData[] treeDatas ) throws Exception;

	public void addMouseAction() {
	}

	public void addRightKeyAction() {
	}
}
