package cn.com.lansarix.autocodemanager.common;

/**
 * 编码节点的属性名
 */
public class AutoCodeManagerPropertyName {

	/**
	 * 编码节点(段、代码组)读取的属性
	 */
	public static final String[] searchTreeAndListCodeNodePropNames = { "object_name", "cd9_node_type", "cd9_node_value", "cd9_node_desc", "cd9_is_root", "cd9_is_lock", "cd9_rule_node" };

	/**
	 * 段读取的属性
	 */
	public static final String[] searchSegmentPropNames = searchTreeAndListCodeNodePropNames;
}
