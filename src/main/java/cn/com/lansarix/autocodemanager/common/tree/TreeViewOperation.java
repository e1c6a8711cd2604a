/*
 * Stateless helpers shared by the tree views: reading the first selected node, adding a child with
 * a duplicate check and a viewer refresh, removing a child, and recognising rule root nodes from
 * their info record.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 树操作
 */
public class TreeViewOperation {

	/**
	 * 选中的第一个节点, 没有时为 null
	 */
	public AbstractTreeData getSelectedTreeNode( TreeViewer treeViewer ) {
		// The cast assumes the viewer's selection is structured, which a TreeViewer's is.
		Object selected = ( ( IStructuredSelection ) treeViewer.getSelection() ).getFirstElement();
		return selected instanceof AbstractTreeData ? ( AbstractTreeData ) selected : null;
	}

	/**
	 * 把子节点加到父节点下并刷新; 父节点已有相同的子节点时不加, 返回 true
	 */
	public boolean appendChildrenData( TreeViewer treeViewer, AbstractTreeData parentData, AbstractTreeData childrenData ) {
		PackCodeNodeInfo child = childrenData.getPackCodeNodeInfo();
		AbstractTreeData[] childrens = parentData.getChildrenDatas();
		for ( AbstractTreeData data : childrens ) {
			if ( data == null ) {
				continue;
			}
			PackCodeNodeInfo info = data.getPackCodeNodeInfo();
			// With a component, a match means equal components. Without one, the existing child
			// must also have no component and the same name and type. Example: two component-less
			// nodes named A of type tree match, but a component-less node never matches one that
			// has a component.
			if ( child.getNodeComponent() != null ? child.getNodeComponent().equals( info.getNodeComponent() )
					: info.getNodeComponent() == null && child.getNode_name().equals( info.getNode_name() ) && child.getNode_type().equals( info.getNode_type() ) ) {
				return true;
			}
		}
		// The array grows by one through a copy, with the new child last, and the parent gets the
		// new array.
		AbstractTreeData[] newChildrens = Arrays.copyOf( childrens, childrens.length + 1 );
		newChildrens[ childrens.length ] = childrenData;
		parentData.setTreeAutoCodeNodeChildren( newChildrens );
		// Refresh first so the new child exists in the viewer, then expand one level so it is
		// visible.
		treeViewer.refresh( parentData );
		treeViewer.expandToLevel( parentData, 1 );
		// False means the child was added.
		return false;
	}

	/**
	 * 从父节点的子节点中移除
	 */
	public void removeNodeFromParent( AbstractTreeData parentData, AbstractTreeData childrenData ) {
		if ( parentData == null ) {
			return;
		}
		List<AbstractTreeData> childrens = new ArrayList<AbstractTreeData>( Arrays.asList( parentData.getChildrenDatas() ) );
		// AbstractTreeData does not override equals, so this removes the first entry that is the
		// same object.
		childrens.remove( childrenData );
		// No viewer refresh happens here, so the caller must refresh to show the removal.
		parentData.setTreeAutoCodeNodeChildren( childrens.toArray( new AbstractTreeData[ 0 ] ) );
	}

	/**
	 * 是否是编码规则的根节点
	 */
	public boolean isRuleRootNode( AbstractTreeData treeData ) {
		if ( treeData == null ) {
			return false;
		}
		PackCodeNodeInfo info = treeData.getPackCodeNodeInfo();
		// A node is a root if is_root is set or its node type is tree or list.
		return info.is_root || info.getNode_type().equals( "tree" ) || info.getNode_type().equals( "list" );
	}
}
