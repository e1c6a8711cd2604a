package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.views.itemtypeview.NewItemClassificationView;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NewCodeItemDialog extends Dialog {

    public void addMouseAction() {
        classificationTreeViewer.getTree().addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                try {
                    initClassificationMouseClick();
                    selectedSegmentNode = treeViewOperation.getSelectedTreeNode(classificationTreeViewer);
                    // An empty selection returns without resetting the segment fields, which keep
                    // their previous values.
                    if (selectedSegmentNode == null) {
                        return;
                    }
                    getParentGroupNode(selectedSegmentNode);
                    selectedSegmentTCComponent = selectedSegmentNode.getPackCodeNodeInfo().getNodeComponent();
                    if (selectedSegmentTCComponent == null) {
                        return;
                    }
                    // A root segment skips the update of the temporary-item button, so the button
                    // keeps its current visibility.
                    if (selectedSegmentNode.getParentTreeData() != null) {
                        System.out.println((new StringBuilder("LP RuleName>>>")).append(selectedSegmentNode.getPackCodeNodeInfo().rule_node).toString());
                        connor_CurrentTypeNameString = selectedSegmentNode.getPackCodeNodeInfo().rule_node;
                        // The temporary-item button is only offered for this rule node when team creation is enabled
                        if ("\u7535\u5b50\u4ef6".equals(selectedSegmentNode.getPackCodeNodeInfo().rule_node)) {
                            // Only a value of "true", in any case, counts as enabled. Null or
                            // blank counts as disabled.
                            if (isCanTeam != null && isCanTeam.trim().length() > 0 && isCanTeam.toLowerCase().equals("true")) {
                                isCreateTempItemButton.setVisible(true);
                            } else {
                                isCreateTempItemButton.setVisible(false);
                            }
                        } else {
                            isCreateTempItemButton.setVisible(false);
                        }
                    }
                    // A locked segment replaces the code tab with an empty scrolled area, clears
                    // the code tree and returns before the node-type handling. The item type and
                    // unit-combo state from the previous selection are left as they were.
                    if (selectedSegmentTCComponent.getLogicalProperty("cd9_is_lock")) {
                        ScrolledComposite scrolledComposite = new ScrolledComposite(ctabFolder, 768);
                        codeListCTab.setControl(scrolledComposite);
                        treeView.treeViewer.setInput(null);
                        return;
                    }
                    if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("tree") || selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list")) {
                        String realType = "";
                        // The per-segment item type comes first. When the map is missing, or has
                        // no entry or a blank one for this node, showItemType is used instead.
                        if (segmentItemType != null) {
                            realType = segmentItemType.get(selectedSegmentNode);
                        }
                        if (realType == null || realType.trim().length() == 0) {
                            realType = showItemType;
                        }
                        // The unit combo is disabled when the resolved type appears in the
                        // origin_showUnit_excludeTypes preference, and enabled otherwise.
                        if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_showUnit_excludeTypes, realType)) {
                            if (unitCombo != null) {
                                unitCombo.setEnabled(false);
                            }
                        } else if (unitCombo != null) {
                            unitCombo.setEnabled(true);
                        }
                        // An empty type leaves tccomponentitemtype unchanged from the last segment
                        // that had one.
                        if (realType != null && realType.length() > 0) {
                            tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(realType);
                        }
                    }
                    // For a tree segment, the code tab gets an empty composite and the code tree
                    // is filled from the selected classification node. The first tab is then
                    // shown.
                    if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("tree")) {
                        classificationView.treeViewer.refresh();
                        listView.setPropertyComb(null);
                        treeView.treeViewer.setInput(null);
                        Composite compositTemp = new Composite(ctabFolder, 0);
                        codeListCTab.setControl(compositTemp);
                        setTreeNodes(treeViewOperation.getSelectedTreeNode(classificationView.treeViewer));
                        ctabFolder.setSelection(0);
                        ctabFolder.redraw();
                        treeView.treeViewer.getTree().addSelectionListener(new SelectionAdapter() {

                            public void widgetSelected(SelectionEvent e) {
                                // This must run first. pattern and codeDesc are only ever appended
                                // to below, so without this reset the previous selection's codes
                                // would pile onto the new ones.
                                initTreeOrListMouseClick();
                                AbstractTreeData selectedData = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
                                if (selectedData == null) {
                                    return;
                                }
                                if (selectedData.getPackCodeNodeInfo().getNodeComponent() == null) {
                                    return;
                                }
                                // A locked tree node is ignored, but only after the reset above,
                                // so the ID, name and description fields are already cleared.
                                if (selectedData.getPackCodeNodeInfo().is_lock) {
                                    return;
                                }
                                String currentNodeDesc = "";
                                String currentNodeValue = "";
                                String name = "";
                                // This appends every ancestor's value to pattern and codeDesc,
                                // root first, and relies on both having just been reset to "". The
                                // selected node's own value is added after it.
                                getCodeInfo(selectedData);
                                System.out.println(">>>>>>>><<<<<<<");
                                getClassANDPropertyInfo(selectedData);
                                name = selectedData.getPackCodeNodeInfo().getNode_name();
                                icoTreeData = selectedData;
                                if (selectedData.getParentTreeData() != null) {
                                    LPBIGString = selectedData.getParentTreeData().getPackCodeNodeInfo().getNode_name();
                                } else {
                                    LPBIGString = "";
                                }
                                LPSString = selectedData.getPackCodeNodeInfo().getNode_name();
                                currentNodeValue = replaceSpecialValue(selectedData.getPackCodeNodeInfo().node_value);
                                if (currentNodeValue.length() > 0) {
                                    // A description entry reads "value::name". Nodes with an empty
                                    // value add nothing to the description.
                                    currentNodeDesc = (new StringBuilder(String.valueOf(currentNodeValue))).append("::").append(selectedData.getPackCodeNodeInfo().getNode_name()).toString();
                                }
                                if (currentNodeValue.trim().length() > 0) {
                                    // Each node value is wrapped in spaces. idLengthText strips
                                    // them, so a pattern of " AB  01 " gives a length of 4.
                                    pattern = (new StringBuilder(String.valueOf(pattern))).append(" ").append(currentNodeValue).append(" ").toString();
                                }
                                if (currentNodeDesc.trim().length() > 0) {
                                    codeDesc = (new StringBuilder(String.valueOf(codeDesc))).append(currentNodeDesc).toString();
                                }
                                // When the preference is true the name starts blank. Otherwise it
                                // is taken from the selected node.
                                if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                    nameText.setText(name);
                                } else {
                                    nameText.setText("");
                                }
                                getFinalPattern();
                                idText.setText(finalPattern);
                                setIDPatternTextIsCanEdit();
                                idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                DescText.setText(codeDesc);
                                setMidComposite();
                            }
                        });
                    } else if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list")) {
                        // For a list segment, one combo per list property is built inside a
                        // scrolled composite, and the second tab is shown.
                        treeView.treeViewer.setInput(null);
                        ctabFolder.setLayout(new FillLayout());
                        ScrolledComposite scrolledComposite = new ScrolledComposite(ctabFolder, 768);
                        Composite compositTemp = new Composite(scrolledComposite, 0);
                        compositTemp.setLayout(new FillLayout());
                        scrolledComposite.setContent(compositTemp);
                        getParentGroupNode(selectedSegmentNode);
                        listView.createCombox(compositTemp, selectedSegmentNode);
                        codeListCTab.setControl(scrolledComposite);
                        scrolledComposite.setExpandHorizontal(true);
                        scrolledComposite.setExpandVertical(true);
                        // These minimum sizes make the composite scroll instead of shrinking the
                        // combos when the tab is smaller.
                        scrolledComposite.setMinWidth(250);
                        scrolledComposite.setMinHeight(1000);
                        ctabFolder.setSelection(1);
                        ctabFolder.redraw();
                        Combo coms[] = listView.getPropertyComb();
                        // A list segment that produced no combos ends the handler here.
                        if (coms == null) {
                            return;
                        }
                        for (int i = 0; i < coms.length; i++) {
                            // Null slots in the combo array are skipped so that the remaining
                            // combos still get listeners.
                            if (coms[i] == null) {
                                continue;
                            }
                            int comboStyle = coms[i].getStyle();
                            // Editable combos update on focus loss, the others on selection
                            if (comboStyle == 33554692) {
                                coms[i].addFocusListener(new FocusListener() {

                                    public void focusGained(FocusEvent focusevent) {
                                    }

                                    public void focusLost(FocusEvent focusevent) {
                                        initTreeOrListMouseClick();
                                        try {
                                            // The list view recomputes codeDesc, pattern and the
                                            // property map from all combos of the segment. Here
                                            // they are replaced rather than appended to.
                                            firstListICOName = listView.getFirstComboName();
                                            listView.getListPropertyValue(selectedSegmentNode);
                                            codeDesc = listView.getCodeDesc().toString();
                                            pattern = listView.getPattern().toString();
                                            icoPropertyMap = listView.getIcoPropertyMap();
                                            // getNewRev can throw TCException. The catch below
                                            // then leaves the fields partly updated.
                                            revText.setText(tccomponentitemtype.getNewRev(null));
                                            if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                                nameText.setText(firstListICOName);
                                            } else {
                                                nameText.setText("");
                                            }
                                            getFinalPattern();
                                            idText.setText(finalPattern);
                                            setIDPatternTextIsCanEdit();
                                            idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                            DescText.setText(codeDesc);
                                            setMidComposite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                            } else {
                                coms[i].addSelectionListener(new SelectionAdapter() {

                                    public void widgetSelected(SelectionEvent selectionevent) {
                                        initTreeOrListMouseClick();
                                        try {
                                            firstListICOName = listView.getFirstComboName();
                                            listView.getListPropertyValue(selectedSegmentNode);
                                            codeDesc = listView.getCodeDesc().toString();
                                            pattern = listView.getPattern().toString();
                                            icoPropertyMap = listView.getIcoPropertyMap();
                                            revText.setText(tccomponentitemtype.getNewRev(null));
                                            if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                                nameText.setText(firstListICOName);
                                            } else {
                                                nameText.setText("");
                                            }
                                            getFinalPattern();
                                            idText.setText(finalPattern);
                                            setIDPatternTextIsCanEdit();
                                            idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                            DescText.setText(codeDesc);
                                            // Only the selection path refreshes class and property
                                            // info. The focus-loss path does not.
                                            getClassANDPropertyInfo("");
                                            setMidComposite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                            }
                        }

                    }
                    // Only reached when no earlier return was taken and an item type has been
                    // resolved at some point.
                    if (tccomponentitemtype != null) {
                        String type = tccomponentitemtype.getType();
                        if (type.equals("JK8Material")) {
                            nameText.setEditable(true);
                        } else {
                            nameText.setEditable(true);
                        }
                    }
                } catch (Exception e1) {
                    // Any Teamcenter or UI error during segment selection is printed and
                    // swallowed, which can leave the dialog half-updated.
                    e1.printStackTrace();
                }
            }

        });
    }

    private void setIDPatternTextIsCanEdit() {
        if (segmentItemType != null) {
            String rule_name = segmentItemType.get(selectedSegmentNode);
        }
    }

    // Replaces the date and [T] placeholders of a node value, appending a space after each replaced kind
    public String replaceSpecialValue(String value) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter.format(date);
        String temps[] = dateStr.split("-");
        // Each placeholder kind is replaced everywhere it occurs, and one trailing space is added
        // per kind that was present. A value of "A[YY][MM]" for a year ending in 24 and month 03
        // becomes "A2403" followed by two spaces.
        if (value.contains("[YYYY]")) {
            value = value.replace("[YYYY]", temps[0]);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        // "[YY]" is not a substring of "[YYYY]", so the two checks do not interfere. The same
        // holds for [M] and [MM], and for [D] and [DD].
        if (value.contains("[YY]")) {
            value = value.replace("[YY]", temps[0].substring(2));
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        if (value.contains("[M]")) {
            // [M] and [MM] both give the two-digit month, and [D] and [DD] both give the two-digit
            // day. The yyyy-MM-dd format always zero-pads these.
            value = value.replace("[M]", temps[1]);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        if (value.contains("[MM]")) {
            value = value.replace("[MM]", temps[1]);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        if (value.contains("[D]")) {
            value = value.replace("[D]", temps[2]);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        if (value.contains("[DD]")) {
            value = value.replace("[DD]", temps[2]);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        // [T] is replaced with whatever pattern holds at this moment. Inside getCodeInfo that is
        // the code built so far from the ancestors above.
        if (value.contains("[T]")) {
            value = value.replace("[T]", pattern);
            value = (new StringBuilder(String.valueOf(value))).append(" ").toString();
        }
        return value;
    }

    // Appends the values and names of all ancestor nodes to pattern and codeDesc, root first
    public void getCodeInfo(AbstractTreeData treeData) {
        // Null input, a node with no parent, or a parent without a component ends the recursion.
        // That parent and everything above it add nothing.
        if (treeData == null) {
        } else {
            AbstractTreeData parentData = treeData.getParentTreeData();
            if (parentData == null || parentData.getPackCodeNodeInfo().getNodeComponent() == null) {
            } else {
                // The recursion runs before the append, which puts the outermost ancestor first in
                // both pattern and codeDesc.
                getCodeInfo(parentData);
                String nodeValue = "";
                String nodeName = "";
                // Nodes of type "item" are still walked through, but their value and name are
                // never added.
                if (!parentData.getPackCodeNodeInfo().getNode_type().equals("item")) {
                    nodeValue = replaceSpecialValue(parentData.getPackCodeNodeInfo().getNode_value());
                    nodeName = parentData.getPackCodeNodeInfo().getNode_name();
                }
                // Unlike the selected node, each ancestor's value gets only a trailing space, and
                // its description line ends with a newline.
                if (nodeValue.trim().length() > 0) {
                    pattern = (new StringBuilder(String.valueOf(pattern))).append(nodeValue).toString();
                    pattern = (new StringBuilder(String.valueOf(pattern))).append(" ").toString();
                    codeDesc = (new StringBuilder(String.valueOf(codeDesc))).append(nodeValue).toString();
                    codeDesc = (new StringBuilder(String.valueOf(codeDesc))).append("::").toString();
                    codeDesc = (new StringBuilder(String.valueOf(codeDesc))).append(nodeName).toString();
                    codeDesc = (new StringBuilder(String.valueOf(codeDesc))).append("\n").toString();
                }
                System.out.println((new StringBuilder("node_desc ===>")).append(treeData.getPackCodeNodeInfo().getNode_desc()).toString());
            }
        }
    }

    private void initTreeOrListMouseClick()
    {
        try {
            // Nothing is reset when no classification node is selected.
            if (treeViewOperation.getSelectedTreeNode(classificationTreeViewer) == null) {
                return;
            }
            oldText = null;
            oldNum = "";
            // Each new code selection starts with an empty property map.
            icoPropertyMap = new HashMap<>();
            pattern = "";
            codeDesc = "";
            newSeq = "";
            DescText.setText("");
            setMidComposite();
            codeCounterName = "";
            idText.setText("");
            if (unitCombo != null) {
                unitCombo.setText("");
            }
            // This needs tccomponentitemtype to be set. It is only assigned after a tree or list
            // segment with a non-empty type has been selected.
            revText.setText(tccomponentitemtype.getNewRev(null));
            idLengthText.setText("");
            nameText.setText("");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    private CTabItem codeListCTab;
    private CTabFolder ctabFolder;
    private Text idLengthText;
    private Text DescText;
    private Text idText;
    private Text revText;
    private Text nameText;
    private org.eclipse.swt.widgets.Combo unitCombo;
    private NewItemClassificationView classificationView;
    private NewItemListCodeView listView;
    private NewItemTreeCodeView treeView;
    private TreeViewer classificationTreeViewer;
    private TreeViewOperation treeViewOperation;
    private TCSession session;
    private TCComponentItemType tccomponentitemtype;
    private AbstractTreeData selectedSegmentNode = null;
    private TCComponent selectedSegmentTCComponent = null;
    private AbstractTreeData icoTreeData;
    private String pattern = "";
    private String codeDesc = "";
    private String newSeq = "";
    private String finalPattern = "";
    private Map<String, String> icoPropertyMap;
    private String firstListICOName = "";
    private String codeCounterName = "";
    private Map<AbstractTreeData, String> segmentItemType;
    private String showItemType = "";
    private String origin_showUnit_excludeTypes = "origin_showUnit_excludeTypes";
    private String origin_isItemNameTextDefaultNull = "origin_isItemNameTextDefaultNull";
    private String oldNum = "";
    private Text oldText = null;
    private Button isCreateTempItemButton = null;
    private String LPBIGString;
    private String LPSString;
    private String connor_CurrentTypeNameString = "";
    String isCanTeam = "false";
}
