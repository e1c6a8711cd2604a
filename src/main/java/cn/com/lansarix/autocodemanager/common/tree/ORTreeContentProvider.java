/*
 * Feeds a JFace TreeViewer from AbstractTreeData nodes: top-level elements come from an Object[]
 * input, and children and parents come from each node's own links. Null slots are dropped at both
 * levels.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * 树内容: AbstractTreeData 的子节点, 空位略去
 */
public class ORTreeContentProvider implements ITreeContentProvider {

	/**
	 * Copies the non-null entries into a new array in their original order.
	 */
	private Object[] withoutNull( Object[] objects ) {
		List<Object> list = new ArrayList<Object>();
		for ( Object object : objects ) {
			if ( object != null ) {
				list.add( object );
			}
		}
		return list.toArray();
	}

	@Override
	public Object[] getElements( Object inputElement ) {
		// Any input that is not an Object[], null included, gives an empty tree.
		return inputElement instanceof Object[] ? withoutNull( ( Object[] ) inputElement ) : new Object[ 0 ];
	}

	@Override
	public Object[] getChildren( Object parentElement ) {
		// The cast assumes every element is an AbstractTreeData; any other element throws
		// ClassCastException.
		return withoutNull( ( ( AbstractTreeData ) parentElement ).getChildrenDatas() );
	}

	@Override
	public Object getParent( Object element ) {
		return ( ( AbstractTreeData ) element ).getParentTreeData();
	}

	@Override
	public boolean hasChildren( Object element ) {
		// A placeholder child counts, so a node holding one unloaded placeholder shows an arrow;
		// an array of only nulls does not.
		return getChildren( element ).length > 0;
	}
}
