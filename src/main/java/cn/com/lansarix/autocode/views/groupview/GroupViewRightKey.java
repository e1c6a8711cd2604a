/*
 * Supplies the right-click menu for the group tree, holding a single "添加" action. When run, that
 * action finds the item-type view on the same workbench page and takes the node selected in that
 * view's tree. It passes that node, that tree viewer and this view's selected node to the group
 * view's addOrganizationNode. The menu manager, tree viewer, owning view and selection all come
 * from the base class. The owning view must be a CreateGoupView, or the cast in run fails.
 */
package cn.com.lansarix.autocode.views.groupview;

import cn.com.lansarix.autocode.views.AutoCodeItemTypeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeViewRightKeyAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class GroupViewRightKey extends AbstractTreeViewRightKeyAction
{
	public GroupViewRightKey( AbstractCreateTreeView createTreeView )
	{
		super( createTreeView );
	}

	/**
	 * 填充右键菜单。
	 */
	@Override
	public void fillContextMenu()
	{
		// The manager and its action are built once per instance; later calls only rebuild the SWT
		// menu and attach it to the tree again.
		if( menuManager == null )
		{
			menuManager = new MenuManager();
			menuManager.add( new AddUserAction() );
		}

		Tree tree = treeViewer.getTree();
		Menu menu = menuManager.createContextMenu( tree );
		tree.setMenu( menu );
	}



	/**
	 * 添加自定分组用户。
	 */
	private class AddUserAction extends Action
	{
		public AddUserAction()
		{
			this.setText( "添加" );
			ImageDescriptor imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin( "cn.com.lansarix.autocodemanager", "icons/add.png" );
			this.setImageDescriptor( imageDesc );
		}

		@Override
		public void run()
		{
			// findView returns null when no view with this id is found on the page, and the action
			// then does nothing.
			AutoCodeItemTypeView createClassificationView = ( AutoCodeItemTypeView ) createView.viewPart.getSite().getPage().findView( "cn.com.lansarix.autocode.views.AutoCodeItemTypeView" );
			if( createClassificationView != null )
			{
				// The segment node is whatever is selected in the item-type view's tree, not in
				// this group view.
				AbstractTreeData segmentNode = treeViewOperation.getSelectedTreeNode( createClassificationView.createView.treeViewer );

				( ( CreateGoupView ) createView ).addOrganizationNode( createClassificationView.createView.treeViewer, segmentNode, selectedTreeData );
			}
		}
	}
}
