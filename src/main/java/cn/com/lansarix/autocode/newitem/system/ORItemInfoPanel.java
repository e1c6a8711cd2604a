/*
 * Extends the standard new-item information page with a classification picker, ID assignment
 * through a coding dialog, and extra checks that run before the object is created. initPanel
 * builds the standard sections and adds a scrollable split pane holding a classification tree and
 * a property panel, and addNotify then shows or hides that pane according to preferences.
 * getAssignedIds either keeps the standard ID assignment or opens NewCodeItemDialog on the SWT
 * thread, reading newItemID, newItemRev and newItemName once the dialog closes. validateId reads
 * classification state from the owning ORNewItemDialog, so this panel must be hosted by that
 * dialog.
 */
package cn.com.lansarix.autocode.newitem.system;

import cn.com.lansarix.autocode.classification.ClassificationPropertyNames;
import cn.com.lansarix.autocode.classification.panels.CreateClassificationPanel;
import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;
import cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.eclipse.swt.widgets.Display;

/**
 * 名称: ORItemInfoPanel<br>
 * 描述: 新建对象界面扩展类<br>
 * 使用: 用于控制新建对象信息界面<br>
 */

public class ORItemInfoPanel extends ItemInfoPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * getAssignedIds reads these three values after the coding dialog closes, and the dialog is
	 * handed this panel. They start empty so the trim() checks there do not fail unless a setter
	 * stores null.
	 */
	private String newItemID = "";
	private String newItemRev = "";
	private String newItemName = "";
	/**
	 * Both are built in initPanel. addNotify toggles the visibility of the scroll pane, so it
	 * relies on initPanel having run first.
	 */
	private JSplitPane classificationPanel;
	private JScrollPane tclassificationScrollPane;
	// 是否必须选择分类首选项
	private String origin_newItemMustClassificationTypes = "origin_newItemMustClassificationTypes";
	// 可以编辑修订版首选项
	private String origin_newItemRevCanEditTypes = "origin_newItemRevCanEditTypes";

	public String getNewItemID() {
		return newItemID;
	}

	public void setNewItemID(String newItemID) {
		this.newItemID = newItemID;
	}

	public String getNewItemRev() {
		return newItemRev;
	}

	public void setNewItemRev(String newItemRev) {
		this.newItemRev = newItemRev;
	}

	public String getNewItemName() {
		return newItemName;
	}

	public void setNewItemName(String newItemName) {
		this.newItemName = newItemName;
	}

	public ORItemInfoPanel(TCSession session, AbstractNewItemPanel itempanel) {
		super(session, itempanel);
	}

	public ORItemInfoPanel(Frame frame, TCSession session, AbstractNewItemPanel itempanel) {
		super(frame, session, itempanel);
	}

	public ORItemInfoPanel(Frame frame, TCSession session, AbstractNewItemPanel itempanel, boolean flag) {
		super(frame, session, itempanel, flag);
	}

	public ORItemInfoPanel(Frame frame, TCSession session, AbstractNewItemPanel itempanel, boolean flag, boolean flag1,
			boolean flag2) {
		super(frame, session, itempanel, flag, flag1, flag2);
	}

	/**
	 * Components are added in order with VerticalLayout constraint strings, so the classification
	 * pane, added after the standard sections, appears below them. Preference settings are loaded
	 * before anything is built.
	 */
	public void initPanel() {
		getPreferenceSettings();
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
		infoLabel.setForeground(Color.BLUE);
		buildBaseItemInfoPanel();
		otherPropertyPanel = buildStaticPropertiesPanel();
		nonPropertiesPanel = buildNonPropertiesPanel();
		add("top.bind.left.top", infoLabel);
		add("top.bind", new Separator());
		add("top.bind.left.top", namingAndNumberingPanel);
		add("top.bind.left.top", itemInfoPanel);
		add("top.bind.left.top", otherPropertyPanel);
		add("bottom.nobind.right.top", nonPropertiesPanel);

		// 分类选择面板
		classificationPanel = buildItemClassficationPanel();
		// Both scroll bars are always shown, and the viewport is sized to the split pane's
		// preferred size so it opens showing the whole panel.
		tclassificationScrollPane = new JScrollPane();
		tclassificationScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tclassificationScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tclassificationScrollPane.getViewport().setView(classificationPanel);
		Dimension dimension = classificationPanel.getPreferredSize();
		tclassificationScrollPane.setPreferredSize(new Dimension(dimension.width, dimension.height));
		add("top.bind.left.top", tclassificationScrollPane);

		// 自动曝光首选项开启时应用元模型设置
		if (itemPanel.getDialog().isAutoExposureForCreateEnabled()) {
			applyMetaModelSettings(itemPanel.getCreateDefinition());
		}
		// setOptions and setFocus run last because they act on fields created above.
		setOptions();
		setFocus();
	}

	/**
	 * 对象长描述重复验证<br>
	 * 功能:验证对象长描述是否已存在<br>
	 * 
	 * @param classificationInfos
	 * @return true:通过验证 | false:未通过验证
	 */
	private boolean validateClassification(PackClassificationInfos classificationInfos) {
		// 验证对象名(长描述)的唯一性
		HashMap<String, JComponent> propHashMap = classificationInfos.getPropertyMaps();
		// icsPropList gives the order of the classification attribute keys, and propHashMap maps
		// each key to its input (a text field, a combo box or a plain string). If the map is null,
		// the check passes without querying.
		List icsPropList = classificationInfos.getIcsPropList();
		String icsPropValue;
		// 拼接长描述字符串
		if (propHashMap != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < icsPropList.size(); i++) {
				if (icsPropList.get(i) != null && icsPropList.get(i).toString().trim().length() > 0) {
					Object obj = propHashMap.get(icsPropList.get(i));
					icsPropValue = "";
					// A text field gives its text and a string is used as is. A combo box with no
					// selection is skipped. A combo value made of exactly three space-separated
					// tokens is reduced to the middle one, so "01 Steel kg" becomes "Steel". Any
					// other component type yields an empty value and is skipped.
					if (obj instanceof JTextField)
						icsPropValue = ((JTextField) obj).getText();
					else if (obj instanceof JComboBox) {
						Object temp = ((JComboBox) obj).getSelectedItem();
						if (temp == null)
							continue;
						icsPropValue = temp.toString();
						String[] value = icsPropValue.trim().split(" ");
						if (value.length == 3) {
							icsPropValue = value[1];// combox值
						}
					} else if (obj instanceof String)
						icsPropValue = (String) obj;
					// Non-blank values are joined with "_"; for example, the values "Steel", ""
					// and "10" build "Steel_10".
					if (icsPropValue != null && icsPropValue.trim().length() > 0) {
						if (sb.toString().length() > 0)
							sb.append("_");
						sb.append(icsPropValue);
					}

				}
			}

			// 长描述不为空时，验证是否重复
			try {
				if (!"".equals(sb.toString())) {
					TCTextService tcTextService = session.getTextService();
					// The attribute name is looked up through the text service. The selected item
					// type is passed as the saved query's name.
					String attrName = tcTextService.getTextValue("z9PI_MATERIALTXT");
					String[] names = { attrName };
					String[] values = { sb.toString() };
					TCComponent[] cm = query(session, itemPanel.selectedItemType, names, values);
					// A hit whose item_id equals the ID being created is not a duplicate, so an
					// item that matches itself passes; a search that fails (null) finds none.
					for (int i = 0; cm != null && i < cm.length; i++) {
						if (!((TCComponentItem) cm[i]).getProperty("item_id").equals(idTextField.getText().trim())) {
							MessageBox.post("对象长描述已经存在，不能重复,请重新修改分类！", "INFO", 1);
							return false;
						}
					}
				}
			} catch (TCException e) {
				// A failed property read or search counts as a failed validation.
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * 通用查询
	 * 
	 * @param session
	 * @param queryName 查询名称
	 * @param names 查询条件名称
	 * @param values 查询条件值
	 * @return 查询结果
	 */
	public TCComponent[] query(TCSession session, String queryName, String[] names, String[] values) {
		// Finds the saved query by name under the ImanQuery type, passes each entry name through
		// the text service, and copies the values unchanged; names and values pair up by position.
		// Any exception, including a query that cannot be found, is printed and null is returned,
		// so callers must handle null.
		TCComponentContextList resultList = null;
		TCComponent[] result = null;
		try {
			TCComponentQueryType querytype = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
			TCComponentQuery imanquery = (TCComponentQuery) querytype.find(queryName);
			TCTextService tcTextService = session.getTextService();
			String[] whereNames = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				whereNames[i] = tcTextService.getTextValue(names[i]);
			}

			String[] whereValues = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				whereValues[i] = values[i];
			}

			resultList = imanquery.getExecuteResultsList(whereNames, whereValues);
			result = resultList.toTCComponentArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建前-验证
	 */
	@Override
	public boolean validateId() {
		// 验证名称字数不超过40
		String newNameStr = nameTextField.getText();
		// For example, a 41-character name fails: a message is posted and the wizard is sent to
		// panel 1 before creation is refused.
		if (newNameStr != null && newNameStr.length() > 40) {
			MessageBox.post("名称长度超过40个字，请修改！", "INFO", 4);
			itemPanel.finishPanel.controlWizardPanel.setPanel(1);
			return false;
		}

		// 父类原生验证
		boolean validId = super.validateId();

		// 判断是否为必选分类对象。
		// 如果必选分类对象，验证分类是否完整
		if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_newItemMustClassificationTypes,
				itemPanel.dialog.getItemType())) {
			// Classification is mandatory only when the item type is listed in
			// origin_newItemMustClassificationTypes. Missing info or an empty ICS ID fails, an ID
			// of "Abstract" fails, and otherwise the long description must not duplicate another
			// item's. The result of the standard super.validateId() above is kept and returned
			// only if every custom check passes.
			ORNewItemDialog sonDialog = (ORNewItemDialog) itemPanel.getDialog();
			PackClassificationInfos classificationInfos = sonDialog.getClassificationInfos();
			if (classificationInfos == null) {
				MessageBox.post("该类型必须选择分类才可以创建!", "INFO", 4);
				return false;
			} else {
				String icsID = classificationInfos.getIcsID();
				if (icsID.equals("") || classificationInfos.equals(null)) {
					MessageBox.post("该类型必须选择分类才可以创建!", "INFO", 4);
					return false;
				} else if (icsID.equals("Abstract")) {
					MessageBox.post("您选择的分类节点为抽象类，请选择实例类!", "INFO", 4);
					return false;
				} else {
					if (validateClassification(classificationInfos) == false) {
						return false;
					}
				}
			}
		}

		// 验证分类必填项
		ORNewItemDialog orNewItemDialog = (ORNewItemDialog) itemPanel.getDialog();
		// This required-field check runs for every item type. A text field that is blank or
		// whitespace-only fails, and a combo box with no selection (index -1) fails. Other object
		// types and a null list are not checked.
		List<Object> list = orNewItemDialog.getNotNullClassificationPropTextField();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Object object = list.get(i);
				if (object instanceof JTextField) {
					JTextField textField = (JTextField) object;
					String str = textField.getText();
					if (str == null || str.trim().length() == 0) {
						MessageBox.post("分类属性中含有(*)的为必填项，必须填写！", "INFO", 4);
						return false;
					}
				} else if (object instanceof JComboBox) {
					JComboBox comBox = (JComboBox) object;
					int index = comBox.getSelectedIndex();
					if (index == -1) {
						MessageBox.post("分类属性中含有(*)的为必填项，必须填写！", "INFO", 4);
						return false;
					}
				}
			}

		}
		// Returns the standard validation result once every custom check has passed.
		return validId;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// setButtons runs after super.addNotify, once the panel is attached to its parent.
		setButtons();

		// 判断当前创建对象是否为分类可视类型
		// 分类是否可见，如果没有配置分类的可见或者不可见就是取全局（origin_isNewItemShowClassification）
		String origin_newItemShowClassificationTypes = "origin_newItemShowClassificationTypes";
		// If the per-type list has entries, the pane is shown only for the listed types. If the
		// list is empty, the global boolean origin_isNewItemShowClassification decides for every
		// type.
		String[] ontext = TCPreferenceUitl.getListPreference(session, 4, origin_newItemShowClassificationTypes);

		if (ontext.length > 0 && ontext != null) {
			// 判断是否是在要显示分类的首选项中。
			if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_newItemShowClassificationTypes,
					itemPanel.selectedItemType.trim())) {
				tclassificationScrollPane.setVisible(true);
				// validate and repaint make the layout reflow after the visibility change.
				validate();
				repaint();
			} else {
				tclassificationScrollPane.setVisible(false);
				validate();
				repaint();
			}
		} else {
			// 当首选项没有配置任何类型的时候，取全局的，是（true）还是（false）
			String origin_isNewItemShowClassification = "origin_isNewItemShowClassification";
			boolean isShown = TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isNewItemShowClassification);
			if (isShown) {
				tclassificationScrollPane.setVisible(true);
				validate();
				repaint();
			} else {
				tclassificationScrollPane.setVisible(false);
				validate();
				repaint();
			}
		}

	}

	/**
	 * 生成Classification树的界面
	 */
	public JSplitPane buildItemClassficationPanel() {
		// The left side holds the classification tree built from the "ICM" root, and the right
		// side holds the property panel; both come from one CreateClassificationPanel bound to the
		// dialog. On an exception, the split pane is still returned, possibly without its
		// children, and initPanel adds it anyway.
		JSplitPane jsp = new JSplitPane();
		CreateClassificationPanel createclassificationpanel = new CreateClassificationPanel(itemPanel.dialog);
		try {
			JScrollPane createrootclassificationinfopanel = createclassificationpanel
					.CreateRootClassificationInfoPanel("ICM", "Classification root", ClassificationPropertyNames.icsGroupType);
			JScrollPane createpropertyinfopanel = createclassificationpanel.createPropertyInfoPanel();
			jsp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "请选择分类"));
			jsp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			jsp.setDividerLocation(0.5D);
			jsp.setDividerSize(7);
			jsp.setLeftComponent(createrootclassificationinfopanel);
			jsp.setRightComponent(createpropertyinfopanel);
			jsp.setAutoscrolls(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return jsp;
	}

	@Override
	public void getAssignedIds() {
		try {
			String origin_assignIDNeedCodeTypes = "origin_assignIDNeedCodeTypes";
			// If the origin_assignIDNeedCodeTypes list has entries and the selected type is not
			// among them, standard assignment runs. For example, with the list {"A","B"}, type "C"
			// uses super and type "A" opens the coding dialog. An empty list opens the dialog for
			// every type.
			String[] codeTypes = TCPreferenceUitl.getListPreference(session, 4, origin_assignIDNeedCodeTypes);
			if (codeTypes.length > 0 && !TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session,
					origin_assignIDNeedCodeTypes, itemPanel.selectedItemType))
				super.getAssignedIds();
			else {
				// 打开对话框
				Display.getDefault().syncExec(new Runnable() {
					// syncExec runs this on the SWT display thread and blocks the caller until it
					// finishes, so the Swing fields are filled before getAssignedIds returns. The
					// coding dialog is parented to the active desktop shell.
					@Override
					public void run() {
						String typeName = itemPanel.selectedItemType;
						NewCodeItemDialog dlg = new NewCodeItemDialog(ORItemInfoPanel.this,
								AIFDesktop.getActiveDesktop().getShell(), typeName);
						// 打开编码对话框
						dlg.open();
						// 非空时
						if (newItemID.trim().length() > 0 || newItemRev.trim().length() > 0) {
							// 赋值
							idTextField.setText(newItemID);
							// Runs when the coding dialog left an ID or a revision. The ID field
							// takes the dialog's ID. The revision depends on the naming rule
							// formats: if entry 0 is 0, the service-generated initial revision is
							// used; otherwise, if entry 1 is 0, assignRevIdWithRevisionRule sets
							// it; otherwise the field is left unchanged.
							int[] nameAndNumberingRule = RevisionNamingRuleHelper.getInstance()
									.getRevisionNamingRuleFormats();
							int revRuleType = nameAndNumberingRule[0];
							int dateRuleType = nameAndNumberingRule[1];
							// 由服务生成初始修订号
							DataManagementService dmService = DataManagementService.getService(session);
							// Requests one ID pair for the selected type with no existing item,
							// and only the first map entry and its first generated pair are read.
							DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[] genProps = new DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[1];
							genProps[0] = new DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
							genProps[0].item = null;
							genProps[0].itemType = itemPanel.selectedItemType;
							genProps[0].count = 1;
							DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse response = dmService
									.generateItemIdsAndInitialRevisionIds(genProps);
							Map map = response.outputItemIdsAndInitialRevisionIds;
							Iterator iterator = map.entrySet().iterator();
							if (iterator.hasNext()) {
								Map.Entry entry = (Map.Entry) iterator.next();
								DataManagement.ItemIdsAndInitialRevisionIds[] generatedIds = (DataManagement.ItemIdsAndInitialRevisionIds[]) entry
										.getValue();
								DataManagement.ItemIdsAndInitialRevisionIds firstIds = generatedIds[0];
								String generatedItemId = firstIds.newItemId;
								if (revRuleType == 0)// 使用生成的初始修订ID
								{

									String nextRev = firstIds.newRevId;
									revTextField.setText(nextRev);

								} else if (dateRuleType == 0)// 使用修订规则
								{
									assignRevIdWithRevisionRule();
								}
							}

							// The name comes from the coding dialog, and focus moves to the name
							// field.
							nameTextField.setText(newItemName);// set名称
							nameTextField.requestFocusInWindow();
						} else {
							try {
								// If the dialog left both the ID and the revision blank, both
								// fields are cleared.
								idTextField.setText("");
								revTextField.setText("");
								nameTextField.requestFocusInWindow();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The ID field is read-only in both branches. The revision field is
						// editable only when the type is listed in origin_newItemRevCanEditTypes.
						idTextField.setEditable(false);// id不可编辑，只读，根据自定义规则自动生成

						boolean canEditRev = TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session,
								origin_newItemRevCanEditTypes, itemPanel.selectedItemType);
						if (canEditRev) {
							revTextField.setEditable(true);// rev可编辑
						} else
							revTextField.setEditable(false);
					}
				});
			}
		} catch (Exception e) {
			// On a failure, the exception is printed and the fields are left as they were.
			e.printStackTrace();
		}
	}

}
