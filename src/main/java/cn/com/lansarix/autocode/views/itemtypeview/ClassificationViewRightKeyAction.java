/*
 * Supplies the right-click menu for the classification tree, with one remove action. The action
 * refuses root and item-type nodes. It then takes the node off the viewer and out of its parent's
 * in-memory children before changing the server. For list, tree and codeGroup nodes it deletes the
 * matching classification node object. For grant entries it has CreateGoupView collect the
 * parent's grants and writes those lists back to the matching classification node. Server errors
 * are printed and shown in a message box; the earlier tree removal is not restored.
 */
package cn.com.lansarix.autocode.views.itemtypeview;

import cn.com.lansarix.autocode.common.operations.ClassificationOperation;
import cn.com.lansarix.autocode.views.groupview.CreateGoupView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeViewRightKeyAction;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ClassificationViewRightKeyAction extends AbstractTreeViewRightKeyAction
{
	public ClassificationViewRightKeyAction( AbstractCreateTreeView createClassificationView )
	{
		super( createClassificationView );
	}

	/**
	 * 填充右键菜单。
	 */
	@Override
	public void fillContextMenu()
	{
		// The menu manager is created lazily, so the action is added only once however often this
		// runs.
		if( menuManager == null )
		{
			menuManager = new MenuManager();
			menuManager.add( new RemoveNodeAction() );
		}

		Tree tree = treeViewer.getTree();
		Menu menu = menuManager.createContextMenu( tree );
		tree.setMenu( menu );
	}

	/**
	 * 移除选中节点。
	 */
	private class RemoveNodeAction extends Action
	{
		public RemoveNodeAction()
		{
			this.setText( "移除" );
			ImageDescriptor imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin( "cn.com.lansarix.autocodemanager", "icons/remove_16.png" );
			this.setImageDescriptor( imageDesc );
		}

		/**
		 * The search keys here mirror the ones CreateClassificationView uses when loading: the
		 * item-type node's name plus either a segment uid or an empty segment.
		 */
		@Override
		public void run()
		{
			String type = selectedTreeData.getPackCodeNodeInfo().getNode_type();

			// CreateClassificationView gives the root node the type "component" and item-type
			// nodes the type "item", so neither can be removed.
			if( type.equals( "item" ) || type.equals( "component" ) )
			{
				MessageBox.post( "此节点不可移除!", "INFO", 4 );
				return;
			}

			ClassificationOperation classificationOperation = new ClassificationOperation();
			// 从界面移除
			createView.treeViewer.remove( selectedTreeData );
			// 从内存移除
			treeViewOperation.removeNodeFromParent( selectedTreeData.getParentTreeData(), selectedTreeData );

			try
			{
				// 节点类型为 codeGroup、list 或 tree 时删除对应的分类节点
				if( type.equals( "list" ) || type.equals( "tree" ) || type.equals( "codeGroup" ) )
				{
					// The key is the parent item type's name plus the removed segment's own uid.
					// setSegmentUser in CreateClassificationView uses the same key to find grants.
					String classificationName = selectedTreeData.getParentTreeData().getPackCodeNodeInfo().getNode_name();
					String segmentName = selectedTreeData.getPackCodeNodeInfo().getNodeComponent().getUid();

					HashMap< Object, Object > searchParams = new HashMap<>();

					searchParams.put( "cd9_node_name", classificationName );
					searchParams.put( "cd9_segment", segmentName );

					TCComponent[] components = classificationOperation.searchClassificationNodes( searchParams );
					// Only the first match is deleted. With no match nothing happens on the server
					// and no message appears.
					if( components != null && components.length > 0 )
					{
						components[ 0 ].delete();
					}
				}
				else
				{
					// This branch handles grant entries (group, role or user nodes). They sit
					// either under a segment or directly under an item-type node.
					CreateGoupView groupView = new CreateGoupView();
					TCComponent updateComponent = null;
					// This runs after the in-memory removal above. The groups, roles and users it
					// fills are then written as the node's new grant lists.
					groupView.getAllUser( selectedTreeData.getParentTreeData() );

					String classificationName = selectedTreeData.getParentTreeData().getPackCodeNodeInfo().getNode_name();
					// An empty segment matches grants attached directly to the item type. This is
					// the same empty segment used when those users are loaded.
					String segmentName = "";

					// When the parent is a segment, its uid becomes the key and the grandparent
					// item type supplies the name. Example: a user under segment S of item type X
					// gives name X and segment S's uid.
					if( selectedTreeData.getParentTreeData().getPackCodeNodeInfo().getNodeComponent() != null )
					{
						segmentName = selectedTreeData.getParentTreeData().getPackCodeNodeInfo().getNodeComponent().getUid();
						classificationName = selectedTreeData.getParentTreeData().getParentTreeData().getPackCodeNodeInfo().getNode_name();
					}

					HashMap< Object, Object > searchParams = new HashMap<>();

					searchParams.put( "cd9_node_name", classificationName );
					searchParams.put( "cd9_segment", segmentName );

					// 修改分类节点数据，移除用户
					TCComponent[] components = classificationOperation.searchClassificationNodes( searchParams );

					// Returning here also skips the refresh below.
					if( components == null || components.length <= 0 )
					{
						return;
					}

					updateComponent = components[ 0 ];

					HashMap< Object, Object > hashMap = new HashMap<>();

					hashMap.put( "cd9_grant_groups", groupView.groups );
					hashMap.put( "cd9_grant_roles", groupView.roles );
					hashMap.put( "cd9_grant_users", groupView.users );
					// The revise date and revise user are written as empty strings.
					hashMap.put( "cd9_last_revise_date", "" );
					hashMap.put( "cd9_last_revise_user", "" );

					classificationOperation.updateClassificationNode( updateComponent, hashMap );
				}

				// The refresh is reached only when every server call above succeeded.
				createView.treeViewer.refresh();
			}
			catch( ServiceException e )
			{

				e.printStackTrace();
				MessageBox.post( e.getMessage(), "错误", 1 );
			}
			catch( TCException e )
			{
				e.printStackTrace();
				MessageBox.post( e.getMessage(), "错误", 1 );
			}
		}
	}
}
