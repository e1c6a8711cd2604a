/*
 * Holds one node of a classification tree: its id, display name, type string, a link to its parent
 * and an array of children. Tree-building code creates each node with its parent already set and
 * then appends it to that parent through addChildrenTreeNodes.
 */
package cn.com.lansarix.autocode.classification.panels;

/**
 * 类分类树数据对象类
 */
public class ClassificationTreeData {
	
	// ICS分类 id
	private String id = "";
	
	// ICS分类名称
	private String name = "";
	
	// ICS分类对象类型
	private String type = "";
	
	// 父层ICS分类数据
	private ClassificationTreeData parentTreeNode;
	
	// 子层ICS分类数据
	private ClassificationTreeData[] childrenTreeNodes;
	
	
	public ClassificationTreeData() {
	}

	public ClassificationTreeData(final String id, final String name, final String type, 
			final ClassificationTreeData parentTreeNode, final ClassificationTreeData[] childrenTreeNodes) {
		
		this.id = id;
		this.name = name;
		this.type = type;
		this.parentTreeNode = parentTreeNode;
		this.childrenTreeNodes = childrenTreeNodes;
	}
	
	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public ClassificationTreeData getParentTreeNode() {
		return parentTreeNode;
	}

	public void setParentTreeNode(final ClassificationTreeData parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}

	public ClassificationTreeData[] getChildrenTreeNodes() {
		return childrenTreeNodes;
	}

	public void setChildrenTreeNodes(final ClassificationTreeData[] childrenTreeNodes) {
		this.childrenTreeNodes = childrenTreeNodes;
	}

	/**
	 * A null child is ignored. Otherwise the children are copied into an array one slot longer and
	 * the new child goes last: with two children, a three-slot array is made, the old ones fill
	 * slots 0 and 1, and the new one takes slot 2. A null array counts as empty, so the first add
	 * gives a one-slot array, and the copy loop runs no times.
	 */
	public void addChildrenTreeNodes(final ClassificationTreeData childrenTreeNode) {

		if (childrenTreeNode == null) {
			return;
		}

		final ClassificationTreeData[] childrenNodes = this.childrenTreeNodes;
		int childrenLength = 1;
		if (childrenNodes != null) {
			childrenLength += childrenNodes.length;
		}

		final ClassificationTreeData[] newChildrenNodes = new ClassificationTreeData[childrenLength];
		for (int i = 0; i < childrenLength - 1; i++) {
			newChildrenNodes[i] = childrenNodes[i];
		}

		newChildrenNodes[childrenLength - 1] = childrenTreeNode;
		setChildrenTreeNodes(newChildrenNodes);
	}

}
