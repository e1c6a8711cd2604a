/*
 * Eclipse view part that hosts the classification tree.
 */
package cn.com.lansarix.autocode.views;

import cn.com.lansarix.autocode.views.itemtypeview.CreateClassificationView;
import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;

import org.eclipse.swt.widgets.Composite;

/**
 * 分类树
 */
public class AutoCodeItemTypeView extends AbstractTreeViewPart {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The rule and organization views find this view by its id and use its tree selection as
		// the parent for added nodes.
		createView = new CreateClassificationView(parent, "\u7f16\u7801\u5206\u7c7b", this);
	}

	public void setFocus() {
	}
}
