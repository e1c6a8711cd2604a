/*
 * Holds one node of a lazily loaded tree: a parent link, an optional child array, the node's
 * PackCodeNodeInfo record, an icon, and a flag saying whether children have been fetched. The
 * constructors chain, so the richest one fills the info record through the simpler ones. Views
 * read children through getChildrenDatas, which never returns null, and replace them as a whole
 * with setTreeAutoCodeNodeChildren.
 */
package cn.com.lansarix.autocodemanager.common.tree;

import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.swt.graphics.Image;

/**
 * 树节点数据
 */
public class AbstractTreeData {

	private AbstractTreeData parentTreeData;
	/**
	 * Null until children are set; a single placeholder entry makes the content provider report
	 * children, so the viewer shows an expand arrow before loading.
	 */
	private AbstractTreeData[] childrenDatas;
	private PackCodeNodeInfo packCodeNodeInfo;
	private Image image;
	/**
	 * 子节点是否已加载
	 */
	private boolean childrenLoader;

	/**
	 * 空节点, 用作占位子节点
	 */
	public AbstractTreeData() {
		// No parent and a freshly built info record; childrenLoader stays false.
		this( null, new PackCodeNodeInfo() );
	}

	public AbstractTreeData( AbstractTreeData parentTreeData, PackCodeNodeInfo packCodeNodeInfo ) {
		this.parentTreeData = parentTreeData;
		this.packCodeNodeInfo = packCodeNodeInfo;
	}

	public AbstractTreeData( AbstractTreeData parentTreeData, TCComponent component, String nodeName, String nodeType, boolean childrenLoader ) {
		// A new info record is created here and then filled, so nodes built this way never share
		// one.
		this( parentTreeData, new PackCodeNodeInfo() );
		packCodeNodeInfo.setNodeComponent( component );
		packCodeNodeInfo.setNode_name( nodeName );
		packCodeNodeInfo.setNode_type( nodeType );
		this.childrenLoader = childrenLoader;
	}

	/**
	 * Only this constructor sets the icon and realTypeName; the others leave the image null, so
	 * the label provider shows no icon for them.
	 */
	public AbstractTreeData( AbstractTreeData parentTreeData, TCComponent component, Image image, String nodeName, String realTypeName, String nodeType, boolean childrenLoader ) {
		this( parentTreeData, component, nodeName, nodeType, childrenLoader );
		packCodeNodeInfo.setRealTypeName( realTypeName );
		this.image = image;
	}

	public PackCodeNodeInfo getPackCodeNodeInfo() {
		return packCodeNodeInfo;
	}

	public AbstractTreeData getParentTreeData() {
		return parentTreeData;
	}

	public void setParentTreeData( AbstractTreeData parentTreeData ) {
		this.parentTreeData = parentTreeData;
	}

	/**
	 * 子节点; 没有时为空数组
	 */
	public AbstractTreeData[] getChildrenDatas() {
		// Returns a new empty array instead of null, so callers can loop without a check; writing
		// into that empty array does not change the node.
		return childrenDatas == null ? new AbstractTreeData[ 0 ] : childrenDatas;
	}

	public void setTreeAutoCodeNodeChildren( AbstractTreeData[] childrenDatas ) {
		this.childrenDatas = childrenDatas;
	}

	public boolean isChildrenLoader() {
		return childrenLoader;
	}

	public void setChildrenLoader( boolean childrenLoader ) {
		this.childrenLoader = childrenLoader;
	}

	public Image getImage() {
		return image;
	}
}
