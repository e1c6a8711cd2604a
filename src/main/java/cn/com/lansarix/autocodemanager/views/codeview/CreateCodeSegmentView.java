/*
 * Shows the code-segment tree. Expanding a node hands it to a progress-bar runner.
 * createOrgAutoCodeNodeChildren loads children only for unloaded nodes of type segment: one search
 * returns all segment records, and each becomes a child of that node.
 */
package cn.com.lansarix.autocodemanager.views.codeview;

import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.progress.ExpandProgressBar;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

/**
 * 编码规则的段树: 根节点(segment)下为所有段
 */
public abstract class CreateCodeSegmentView extends AbstractCreateTreeView {

	public CreateCodeSegmentView( Composite parent, String rootName, ViewPart viewPart ) {
		super( parent, rootName, viewPart );
	}

	@Override
	public void expandNode( AbstractTreeData treeData ) {
		try {
			// Failures are printed and not rethrown, so the caller sees no error.
			new ExpandProgressBar( Display.getDefault().getActiveShell(), "正在打开", this, new AbstractTreeData[] { treeData } ).expand();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void createOrgAutoCodeNodeChildren( AbstractTreeData[] treeDatas ) throws Exception {
		for ( AbstractTreeData treeData : treeDatas ) {
			// Null, already loaded, and non-segment nodes are skipped, while the rest of the batch
			// is still processed.
			if ( treeData == null || treeData.isChildrenLoader() || !treeData.getPackCodeNodeInfo().getNode_type().equals( "segment" ) ) {
				continue;
			}
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			// Both conditions and the child path are empty strings, so the query is the same
			// whatever segment node is expanded.
			conditionMap.put( "cd9_current_node", "" );
			conditionMap.put( "cd9_parent_nodes", "" );
			List<PackCodeNodeInfo> packCodeNodeInfos = treeAndListCodeOperation.searchTreeORListNodeInfos( conditionMap, "", AutoCodeManagerPropertyName.searchSegmentPropNames );
			AbstractTreeData[] segments = new AbstractTreeData[ packCodeNodeInfos.size() ];
			for ( int i = 0; i < segments.length; i++ ) {
				segments[ i ] = new AbstractTreeData( treeData, packCodeNodeInfos.get( i ) );
			}
			// The flag is set before the refresh, so a second expansion skips the search.
			treeData.setChildrenLoader( true );
			treeData.setTreeAutoCodeNodeChildren( segments );
			treeViewer.refresh( treeData );
			treeViewer.expandToLevel( treeData, 1 );
		}
	}
}
