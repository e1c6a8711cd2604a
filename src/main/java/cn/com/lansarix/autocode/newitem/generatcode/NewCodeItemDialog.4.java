package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.CreateCompositeUtil;
import cn.com.lansarix.autocodemanager.common.TCLOVUtil;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 对teamcenter自带的新建对象做封装处理
 */
public class NewCodeItemDialog extends Dialog {

	/**定义特征码长度 */
	private Text idLengthText;
	private Text DescText;
	/** Text控件，用于输入Id */
	private Text idText;

	/** Text控件，用于输入版本 */
	private Text revText;
	/** Text控件，用于输入名称 */
	private Text nameText;
	
	/** Combo控件，用于接受单位 */
	private Combo unitCombo;

	/** 树形视图 */
	private NewItemTreeCodeView treeView;

	/** 分类树 */
	private TreeViewer classificationTreeViewer;
	
	/** TreeAutoCode操作类 */
	public TreeAndListCodeOperation treeAndListCodeOperation;

	/** TCSession */
	private TCSession session;

	/** 各个子节点类型 */
	private Map<AbstractTreeData, String> segmentItemType;
	
	/** 设置单位lov名字 */
	private String unitLOVName = "Unit of Measures";
	private String origin_newItem_isShowUnit = "origin_newItem_isShowUnit";
	
	/**
	 * 单位值列表
	 */
	private TCComponent[] units = null;
	/**
	 * 偏好，单位是否显示在最后面
	 */
	private String origin_isShowPCUnitLast = "origin_isShowPCUnitLast";
	
	private Composite cpxCompsite;
	private Composite composite;

	private void createNewItemInfo(Composite parent) {
		composite = new Composite(parent, SWT.BORDER);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1; // 设置为单列布局
		composite.setLayout(gridLayout);
		
		//创建特征码
		CreateCompositeUtil.createNewLabel(composite, "特征码");
		idText = CreateCompositeUtil.createNewText(composite, "");
		
		//创建特征码长度
		CreateCompositeUtil.createNewLabel(composite, "特征码长度");
		idLengthText = CreateCompositeUtil.createNewText(composite, "");

		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 4;
		// This four-column child composite is created before the version and name rows, so
		// whatever setMidComposite adds appears between the code-length row and the version row.
		cpxCompsite = new Composite(composite, SWT.BORDER);
		cpxCompsite.setLayout(gridLayout2);
		setMidComposite();

		CreateCompositeUtil.createNewLabel(composite, "版本");
		revText = CreateCompositeUtil.createNewText(composite, "");
		CreateCompositeUtil.createNewLabel(composite, "名称");
		nameText = CreateCompositeUtil.createNewText(composite, "");
		
		// The unit row is built only when the origin_newItem_isShowUnit preference is true;
		// otherwise unitCombo and units stay null.
		if (TCPreferenceUitl.isTrueTCPreferenceValue(this.session, origin_newItem_isShowUnit)) {
			// 创建度量单位
			try {
				CreateCompositeUtil.createNewLabel(composite, "度量单位");
				TCComponentListOfValues listOfValues = TCLOVUtil.findLOVByName(this.session, this.unitLOVName);
				ListOfValuesInfo listOfValuesInfo = listOfValues.getListOfValues();
				String[] values = listOfValuesInfo.getLOVDisplayValues();
				// The units tags line up with the display values only before the blank entry is
				// added. A combo index has to be shifted by one whenever the blank comes first.
				units = listOfValuesInfo.getTagListOfValues();
				if (values != null) {
					// The unit combo gets one extra blank entry, which means "no unit". For three
					// LOV values the array has four slots. The blank goes last when
					// origin_isShowPCUnitLast is true, and first otherwise.
					String[] unitvalues = new String[values.length + 1];
					if (TCPreferenceUitl.isTrueTCPreferenceValue(this.session, origin_isShowPCUnitLast)) {
						for(int i = 0; i < values.length; i++) {
							unitvalues[i] = values[i];
						}
						unitvalues[values.length] = "";
					}else {
						unitvalues[0] = "";
						for(int i = 0; i < values.length; i++) {
							unitvalues[i + 1] = values[i];
						}
					}
					// If the LOV has no display values, the combo is never created and unitCombo
					// stays null.
					unitCombo = CreateCompositeUtil.createNotFillNewCombo(composite, unitvalues);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		//创建类别
		createClassTablePannel(composite);
		//创建描述
		DescText = CreateCompositeUtil.createTextArea(composite, "", 1, 300);
		// The description field is created but hidden and disabled, so it is never shown to or
		// edited by the user.
		DescText.setVisible(false);
		
		// The code and code-length fields are display-only; the user can edit only the version
		// field here.
		idText.setEnabled(false);
		idLengthText.setEnabled(false);
		revText.setEnabled(true);
		DescText.setEnabled(false);
	}
	
	private class NameValue{
		private String name = "";
		private String value = "";
		
		public NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	

	/**
	 * 当前节点为根节点时，记录其所属对象的实际类型
	 * 
	 * @param segmentNode
	 */
	private TCComponent[] getParentGroupNode(AbstractTreeData segmentNode) {

		TCComponent[] tccomponents = null;
		classificationTreeViewer.refresh();
		if (segmentNode == null) {
			return null;
		}

		// Only a root node that has a component gets its real item type recorded. This method
		// returns null on every path.
		if (segmentNode.getPackCodeNodeInfo().getNodeComponent() != null
				&& segmentNode.getPackCodeNodeInfo().is_root) {
			// 当前节点为组
			getRealItemType(segmentNode, segmentNode.getParentTreeData());
			return tccomponents;
		} else {
			return null;
		}

	}

	private void getRealItemType(AbstractTreeData segmentNode, AbstractTreeData parentNode) {

		// Walks up the tree until it reaches the nearest ancestor whose node type is "item", then
		// records that ancestor's real type for this node. If no such ancestor exists, nothing is
		// recorded.
		if (parentNode != null && parentNode.getPackCodeNodeInfo().getNode_type().equals("item")) {
			String realItemType = parentNode.getPackCodeNodeInfo().getRealTypeName().trim();
			// Only the first type found for a node is kept; later calls never overwrite it.
			if (!this.segmentItemType.containsKey(segmentNode)) {// 不包含key值
				this.segmentItemType.put(segmentNode, realItemType);
			}
		} else {
			if (parentNode != null) {
				parentNode = parentNode.getParentTreeData();
				getRealItemType(segmentNode, parentNode);
			}
		}
	}

	/**
	 * 切换tree时，刷新item
	 */
	public void setTreeNodes(AbstractTreeData segmentNode) {
		try {
			this.classificationTreeViewer.refresh();
			if(segmentNode == null) {
				return;
			}
			getRealItemType(segmentNode, segmentNode.getParentTreeData());
			TCComponent autoCodeDataComponent = segmentNode.getPackCodeNodeInfo().getNodeComponent();
			TreeAndListCodeOperation treeAndListCodeOperation = new TreeAndListCodeOperation();
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			String parentStr = "";

			parentStr = treeAndListCodeOperation.getParentStr(segmentNode, parentStr);
			if (autoCodeDataComponent != null) {
				hashMap.put("cd9_current_node", autoCodeDataComponent.getUid());
				hashMap.put("cd9_parent_nodes", parentStr);
			} else {
				// When the node has no component, both keys are empty strings and the search path
				// is only the parent string.
				hashMap.put("cd9_parent_nodes", "");
				hashMap.put("cd9_current_node", "");
			}
			// The search path is the parent chain plus the current node's UID, joined by commas.
			// For parents "a,b" and current node "c" it becomes "a,b,c"; with no parents it is
			// just "c".
			String parentStr2 = "";
			if (autoCodeDataComponent != null) {
				if (parentStr.trim().length() == 0) {
					parentStr2 = autoCodeDataComponent.getUid();
				} else {
					parentStr2 = parentStr + "," + autoCodeDataComponent.getUid();
				}
			} else {
				parentStr2 = parentStr;
			}
			List<PackCodeNodeInfo> packCodeNodeInfos = treeAndListCodeOperation.searchTreeORListNodeInfos(hashMap,
					parentStr2, AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames);
			if (packCodeNodeInfos != null && packCodeNodeInfos.size() > 0) {
				// The array is sized to the full result list, but slots whose node component is
				// null are left null and still go into the viewer input.
				AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[packCodeNodeInfos.size()];
				for (int k = 0; k < packCodeNodeInfos.size(); k++) {
					if (packCodeNodeInfos.get(k).getNodeComponent() != null) {
						PackCodeNodeInfo packCodeNodeInfo = packCodeNodeInfos.get(k);
						autoCodeDataTCComs[k] = new AbstractTreeData(segmentNode, packCodeNodeInfo);
						// Nodes that report children get one empty placeholder child, so the tree
						// viewer can show an expand arrow before their real children are loaded.
						if (packCodeNodeInfo.isContainsChildren()) {
							autoCodeDataTCComs[k]
									.setTreeAutoCodeNodeChildren(new AbstractTreeData[] { new AbstractTreeData() });
						}
					}
				}
				treeView.treeViewer.setInput(autoCodeDataTCComs);
				treeView.treeViewer.refresh();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
