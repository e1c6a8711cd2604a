/*
 * Eclipse view base that only sets a fill layout on the part's parent; subclasses build the tree
 * and assign createView, which stays null until they do.
 */
package cn.com.lansarix.autocodemanager.common;

import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * 树视图
 */
public abstract class AbstractTreeViewPart extends ViewPart {

	public AbstractCreateTreeView createView;

	@Override
	public void createPartControl( Composite parent ) {
		parent.setLayout( new FillLayout() );
	}

	public AbstractCreateTreeView getCreateView() {
		return createView;
	}
}
