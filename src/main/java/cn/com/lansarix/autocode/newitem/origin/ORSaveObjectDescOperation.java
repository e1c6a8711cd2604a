/*
 * Writes code-rule details for a newly created object to its properties. saveObject_Desc collects
 * each non-empty field, trimmed, under a fixed cd9_ property name and stores them in one
 * server-side user-service call. When a description is present, it first splits it into numbered
 * code and description pairs and stores those. For items, it also copies the descriptions to
 * master form properties named by a preference. saveUom_tag separately sets the unit-of-measure
 * reference, and failures throughout are printed rather than thrown.
 */
package cn.com.lansarix.autocode.newitem.origin;

import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保存物料描述值
 */
public class ORSaveObjectDescOperation {
    private TCComponent newComp;
    private TCSession session;
    /**
     * Preference read as a map whose keys are "type&&rule name" and whose values are ";"-separated
     * form property names.
     */
    private String origin_codeNameMatchRevFormProperty = "origin_codeNameMatchRevFormProperty";//特征码名字匹配form参数

    /**
     * Fetched from the session on first use and reused for later saves.
     */
    private TCUserService userService;

    public ORSaveObjectDescOperation(TCComponent newComp) {
        this.newComp = newComp;
        getSession();
    }

    private TCSession getSession() {
        if (session == null) {
            session = (TCSession) AifrcpPlugin.getSessionService()
                    .getDefaultSession();
        }
        return session;
    }


    /**
     * 保存计量单位
     */
    public void saveUom_tag(TCComponent uom_tag) {
        // Does nothing without a unit or a target component; the reference is set only when the
        // component has a uom_tag property.
        if (uom_tag == null || newComp == null) {
            return;
        }
        try {
            TCProperty prop = newComp.getTCProperty("uom_tag");
            if (prop != null) {
                prop.setReferenceValue(uom_tag);
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    public void saveObject_Desc(PackCodeDescInfos packCodeDescInfos) {
        if (newComp == null)
            return;
        long l1 = System.nanoTime();
        try {
            if (packCodeDescInfos == null) {
                return;
            }
            AbstractTreeData selectedSegmentNode = packCodeDescInfos.getSelectedSegmentNode();
            // Without a selected rule node nothing is saved, since the rule name comes from that
            // node.
            if (selectedSegmentNode == null) return;
            String generateID = packCodeDescInfos.getGenerateID();
            String idDesc = packCodeDescInfos.getIdDesc();
            String idjl = packCodeDescInfos.getIdjl();
            String codetz = packCodeDescInfos.getCodetz();
            String codeStyle = packCodeDescInfos.getCodeStyle();
            String ruleName = selectedSegmentNode.getPackCodeNodeInfo().getNode_name();
            List<String> propNames = new ArrayList<String>();
            List<String> propValues = new ArrayList<String>();

            /**
             * 代码记录
             */
            if (idjl != null && !"".equals(idjl)) {
                propNames.add("cd9_codeID");
                propValues.add(idjl.trim());
            }

            /**
             * 物料描述代码字符串
             */
            if (generateID != null && !"".equals(generateID)) {
                propNames.add("cd9_generateID");
                propValues.add(generateID.trim());
            }
            /**
             * 物料代码规则描述信息
             */
            if (idDesc != null && !"".equals(idDesc)) {
                // Besides this property, saveCodeDescInfo runs right after with the untrimmed
                // text, so the per-line code values are written in their own call before the main
                // batch below.
                propNames.add("cd9_codeDesc");
                propValues.add(idDesc.trim());
                //保存代码描述
                saveCodeDescInfo(ruleName, idDesc);
            }
            /**
             * 特征代码串
             */
            if (codetz != null && !"".equals(codetz)) {
                propNames.add("cd9_codePattern");
                propValues.add(codetz.trim());
            }
            /**
             * 特征码中文名称
             */
            if (ruleName != null && !"".equals(ruleName)) {
                propNames.add("cd9_codeRuleName");
                propValues.add(ruleName.trim());
            }

            /**
             * 物料代码使用的样式选名称
             */
            if (codeStyle != null && !"".equals(codeStyle)) {
                propNames.add("cd9_codeStyle");
                propValues.add(codeStyle.trim());
            }

            // All collected names and values go in one call as parallel arrays; if every field was
            // empty, both arrays are empty.
            saveComponentStringValues(newComp, propNames.toArray(), propValues.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l2 = System.nanoTime();
        System.out.println("保存描述用时(ms)： " + (l2 - l1) / 1000000);
    }


    private void saveComponentStringValues(final TCComponent component, Object[] propNames, Object[] propValues) {
        try {
            if (userService == null)
                userService = session.getUserService();
            Object[] params = new Object[]{component, propNames, propValues};
            // Invokes the server method by name, passing the component and both arrays as its
            // arguments.
            userService.call("saveComponentStringValues", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存代码描述信息
     */
    private void saveCodeDescInfo(String ruleName, String idDesc) {
        try {
            //cd9_codeValue1 代码
            //cd9_codeValueDesc1 代码描述
            List<String> propNames1 = new ArrayList<String>();
            List<String> propValues1 = new ArrayList<String>();
            // Each line is expected as "code::description"; lines that do not split into exactly
            // two parts are skipped but still use up their number.
            String[] codeDesc1 = idDesc.split("\n");

            String codeValueProp = "cd9_codeValue";
            String codeValueDescProp = "cd9_codeValueDesc";

            for (int i = 0; i < codeDesc1.length; i++) {
                String codeDesc = codeDesc1[i];

                String[] codeDesc2 = codeDesc.split("::");
                if (codeDesc2.length == 2) {
                    // Suffixes follow the line position, so "A::Steel\nB::Round" gives
                    // cd9_codeValue1=A, cd9_codeValueDesc1=Steel, cd9_codeValue2=B and
                    // cd9_codeValueDesc2=Round.
                    propNames1.add(codeValueProp + (i + 1));
                    propValues1.add(codeDesc2[0].trim());
                    propNames1.add(codeValueDescProp + (i + 1));
                    propValues1.add(codeDesc2[1].trim());
                }
            }
            if (propNames1.size() > 0) {
                saveComponentStringValues(newComp, propNames1.toArray(), propValues1.toArray());
            }
            // The form mapping below applies only to items, since it needs the latest revision.
            if (!(newComp instanceof TCComponentItem))
                return;
            //1.获取item的form值
            //2.获取master_form属性与特征码的名称匹配信息
            //3.当前form属性，对应匹配信息值
            //4.根据匹配信息获取，对应属性的值
            HashMap<String, String> values = TCPreferenceUitl.getPreferenceHashMap(session, 4, origin_codeNameMatchRevFormProperty);

            if (values == null || values.size() <= 0)//值为空跳出
                return;

            TCComponentItem newItem = (TCComponentItem) newComp;
            TCComponentItemRevision newItemRev = newItem.getLatestItemRevision();
            if (newItemRev == null)
                return;
            // Stops quietly when the revision has no master form.
            if (newItemRev.getRelatedComponent("IMAN_master_form_rev") == null)
                return;
            TCComponentForm form = (TCComponentForm) newItemRev.getRelatedComponent("IMAN_master_form_rev");

            String type = newComp.getType().trim();
            // The lookup key joins the trimmed type and the rule name, so type Part with rule Bolt
            // gives "Part&&Bolt".
            String typeInfo = type + "&&" + ruleName;
            String propInfo = values.get(typeInfo.trim());
            if (propInfo == null || propInfo.trim().length() <= 0)
                return;
            String[] propInfos = propInfo.split(";");
            for (int i = 0; i < propInfos.length; i++) {
                if (propInfos[i] == null || propInfos[i].trim().length() <= 0) continue;
                if (codeDesc1.length >= i + 1) {
                    String codeDesc = codeDesc1[i];
                    String[] codeDesc2 = codeDesc.split("::");
                    if (codeDesc2.length == 2) {
                        savePropertyValue(propInfos[i].trim(), codeDesc2[1].trim(), form);
                    }
                }
            }

        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    private void savePropertyValue(String propertyName, String propertyValue, TCComponent component) {
        try {
            TCProperty tcProperty = component.getTCProperty(propertyName.trim());
            if (tcProperty != null) {
                tcProperty.setStringValue(propertyValue);
            }
            // The form is saved once per mapped property, whether or not that property existed on
            // it.
            component.save();
        } catch (TCException e) {
            e.printStackTrace();
        }
    }


}
