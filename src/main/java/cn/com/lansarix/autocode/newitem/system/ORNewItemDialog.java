/*
 * Extends the Teamcenter new-item dialog so that it builds the standard wizard with a customised
 * panel, can open with an item type already selected, and runs its own create operation. The
 * dialog's setters are the entry points for shared state: code-description data, classification
 * data and the classification view are stored on the dialog and read only after creation finishes.
 * When the queued operation ends, endOperation advances the panel and then takes the new
 * component. It saves the description data, releases the code record and creates the
 * classification object for that component.
 */
package cn.com.lansarix.autocode.newitem.system;

import cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos;
import cn.com.lansarix.autocode.newitem.origin.ORCreateICOObject;
import cn.com.lansarix.autocode.newitem.origin.ORSaveObjectDescOperation;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;

import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ORNewItemDialog extends NewItemDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * When null, afterNewOperation skips both the description save and the code-record call.
	 */
	private PackCodeDescInfos codeDescInfos = null;
	private ORItemInfoPanel orItemInfoPanel;
	/**
	 * When null, no classification object is created for the new component.
	 */
	private PackClassificationInfos classificationInfos = null;

	private ICSApplicationObject icsapplicationobject;
	/**
	 * The classification view passed to ORCreateICOObject; if no setter call supplies it, null is
	 * passed.
	 */
	private ICSView icsView;
	private TCClassificationService classificationService;

	/**
	 * Empty by default; ORNewItemPanel treats a null or blank value as "no preselected type" and
	 * opens on the first wizard step.
	 */
	private String needShowItemType = "";
	List<Object> notNullClassificationPropTextField;

	public PackCodeDescInfos getCodeDescInfos() {
		return codeDescInfos;
	}

	public void setCodeDescInfos(PackCodeDescInfos codeDescInfos) {
		this.codeDescInfos = codeDescInfos;
	}

	public ORItemInfoPanel getOrItemInfoPanel() {
		return orItemInfoPanel;
	}

	public void setOrItemInfoPanel(ORItemInfoPanel orItemInfoPanel) {
		this.orItemInfoPanel = orItemInfoPanel;
	}

	public ORNewItemDialog(NewItemCommand cmd) {
		super(cmd);
	}

	public ORNewItemDialog(DialogForBOMLine dlg) {
		super(dlg);
	}

	public ORNewItemDialog(NewItemCommand cmd, Boolean includeExisting) {
		super(cmd, includeExisting);
	}

	public ORNewItemDialog(Frame parent, boolean bool) {
		super(parent, bool);
	}

	public PackClassificationInfos getClassificationInfos() {
		return classificationInfos;
	}

	public void setClassificationInfos(PackClassificationInfos classificationInfos) {
		this.classificationInfos = classificationInfos;
	}

	public ICSApplicationObject getIcsapplicationobject() {
		return icsapplicationobject;
	}

	public void setIcsapplicationobject(ICSApplicationObject icsapplicationobject) {
		this.icsapplicationobject = icsapplicationobject;
	}

	public ICSView getIcsView() {
		return icsView;
	}

	public void setIcsView(ICSView icsView) {
		this.icsView = icsView;
	}

	public TCClassificationService getClassificationService() {
		return classificationService;
	}

	public void setClassificationService(TCClassificationService classificationService) {
		this.classificationService = classificationService;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getNeedShowItemType() {
		return needShowItemType;
	}

	public void setNeedShowItemType(String needShowItemType) {
		this.needShowItemType = needShowItemType;
	}

	public List<Object> getNotNullClassificationPropTextField() {
		return notNullClassificationPropTextField;
	}

	public void setNotNullClassificationPropTextField(List<Object> notNullClassificationPropTextField) {
		this.notNullClassificationPropTextField = notNullClassificationPropTextField;
	}

	/**
	 * 初始化新建界面
	 */
	@Override
	public void initUI() {
		setPersistentDisplay(true);
		setOptimalDisplay(true);
		// Variant creation appends the BOM line's item revision to the title; if that lookup
		// throws, the error is posted and the plain title is kept.
		String title = getDialogTitle(isVariantItemCreation());
		if (isVariantItemCreation()) {
			try {
				title = title + " " + viDialog.getBOMLine().getItemRevision().toString();
			} catch (TCException ex) {
				MessageBox.post(ex, true);
			}
		}
		setTitle(title);
		dialogIcon = new JLabel("   ");

		//加载界面默认选中的ItemType
		if (getCommand() instanceof ORNewItemCommand) {
			setNeedShowItemType(((ORNewItemCommand) getCommand()).getNeedShowItemType());
		}
		parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(parentPanel);

		dialogPanel = createDialogPanel(getParent(), getSession(), this);
		parentPanel.add("top.nobind.left.top", dialogIcon);
		parentPanel.add("top.bind", new Separator());
		if (dialogPanel != null) {
			dialogPanel.setCloseOnFinish(closeOnFinish);
			parentPanel.add("unbound.bind", dialogPanel);

			//客制化代码
			ORItemInfoPanel infoPanel = new ORItemInfoPanel(getSession(), dialogPanel);
			infoPanel.buildBaseItemInfoPanel();
			Dimension infoPanelSize = infoPanel.itemInfoPanel.getPreferredSize();//info部位控件，即右半部分的
			double dividerLocation = dialogPanel.splitPane.getDividerLocation();//split分隔线位置,即左半部
			// The info width is divided by one minus the divider value to get the whole width,
			// plus a margin of 60; for example 300 / (1 - 0.5) + 60 = 660.
			double width = infoPanelSize.getWidth() / (1 - dividerLocation) + 60;//除以1-x才是全体
			Dimension parentPanelSize = parentPanel.getPreferredSize();
			// The result never drops below the parent panel's own preferred width, and the height
			// is fixed at 350.
			if (width < parentPanelSize.width) {//小于整个界面,也就是父界面
				width = parentPanelSize.width;
			}
			parentPanel.setPreferredSize(new Dimension((int) width, 350));
		}
		pack();
		centerToScreen(1, 0.5, 0, 0.5);
	}

	/**
	 * @see com.teamcenter.rac.commands.newitem.NewItemDialog#
	 * startCommandOperation()
	 */
	@Override
	public void startCommandOperation() {

		// ORNewItemOperation replaces the base operation; both listeners are attached before
		// queuing so they are in place when the session runs it.
		operation = new ORNewItemOperation(this);

		operation.addOperationListener(this);
		operation.addPropertyChangeListener(this);
		getSession().queueOperation(operation);
	}

	/**
	 * Returns the custom panel carrying the item type read in initUI, which is what lets the
	 * wizard open on a chosen type.
	 */
	protected ORNewItemPanel createDialogPanel(Frame parent, TCSession session, NewItemDialog dialog) {
		return new ORNewItemPanel(parent, session, dialog, needShowItemType);
	}

	private void afterNewOperation(TCComponent newComp) {

		// Description data is saved first and the code record is released after it; classification
		// then runs independently, with either step skipped when its data is null.
		PackCodeDescInfos packCodeDescInfos = getCodeDescInfos();
		//参考代码
		if (packCodeDescInfos != null) {
			ORSaveObjectDescOperation saveObjectDesc = new ORSaveObjectDescOperation(newComp);
			saveObjectDesc.saveObject_Desc(packCodeDescInfos);
			// Passes getIdjl from the same description data that was just saved, so the two calls
			// always concern one code.
			new GetCodeNumber().delete_recycleID(packCodeDescInfos.getIdjl());
		}
		//分类特征数据赋值
		PackClassificationInfos classificationInfos = getClassificationInfos();
		if (classificationInfos != null) {
			ORCreateICOObject createICObject = new ORCreateICOObject();
			createICObject.createICObject(getIcsView(), classificationInfos, newComp);

		}

	}

	@Override
	public void endOperation() {

		// The panel is finished and advanced before the new component is read and the
		// post-creation steps run.
		dialogPanel.endOperation();
		dialogPanel.next();

		TCComponent newComp = operation.getNewComponent();
		afterNewOperation(newComp);
	}

}
