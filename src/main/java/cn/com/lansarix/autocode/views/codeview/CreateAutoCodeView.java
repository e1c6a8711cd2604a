/*
 * Builds the code rule tree of segment nodes under one root and copies segments into the
 * classification view's tree. A segment reaches a classification by double click, which uses the
 * classification view's current selection, or by the CodeViewRightKey menu; both paths end in
 * addSegmentNode. That method appends a tree node and, unless the node is a duplicate, creates a
 * classification record keyed by classification name and segment UID when none exists. Children
 * load through the inherited expandNode when a node is expanded or a not yet loaded segment is
 * selected.
 */
package cn.com.lansarix.autocode.views.codeview;

import cn.com.lansarix.autocode.common.operations.ClassificationOperation;
import cn.com.lansarix.autocode.views.AutoCodeItemTypeView;
import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeContentProvider;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeLabelProvider;
import cn.com.lansarix.autocodemanager.views.codeview.CreateCodeSegmentView;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.HashMap;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * 分类规则
 */
public class CreateAutoCodeView extends CreateCodeSegmentView {
    /**
     * Set only by the double-click handler, so it stays null until the first double click.
     */
    public AutoCodeItemTypeView autocodeItemTypeView;

    public CreateAutoCodeView(final Composite parent, final String rootName, final ViewPart viewpart) {
        super(parent, rootName, viewpart);
    }

    @Override
    public void initTree(final String rootName) {
        this.tree.setFocus();
        this.treeViewer.setLabelProvider(new ORTreeLabelProvider());
        this.treeViewer.setContentProvider(new ORTreeContentProvider());
        // The root has no parent or component and is typed segment, so selecting it also triggers
        // child loading; it is kept in rootTreeData.
        this.rootTreeData = new AbstractTreeData(null, null, rootName, "segment", false);
        this.treeViewer.setInput(new Object[] { this.rootTreeData });
    }

    @Override
    public void createTree(final Composite parent, final String rootName) {
        // A FillLayout wrapper composite makes the tree fill the space the parent gives it.
        final Composite comp = new Composite(parent, SWT.NONE);
        final FillLayout fillLayout = new FillLayout();
        comp.setLayout(fillLayout);
        this.treeViewer = new TreeViewer(comp, SWT.BORDER);
        this.tree = this.treeViewer.getTree();
        this.tree.setBackground(new Color(Display.getCurrent(), 255, 255, 255));
        this.initTree(rootName);
        this.treeViewer.expandToLevel(1);

        this.tree.addTreeListener(new TreeListener() {

            public void treeCollapsed(final TreeEvent e) {
            }

            // Expanding any item loads its children through expandNode; failures are printed and
            // do not stop the UI.
            public void treeExpanded(final TreeEvent e) {
                final AbstractTreeData codeData = (AbstractTreeData) e.item.getData();
                if (codeData == null) {
                    return;
                }
                try {
                    CreateAutoCodeView.this.expandNode(codeData);
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        this.tree.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(final SelectionEvent e) {

            	final AbstractTreeData selectedData = (AbstractTreeData) e.item.getData();
                if (selectedData == null) {
                    return;
                }
                if (selectedData.getPackCodeNodeInfo().getNode_type().equals("segment")) {
                    // A segment whose children are already loaded is left alone, so repeated
                    // selection does not reload it.
                    if (selectedData.isChildrenLoader()) {
                    } else {
                        CreateAutoCodeView.this.expandNode(selectedData);
                    }

                }
            }
        });
    }

    @Override
    public void addMouseAction() {
        this.treeViewer.getTree().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDoubleClick(final MouseEvent e) {
                // treeItems are the segments selected in this rule tree.
                final TreeItem[] treeItems = ((Tree) e.getSource()).getSelection();
                // Looked up at each double click, so the classification view may open after this one.
                CreateAutoCodeView.this.autocodeItemTypeView = (AutoCodeItemTypeView) CreateAutoCodeView.this.viewPart.getSite().getPage()
                        .findView("cn.com.lansarix.autocode.views.AutoCodeItemTypeView");
                final TreeItem[] items = CreateAutoCodeView.this.autocodeItemTypeView.getCreateView().treeViewer.getTree()
                        .getSelection();
                // parentItem stays null when nothing is selected in the classification view, which
                // addSegmentNode reports with a prompt.
                TreeItem parentItem = null;

                for (int i = 0; i < items.length; i++) {
                    parentItem = items[0];
                }
                // Each selected segment goes under the same parent; for example, two selected
                // segments give two addSegmentNode calls.
                for (int m = 0; m < treeItems.length; m++) {
                    final TreeItem childrenItem = treeItems[m];
                    CreateAutoCodeView.this.addSegmentNode(
                            CreateAutoCodeView.this.autocodeItemTypeView.getCreateView().treeViewer,
                            parentItem == null ? null : (AbstractTreeData) parentItem.getData(),
                            (AbstractTreeData) childrenItem.getData());

                }
            }
        });
    }

    @Override
    public void addRightKeyAction() {
        final Tree tree = this.treeViewer.getTree();
        tree.addMouseListener(new MouseAdapter() {

            public void mouseDown(final MouseEvent e) {
                // Button 3 is the right mouse button; a fresh CodeViewRightKey installs the
                // context menu on each press.
                if (e.button == 3) {
                    final CodeViewRightKey rightAction = new CodeViewRightKey(CreateAutoCodeView.this);
                    rightAction.fillContextMenu();
                }

            }
        });

    }

    /**
     * 添加段节点
     */

    public void addSegmentNode(final TreeViewer treeViewer, final AbstractTreeData parentData,
            final AbstractTreeData sourceChildrenData) {
        try {
            // Both guards post the same prompt: the parent must exist and be of type item, a
            // classification node.
            if (parentData == null) {
                MessageBox.post("请选择分类节点!", "INFO", 4);
                return;
            }
            if (!parentData.getPackCodeNodeInfo().getNode_type().equals("item")) {
                MessageBox.post("请选择分类节点!", "INFO", 4);
                return;
            }

            // Builds a new PackCodeNodeInfo from the segment's component and the segment property
            // names, instead of sharing the source node's info.
            final PackCodeNodeInfo packCodeNodeInfo = this.treeAndListCodeOperation.getTreeAndListStringValue(
                    sourceChildrenData.getPackCodeNodeInfo().getNodeComponent(),
                    AutoCodeManagerPropertyName.searchSegmentPropNames);
            final AbstractTreeData childrenData = new AbstractTreeData(parentData, packCodeNodeInfo);
            // When appendChildrenData reports the child as already present, the method ends before
            // any record is searched or created.
            final boolean isContain = this.treeViewOperation.appendChildrenData(treeViewer, parentData, childrenData);
            if (isContain) // 重复节点
            {
                return;
            }
            final TCComponent childrenComponent = childrenData.getPackCodeNodeInfo().getNodeComponent();
            final ClassificationOperation classificationOperation = new ClassificationOperation();
            TCComponent updateComponent = null;
            final String classificationName = parentData.getPackCodeNodeInfo().getNode_name();
            final String segmentName = childrenComponent.getUid();
            final HashMap<Object, Object> searchMap = new HashMap<Object, Object>();
            // A record is looked up by classification name and segment UID, the key a new one
            // stores.
            searchMap.put("cd9_node_name", classificationName);
            searchMap.put("cd9_segment", segmentName);
            final TCComponent[] components = classificationOperation.searchClassificationNodes(searchMap);

            // Only the first match is used; a null or empty result means no record exists yet.
            if (components != null && components.length > 0) {
                updateComponent = components[0];
            }

            // A record is only created here, never updated: the node index, dates, users and grant
            // lists start empty.
            if (updateComponent == null) {
                final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                hashMap.put("cd9_node_index", "");
                hashMap.put("cd9_segment", childrenComponent.getUid());
                hashMap.put("cd9_node_name",
                        parentData.getPackCodeNodeInfo().getNode_name());
                hashMap.put("cd9_create_date", "");
                hashMap.put("cd9_last_revise_date", "");
                hashMap.put("cd9_create_user", "");
                hashMap.put("cd9_last_revise_user", "");
                hashMap.put("cd9_grant_groups", "");
                hashMap.put("cd9_grant_roles", "");
                hashMap.put("cd9_grant_users", "");
                classificationOperation.createNewClassificationNode(hashMap);
            }

        } catch (final ServiceException e) {
            // Server and Teamcenter errors are printed and shown in an error dialog; if the
            // failure comes after appendChildrenData, the appended node stays in the viewer.
            e.printStackTrace();
            MessageBox.post(e.getMessage(), "错误", 1);
        } catch (final TCException e) {
            e.printStackTrace();
            MessageBox.post(e.getMessage(), "错误", 1);
        }

    }

}
