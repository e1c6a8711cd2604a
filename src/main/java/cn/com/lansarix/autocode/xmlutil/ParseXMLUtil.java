/*
 * Reads XML configuration files into maps and finds such a file through a preference.
 * readSubclasses parses the file and gathers every subclass element under the root's largeclass
 * children. parseXMLCode turns each of these into an id-to-value entry, and parseXMLBrand turns
 * each into an id mapped to a list of prop values. getPreferenceDatasetFile resolves a preference
 * to a dataset and returns its single referenced file, which a caller can pass to either parser.
 * Read failures are printed, and the parser then returns an empty map.
 */
package cn.com.lansarix.autocode.xmlutil;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 解析XML配置文件工具类
 */
public class ParseXMLUtil {

    /**
     * 读取XML配置文件中各largeclass下的subclass节点, in document order. External entities and
     * external DTD loading are switched off, so a configuration file cannot pull in outside
     * content.
     */
    private List<Element> readSubclasses(File file) throws Exception {
        SAXReader saxReader = new SAXReader();
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        //获取根节点
        Element root = saxReader.read(file).getRootElement();
        // Subclasses from all largeclass elements go into one flat list; subclass elements
        // anywhere else in the tree are not collected.
        List<Element> subclasses = new ArrayList<Element>();
        //得到根节点下名称为largeclass的节点
        Iterator largeClassIter = root.elementIterator("largeclass");//得到迭代器
        while (largeClassIter.hasNext()) {
            Element largeClass = (Element) largeClassIter.next();

            Iterator subclassIter = largeClass.elementIterator("subclass");
            while(subclassIter.hasNext())
            {
                subclasses.add((Element) subclassIter.next());
            }
        }
        return subclasses;
    }

    /**
     * 物料物理大小类编码分类
     */
    public Map<String,String> parseXMLCode(File file){
        // Ids and values are first collected into two parallel lists and then paired by index
        // below.
        Map<String,String> map = new HashMap();
        List<String> classList=new ArrayList<String>();
        List<String> valuelist=new ArrayList<String>();
        try {
            for (Element subclass : readSubclasses(file))
            {
                String classID = subclass.attributeValue("id");
                classList.add(classID);
                String value = subclass.attributeValue("value");
                valuelist.add(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the file could not be read, both lists are empty and so is the map. A later duplicate
        // wins: ids A then A with values 1 then 2 leave A mapped to 2. A missing attribute becomes
        // a null key or value, which HashMap accepts.
        for(int i=0;i<classList.size();i++){

            map.put(classList.get(i), valuelist.get(i));

        }
        return map;
    }

    /**
     * 品牌类编码分类
     */
    public Map<String,List<String>> parseXMLBrand(File file){

        Map<String,List<String>> map = new HashMap<String,List<String>>();

        try {

            for (Element subclass : readSubclasses(file))
            {
                String classID = subclass.attributeValue("id");
                // Only direct prop children are read, so a subclass without any maps to an empty
                // list.
                Iterator propIter = subclass.elementIterator("prop");
                List<String> valuelist = new ArrayList<String>();
                while (propIter.hasNext())
                {

                    Element prop = (Element) propIter.next();
                    String value = prop.attributeValue("value");
                    valuelist.add(value);

                }

                // A repeated id replaces the earlier list; the two lists are not merged.
                map.put(classID, valuelist);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 获取首选项对应数据集引用的文件
     * @param prefName 配置首选项名称
     */
    public File getPreferenceDatasetFile(String prefName,TCSession session){
        TCPreferenceService pref = session.getPreferenceService();
        // The preference's string value is used as the uid passed to stringToComponent below.
        String puid = pref.getStringValue(prefName);
        if (puid != null)
        {
            try {

                TCComponentDataset dataset = (TCComponentDataset)session.stringToComponent(puid);
                // A uid that resolves to nothing returns null without a message, unlike a missing
                // preference.
                if(dataset==null){
                    return null;
                }
                // Exactly one referenced file is accepted; zero or several files post a warning
                // and return null.
                TCComponentTcFile[] files = dataset.getTcFiles();
                if(files.length == 0 || files.length != 1){
                    MessageBox.post("数据集没有命名引用的文件或文件过多，请检查！", "WARNING", 4);
                    return null;
                }

                // getFmsFile provides a local File for the stored file, which the parsers above
                // can read.
                return files[0].getFmsFile();
            } catch (TCException e) {
                // A TCException is printed, and control falls through to the final null return.
                e.printStackTrace();
            }

        }else{
            MessageBox.post("未找到首选项["+prefName+"]或首选项配置错误", "错误", 1);
            return null;
        }

        return null;
    }


}
