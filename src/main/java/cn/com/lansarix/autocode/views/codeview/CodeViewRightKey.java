/*
 * Context menu for the code rule tree with a single add action, which attaches the right-clicked
 * segment under the node selected in the classification view. CreateAutoCodeView makes a new
 * instance on each right mouse press, and fillContextMenu then builds a menu from the manager and
 * installs it on the tree.
 */
package cn.com.lansarix.autocode.views.codeview;

import cn.com.lansarix.autocode.views.AutoCodeItemTypeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeViewRightKeyAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CodeViewRightKey extends AbstractTreeViewRightKeyAction {
    public CodeViewRightKey(final AbstractCreateTreeView codeTreeView) {
        super(codeTreeView);
    }

    public void fillContextMenu() {

        // The menu manager is built only when absent, so repeated calls on one instance reuse the
        // same add action.
        if (null == this.menuManager) {

            this.menuManager = new MenuManager();
            this.menuManager.add(new AddCodeAction());

        }
        final Tree tree = this.treeViewer.getTree();
        final Menu menu = this.menuManager.createContextMenu(tree);
        tree.setMenu(menu);

    }

    // ********************************************************************************
    // 添加分类
    private class AddCodeAction extends Action {
        public AddCodeAction() {
            this.setText("添加");
            // The icon is loaded from the autocodemanager plug-in bundle, not from this one.
            final ImageDescriptor imageDesc = AbstractUIPlugin.imageDescriptorFromPlugin("cn.com.lansarix.autocodemanager",
                    "icons/add.png");
            this.setImageDescriptor(imageDesc);
        }

        @Override
        public void run() {
            // The classification view is found at run time by its id; findView gives null when it
            // is not open, and then the action does nothing.
            final AutoCodeItemTypeView codeItemTypeView = (AutoCodeItemTypeView) CodeViewRightKey.this.createView.viewPart
                    .getSite().getPage().findView("cn.com.lansarix.autocode.views.AutoCodeItemTypeView");
            if (codeItemTypeView != null) {
                // The node selected in the classification view becomes the parent, and
                // selectedTreeData from the parent class is the segment to add; a null parent
                // makes addSegmentNode show a prompt.
                final AbstractTreeData segmentNode = CodeViewRightKey.this.treeViewOperation
                        .getSelectedTreeNode(codeItemTypeView.createView.treeViewer);
                ((CreateAutoCodeView) CodeViewRightKey.this.createView).addSegmentNode(
                        codeItemTypeView.createView.treeViewer, segmentNode, CodeViewRightKey.this.selectedTreeData);
            }
        }
    }

}
