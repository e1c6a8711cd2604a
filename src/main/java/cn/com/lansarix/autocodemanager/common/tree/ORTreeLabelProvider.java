/*
 * Labels each node with its info record's node name and the icon passed at construction.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 树节点显示: 节点名称和图标
 */
public class ORTreeLabelProvider extends LabelProvider {

	@Override
	public String getText( Object element ) {
		return ( ( AbstractTreeData ) element ).getPackCodeNodeInfo().getNode_name();
	}

	@Override
	public Image getImage( Object element ) {
		return ( ( AbstractTreeData ) element ).getImage();
	}
}
