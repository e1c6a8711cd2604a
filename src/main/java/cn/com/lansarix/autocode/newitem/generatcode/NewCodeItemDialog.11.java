package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.newitem.origin.ORCreateICOObject;
import cn.com.lansarix.autocode.newitem.origin.ORSaveObjectDescOperation;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.swing.JDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * 创建一个新classification的dailog
 *
 */
public class NewCodeItemDialog extends Dialog {

	private Text DescText;
	private Text idText;
	private Text revText;
	private Text nameText;
	private Combo unitCombo;
	private TreeViewer classificationTreeViewer; 
	private TreeViewOperation treeViewOperation;
	private TCSession session;
	private TCComponentItemType tccomponentitemtype;
	private AbstractTreeData selectedSegmentNode=null;
	private AbstractTreeData icoTreeData;
	private String pattern = "";
	private String counterID = "";
	private String newID = "";
	private String finalPattern = "";
	private Map<String, String> icoPropertyMap;
	private String firstListICOName = "";
	private String codeCounterName = "";
	private Map<AbstractTreeData, String> segmentItemType;
	private TCComponent newComp;
	private String origin_idNeddExamineAndApproveTypes = "origin_idNeddExamineAndApproveTypes";		//TC中选择的需要审核和批准的ITEM创建偏好
	private String origin_sendToClassification_excludeType = "origin_sendToClassification_excludeType";
	private String origin_sendToPreviousTreeNode = "origin_sendToPreviousTreeNode";
	private String origin_sendToClassification_Automatic ="origin_sendToClassification_Automatic";	//创建ID后自动指派到分类下偏好
	private JDialog newItemDialog;
	private ORItemInfoPanel orNewItemInfoPanel;
	private TCComponent[] units = null;
	private PackCodeDescInfos packCodeDescInfos = null;
	private String origin_isMustSelecteUnit = "origin_isMustSelecteUnit";		//TC中选择必须输入单位控制偏好
	private String origin_isShowPCUnitLast = "origin_isShowPCUnitLast";			//单位显示在最后控制偏好
	private String connor_isCanCreateTempMaterial = "connor_isCanCreateTempMaterial";	//是否可以创建临时物料
	private Text cpxText;
	private Text nfText;
	private Combo cpxText2;
	private Button isCreateTempItemButton=null;
	@SuppressWarnings("unused")
	private Button okButton =null;;
	private Boolean isCreateTempItem = false;
	private String LP_PROJECT_ID;
	
	/**
	 * 点击确定创建ID
	 * @throws TCException
	 */
	private void createContinue() throws TCException {
		// Runs the whole create sequence on the SWT UI thread and blocks the caller until it
		// finishes; every early return only ends this Runnable, so nothing created so far is
		// rolled back.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					
					if (!finitPropList()) {
						MessageBox.post("请填写必填属性", "错误", 1);
						return;
					}
					if (!beforeGetNewSequenceNo())
						return;
					
					if (cpxText2 != null) {
						if (cpxText2.getText().trim().isEmpty()) {
							MessageBox.post("请填写[产品线]!", "INFO", 4);
							return;
						}
					}
					if (cpxText != null) {
						if (cpxText.getText().trim().isEmpty()) {
							MessageBox.post("请填写[产品代码]!", "INFO", 4);
							return;
						}
					}
					if (nfText != null) {
						if (nfText.getText().trim().isEmpty()) {
							MessageBox.post("请填写[年份]!", "INFO", 4);
							return;
						}
					}
					
					
					if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
							origin_isMustSelecteUnit)) {
						if (unitCombo != null && unitCombo.isEnabled()) {
							if (unitCombo.getSelectionIndex() == -1
									|| unitCombo.getText().trim().length() == 0) {
								MessageBox.post("请选择单位!", "INFO", 4);
								return;
							}
						}
					}
					String tezh = idText.getText();	
					String nameTextValue = nameText.getText();
					/*
					 * 如果类型不是TM2_powder 并且名称框为空 报错
					 */
					String type = tccomponentitemtype.getType();
					if (!type.equals("TM2_powder")) {
						if (nameTextValue == null  || nameTextValue.trim().length() == 0) {
							MessageBox.post("名称不能为空!", "INFO", 4);
							return;
						}
					}
					// Runs even for TM2_powder, where an empty name is allowed; nameText.getText()
					// does not return null, so the check itself cannot fail on null.
					if (nameTextValue.contains("\\")) {
						MessageBox.post("名称中不能含有反斜杠!", "INFO", 4);
						return;
					}
					// All spaces are removed from the ID text before it is used as the pattern, so
					// "AB 12" and "AB12" give the same pattern.
					pattern = tezh.replaceAll(" ", "");
					if (treeViewOperation.getSelectedTreeNode(classificationTreeViewer) == null) {
						return;
					}
					String realItemType = "Item";
					if (segmentItemType != null) {
						// A segment missing from the map gives null here, which skips the project
						// check and is passed on as the item type.
						realItemType = segmentItemType.get(selectedSegmentNode);
					}
					System.out.println("realItemType =>" + realItemType);
					
					if (realItemType != null && realItemType.equals("LP2_Proj_Doc")) {
						getNameAndRemark();
						String desctest = DescText.getText();
						// The description is split on carriage returns; the second line is
						// expected to read "label::projectID", and only then is project access
						// checked.
						String[] values = desctest.split("\r");
						System.out.println("values lengh = >" + values.length);
						if (values.length >= 2) {
							String[] projids = values[1].split("::");
							if (projids.length >= 2) {
								String projID = projids[1];
								boolean isCanDo = checkIsProjectExits(projID);
								if (!isCanDo) {
									MessageBox.post("您当前没有向项目[" + projID + "]发送交付物的权限，" + "\r请联系管理员或者项目经理将您添加到改项目！", "警告", 4);
									return;
								}else {
									LP_PROJECT_ID = projID;
								}
							}				    
						}				    
					}
					
					
					
					getSequenceNo(realItemType);
					if (newID == null || newID.trim().length() == 0) {
						MessageBox.post("ID不能为空!", "INFO", 4);
						return;
					}
					
					/*
					 * 校验ID是否存在，如果存在报错
					 */
					if (!isCreateTempItem) {
						// Bumps the numeric ID by one until find returns null, e.g. "1000123"
						// taken becomes "1000124". BigDecimal keeps long digit runs exact, but a
						// non-numeric newID throws and is only printed by the outer catch.
						while (true) {
							if (tccomponentitemtype.find(getJYNewID(newID)) != null) {
								System.out.println("newID = " + newID + "已经存在");
								BigDecimal bd = new BigDecimal(newID);
								bd = bd.add(new BigDecimal(1));
								newID = bd.toString();
							} else {
								break;
							}
						}
						// The type is switched to the segment's real item type before the second
						// lookup, so the loop above checked existence against the previous type. A
						// hit here recycles the counter value and stops.
						tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(realItemType);
						TCComponentItem oldItem = (TCComponentItem) tccomponentitemtype.find(getJYNewID(newID));
						if (oldItem != null) {
							MessageBox.post("ID为【" + getJYNewID(newID) + "】的物料已经存在!", "INFO", 4);
							new GetCodeNumber().delete_recycleID(counterID);
							return;
						}
					}
					long time11 = System.nanoTime();
					if (!TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
							origin_idNeddExamineAndApproveTypes, realItemType)) {
						// Types not listed in the review preference take the generated ID.
						// Temporary material ignores it and takes a system ID of type
						// JK8LSMaterial, and a failure there is only printed, so newComp stays
						// null and the failure message follows.
						if (isCreateTempItem) {
							try {
								tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("JK8LSMaterial");
								String itemID = tccomponentitemtype.getNewID();
								createNewItem(itemID, revText.getText(), "JK8LSMaterial", nameText.getText(), "");
							} catch (TCException e) {
								e.printStackTrace();
							}
						} else {
							createNewItem(getJYNewID(newID), revText.getText(), realItemType, nameText.getText(), "");
						}
						
					}else {
						// Types that need review and approval get a plain system ID instead of the
						// generated one, yet newID is still copied to the clipboard and saved in
						// the description afterwards.
						createNewItem(tccomponentitemtype.getNewID(), revText.getText(), realItemType, nameText.getText(), "");
					}
					long time12 = System.nanoTime();
					System.out.println("创建item用时(ms)： " + ((time12 - time11) / 1000000));
					
					if (newComp != null) {
						
						
						
						// The object is sent to classification before the refresh and before the
						// counter value is recycled. A failure here jumps to the outer catch, so
						// the counter is not recycled and no message is shown.
						sendObjToClassficationByWebService((TCComponentItem)newComp);
						
						
						newComp.refresh();
						// The counter value is recycled only after a successful create, or after
						// the existing-ID check fails.
						new GetCodeNumber().delete_recycleID(counterID);
						
						setClipboard(newID);
						PackCodeDescInfos packCodeDescInfos = new PackCodeDescInfos();
						packCodeDescInfos.setCodeStyle(finalPattern);
						packCodeDescInfos.setCodetz(codeCounterName.replace(" ", "").trim());
						packCodeDescInfos.setGenerateID(newID);
						packCodeDescInfos.setIdDesc(DescText.getText());
						packCodeDescInfos.setIdjl(counterID);
						packCodeDescInfos.setSelectedSegmentNode(selectedSegmentNode);
						
						ORSaveObjectDescOperation orSaveObjectDescOperation = new ORSaveObjectDescOperation(newComp);
						orSaveObjectDescOperation.saveObject_Desc(packCodeDescInfos);
						/*单位赋值*/
						if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
								origin_isShowPCUnitLast)) {
							// With the unit shown last, the combo index maps straight onto units;
							// an index equal to units.length is the extra entry after the list and
							// sets no unit.
							if (unitCombo != null && unitCombo.getSelectionIndex() >= 0
									&& unitCombo.getSelectionIndex() != units.length) {
								orSaveObjectDescOperation.saveUom_tag(units[unitCombo.getSelectionIndex()]);
							}
						} else {
							// Otherwise the first combo entry is a leading blank, so index 0 sets
							// nothing and index i maps to units[i - 1].
							if (unitCombo != null && unitCombo.getSelectionIndex() > 0) {
								orSaveObjectDescOperation.saveUom_tag(units[unitCombo.getSelectionIndex() - 1]);
							}
						}
						
						if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
								origin_sendToClassification_Automatic)) {
							long time31 = System.nanoTime();
							if (!TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
									origin_sendToClassification_excludeType, newComp.getType())) {
								AbstractTreeData selectedSegment = treeViewOperation.getSelectedTreeNode(classificationTreeViewer);
								// List nodes classify under the first list ICO name. Tree nodes
								// use the parent of icoTreeData, or its grandparent when the new
								// type is listed in origin_sendToPreviousTreeNode.
								if(selectedSegment.getPackCodeNodeInfo().getNode_type().equals("list")) {
									new ORCreateICOObject().createListNodeICObject(selectedSegment, 
											firstListICOName, firstListICOName, (TCComponentItem) newComp, icoPropertyMap);
								}else if(selectedSegment.getPackCodeNodeInfo().getNode_type().equals("tree")) {
									if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
											origin_sendToPreviousTreeNode, newComp.getType())) {
										new ORCreateICOObject().createTreeNodeICObject
										(icoTreeData.getParentTreeData().getParentTreeData(), icoTreeData.getParentTreeData(), (TCComponentItem) newComp, icoPropertyMap);
									} else {
										new ORCreateICOObject().createTreeNodeICObject
										(icoTreeData.getParentTreeData(), icoTreeData, (TCComponentItem) newComp, icoPropertyMap);
									}
								}
							} else {
								MessageBox.post("零组件"+newComp +"创建成功!" , "INFO", 4);
							}
							long time32 = System.nanoTime();
							System.out.println("分类总用时(ms)： " + ((time32 - time31) / 1000000));
						} else {
							MessageBox.post("零组件"+newComp +"创建成功!" , "INFO", 4);
						}
						orCustomizationAction();
						
					} else {
						MessageBox.post("零组件创建失败!" , "INFO", 4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected int getShellStyle() {
		// SWT style bits passed as a raw number; changing it changes the dialog's trim and
		// modality.
		return 1232;
	}

	public boolean close() {
		return super.close();
	}

	protected Point getInitialSize() {
		return new Point(800, 500);
	}

	String isCanTeam = "false";
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only the standalone dialog, with no Swing dialog, info panel or code description passed
		// in, reads the session and the button-name preference. In the other branch session may
		// still be null when the temp-material preference is read below.
		if (newItemDialog == null && orNewItemInfoPanel == null && packCodeDescInfos == null) {
			session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			String origin_newItemButtonName = "origin_newItemButtonName";
			String name = TCPreferenceUitl.getTCPreferenceValue(session, origin_newItemButtonName);
			// Button IDs 16 and 11 are custom; 2 and 1 are the JFace OK and Cancel IDs.
			isCreateTempItemButton = createButton(parent, 16, "新建临时物料", false);
			createButton(parent, 11, "规格查询", false);
			
			if (name != null && name.trim().length() > 0) {
				okButton = createButton(parent, 2, name, false);
			} else {
				okButton = createButton(parent, 2, "新建", false);
			}
			createButton(parent, 1, "取消", false);
		}else {
			isCreateTempItemButton = createButton(parent, 16, "新建临时物料", false);
			createButton(parent, 2, "生成ID", false);	
			createButton(parent, 1, "取消", false);
		}
		isCanTeam = TCPreferenceUitl.getTCPreferenceValue(session, connor_isCanCreateTempMaterial);
		// The temporary-material button is shown only when the preference reads "true" in any
		// case; a missing or empty value hides it.
		if (isCanTeam != null && isCanTeam.trim().length() > 0 && isCanTeam.toLowerCase().equals("true")) {
			isCreateTempItemButton.setVisible(true);
		}else {
			isCreateTempItemButton.setVisible(false);
		}
		
	}

	public void setClipboard(String content) {
		try {
			// An empty string leaves the clipboard as it is. A null content also throws, and that
			// is printed and ignored by the catch.
			if (!"".equals(content)) {
				StringSelection ss = new StringSelection(content);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Runs a saved query by name. It returns null when the query is missing (after a message),
	 * when execution fails, or when no rows come back, and never returns an empty list.
	 */
	public List<TCComponent> queryObject(String queryName, String[] keys, String[] values)
 {
  TCComponent[] components = null;
  try 
  {
    TCComponentQueryType queryType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
    TCComponentQuery query = (TCComponentQuery)queryType.find(queryName);
    if (query == null)
    {
      MessageBox.post("没有找到查询:" + queryName, "错误", 1);
      return null;
    }
     components = query.execute(keys, values);
  }
  catch (TCException e)
  {
    e.printStackTrace();
  }
  System.out.println("3.25--------：" + (components == null ? 0 : components.length));
  if ((components != null) && (components.length > 0))
  {
      // Arrays.asList returns a fixed-size view over the result array, so adding to or removing
      // from it throws.
      List<TCComponent> compList = Arrays.asList(components);
      return compList;
  }
   return null;
 }

}
