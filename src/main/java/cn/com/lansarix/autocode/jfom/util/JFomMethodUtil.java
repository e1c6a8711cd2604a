/*
 * Reads Teamcenter preferences through the session's preference service and parses their values
 * into maps and beans; it also copies a dataset's first file into the temp directory. getMapping
 * turns key:value entries into a HashMap. getBZJFormMapping builds one JFomBZJBean per entry,
 * keyed by the text before '|'. getTcPropInfo builds one JFomBean per entry from a
 * type@unit@item|revision|form layout. No method keeps state between calls.
 */
package cn.com.lansarix.autocode.jfom.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: JFomMethodUtil
 * @Description: (获取管理首选项和复制时方法)
 */
public class JFomMethodUtil {

    /**
     * 将数据集的第一个文件复制到 TEMP 目录下，返回复制后的文件路径
     */
    public static String downLoadFile(TCComponent comp) {
        // A null component gives an empty string. So do a component that is not a dataset, a
        // dataset with no files, and any TCException or IOException.
        if (null == comp) return "";
        String value = "";
        String tempPath = System.getenv("TEMP");
        // When TEMP is unset the prefix stays empty, so the copy path is relative to the working
        // directory.
        if (tempPath == null) {
            tempPath = "";
        } else {
            // The trailing backslash lets the timestamp name join as a path; for example, C:\Temp
            // becomes C:\Temp\.
            if (!tempPath.endsWith("\\"))
                tempPath += "\\";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            if (comp instanceof TCComponentDataset) {
                TCComponentTcFile[] tcFiles = ((TCComponentDataset) comp).getTcFiles();
                File file = null;
                if (tcFiles == null || tcFiles.length == 0)
                    return value;
                file = tcFiles[0].getFmsFile();
                String fileName = file.getName();
                int dotIndex = fileName.lastIndexOf(".");
                // Example: report.final.pdf has its last dot at index 12, giving the suffix .pdf.
                // A name with no dot gets no suffix.
                String fileSuffix = dotIndex < 0 ? "" : fileName.substring(dotIndex, fileName.length());
                fileName = tempPath + sdf.format(new Date()) + fileSuffix;
                File tempFile = new File(fileName);
                FileUtility.copyFile(file, tempFile);
                // The returned path is that of the timestamp-named copy, not of the dataset's own
                // file.
                return fileName;
            }
        } catch (TCException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getOptionValue(String prefName, TCSession session) {
        TCPreferenceService service = session.getPreferenceService();
        // getMapping, getBZJFormMapping and getTcPropInfo pass the same first argument 4, while
        // getOptionValues uses the overload that takes only the name.
        return service.getString(4, prefName);
    }
    
    

    //以数组方式读取首选项
    public static String[] getOptionValues(String prefName, TCSession session) {
        TCPreferenceService service = session.getPreferenceService();
        return service.getStringValues(prefName);
    }



    /**
     * 读取管理首选项，按“键:值”格式获取映射
     */
    public static HashMap<String, String> getMapping(String prefName, TCSession session) {
        HashMap<String, String> map = new HashMap<>();
        TCPreferenceService service = session.getPreferenceService();
        String[] values = service.getStringArray(4, prefName);
        // A missing preference gives an empty map.
        if (null != values) {
            for (String value : values) {
                // Each value is split on every colon, and only results with exactly two parts are
                // kept. For example, A:B maps A to B, while A:B:C and A: are dropped, since split
                // discards the trailing empty string. A later value with the same key overwrites
                // an earlier one.
                String[] keyValue = value.split("\\:");
                if (null == keyValue || keyValue.length != 2) continue;
                map.put(keyValue[0], keyValue[1]);
            }
        }

        return map;
    }


    //首选项格式：键|中文名:英文名[:LOV名]/中文名:英文名[:LOV名]/...
    public static HashMap<String, JFomBZJBean> getBZJFormMapping(String prefName, TCSession session) {
        HashMap<String, JFomBZJBean> formMap = new HashMap<String, JFomBZJBean>();
        TCPreferenceService service = session.getPreferenceService();
        String[] values = service.getStringArray(4, prefName);
        //获取属性映射
        if (null == values) {
            // A missing preference gives an empty map.
            return formMap;
        } else {
            for (String value : values) {
                JFomBZJBean bean = new JFomBZJBean();
                List<String> zhNameList = new ArrayList<String>();
                List<String> enNameList = new ArrayList<String>();
                List<String> lovNameList = new ArrayList<String>();
                String keyStr = null;
                // Example: K|Name:name/Mat:mat:MatLov gives key K with zh list [Name, Mat], en
                // list [name, mat] and LOV list ["", MatLov].
                String[] keyAndNames = value.split("\\|");
                // Only values with exactly one '|' are parsed; any other value still adds a bean,
                // with three empty lists.
                if (null != keyAndNames && keyAndNames.length == 2) {
                    keyStr = keyAndNames[0];
                    String[] names = keyAndNames[1].split("\\/");
                    if (null != names && names.length > 0) {
                        for (String name : names) {
                            String[] nameParts = name.split("\\:");
                            // Name parts with fewer than one or more than two colons are skipped
                            // in all three lists, keeping them aligned. A missing LOV is stored as
                            // an empty string.
                            if (null != nameParts && nameParts.length == 2) {
                                zhNameList.add(nameParts[0]);
                                enNameList.add(nameParts[1]);
                                lovNameList.add("");
                            } else if (null != nameParts && nameParts.length == 3) {
                                zhNameList.add(nameParts[0]);
                                enNameList.add(nameParts[1]);
                                lovNameList.add(nameParts[2]);
                            }
                        }
                    }
                }
                bean.setZhName(zhNameList);
                bean.setEnName(enNameList);
                bean.setLovName(lovNameList);
                // Beans from unparsed values go under the null key, so several of them collapse
                // into one entry. A repeated key replaces the earlier bean.
                formMap.put(keyStr, bean);
            }
        }
        return formMap;
    }


    /**
     * @Title: getTcPropInfo
     * @Description: (获取对象关联属性信息)
     * @Params: [prefName, session]
     * @Return: java.util.List<cn.com.lansarix.autocode.jfom.util.JFomBean>
     */
    public static List<JFomBean> getTcPropInfo(String prefName, TCSession session) {
        List<JFomBean> beanList = new ArrayList<JFomBean>();
        TCPreferenceService service = session.getPreferenceService();
        String[] values = service.getStringArray(4, prefName);
        //获取属性映射
        if (null != values) {
            for (String value : values) {
                // Example: P@u=TRUE@I,a:A:t:1:d|R,b:B:t:0:e:L|F gives type P and sets the unit
                // flag. The item section gives itemRelPropList [a], the revision section gives
                // revRelPropList [b], and the form section has no comma, so it is skipped. The
                // shared lists end as disPropList [A, B], propType [t, t], propIsMust [1, 0],
                // defaultValue [d, e] and lovPropName ["", L].
                JFomBean bean = new JFomBean();
                List<String> propDisList = new ArrayList<String>();
                List<String> lovList = new ArrayList<String>();
                List<String> propTypeList = new ArrayList<String>();
                List<String> propIsMustList = new ArrayList<String>();
                List<String> propDefaultValueList = new ArrayList<String>();
                //格式：类型@单位标识@零组件属性|版本属性|表单属性
                String[] parts = value.split("@");
                // A value without exactly two '@' ends the whole parse, returning only the beans
                // built so far; later values are never read. The same holds below for a section
                // count other than three.
                if (parts.length != 3) return beanList;
                // The unit flag is set when the unit field, trimmed and upper-cased, ends in TRUE,
                // so " u=true " counts.
                bean.setItemType(parts[0]);
                //是否有单位
                if (parts[1].trim().toUpperCase().endsWith("TRUE"))
                    bean.setIsHaveUnit(true);

                String[] sections = parts[2].split("\\|");
                if (sections.length != 3) return beanList;
                //零组件
                String[] itemSection = sections[0].split(",");
                // The text before the comma is ignored. A section with no comma, or with more than
                // one, adds nothing.
                if (null != itemSection && itemSection.length == 2) {
                    String[] itemProps = itemSection[1].split("\\/");
                    if (null != itemProps && itemProps.length > 0) {
                        List<String> propRelList = new ArrayList<String>();
                        for (String prop : itemProps) {
                            String[] props = prop.split("\\:");
                            // Five fields fill the relation list, disPropList, propType,
                            // propIsMust and defaultValue, plus an empty LOV; a sixth field is the
                            // LOV. Any other count skips the property everywhere. Because split
                            // drops trailing empty strings, a:A:t:1: has only four fields and is
                            // skipped.
                            if (null != props && props.length == 5) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add("");
                            } else if (null != props && props.length == 6) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add(props[5]);
                            }
                        }
                        bean.setItemRelPropList(propRelList);
                    }
                }

                //版本
                String[] revSection = sections[1].split(",");
                // Same parsing as the item section, filling revRelPropList and appending to the
                // shared lists after the item properties.
                if (null != revSection && revSection.length == 2) {
                    String[] revProps = revSection[1].split("\\/");
                    if (null != revProps && revProps.length > 0) {
                        List<String> propRelList = new ArrayList<String>();
                        for (String prop : revProps) {
                            String[] props = prop.split("\\:");
                            if (null != props && props.length == 5) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add("");
                            } else if (null != props && props.length == 6) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add(props[5]);
                            }
                        }
                        bean.setRevRelPropList(propRelList);
                    }
                }

                //表单
                String[] formSection = sections[2].split(",");
                // Same parsing again for the form section, appended after the revision properties.
                if (null != formSection && formSection.length == 2) {
                    String[] formProps = formSection[1].split("\\/");
                    if (null != formProps && formProps.length > 0) {
                        List<String> propRelList = new ArrayList<String>();
                        for (String prop : formProps) {
                            String[] props = prop.split("\\:");
                            if (null != props && props.length == 5) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add("");
                            } else if (null != props && props.length == 6) {
                                propRelList.add(props[0]);
                                propDisList.add(props[1]);
                                propTypeList.add(props[2]);
                                propIsMustList.add(props[3]);
                                propDefaultValueList.add(props[4]);
                                lovList.add(props[5]);
                            }
                        }
                        bean.setFormRelPropList(propRelList);
                    }
                }


                // The detail lists are shared by all three sections, so they are set once, after
                // the last one.
                bean.setLovPropName(lovList);
                bean.setDisPropList(propDisList);
                bean.setPropType(propTypeList);
                bean.setPropIsMust(propIsMustList);
                bean.setDefaultValue(propDefaultValueList);
                beanList.add(bean);
            }
        }
        return beanList;
    }


}
