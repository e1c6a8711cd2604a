/*
 * Finds a Teamcenter classification class by resolving a code-rule tree from the top down, then
 * sends an item to that class with attribute values. Every name lookup goes through
 * searchClassification, which remembers the last name and ID it returned. That cache is shared by
 * all methods on the instance, so the order of lookups affects results. The tree and list entry
 * points resolve the parent node's class under ICM, then the target's class beneath it, and hand
 * off to the map-based createICObject. The widget-based overload reads values from Swing fields
 * and afterwards writes a joined attribute summary to the revision master form.
 */
package cn.com.lansarix.autocode.newitem.origin;

import cn.com.lansarix.autocode.common.operations.SendToIcsOperation;
import cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ORCreateICOObject {
    private TCSession session;

    /**
     * Starting parent ID for every top-down lookup.
     */
    private String rootICSID = "ICM";
    /**
     * Name and ID from the most recent lookup, read by searchClassification as a fallback.
     */
    private String parentICSName = "";
    private String parentICSID = "";

    public ORCreateICOObject() {
        session = getSession();
    }

    public TCSession getSession() {
        if (session == null) {
            session = (TCSession) AifrcpPlugin.getSessionService()
                    .getDefaultSession();
        }
        return session;
    }

    private String getClassificationNode(AbstractTreeData treeData, String icsID) {
        // Recursion resolves ancestors first, so each parent name is searched under the ID found
        // for its own parent. The walk stops below the first ancestor with no node component, and
        // that ancestor's name is never searched. For example, for R > A > B > C where only R
        // lacks a component, a call on C searches A under icsID, then B under A's result, and
        // returns B's ID.
        AbstractTreeData parentNode = treeData.getParentTreeData();
        if (parentNode != null && parentNode.getPackCodeNodeInfo().getNodeComponent() != null) {
            icsID = getClassificationNode(parentNode, icsID);
            icsID = searchClassification(parentNode.getPackCodeNodeInfo().getNode_name(), icsID);
        }
        return icsID;
    }

    //获取上层目录分类ID值
    private String getParentClassificationNode(AbstractTreeData treeData, String icsID) {
        // Adds the given node on top of its ancestor chain, so the result is that node's own class
        // ID.
        String parentICSID = getClassificationNode(treeData, icsID);
        icsID = searchClassification(treeData.getPackCodeNodeInfo().getNode_name(), parentICSID);
        return icsID;
    }


    /**
     * 使用树形结构时如何创建ICO对象
     */
    public void createTreeNodeICObject(AbstractTreeData parentTreeData, AbstractTreeData treeData, TCComponentItem item,
                                       Map<String, String> icoPropertyMap) {
        // Elapsed time is logged in whole milliseconds by dividing nanoseconds by one million.
        long l1 = System.nanoTime();
        //1.获取上层目录分类ID值
        String parentICSID = getParentClassificationNode(parentTreeData, rootICSID);
        //2.根据特征码去查询类标
        String icsID = searchClassification(treeData.getPackCodeNodeInfo().getNode_name(), parentICSID);
        long l2 = System.nanoTime();
        System.out.println("查询分类ID用时(ms)： " + (l2 - l1) / 1000000);
        // A blank ID means the item exists but stays unclassified; the user is told and nothing is
        // sent.
        if (icsID.trim().length() == 0) {
            MessageBox.post("物料创建成功,但没有找到特征码为：【" + treeData.getPackCodeNodeInfo().getNode_name() + "】的分类", "提示",
                    2);
            return;
        }
        createICObject(treeData.getPackCodeNodeInfo().getNode_name(), icsID, item, icoPropertyMap);
    }

    /**
     * 使用列表时如何创建ICO对象
     */
    public void createListNodeICObject(AbstractTreeData parentTreeData, String firstICOName, String currentICSName, TCComponentItem item,
                                       Map<String, String> icoPropertyMap) {
        long l1 = System.nanoTime();
        //1.获取上层目录分类ID值
        String parentICSID = getParentClassificationNode(parentTreeData, rootICSID);

        //2.根据特征码去查询类标
        String icsID = searchClassification(firstICOName.trim(), parentICSID);
        long l2 = System.nanoTime();
        System.out.println("查询分类ID用时(ms)： " + (l2 - l1) / 1000000);
        // The lookup used the trimmed first name, while the message below shows currentICSName
        // instead.
        if (icsID.trim().length() == 0) {
            MessageBox.post("物料创建成功,但没有找到特征码为：【" + currentICSName + "】的分类", "提示",
                    2);
            return;
        }
        createICObject(firstICOName, icsID, item, icoPropertyMap);
    }

    public void createICObject(ICSView icsView, PackClassificationInfos classificationInfos, TCComponent item) {
        long l1 = System.nanoTime();
        // A null info object, or a blank non-null ID, returns silently; only a null ID reaches the
        // message below.
        if (classificationInfos == null)
            return;
        if (classificationInfos.getIcsID() != null && classificationInfos.getIcsID().trim().length() == 0)
            return;
        HashMap<String, JComponent> propHashMap = classificationInfos.getPropertyMaps();
        HashMap<String, String> propValueHashMap = new HashMap<>();
        String icsId = classificationInfos.getIcsID();
        if (icsId == null || icsId.trim().length() == 0) {
            MessageBox.post("物料创建成功,未找到对应分类节点!", "提示", 2);
            return;
        }
        // Builds name-to-text pairs from the input widgets, skipping null or blank keys and combo
        // boxes with no selection.
        if (propHashMap != null) {
            Set<String> propSet = propHashMap.keySet();
            Object[] keys = propSet.toArray();
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == null) continue;
                if (keys[i].toString().trim().length() > 0) {
                    Object propComponent = propHashMap.get(keys[i]);
                    String value = "";
                    if (propComponent instanceof JTextField) {
                        value = ((JTextField) propComponent).getText();
                    } else if (propComponent instanceof JComboBox<?>) {
                        Object selectedItem = ((JComboBox) propComponent).getSelectedItem();
                        if (selectedItem == null) continue;
                        value = selectedItem.toString();
                        // A combo entry that splits into exactly three space-separated parts keeps
                        // only the first, so "A1 - Red" becomes "A1"; any other shape is sent as
                        // the full text.
                        String[] values = value.trim().split(" ");
                        if (values.length == 3) {
                            value = values[0];
                        }

                    } else if (propComponent instanceof String) {
                        value = (String) propComponent;
                    }
                    propValueHashMap.put((String) keys[i], value);
                }
            }
        }
        //属性值
        try {
            // With no collected values the item is still sent to the class with empty name and
            // value arrays, and no summary is written.
            if (propValueHashMap == null || propValueHashMap.size() == 0) {
                String[] names = new String[0];
                String[] values = new String[0];
                new SendToIcsOperation().sendItemToClassification((TCComponentItem) item, icsId, names, values);
            } else {
                Set<String> set = propValueHashMap.keySet();
                Object[] names = set.toArray();
                String[] values = new String[names.length];
                // Names and values come from the same key array, so index i pairs each attribute
                // with its value.
                for (int i = 0; i < names.length; i++) {
                    values[i] = propValueHashMap.get(names[i]);
                }
                boolean isSent = new SendToIcsOperation().sendItemToClassification((TCComponentItem) item, icsId, names, values);
                // The summary is built only after a successful send, and only from the item's
                // first classification object.
                if (isSent) {
                    TCComponentICO[] icos = item.getClassificationObjects();
                    if (icos != null && icos.length > 0) {
                        //获取到对应的分类名称 与 属性列表
                        Map attMap = item.getClassificationAttributes();//获取分类与属性值的集合

                        TCComponentICO ico = icos[0];
                        StringBuffer sb = new StringBuffer();

                        ICSPropertyDescription[] icsDs = ico.getICSPropertyDescriptors();
                        for (int m = 0, length = icsDs.length; m < length; m++) {
                            //获取对应的属性值
                            String attValue = (String) attMap.get(icsDs[m].getDisplayName());
                            if (attValue != null && attValue.length() > 0) {
                                ICSKeyLov keylov = icsDs[m].getFormat().getKeyLov();
                                if (keylov != null) {
                                    int len = icsDs[m].getFormat().getKeyLov().getDisplayValues().length;
                                    if (len > 0) {
                                        // For key-LOV attributes, a stored key is swapped for its
                                        // mapped value; the loop is bounded by the count of
                                        // display values and indexes the keys with the same
                                        // counter.
                                        for (int k = 0; k < len; k++) {
                                            if (attValue.equals(keylov.getKeys()[k].toString())) {
                                                attValue = keylov.getValueOfKey(keylov.getKeys()[k]).toString();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Non-blank values are joined with underscores in descriptor order, so
                            // "10", "Red" and "M8" give "10_Red_M8"; blank values leave no empty
                            // slot.
                            if(attValue!=null && attValue.trim().length()>0){
                                if (sb.toString().length() > 0) {
                                    sb.append("_");
                                }
                                sb.append(attValue);
                            }
                        }
                        TCComponent child = ((TCComponentItem) item).getLatestItemRevision()
                                .getRelatedComponent("IMAN_master_form_rev");
                        TCComponentForm form = (TCComponentForm) child;
                        // The joined text goes to z9PI_MATERIALTXT on the master form of the
                        // item's latest revision.
                        form.setProperty("z9PI_MATERIALTXT", sb.toString());
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        long l2 = System.nanoTime();
        System.out.println("发送到分类用时(ms)： " + (l2 - l1) / 1000000);
    }

    /**
     * 分类创建ico对象
     */
    public void createICObject(String currentICSName, String icsId, TCComponent item, Map<String, String> icoPropertyMap) {
        long l1 = System.nanoTime();

        try {
            // Unlike the widget-based overload, a failure here is shown to the user as well as
            // printed; the send result itself is not checked.
            if (icoPropertyMap == null || icoPropertyMap.size() == 0) {
                String[] names = new String[0];
                String[] values = new String[0];
                new SendToIcsOperation().sendItemToClassification((TCComponentItem) item, icsId, names, values);
            } else {
                Set<String> set = icoPropertyMap.keySet();
                Object[] names = set.toArray();
                String[] values = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    values[i] = icoPropertyMap.get(names[i]);
                }
                new SendToIcsOperation().sendItemToClassification((TCComponentItem) item, icsId, names, values);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            MessageBox.post("物料创建成功，但对象发送到分类失败!", "提示", 2);
        }
        long l2 = System.nanoTime();
        System.out.println("发送到分类用时(ms)： " + (l2 - l1) / 1000000);
    }


    /**
     * 查询分类ico根据名称获取对应的classid
     */
    public String searchClassification(String icsName, String rootId) {
        String icsId = new SendToIcsOperation().getClassificationByName(rootId, icsName);
        // When the same name is looked up twice in a row and the second lookup, under any root,
        // finds nothing, the previous ID is reused. For example, search("Bolt", "ICM") returning
        // "X1", then search("Bolt", "Y2") returning blank, gives "X1".
        if (parentICSName.equals(icsName) && icsId.trim().length() == 0) {
            icsId = parentICSID;
        }
        // Both fields are overwritten on every call, so a blank result for a new name clears the
        // fallback for the next call.
        parentICSName = icsName;
        parentICSID = icsId;
        return icsId;
    }


}
