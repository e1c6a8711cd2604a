/*
 * Holder for one code node read from the server: the component, its name, type, description and
 * value, two flags, a rule-node string and whether it has children. TreeAndListCodeOperation fills
 * it, writing is_lock, is_root, node_value and rule_node directly as public fields and the rest
 * through setters.
 */
package cn.com.lansarix.autocodemanager.common.operations;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * 编码节点信息
 */
public class PackCodeNodeInfo {

	private TCComponent nodeComponent;
	/**
	 * Strings start empty rather than null, so callers can compare them without a null check.
	 */
	private String node_name = "";
	private String node_type = "";
	private String node_desc = "";
	private String realTypeName = "";
	/**
	 * Stays false unless a caller runs a child search and sets it.
	 */
	private boolean containsChildren = false;
	public boolean is_lock = false;
	public boolean is_root = false;
	public String node_value = "";
	public String rule_node = "";

	public TCComponent getNodeComponent() {
		return nodeComponent;
	}

	public void setNodeComponent( TCComponent nodeComponent ) {
		this.nodeComponent = nodeComponent;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name( String node_name ) {
		this.node_name = node_name;
	}

	public String getNode_type() {
		return node_type;
	}

	public void setNode_type( String node_type ) {
		this.node_type = node_type;
	}

	public String getNode_value() {
		return node_value;
	}

	public String getNode_desc() {
		return node_desc;
	}

	public void setNode_desc( String node_desc ) {
		this.node_desc = node_desc;
	}

	public String getRealTypeName() {
		return realTypeName;
	}

	public void setRealTypeName( String realTypeName ) {
		this.realTypeName = realTypeName;
	}

	public boolean isContainsChildren() {
		return containsChildren;
	}

	public void setContainsChildren( boolean containsChildren ) {
		this.containsChildren = containsChildren;
	}
}
