package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocode.xmlutil.CNCompontent;
import cn.com.lansarix.autocode.xmlutil.CNProperty;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog {

    private TCSession session;
    private TCComponent newComp;
    private String LPBIGString;
    private String LPSString;

    private List<CNProperty> cnpropList;

    public List<Label> generalPropLabelList = new ArrayList<Label>();
    public List<Widget> generalPropTextList = new ArrayList<Widget>();

    /**
     * Returns true only if the current user, group and role each hold WRITE on the component. If
     * the access check throws, it still returns true.
     */
    private boolean isHaveWritePrivilige(TCComponent paramTCComponent) {
        boolean bool = true;
        try {
            TCComponentUser localTCComponentUser = this.session.getUser();
            TCComponentGroup localTCComponentGroup = this.session.getCurrentGroup();
            TCComponentRole localTCComponentRole = this.session.getCurrentRole();
            TCComponent[] arrayOfTCComponent = { localTCComponentUser, localTCComponentGroup, localTCComponentRole };
            TCAccessControlService localTCAccessControlService = this.session.getTCAccessControlService();
            boolean[] arrayOfBoolean = localTCAccessControlService.checkAccessorsPrivileges(arrayOfTCComponent,
                    paramTCComponent, new String[] { "WRITE" });
            for (boolean flag : arrayOfBoolean) {
                if (!flag) {
                    bool = false;
                    break;
                }
            }
        } catch (TCException localTCException) {
            localTCException.printStackTrace();
        }
        return bool;
    }

    private String LP_Name;
    private String LP_Remark;

    /**
     * Puts the big category value under lp2_Total_Parent and the small category value under a
     * type-specific child property. This applies only to the six listed revision types. Any other
     * boName leaves mapProp unchanged.
     */
    public void setBigAndS(String boName, Map<String, String> mapProp) {
        System.out.println("设置大小类 ：boName=" + boName);
        if (boName.equals("LP2_Elc_CompRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_Elc_Part_Child", this.LPSString);
        } else if (boName.equals("LP2_Elc_PartRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_Elc_Part_Child", this.LPSString);
        } else if (boName.equals("LP2_Elc_PCBRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_PCB26", this.LPSString);
        } else if (boName.equals("LP2_elc_halfpartRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_child", this.LPSString);
        } else if (boName.equals("LP2_Elc_SoftwareRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_software_child", this.LPSString);
        } else if (boName.equals("LP2_mouldRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_child", this.LPSString);
        }
    }

    private void setPropMapping(DataManagement.CreateInput createInputx, List<CNProperty> propertyList,
            Map<String, String> sMap) {
        if (propertyList == null) {
            return;
        }
        Map<String, String> stringProps = new HashMap<String, String>();

        // Entries from sMap go in first, so a string property in propertyList with the same real
        // name replaces them, for example object_name or item_id.
        if (sMap != null) {
            for (Map.Entry<String, String> element : sMap.entrySet()) {
                stringProps.put(element.getKey(), element.getValue());
            }
        }
        Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        Map<String, Double> doubleProps = new HashMap<String, Double>();

        for (CNProperty prop : propertyList) {
            if (prop == null) {
                continue;
            }
            switch (prop.getPropertyType().toUpperCase()) {
            case "STRING":
                // A null string value is sent as an empty string.
                stringProps.put(prop.getRealName(), (String) (prop.value == null ? "" : prop.value));
                break;
            case "INTEGER":
                intProps.put(prop.getRealName(), (BigInteger) (prop.value == null ? "" : prop.value));
                break;
            case "DATE":
                dateProps.put(prop.getRealName(), (Calendar) (prop.value == null ? "" : prop.value));
                break;
            case "BOOLEAN":
                boolProps.put(prop.getRealName(), (Boolean) (prop.value == null ? "" : prop.value));
                break;
            case "DOUBLE":
                // DOUBLE accepts an Integer or a Double value. Any other type, and null, becomes
                // 0.0. For example, an Integer 5 becomes 5.0.
                Double mydv = null;
                if (prop.value != null) {
                    if (prop.value instanceof Integer) {
                        mydv = new Double(prop.value + "");
                    } else if (prop.value instanceof Double) {
                        mydv = (Double) prop.value;
                    } else {
                        mydv = new Double(0);
                    }

                } else {
                    mydv = new Double(0);
                }

                doubleProps.put(prop.getRealName(), mydv);
                break;
            default:
                break;
            }
        }

        // Runs after the property loop, so the LPBIGString and LPSString values overwrite any
        // same-named string property taken from the list or from sMap.
        setBigAndS(createInputx.boName, stringProps);

        createInputx.stringProps = stringProps;
        createInputx.intProps = intProps;
        createInputx.dateProps = dateProps;
        createInputx.boolProps = boolProps;
        createInputx.doubleProps = doubleProps;
    }

    public TCComponent[] queryTCComponent(TCSession paramTCSession, String[] paramArrayOfString1,
            String[] paramArrayOfString2, String paramString) throws TCException {
        TCComponent[] arrayOfTCComponent = null;
        TCComponentQueryType localTCComponentQueryType = (TCComponentQueryType) paramTCSession.getTypeComponent("ImanQuery");
        TCComponentQuery localTCComponentQuery = (TCComponentQuery) localTCComponentQueryType.find(paramString);
        // When the named saved query does not exist, an error box is shown and null is returned.
        // Callers treat null the same as an empty result.
        if (localTCComponentQuery == null) {
            MessageBox.post("查询不存在", "错误", 4);
        } else {
            // execute takes entry names first and values second. In the parameters, the values
            // array comes first and the names array second.
            arrayOfTCComponent = localTCComponentQuery.execute(paramArrayOfString2, paramArrayOfString1);
        }
        return arrayOfTCComponent;
    }

    //判断此用户的项目是否包含此项目
    public boolean checkIsProjectExits(String projectId) {
        if (projectId == null) {
            return false;
        }
        boolean result = false;
        try {
            // Returns false for a null projectId, for a user with no projects, and when a query
            // error occurs before any match.
            String[] projNames = this.session.getUser().getProjectNames();
            if (projNames == null || projNames.length < 1) {
                System.out.println("没有找到项目");
                return false;
            }
            for (String projName : projNames) {
                System.out.println("项目名称=》" + projName);
                // The project is looked up by the part of the user's project name before the first
                // "-". For example, "P100-Alpha" is queried as "P100". The result is then compared
                // with projectId by the real project ID.
                TCComponent[] project = queryTCComponent(this.session, new String[] { projName.split("-")[0] },
                        new String[] { "项目 ID" }, "项目...");
                if (project == null || project.length < 1) {
                    System.out.println("没有查询到[" + projName + "]项目");
                    continue;
                }
                // Only the first query hit is checked for each project name.
                TCComponentProject project_ = (TCComponentProject) project[0];
                String id = project_.getProjectID();
                if (projectId.equals(id)) {
                    result = true;
                    break;
                }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        return result;
    }

    //分配到项目
    public void sendToProject(String projectId, TCComponentItemRevision newCompRevision) {
        if (projectId == null) {
            return;
        }
        try {
            TCComponent[] project = queryTCComponent(this.session, new String[] { projectId }, new String[] { "项目 ID" },
                    "项目...");
            if (project == null || project.length < 1) {
                System.out.println("没有查询到[" + projectId + "]项目");
                return;
            }
            TCComponentProject project_ = (TCComponentProject) project[0];
            if (project_ != null) {
                // Only the first project found for the ID receives the revision. A missing project
                // or a query error is logged and otherwise ignored.
                project_.assignToProject(new TCComponent[] { newCompRevision });
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    private void createNewItemSoa2(String item_id, String item_rev, String boName, String item_name, String item_desc,
            CNCompontent itemprop, CNCompontent formprop, CNCompontent revprop, CNCompontent rmprop) {
        try {
            TCPreferenceService pprfService = this.session.getPreferenceService();
            String levPropName = null;
            // Project documents get LP_Name appended to the given name, and the preference
            // LP_proj_doc_lev_prop is read. If reading it fails, levPropName stays null and the
            // remark step below is skipped.
            if (boName.equals("LP2_Proj_Doc")) {
                item_name += LP_Name;
                try {
                    levPropName = pprfService.getStringValue("LP_proj_doc_lev_prop");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
            itemInput.boName = boName;
            System.out.println("Item Type  =>>>>" + boName);
            Map<String, String> itemStringMap = new HashMap<String, String>();
            itemStringMap.put("object_name", item_name);
            itemStringMap.put("item_id", item_id);
            itemStringMap.put("object_desc", item_desc);

            if (itemprop != null) {
                setPropMapping(itemInput, itemprop.getPropertyList(), itemStringMap);
            } else {
                itemInput.stringProps = itemStringMap;
            }
            Map<String, DataManagement.CreateInput[]> revisionCreateInputS = new HashMap<String, DataManagement.CreateInput[]>();
            DataManagement.CreateInput[] template_REVInputS = new DataManagement.CreateInput[1];
            template_REVInputS[0] = new DataManagement.CreateInput();
            Map<String, String> revisionStringMap = new HashMap<String, String>();
            revisionStringMap.put("item_revision_id", item_rev);
            // Without revision property definitions, only item_revision_id plus the category
            // properties from setBigAndS are sent.
            if (revprop == null) {
                template_REVInputS[0].boName = boName + "Revision";
                this.setBigAndS(template_REVInputS[0].boName, revisionStringMap);
                template_REVInputS[0].stringProps = revisionStringMap;
            } else {

                // JK8LSMaterial always uses the default type names, boName plus "Revision" and
                // "RevisionMaster", even when revision or form property definitions are given. For
                // other types, the definition's component type is used.
                if (boName.equals("JK8LSMaterial")) {
                    template_REVInputS[0].boName = boName + "Revision";
                } else {
                    template_REVInputS[0].boName = revprop.getCompententType();
                }
                setPropMapping(template_REVInputS[0], revprop.getPropertyList(), revisionStringMap);
            }

            // Only for LP2_Proj_Doc: when the preference names a revision property, LP_Remark goes
            // into it. stringProps is already set on the revision input by either branch above.
            if (boName.equals("LP2_Proj_Doc") && levPropName != null && levPropName.length() > 0)
                template_REVInputS[0].stringProps.put(levPropName, LP_Remark);

            Map<String, String> formStringMap = new HashMap<String, String>();
            DataManagement.CreateInput[] template_formInputS = new DataManagement.CreateInput[1];
            template_formInputS[0] = new DataManagement.CreateInput();
            if (rmprop == null) {
                template_formInputS[0].boName = boName + "RevisionMaster";
                template_formInputS[0].stringProps = formStringMap;
            } else {
                if (boName.equals("JK8LSMaterial")) {
                    template_formInputS[0].boName = boName + "RevisionMaster";
                } else {
                    template_formInputS[0].boName = rmprop.getCompententType();
                }
                setPropMapping(template_formInputS[0], rmprop.getPropertyList(), formStringMap);
            }

            Map<String, DataManagement.CreateInput[]> relationCreateInputS = new HashMap<String, DataManagement.CreateInput[]>();
            relationCreateInputS.put("IMAN_master_form_rev", template_formInputS);
            // Nesting order matters: the master form hangs under the revision through
            // IMAN_master_form_rev, and the revision hangs under the item through "revision", so
            // one createObjects call builds all three objects.
            template_REVInputS[0].compoundCreateInput = relationCreateInputS;
            revisionCreateInputS.put("revision", template_REVInputS);
            itemInput.compoundCreateInput = revisionCreateInputS;

            DataManagementService dmService = com.teamcenter.services.rac.core.DataManagementService
                    .getService(session);
            DataManagement.CreateIn createin = new DataManagement.CreateIn();
            createin.clientId = "Test";
            createin.data = itemInput;
            System.out.println("11111111111111");
            DataManagement.CreateResponse response = dmService.createObjects(new DataManagement.CreateIn[] { createin });
            // Partial errors in the service data are raised here as TCExceptionPartial, which the
            // catch below takes, so newComp is then left unchanged and no exception reaches the
            // caller.
            SoaUtil.handlePartialErrors(response.serviceData, null, null, true);

            DataManagement.CreateOut[] createOuts = response.output;

            if (createOuts != null && createOuts.length > 0) {
                List<TCComponent> objectList = new ArrayList<TCComponent>(0);
                for (DataManagement.CreateOut createout : createOuts) {
                    TCComponent[] objects = createout.objects;
                    if (objects == null || objects.length <= 0) {
                        continue;
                    }
                    objectList.addAll(Arrays.asList(objects));
                    // newComp ends up as the first object of the last output that returned any
                    // objects. If no output has objects, it keeps whatever value it held before
                    // this call.
                    this.newComp = objects[0];
                }
            }

        } catch (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException e) {
            e.printStackTrace();
        } catch (TCExceptionPartial e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies widget input into the matching CNProperty values and checks required fields. The
     * label list, widget list and cnpropList must be index-aligned and at least as long as
     * cnpropList.
     */
    public boolean finitPropList() {
        for (int i = 0; i < this.cnpropList.size(); i++) {
            Label lb = this.generalPropLabelList.get(i);
            Widget wd = this.generalPropTextList.get(i);
            if (wd instanceof Text) {
                if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("STRING")) {
                    this.cnpropList.get(i).value = ((Text) wd).getText();
                } else if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("INTEGER")) {
                    if (!((Text) wd).getText().replace(" ", "").endsWith("")) {
                        this.cnpropList.get(i).value = Integer.parseInt(((Text) wd).getText().replace(" ", ""));
                    } else {
                        this.cnpropList.get(i).value = 0;
                    }
                } else if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("DOUBLE")) {
                    if (!((Text) wd).getText().replace(" ", "").endsWith("")) {
                        this.cnpropList.get(i).value = Double.parseDouble(((Text) wd).getText().replace(" ", ""));
                    } else {
                        this.cnpropList.get(i).value = 0;
                    }
                }
            } else if (wd instanceof Button) {
                // Buttons and DateTime widgets carry their value in getData(), not in their
                // visible state.
                this.cnpropList.get(i).value = wd.getData();
                System.out.println("V==>" + wd.getData());
            } else if (wd instanceof DateTime) {
                this.cnpropList.get(i).value = wd.getData();
            } else if (wd instanceof Combo) {
                if (this.cnpropList.get(i).getIsLov()) {
                    int index = ((Combo) wd).getSelectionIndex();
                    String labName = lb.getText();
                    System.out.println("labName==================" + labName);
                    if (labName.contains("分群码")) {
                        System.out.println("index==================" + index);
                    }

                    // When there is no selection index, as with typed text, the shown text is
                    // matched against the display values. The value at the same position in
                    // lovValueList is used, and the last match wins. With no match, the earlier
                    // value is kept.
                    if (index == -1) {
                        String lovVal = ((Combo) wd).getText();
                        for (int j = 0; j < this.cnpropList.get(i).lovDisplayValueList.size(); j++) {
                            if (lovVal.equals(this.cnpropList.get(i).lovDisplayValueList.get(j))) {
                                cnpropList.get(i).value = this.cnpropList.get(i).lovValueList.get(j);
                            }
                        }
                    } else {
                        // lovValueList and lovDisplayValueList must be parallel to the combo
                        // items, because the selection index is used directly.
                        this.cnpropList.get(i).value = this.cnpropList.get(i).lovValueList.get(index);
                    }

                } else {
                    if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("BOOLEAN")) {
                        // A blank non-LOV combo leaves the value unchanged. Any text other than
                        // "true" (case ignored) parses to false.
                        if (!((Combo) wd).getText().replace(" ", "").equals("")) {
                            this.cnpropList.get(i).value = Boolean.parseBoolean(((Combo) wd).getText());
                        }

                    }

                }
            }

            System.out.println(">>" + this.cnpropList.get(i).getPropertyType().toUpperCase()
                    + "|cnpropList.get(i).value =>" + this.cnpropList.get(i).value);

            // A required property fails when its value is null or is only spaces once converted to
            // text. The first such property ends the loop with false, so later properties are not
            // copied.
            if (this.cnpropList.get(i).getIsMust()) {
                if (this.cnpropList.get(i).value == null) {
                    System.out.println("11111111111111");
                    return false;
                }
                if (this.cnpropList.get(i).value.toString().replace(" ", "").equals("")) {
                    System.out.println("222222222222");
                    return false;
                }
            }
        }
        return true;
    }

}
