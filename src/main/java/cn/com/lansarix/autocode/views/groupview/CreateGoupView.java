/*
 * Builds the organization tree of groups, roles and users from Teamcenter and grants them on code
 * rules and classifications. expandNode hands nodes to an ExpandProgressBar, and
 * createOrgAutoCodeNodeChildren fetches the root groups, a group's roles, or a role's users within
 * its parent group, then recurses into the new children. A double click copies the selected
 * organization nodes under every node selected in the classification view through
 * addOrganizationNode. That method appends the node and then calls getAllUser, which fills the
 * shared users, roles and groups fields with the parent's child UIDs. It writes those fields as
 * grant lists to the matching classification record, so getAllUser must run before they are read.
 */
package cn.com.lansarix.autocode.views.groupview;

import cn.com.lansarix.autocode.common.operations.ClassificationOperation;
import cn.com.lansarix.autocode.views.AutoCodeItemTypeView;
import cn.com.lansarix.autocodemanager.common.progress.ExpandProgressBar;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeContentProvider;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeLabelProvider;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.HashMap;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * 组织
 */
public class CreateGoupView extends AbstractCreateTreeView {
    /**
     * Found once at construction; it is null if the classification view was not open then, and the
     * no-argument constructor never sets it.
     */
    public AutoCodeItemTypeView itemTypeView;
    /**
     * Comma-separated UID lists that getAllUser fills and addOrganizationNode reads right after;
     * each is empty when the parent has no child of that kind.
     */
    public String users = "";
    public String groups = "";
    public String roles = "";

    public CreateGoupView(final Composite parent, final String rootName, final ViewPart viewpart) {
        super(parent, rootName, viewpart);
        // Because the lookup happens only here, a classification view opened later is not seen by
        // this tree.
        this.itemTypeView = (AutoCodeItemTypeView) viewpart.getSite().getPage()
                .findView("cn.com.lansarix.autocode.views.AutoCodeItemTypeView");
    }

    public CreateGoupView() {
        super();
    }

    @Override
    public void addRightKeyAction() {
        final Tree tree = this.treeViewer.getTree();
        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(final MouseEvent e) {
                // Button 3 is the right mouse button; a fresh GroupViewRightKey installs the
                // context menu on each press.
                if (e.button == 3) {
                    final GroupViewRightKey rightAction = new GroupViewRightKey(CreateGoupView.this);
                    rightAction.fillContextMenu();
                }

            }
        });

    }

    @Override
    public void expandNode(final AbstractTreeData codeData) {
        if (codeData == null) {
            return;
        }
        AbstractTreeData[] codeDatas = { codeData };
        // A node with loaded children passes those children to the progress bar instead of itself;
        // otherwise the node alone is passed.
        if (codeData.isChildrenLoader()) {
            codeDatas = codeData.getChildrenDatas();
        }

        // The progress bar opens on the active shell; failures are printed, not shown to the user.
        final ExpandProgressBar expandProgressBar = new ExpandProgressBar(
                Display.getDefault().getActiveShell(), "正在打开", this, codeDatas);
        try {
            expandProgressBar.expand();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initTree(final String rootName) {
        this.treeViewer.setLabelProvider(new ORTreeLabelProvider());
        this.treeViewer.setContentProvider(new ORTreeContentProvider());
        // The root has no parent or component and is typed organization;
        // createOrgAutoCodeNodeChildren answers it with the root groups, and addOrganizationNode
        // refuses it as a source.
        final AbstractTreeData treeData = new AbstractTreeData(null, null, rootName, "organization", false);
        this.treeViewer.setInput(new Object[] { treeData });
    }

    @Override
    public void addMouseAction() {
        this.treeViewer.getTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(final MouseEvent e) {
                final TreeItem[] treeItems = ((Tree) e.getSource()).getSelection();
                // items are the classification view's selections, each used as a parent.
                final TreeItem[] items = CreateGoupView.this.itemTypeView.getCreateView().treeViewer.getTree()
                        .getSelection();
                // Every pair is added: with 2 selected parents and 3 selected organization nodes,
                // addOrganizationNode runs 6 times.
                for (int i = 0; i < items.length; i++) {
                    final TreeItem parentItem = items[i];

                    for (int m = 0; m < treeItems.length; m++) {
                        final TreeItem childrenItem = treeItems[m];
                        final AbstractTreeData childrenData = (AbstractTreeData) childrenItem.getData();
                        CreateGoupView.this.addOrganizationNode(CreateGoupView.this.itemTypeView.getCreateView().treeViewer,
                                (AbstractTreeData) parentItem.getData(), childrenData);
                    }
                }
            }
        });

    }

    /**
     * 获取规则、分类所有授权用户、角色、组
     *
     * @param parentData
     */
    public void getAllUser(final AbstractTreeData parentData) {
        // The fields are reset first so lists from an earlier call never carry over, even when the
        // parent has no children.
        this.users = "";
        this.groups = "";
        this.roles = "";
        final AbstractTreeData[] childrens = parentData.getChildrenDatas();
        if (childrens == null) {
            return;
        }
        // Children that are not a user, role or group add nothing; the user check runs first, then
        // role, then group.
        for (int i = 0; i < childrens.length; i++) {
            final TCComponent children = childrens[i].getPackCodeNodeInfo().getNodeComponent();
            if (children instanceof TCComponentUser) {
                this.users = this.users + (children.getUid()) + ",";
            } else if (children instanceof TCComponentRole) {
                this.roles = this.roles + (children.getUid()) + ",";
            } else if (children instanceof TCComponentGroup) {
                this.groups = this.groups + (children.getUid()) + ",";
            }

        }
        // Drops the trailing comma; for example, users u1 and u2 build "u1,u2," which becomes
        // "u1,u2".
        if (this.users.endsWith(",")) {
            this.users = this.users.substring(0, this.users.length() - 1);
        }
        if (this.roles.endsWith(",")) {
            this.roles = this.roles.substring(0, this.roles.length() - 1);
        }
        if (this.groups.endsWith(",")) {
            this.groups = this.groups.substring(0, this.groups.length() - 1);
        }

    }

    /**
     * 添加组织节点
     */
    @SuppressWarnings("static-access")
	public void addOrganizationNode(final TreeViewer treeViewer, final AbstractTreeData parentData,
            final AbstractTreeData sourceChildrenData) {
        try {
            // The organization root cannot be granted; only groups, roles or users can.
            if (sourceChildrenData.getPackCodeNodeInfo().getNode_type().equals("organization")) {
                MessageBox.post("请选择组织,角色或人员!", "INFO", 4);
                return;
            }
            TCComponent updateComponent = null;
            final ClassificationOperation classificationOperation = new ClassificationOperation();
            // Copies the source's component, name and type into a new node under parentData, so
            // the organization tree keeps its own node.
            final AbstractTreeData childrenData = new AbstractTreeData(parentData,
                    sourceChildrenData.getPackCodeNodeInfo().getNodeComponent(),
                    sourceChildrenData.getPackCodeNodeInfo().getNode_name(),
                    sourceChildrenData.getPackCodeNodeInfo().getNode_type(),
                    false);
            final String nodeType = parentData.getPackCodeNodeInfo().getNode_type();
            // Valid targets are a classification item, the rule root, or a code group; anything
            // else gets a prompt.
            if (nodeType.equals("item") || this.treeViewOperation.isRuleRootNode(parentData)
                    || nodeType.equals("codeGroup")) {

                // When appendChildrenData reports the node as already present, the method ends
                // before any grant is written.
                final boolean isContain = this.treeViewOperation.appendChildrenData(treeViewer, parentData, childrenData);
                if (isContain) // 重复节点
                {
                    return;
                }
                // For a rule root or code group, the record is found by this node's component UID
                // as segment and the name of its parent node as classification.
                if (!parentData.getPackCodeNodeInfo().getNode_type().equals("item")) {
                    final String segmentName = parentData.getPackCodeNodeInfo().getNodeComponent().getUid().trim(); // 段UID
                    final String classificationName = parentData.getParentTreeData().getPackCodeNodeInfo().getNode_name()
                            .trim();// 分类名称
                    final HashMap<Object, Object> searchMap = new HashMap<Object, Object>();
                    searchMap.put("cd9_node_name", classificationName);
                    searchMap.put("cd9_segment", segmentName);
                    final TCComponent[] components = classificationOperation.searchClassificationNodes(searchMap);
                    if (components != null && components.length > 0) {
                        updateComponent = components[0];
                    }
                    // With no record for that classification and segment, no grant is written,
                    // because this branch only updates records.
                    if (updateComponent == null) {
                        return;
                    }
                    // Grant lists are rebuilt from all children of the parent and replace the
                    // stored lists rather than adding to them.
                    this.getAllUser(parentData);
                    final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                    hashMap.put("cd9_grant_groups", this.groups);
                    hashMap.put("cd9_grant_roles", this.roles);
                    hashMap.put("cd9_grant_users", this.users);
                    hashMap.put("cd9_last_revise_date", "");
                    hashMap.put("cd9_last_revise_user", "");
                    classificationOperation.updateClassificationNode(updateComponent, hashMap);
                } else {
                    this.getAllUser(parentData);
                    final String classificationName = parentData.getPackCodeNodeInfo().getNode_name();
                    final HashMap<Object, Object> searchMap = new HashMap<Object, Object>();
                    searchMap.put("cd9_node_name", classificationName);
                    // An empty segment selects the record of the classification itself, as opposed
                    // to the per-segment records that addSegmentNode creates.
                    searchMap.put("cd9_segment", "");
                    final TCComponent[] components = classificationOperation.searchClassificationNodes(searchMap);
                    if (components != null && components.length > 0) {
                        updateComponent = components[0];
                    }

                    // A missing classification record is created with the grant lists; an existing
                    // one has its grants and revise fields updated.
                    if (updateComponent == null) {

                        final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                        hashMap.put("cd9_node_index", "");
                        hashMap.put("cd9_segment", "");
                        hashMap.put("cd9_node_name", classificationName);
                        hashMap.put("cd9_create_date", "");
                        hashMap.put("cd9_last_revise_date", "");
                        hashMap.put("cd9_create_user", "");
                        hashMap.put("cd9_last_revise_user", "");
                        hashMap.put("cd9_grant_groups", this.groups);
                        hashMap.put("cd9_grant_roles", this.roles);
                        hashMap.put("cd9_grant_users", this.users);
                        classificationOperation.createNewClassificationNode(hashMap);
                    } else {
                        final HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                        hashMap.put("cd9_grant_groups", this.groups);
                        hashMap.put("cd9_grant_roles", this.roles);
                        hashMap.put("cd9_grant_users", this.users);
                        hashMap.put("cd9_last_revise_date", "");
                        hashMap.put("cd9_last_revise_user", "");
                        classificationOperation.updateClassificationNode(updateComponent, hashMap);
                    }

                }
            } else {
                // Reached when the target is neither a classification item, the rule root nor a
                // code group.
                MessageBox.post("请选择编码规则或分类!", "INFO", 4);
                return;

            }
        } catch (final ServiceException e) {
            // Server and Teamcenter errors are printed and shown in an error dialog; the node
            // appended before the failure stays in the viewer.
            e.printStackTrace();
            MessageBox.post(e.getMessage(), "错误", 1);
        } catch (final TCException e) {
            e.printStackTrace();
            MessageBox.post(e.getMessage(), "错误", 1);
        }

    }

    /**
     * 生成树子节点
     *
     * @param codeDatas
     * @throws Exception
     */
    public void createOrgAutoCodeNodeChildren(final AbstractTreeData[] codeDatas) throws Exception {
        // A null or empty batch is a no-op, which also ends the recursion.
        if (codeDatas == null || codeDatas.length <= 0) {
            return;
        }
        for (int i = 0; i < codeDatas.length; i++) {
            final AbstractTreeData autoCodeData = codeDatas[i];
            if (autoCodeData == null) {
                continue;
            }
            TCComponent[] tccomponents = null;
            final com.teamcenter.rac.kernel.TCComponent autoCodeDataComponent = autoCodeData.getPackCodeNodeInfo().getNodeComponent();
            final String nodeType = autoCodeData.getPackCodeNodeInfo().getNode_type();
            // The organization root loads the root groups, a group loads its roles, and a role
            // loads its users within the parent group node.
            if (nodeType.equals("organization")) {
                tccomponents = this.businessType.getRootGroups(); // 组
            } else {
                if (autoCodeDataComponent instanceof TCComponentUser) {
                    // Reaching a user ends the whole call, so nodes after it in codeDatas are not
                    // processed.
                    return;
                } else if (autoCodeDataComponent instanceof TCComponentRole) {
                    // The cast needs the role's parent node to hold a TCComponentGroup, as it does
                    // when the role came from a group's expansion.
                    tccomponents = this.businessType.getRoleUsers(
                            (TCComponentGroup) autoCodeData.getParentTreeData().getPackCodeNodeInfo().getNodeComponent(),
                            (TCComponentRole) autoCodeDataComponent); // 角色
                } else if (autoCodeDataComponent instanceof TCComponentGroup) {
                    tccomponents = this.businessType.getGroupRoles((TCComponentGroup) autoCodeDataComponent); // 组
                }
            }

            if (tccomponents != null && tccomponents.length > 0) {
                final AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[tccomponents.length];
                for (int k = 0; k < tccomponents.length; k++) {
                    String object_name = "";
                    // Display names come from a different source for each kind: object_name for
                    // roles, name for groups, toString for users; other types get an empty name.
                    if (tccomponents[k] instanceof TCComponentRole) {
                        final TCComponentRole role = (TCComponentRole) tccomponents[k];
                        object_name = role.getProperty("object_name");
                    } else if (tccomponents[k] instanceof TCComponentGroup) {
                        final TCComponentGroup group = (TCComponentGroup) tccomponents[k];
                        object_name = group.getProperty("name");
                    } else if (tccomponents[k] instanceof TCComponentUser) {
                        final TCComponentUser user = (TCComponentUser) tccomponents[k];
                        object_name = user.toString();
                    }
                    // The component's type string becomes the node type, which this method and
                    // addOrganizationNode compare against organization.
                    autoCodeDataTCComs[k] = new AbstractTreeData(autoCodeData, tccomponents[k], object_name,
                            tccomponents[k].getType(), false);
                }
                // The node is marked loaded and given its children before the refresh, so the
                // viewer shows the new children.
                autoCodeData.setChildrenLoader(true);
                autoCodeData.setTreeAutoCodeNodeChildren(autoCodeDataTCComs);
                this.treeViewer.refresh(autoCodeData);
                // Only the root is expanded in the viewer; deeper levels are loaded but left
                // collapsed.
                if (nodeType.equals("organization")) {
                    this.treeViewer.expandToLevel(autoCodeData, 1);
                }
                if (autoCodeDataTCComs.length > 0) {
                    // The recursion loads the whole hierarchy in one pass: root groups, then their
                    // roles, then users, and a user ends it.
                    this.createOrgAutoCodeNodeChildren(autoCodeDataTCComs);
                }
            }
        }

    }
}
