/*
 * Eclipse view part that hosts the organization tree built by CreateGoupView, a source of groups,
 * roles and users for granting.
 */
package cn.com.lansarix.autocode.views;

import cn.com.lansarix.autocode.views.groupview.CreateGoupView;
import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;

import org.eclipse.swt.widgets.Composite;

/**
 * 用户组织树
 */
public class AutoCodeGroupView extends AbstractTreeViewPart {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// The inherited createView field holds the tree builder so other code can reach its
		// viewer.
		createView = new CreateGoupView(parent, "\u7EC4\u7EC7", this);
	}

	public void setFocus() {
	}
}
