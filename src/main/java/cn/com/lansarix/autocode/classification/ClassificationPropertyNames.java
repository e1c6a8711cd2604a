package cn.com.lansarix.autocode.classification;

/**
 * 分类节点类型
 */
public class ClassificationPropertyNames {
	/**
	 * 分类组
	 */
	public static final String icsGroupType = "group";
	/**
	 * 抽象类
	 */
	public static final String icsAbstractType = "abstract";
	/**
	 * 存储类(实例类)
	 */
	public static final String icsInstanceType = "storage";
}
