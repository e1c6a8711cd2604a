/*
 * Shows the code tree used for item creation, loaded lazily as nodes expand. expandNode calls
 * createOrgAutoCodeNodeChildren directly. That method searches each node's children by its
 * component UID and ancestor path and wraps each result as a child node. Each unlocked child that
 * reports children gets a single placeholder, so it shows an expand arrow. Locked nodes have their
 * children cleared instead, so they show no arrow.
 */
package cn.com.lansarix.autocodemanager.views.treecodeview;

import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeContentProvider;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeLabelProvider;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * 编码树: 展开时加载代码组的子节点, 锁定的节点不能展开
 */
public class NewItemTreeCodeView extends AbstractCreateTreeView {

	public NewItemTreeCodeView( Composite parent, String rootName ) {
		super( parent, rootName );
	}

	@Override
	public void initTree( String rootName ) {
		treeViewer.setLabelProvider( new ORTreeLabelProvider() );
		treeViewer.setContentProvider( new ORTreeContentProvider() );
		// With a null input, the content provider returns no elements, so the tree stays empty
		// until an Object[] input is set.
		treeViewer.setInput( null );
	}

	@Override
	public void expandNode( AbstractTreeData treeData ) {
		try {
			// Failures are printed and not rethrown.
			createOrgAutoCodeNodeChildren( new AbstractTreeData[] { treeData } );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void createOrgAutoCodeNodeChildren( AbstractTreeData[] treeDatas ) throws Exception {
		for ( AbstractTreeData treeData : treeDatas ) {
			TCComponent component = treeData.getPackCodeNodeInfo().getNodeComponent();
			// The lock test comes before the loaded test, so even a loaded node loses its children
			// once locked; the refresh removes its arrow.
			if ( treeData.getPackCodeNodeInfo().is_lock ) {
				treeData.setTreeAutoCodeNodeChildren( null );
				treeViewer.refresh( treeData );
				continue;
			}
			// A node without a component has nothing to search by, so it keeps whatever children
			// it has.
			if ( treeData.isChildrenLoader() || component == null ) {
				continue;
			}
			String parentStr = treeAndListCodeOperation.getParentStr( treeData, "" );
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			conditionMap.put( "cd9_current_node", component.getUid() );
			conditionMap.put( "cd9_parent_nodes", parentStr );
			// Example: parent path P1 and UID U2 give P1,U2, the path passed along for the
			// children.
			String childPath = parentStr.length() == 0 ? component.getUid() : parentStr + "," + component.getUid();
			List<PackCodeNodeInfo> packCodeNodeInfos = treeAndListCodeOperation.searchTreeORListNodeInfos( conditionMap, childPath, AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames );
			AbstractTreeData[] childrens = new AbstractTreeData[ packCodeNodeInfos.size() ];
			for ( int i = 0; i < childrens.length; i++ ) {
				PackCodeNodeInfo packCodeNodeInfo = packCodeNodeInfos.get( i );
				childrens[ i ] = new AbstractTreeData( treeData, packCodeNodeInfo );
				// The placeholder is later replaced as a whole when this child loads, because
				// setTreeAutoCodeNodeChildren swaps the entire array.
				if ( packCodeNodeInfo.isContainsChildren() && !packCodeNodeInfo.is_lock ) {
					childrens[ i ].setTreeAutoCodeNodeChildren( new AbstractTreeData[] { new AbstractTreeData() } );
				}
			}
			// Marking the node loaded stops later expansions from searching again.
			treeData.setChildrenLoader( true );
			treeData.setTreeAutoCodeNodeChildren( childrens );
			treeViewer.refresh( treeData );
			treeViewer.expandToLevel( treeData, 1 );
		}
	}
}
