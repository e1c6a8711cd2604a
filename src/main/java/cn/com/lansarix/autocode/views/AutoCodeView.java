/*
 * Eclipse view part that hosts the code rule tree built by CreateAutoCodeView, whose segments are
 * added to classification nodes by double click or context menu.
 */
package cn.com.lansarix.autocode.views;

import cn.com.lansarix.autocode.views.codeview.CreateAutoCodeView;
import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;

import org.eclipse.swt.widgets.Composite;

/**
 * 规则视图
 */
public class AutoCodeView extends AbstractTreeViewPart {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		createView = new CreateAutoCodeView(parent, "\u7F16\u7801\u89C4\u5219", this);
	}

	public void setFocus() {
	}

}
