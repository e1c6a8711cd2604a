package cn.com.lansarix.autocodemanager.common;

/**
 * 编码常量
 */
public class AutoCodeConstants {

	/**
	 * 首选项 Connor_load_only_item_types 未设置时加载的类型
	 */
	public static final String[] as1 = { "Item" };

	/**
	 * 加载类型时排除的类型
	 */
	public static final String[] as2 = {};
}
