/*
 * Wizard panel for creating items that rebuilds one clickable label per step and can jump past the
 * type step when a type is given. With a non-blank type it selects that type and moves on;
 * otherwise it opens the first step if allowed. It also supplies ORItemInfoPanel as the item-info
 * step.
 */
package cn.com.lansarix.autocode.newitem.system;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ORNewItemPanel extends NewItemPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Null when either of the other constructors is used, which gives the same behaviour as blank.
	 */
	String needShowItemType;

	public ORNewItemPanel(Frame parent, TCSession session, NewItemDialog dialog) {
		super(parent, session, dialog);
	}

	public ORNewItemPanel(Frame parent, TCSession session, NewItemDialog dialog, String needShowItemType) {
		super(parent, session, dialog);
		this.needShowItemType = needShowItemType;
	}

	public ORNewItemPanel(Frame parent, TCSession session, NewItemDialog dialog, Boolean includeExisting) {
		super(parent, session, dialog, includeExisting);
	}

	/**
	 * 重写方法
	 * 
	 * @see com.teamcenter.rac.commands.newitem.NewItemPanel#loadControlPanels()
	 */
	@Override
	public void loadControlPanels() {
		loadPanels();
		//客制化从这开始
		int j = stepPanels.size();
		for (int i = 0; i < j; i++) {
			AbstractControlWizardStepPanel stepPanel = (AbstractControlWizardStepPanel) stepPanels.get(i);
			WizardControlLabel newLabel = new WizardControlLabel(stepPanel.getControlName(), unblockIcon, false);
			newLabel.setUnderLine(false);
			newLabel.setToolTipText(stepPanel.getToolTip());
			newLabel.setRequired(stepPanel.isRequired());
			controlLabels.add(newLabel);
			controlPanel.add("top.nobind.left.top", newLabel);
			// A per-iteration copy is needed because the anonymous listener can capture only an
			// effectively final variable.
			int index = i;
			newLabel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					controlLinkClicked(index);
				}
			});
		}

		// Requires at least one step label; with no steps, get(0) throws.
		originalFont = ((HyperLink) controlLabels.get(0)).getFont();
		//设置选中的item type
		if (needShowItemType != null && needShowItemType.trim().length() > 0) {
			// With a preset type, the view moves to the step after currentStep without calling
			// beforeSetPanel.
			itemTypePanel.setSelectedItemType(needShowItemType);
			setPanel(currentStep + 1);
		} else {
			// Without a preset type, the first step is shown only when steps exist and
			// beforeSetPanel(0) allows it.
			if (!stepPanels.isEmpty() && beforeSetPanel(0)) {
				setPanel(0);
			}
		}
		afterLoadControlPanels();
		// The type is set again after afterLoadControlPanels, so the chosen type is the one
		// selected when this method returns.
		if (needShowItemType != null && needShowItemType.trim().length() > 0) {
			itemTypePanel.setSelectedItemType(needShowItemType);
		}
	}

	/**
	 * 重写方法,返回自定义的ItemInfoPanel
	 * 
	 * @see com.teamcenter.rac.commands.newitem.NewItemPanel#createInfoPanel(java.awt.Frame,
	 *      com.teamcenter.rac.kernel.TCSession, boolean)
	 */
	@Override
	public ItemInfoPanel createInfoPanel(Frame parent, TCSession session, boolean includeExisting) {
		// Passes the dialog's UOM and quantity display flags through to the custom info panel.
		return new ORItemInfoPanel(parent, session, this, includeExisting, this.dialog.showUOM,
		        this.dialog.showQuantity);
	}

}
