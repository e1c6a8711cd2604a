/*
 * Exercises, from a main method, the string parsing used for two preference formats, printing each
 * step. The first loop reads entries shaped key|zh:en/zh:en into a JFomBZJBean. The second reads
 * type@flag@item|rev|form entries, where each part is key,prop:display/prop:display, into a
 * JFomBean. Neither bean is kept after its iteration.
 */
package cn.com.lansarix.autocode.jfom.util;

import java.util.ArrayList;
import java.util.List;

public class test {
	public static void main(String[] args) {
		List<String> list1 = new ArrayList<String>();
		list1.add("");
		list1.add("");
		list1.add("qq");
		list1.add("qq");
		list1.add("qq222s");
		// Prints -1, since "ww" is not in the list.
		System.out.println(list1.indexOf("ww"));
		System.out.println();
		System.out.println();
		
		String[] prefValues = new String[]{
				"aaa|111:aa/22:bb/33:cc",
				"bbb|111:aa/22:bb/33:cc"
		};
		
		if(prefValues != null){
			for (String value : prefValues) {
				JFomBZJBean bean = new JFomBZJBean();
				List<String> zhNameList = new ArrayList<>();
				List<String> enNameList = new ArrayList<>();
				
				String keyStr = null;
				// For "aaa|111:aa/22:bb/33:cc" this gives key "aaa", 111, 22 and 33 for the zh
				// list, and aa, bb and cc for the en list; an entry without exactly one | leaves
				// keyStr null and both lists empty.
				String[] values = value.split("\\|");
				if(values != null && values.length == 2){//有分隔符
					keyStr = values[0];//关键字
					String[] values2 = values[1].split("\\/");//取出枚举值
					if(values2 != null && values2.length > 0){//有分隔符
						for (String names : values2) {
							String[] values3 = names.split("\\:");
							// Pairs without exactly one colon are skipped, so the two lists stay
							// the same length.
							if(values3 != null && values3.length == 2){//有分隔符
								zhNameList.add(values3[0]);//获取中文名称
								enNameList.add(values3[1]);//获取英文名称
								System.out.println(values3[0] + "  |  " + values3[1]);
							}
						}
					}
				}
				System.out.println(keyStr);
				bean.setZhName(zhNameList);
				bean.setEnName(enNameList);
				
			}
		}
		
		
		
		System.out.println();
		
		
		
		prefValues = new String[]{
				"Item@true@Item,prop1:属性1/prop2:属性2|" +
						  "Rev,prop1:属性1/prop2:属性2|" +
						  "Form,prop1:属性1/prop2:属性2",
				"Desgin@true@|" +
						  "|" +
						  "Form,prop1:属性1/prop2:属性2"
				};
		
		
		String desc = "12::aaaa";
		// Takes everything after the first "::"; for "12::aaaa" that prints "aaaa". If "::" is
		// absent, indexOf gives -1 and the string from index 1 onward is returned.
		String bzjFL = desc.substring(desc.indexOf("::") + 2, desc.length());
		System.out.println(bzjFL);
		System.out.println("");
		

		
		for (String value : prefValues) {
			System.out.println("");
			JFomBean bean = new JFomBean();
			
			// A malformed entry returns from main, so every later entry is skipped as well.
			String[] values = value.split("@");//按@切分
			if(values.length != 3){//数据以@分隔开，必须分成3部分
				return;
			}
			bean.setItemType(values[0]);//get item type
			System.out.println("Type = " + values[0]);
			
			//转换 是否有unit
			if(values[1].trim().toUpperCase().endsWith("TRUE")){
				bean.setIsHaveUnit(true);
			}
			System.out.println("Boolean = " + values[1]);
			
			//再次切割出item属性、revision属性、form属性
			String[] values2 = values[2].split("\\|");
			if(values2.length != 3){//必须切成3部分
				return;
			}
			//item属性关系
			String[] items = values2[0].split("\\,");//分隔关键字和属性列表
			if(items != null && items.length == 2){
				String[] props1 = items[1].split("\\/");
				if(props1 != null && props1.length > 0){
					List<String> propRelList = new ArrayList<>();
					List<String> propDisList = new ArrayList<>();
					for (String prop : props1) {
						String[] props = prop.split("\\:");//分隔属性名和显示名
						if(props != null && props.length == 2){
							propRelList.add(props[0]);//属性名称
							propDisList.add(props[1]);//显示属性
							System.out.print("ITEM REL = " + props[0] + "| DIS = "+props[1]);
						}
					}
					bean.setItemRelPropList(propRelList);
				}
			}
			System.out.println("");
			//revision属性关系
			String[] revs = values2[1].split("\\,");
			if(revs != null && revs.length == 2){
				String[] props1 = revs[1].split("\\/");
				if(props1 != null && props1.length > 0){
					List<String> propRelList = new ArrayList<>();
					List<String> propDisList = new ArrayList<>();
					for (String prop : props1) {
						String[] props = prop.split("\\:");//分隔属性名和显示名
						if(props != null && props.length == 2){
							propRelList.add(props[0]);//属性名称
							propDisList.add(props[1]);//显示属性
							System.out.print("REV REL = " + props[0] + "| DIS = "+props[1]);
						}
					}
					bean.setRevRelPropList(propRelList);
				}
			}
			System.out.println("");
			//获取表单属性
			String[] forms = values2[2].split("\\,");
			if(forms != null && forms.length == 2){
				String[] props1 = forms[1].split("\\/");
				if(props1 != null && props1.length > 0){
					List<String> propRelList = new ArrayList<>();
					List<String> propDisList = new ArrayList<>();
					for (String prop : props1) {
						String[] props = prop.split("\\:");//分隔属性名和显示名
						if(props != null && props.length == 2){
							propRelList.add(props[0]);//属性名称
							propDisList.add(props[1]);//显示属性
							System.out.print("FORM REL = " + props[0] + "| DIS = "+props[1]);
						}
					}
					bean.setFormRelPropList(propRelList);
				}
			}
		}
		
	}
}
