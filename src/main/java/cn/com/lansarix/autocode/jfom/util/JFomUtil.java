/*
 * Holds string constants for this package. By their comments these are preference names for
 * mappings and the autocode UID setting, four item type names and five property names. They are
 * compile-time constants, so javac inlines them into the classes that use them, and changing one
 * requires recompiling those classes.
 */
package cn.com.lansarix.autocode.jfom.util;

public class JFomUtil {
    /*类型配置信息映射*/
    public final static String ITEM_TYPE_PROP_MAPPING_REF = "Cust_jfom_type_prop_mapping";

    /*FORM和属性映射*/
    public final static String FORM_PROPS_MAPPING = "Cust_form_mapping";
    /*类型配置信息映射*/
    public final static String FORM_TYPE_PROP_MAPPING = "Cust_form_type_prop_mapping";
    /*属性映射管理首选项*/
    public final static String PROP_MAPPING_REF = "Cust_bzj_prop_mapping";
    /*采购件对象类型*/
    public final static String JF3_CP_TYPE = "JF3_CP";
    /*半成品对象类型*/
    public final static String JF3_BCP_TYPE = "JF3_BCP";
    /*原材料对象类型*/
    public final static String JF3_YCL_TYPE = "JF3_YCL";
    /*标准件对象类型*/
    public final static String JF3_BZJ_TYPE = "JF3_BZJ";
    /*成品名称*/
    public final static String JF3_CP_FLMC = "jf3_CPFlmc";
    /*项目代号*/
    public final static String JF3_CP_XMDH = "jf3_xmdh";
    /*大分类*/
    public final static String JF3_D_FLMC = "jf3_dflm";
    /*小分类*/
    public final static String JF3_X_FLMC = "jf3_xflm";
    /*标准件分类*/
    public final static String JF3_BZJFL_PROP = "jf3_BZJfl";

    /*自动对象UID设置*/
    public static final String AUTOCODE_UID_REF = "Autocode_OptionFile_option";

}
