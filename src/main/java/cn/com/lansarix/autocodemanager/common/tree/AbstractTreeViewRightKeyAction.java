/*
 * Base for context-menu builders: the constructor copies the tree viewer and helper from the
 * owning view and reads the selected node once. selectedTreeData does not follow later selection
 * changes, and it is null when nothing suitable is selected. Subclasses add the entries in
 * fillContextMenu.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 树的右键菜单: 记下右键时选中的节点
 */
public abstract class AbstractTreeViewRightKeyAction {

	protected AbstractCreateTreeView createView;
	protected TreeViewer treeViewer;
	protected TreeViewOperation treeViewOperation;
	protected MenuManager menuManager;
	protected AbstractTreeData selectedTreeData;

	public AbstractTreeViewRightKeyAction( AbstractCreateTreeView createView ) {
		this.createView = createView;
		this.treeViewer = createView.treeViewer;
		this.treeViewOperation = createView.treeViewOperation;
		this.selectedTreeData = treeViewOperation.getSelectedTreeNode( treeViewer );
	}

	public abstract void fillContextMenu();
}
