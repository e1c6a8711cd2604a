/*
 * Builds one Teamcenter SOA create request for an item, with its revision and the revision's
 * master form nested inside it, and sends it through DataManagementService.createObjects. The item
 * input holds the revision input under the "revision" compound key. The revision input holds the
 * form input under "IMAN_master_form_rev", so one call creates all three objects. Values from each
 * caller map are sorted into string, integer, boolean and date maps by their runtime type. The
 * form and revision type names are built from the item type by trying several spellings against
 * the session.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NewCodeItemUtil {

    /**
     * Any of the three property maps may be null. A value whose class is not String, Integer,
     * Boolean or Date is skipped without notice.
     */
    public static void createNewItemSoa(TCSession session, String itemID, String itemRev,
                                        String itemType, String itemName, String itemDesc, String path,
                                        HashMap<String, Object> itemPropMap, HashMap<String, Object> revPropMap,
                                        HashMap<String, Object> revFormPropMap)
            throws Exception {
        System.out.println("新的方法创建ITEM对象");
        TCComponentItem newComp = null;
        Map<String, String> stringMap = null;// 字符值对类型
        Map<String, BigInteger> intMap = null;// int
        Map<String, Boolean> boolMap = null;// Boolean
        Map<String, Calendar> dateMap = null;// date
        Set<Map.Entry<String, Object>> setEntry = null;
        // 创建对象属性输入项集合
        DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
        // 设置BO类型名字EX:"Item"
        itemInput.boName = itemType;


        // 创建版本表单属性输入项集合,表单类型需要和版本类型有对应关系
        final Map<String, DataManagement.CreateInput[]> revFormMap = new HashMap();
        // This is a one-element array because compoundCreateInput maps each relation name to an
        // array of create inputs.
        final DataManagement.CreateInput[] revFormInputs = new DataManagement.CreateInput[1];
        revFormInputs[0] = new DataManagement.CreateInput();
        // 设置版本表单类型名字EX:"ItemRevisionMaster"
        String revFormType = itemType + "RevisionMaster";
        // The form type is tried in three spellings. For itemType "Part" the checks are
        // "PartRevisionMaster", then "Part RevisionMaster", then "Part Revision Master". If none
        // of them exists in the session, an exception is thrown.
        if (session.getTypeComponent(revFormType) == null) {
            revFormType = itemType + " RevisionMaster";
            if (session.getTypeComponent(revFormType) == null) {
                revFormType = itemType + " Revision Master";
                if (session.getTypeComponent(revFormType) == null) {
                    throw new Exception("没有找到版本表单，请检查传递参数是否正确!");
                }
            }
        }
        revFormInputs[0].boName = revFormType;
        // 设置版本表单的属性
        stringMap = new HashMap<String, String>();
        // New maps are made for each input so that one input's properties do not end up in
        // another's.
        intMap = (new HashMap<String, BigInteger>());
        boolMap = (new HashMap<String, Boolean>());
        dateMap = (new HashMap<String, Calendar>());
        if (revFormPropMap != null) {
            setEntry = revFormPropMap.entrySet();
            // Types are matched exactly, so a Long or Double value falls through every branch and
            // is dropped. Integer values become BigInteger because intProps is keyed to
            // BigInteger.
            for (Map.Entry<String, Object> entry : setEntry) {
                String propName = entry.getKey();
                Object value = entry.getValue();
                System.out.println(" 版本表单：key =" + propName + "| value =" + value);
                if (value instanceof String) {
                    stringMap.put(propName, (String) value);
                } else if (value instanceof Integer) {
                    intMap.put(propName, BigInteger.valueOf((Integer) value));
                } else if (value instanceof Boolean) {
                    boolMap.put(propName, (Boolean) value);
                } else if (value instanceof Date) {
                    dateMap.put(propName, toCalendar((Date) value));
                }
            }
        }
        revFormInputs[0].stringProps = stringMap;
        revFormInputs[0].intProps = intMap;
        revFormInputs[0].boolProps = boolMap;
        revFormInputs[0].dateProps = dateMap;
        revFormMap.put("IMAN_master_form_rev", revFormInputs);

        // 创建版本属性输入项集合
        final Map<String, DataManagement.CreateInput[]> revMap = new HashMap();
        final DataManagement.CreateInput[] revInputs = new DataManagement.CreateInput[1];
        revInputs[0] = new DataManagement.CreateInput();
        // 设置版本类型名字，，EX:"ItemRevision"
        String revType = itemType + "Revision";
        // For itemType "Part" the checks are "PartRevision", then "Part Revision". An exception is
        // thrown if neither is found.
        if (session.getTypeComponent(revType) == null) {
            revType = itemType + " Revision";
            if (session.getTypeComponent(revType) == null) {
                throw new Exception("没有找到版本类型，请检查传递参数是否正确!");
            }
        }
        revInputs[0].boName = revType;

        // If the revision type has a naming rule, its starting revision replaces the itemRev
        // passed in. Any failure here, including a failed cast, is printed and the caller's value
        // is kept.
        try {
            TCComponentItemRevisionType revTypeComp = (TCComponentItemRevisionType) session
                    .getTypeComponent(revType);
            if (revTypeComp.getRevisionNamingRule() != null) {
                itemRev = revTypeComp.getRevisionNamingRule().getStartingRevision();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置版本的属性
        stringMap = new HashMap<String, String>();
        intMap = (new HashMap<String, BigInteger>());
        boolMap = (new HashMap<String, Boolean>());
        dateMap = (new HashMap<String, Calendar>());
        // This is put before the caller's map is copied, so an "item_revision_id" entry in
        // revPropMap overrides it.
        stringMap.put("item_revision_id", itemRev);
        if (revPropMap != null) {
            setEntry = revPropMap.entrySet();
            for (Map.Entry<String, Object> entry : setEntry) {
                String propName = entry.getKey();
                Object value = entry.getValue();
                System.out.println(" 版本：key =" + propName + "| value =" + value);
                if (value instanceof String) {
                    stringMap.put(propName, (String) value);
                } else if (value instanceof Integer) {
                    intMap.put(propName, BigInteger.valueOf((Integer) value));
                } else if (value instanceof Boolean) {
                    boolMap.put(propName, (Boolean) value);
                } else if (value instanceof Date) {
                    dateMap.put(propName, toCalendar((Date) value));
                }
            }
        }
        revInputs[0].stringProps = stringMap;
        revInputs[0].intProps = intMap;
        revInputs[0].boolProps = boolMap;
        revInputs[0].dateProps = dateMap;
        // The form input is nested here, so the form is created together with the revision and not
        // by a separate call.
        revInputs[0].compoundCreateInput = revFormMap;
        revMap.put("revision", revInputs);

        // 将版本以及版本表单作为对象属性的集合传入
        itemInput.compoundCreateInput = revMap;

        // 创建对象属性，并且配置相关属性

        // 设置对象属性Map
        stringMap = new HashMap<String, String>();// 字符值对类型
        intMap = new HashMap<String, BigInteger>();// int
        boolMap = new HashMap<String, Boolean>();// Boolean
        dateMap = new HashMap<String, Calendar>();// date
        if (itemPropMap != null) {
            setEntry = itemPropMap.entrySet();
            for (Map.Entry<String, Object> entry : setEntry) {
                String propName = entry.getKey();
                Object value = entry.getValue();
                System.out.println(" 对象：key =" + propName + "| value =" + value);
                if (value instanceof String) {
                    stringMap.put(propName, (String) value);
                } else if (value instanceof Integer) {
                    intMap.put(propName, BigInteger.valueOf((Integer) value));
                } else if (value instanceof Boolean) {
                    boolMap.put(propName, (Boolean) value);
                } else if (value instanceof Date) {
                    dateMap.put(propName, toCalendar((Date) value));
                }
            }
        }
        // These three are put after itemPropMap is copied, so they override any entries in that
        // map with the same keys.
        stringMap.put("object_name", itemName);
        stringMap.put("item_id", itemID);
        stringMap.put("object_desc", itemDesc);
        // 将属性集合传入对象属性输入
        itemInput.stringProps = stringMap;
        itemInput.intProps = intMap;
        itemInput.boolProps = boolMap;
        itemInput.dateProps = dateMap;

        // 设置完相关属性，开始创建对象
        final DataManagementService dmService = DataManagementService.getService(session);
        final DataManagement.CreateIn createIn = new DataManagement.CreateIn();

        createIn.clientId = "Connor";
        createIn.data = itemInput;
        final DataManagement.CreateResponse createResponse = dmService
                .createObjects(new DataManagement.CreateIn[]{createIn});
        // The response's serviceData goes to SoaUtil.handlePartialErrors before the outputs are
        // read.
        SoaUtil.handlePartialErrors(createResponse.serviceData, null, null, true);
        final DataManagement.CreateOut[] createOuts = createResponse.output;

        if (createOuts != null && createOuts.length > 0) {
            for (final DataManagement.CreateOut createOut : createOuts) {
                final TCComponent[] workspaceObjects = createOut.objects;
                if (workspaceObjects != null && workspaceObjects.length > 0) {
                    newComp = (TCComponentItem) workspaceObjects[0];
                }
            }
        }

        // 创建对象end
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the date is interpreted in
     * them.
     */
    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
