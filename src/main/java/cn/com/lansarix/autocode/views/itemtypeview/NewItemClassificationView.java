/*
 * Builds an SWT tree of classification code nodes for an organisation and loads each node's
 * children only when the node is expanded or selected. Both tree listeners route to expandNode,
 * which hands the node and this view to an ExpandProgressBar. createOrgAutoCodeNodeChildren picks
 * children by node type: "component" nodes get business-type nodes, "item" nodes get segment nodes
 * through getSegmentNode, and "codeGroup" nodes get tree or list children found by their parent
 * path. Type and segment nodes are kept only when a classification user search matches the
 * inherited current group, role, user or parent group. A blank child AbstractTreeData is attached
 * as a placeholder so that the viewer draws an expander before the real children are loaded.
 */
package cn.com.lansarix.autocode.views.itemtypeview;

import cn.com.lansarix.autocode.common.operations.ClassificationOperation;
import cn.com.lansarix.autocodemanager.common.AutoCodeConstants;
import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.CacheImage;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;
import cn.com.lansarix.autocodemanager.common.progress.ExpandProgressBar;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * 自定义创建分类视图界面类
 */
public class NewItemClassificationView extends CreateClassificationView {
	/**
	 * Counts selection events so the first one can be ignored; it is never reset, so only the very
	 * first selection in the view's life is skipped.
	 */
	private int count = 0;
	/**
	 * Business type name used to filter the type nodes under a "component" node; null or blank
	 * disables filtering.
	 */
	private String showItemType = "";
	/**
	 * When true, showItemType is excluded from the type nodes; when false and showItemType is set,
	 * it is the only type kept.
	 */
	private Boolean isFilterType = false;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param orgName
	 */
	public NewItemClassificationView(Composite parent, String orgName) {
		super(parent, orgName);
	}

	/**
	 * 构造函数
	 * 
	 * @param parent
	 * @param orgName
	 * @param itemTypeName
	 */
	public NewItemClassificationView(Composite parent, String orgName, String itemTypeName) {
		// isFilterType keeps its default of false, so a non-blank itemTypeName makes the tree show
		// just that one type.
		super(parent, orgName);
		showItemType = itemTypeName;
	}

	public NewItemClassificationView(Composite parent, String orgName, String itemTypeName, Boolean isFilterType) {
		super(parent, orgName);
		showItemType = itemTypeName;
		this.isFilterType = isFilterType;
	}

	/**
	 * 创建用于显示和操作分类创建代码的树形
	 * 
	 * @param parent
	 * @param orgName
	 */
	public void createTree(Composite parent, String orgName) {
		// The wrapper composite with a FillLayout makes the viewer fill the whole parent area.
		Composite group = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		group.setLayout(layout);
		this.treeViewer = new TreeViewer(group, SWT.BORDER); 
		tree = treeViewer.getTree();
		// The root nodes must exist before expandToLevel(1), or there would be nothing to expand.
		initTree(orgName);
		treeViewer.expandToLevel(1);
		tree.addTreeListener(new TreeListener() {

			@Override
			public void treeCollapsed(TreeEvent arg0) {
			}

			@Override
			public void treeExpanded(TreeEvent evt) {
				// The item's data can be null for rows that have no AbstractTreeData attached, so
				// the check below guards against that.
				AbstractTreeData treeDataCom = (AbstractTreeData) evt.item.getData();
				if (treeDataCom != null) {
					
					TCComponent tccomponent = treeDataCom.getPackCodeNodeInfo().getNodeComponent();
					// A node that has a component and is locked has its children cleared and is
					// never loaded, so its contents stay hidden.
					if(tccomponent != null &&treeDataCom.getPackCodeNodeInfo().is_lock)
					{
						
						treeDataCom.setTreeAutoCodeNodeChildren(null);
						return;
					}
					expandNode(treeDataCom);
				}
			}

		});
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				AbstractTreeData autoCodeData = (AbstractTreeData) e.item.getData();
				// The first selection event only increments count and returns, so it never
				// triggers a load.
				if (count == 0) {
					count++;
					return;
				}
				if (autoCodeData == null)
					return;
				// Only rule root nodes and nodes of type "component" load on selection; every
				// other node loads only when it is expanded.
				if (!treeViewOperation.isRuleRootNode(autoCodeData)) {
					if (!autoCodeData.getPackCodeNodeInfo().getNode_type().equals("component"))
					return;
				}
				// Nodes whose children are already loaded return here, so repeated clicks do not
				// search again.
				if (autoCodeData.isChildrenLoader()) {
					return;
				}
				
				TCComponent tccomponent = autoCodeData.getPackCodeNodeInfo().getNodeComponent();
				if(tccomponent != null &&autoCodeData.getPackCodeNodeInfo().is_lock)
				{
					autoCodeData.setTreeAutoCodeNodeChildren(null);
					return;
				}
				expandNode(autoCodeData);

			}
		});

	}

	@Override
	public void expandNode(AbstractTreeData autoCodeTreeData) {
		if (autoCodeTreeData == null) {
			return;
		}

		// Times the load in nanoseconds and prints it in milliseconds; for example, 2,500,000,000
		// ns divided by 1,000,000 gives 2500 ms.
		long t1 = System.nanoTime();
		AbstractTreeData[] autoCodeDataTreeData = new AbstractTreeData[] { autoCodeTreeData };
		ExpandProgressBar expandProgressBar = new ExpandProgressBar(
				Display.getDefault().getActiveShell(), "正在打开", this,
				autoCodeDataTreeData);
		try {
			// A failed expansion is only printed, so the caller never sees the exception.
			expandProgressBar.expand();
		} catch (Exception e) {
			e.printStackTrace();
		}
		long t2 = System.nanoTime();
		System.out.println("加载【" + autoCodeTreeData.getPackCodeNodeInfo().getNode_name() + "】节点用时(ms)： "
				+ (t2 - t1) / 1000000);
	}

	/**
	 * 通过传入的分类树节点从系统的分类节点对象中获取对象所对应的所有业务数据类型
	 * 
	 * @param parent
	 * @param dispTypes
	 * @return
	 */
	public Map<String, AbstractTreeData> getItemTypeMaps(AbstractTreeData parent, HashMap<?, ?> dispTypes) {
		// Keys are display names, so two types with the same display name leave only the last one
		// read in the map.
		Map<String, AbstractTreeData> nodeMap = new HashMap<String, AbstractTreeData>();
		if (dispTypes != null && dispTypes.size() > 0) {
			Set<?> keySet = dispTypes.keySet();
			Object[] objs = keySet.toArray();
			for (int j = 0; j < objs.length; j++) {
				AbstractTreeData autoCodeData = null;
				DisplayTypeInfo displaytypeinfo = (DisplayTypeInfo) objs[j];
				String dispTypeName = displaytypeinfo.getDisplayTypeName();
				ImageIcon icon = (ImageIcon) dispTypes.get(displaytypeinfo);
				BufferedImage image = CacheImage.getBufferedImage(icon);
				ImageData imageData = CacheImage.getImageData(image);
				// Each icon goes from ImageIcon to BufferedImage to ImageData before an SWT Image
				// is made, because SWT cannot draw a Swing icon directly.
				Image tempImage = new Image(null, imageData);
				autoCodeData = new AbstractTreeData(parent, null, tempImage, dispTypeName,
						displaytypeinfo.getTypeName(), "item", false);

				// Marking the node as loaded makes the selection listener skip it; expansion still
				// reaches expandNode through the tree listener.
				autoCodeData.setChildrenLoader(true);
				nodeMap.put(dispTypeName, autoCodeData);
			}
			return nodeMap;
		}
		return nodeMap;
	}
	private AbstractTreeData getShowItemType2(AbstractTreeData originGroup)
	{
		// Returns null only when the node search for this node name and the current group, role
		// and user finds nothing; a search exception is printed and the node is returned
		// unchanged.
		ClassificationOperation classificationODM = new ClassificationOperation();
		try {
			TCComponent[] segmentComponents = null;
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			conditionMap.put("cd9_node_name", originGroup.getPackCodeNodeInfo().getNode_name());
			conditionMap.put("cd9_grant_groups", currentGroup.getObjectString());
			conditionMap.put("cd9_grant_roles", currentRole.getObjectString());
			conditionMap.put("cd9_grant_users", currentUser.getObjectString());
			segmentComponents = classificationODM.searchClassificationNodes(conditionMap);
			if(segmentComponents==null||segmentComponents.length==0)
				return null;
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return originGroup;
	}
	
	private AbstractTreeData getShowItemType(AbstractTreeData originGroup)
	{
		// A node that fails the isShow check is returned as null, which tells the caller to drop
		// it.
		if(!isShow(originGroup))
			return null;
		return originGroup;
	}
	
	private boolean isShow(AbstractTreeData originGroup)
	{
		// Decides visibility in two stages, and the first match stops the search. If the segment
		// search returns null, the result is false. A search or property error is printed, and
		// whatever isShow held at that moment is returned.
		ClassificationOperation classificationODM = new ClassificationOperation();
		boolean isShow = false;
		try {
			TCComponent[] segmentComponents = null;
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			conditionMap.put("cd9_node_name", originGroup.getPackCodeNodeInfo().getNode_name());
			segmentComponents = classificationODM.searchClassificationSegments(conditionMap);
			if(segmentComponents==null)
				return isShow;
			// The same map still holds the node name, so this user search is for that node with
			// cd9_segment set to an empty string.
			conditionMap.put("cd9_segment", "");
			long t1_ = System.nanoTime();
			TCComponent[] tccomponents = classificationODM.searchClassificationUsers(conditionMap);
			long t2_ = System.nanoTime();
			System.out.println("22总用时(ms)： " + (t2_ - t1_) / 1000000);
			// A failed user search (null) lists nothing here and is handled by the check below.
			for(TCComponent _type : tccomponents == null ? new TCComponent[0] : tccomponents)
			{
				System.out.println(_type.getDisplayType()+">>TYPE >>"+_type.toDisplayString());
			}
			// The current group's parent is read once here and reused in the comparisons below.
			TCComponentGroup parentGroup = (TCComponentGroup) currentGroup.getReferenceProperty("parent");
			if(tccomponents!=null)
			{
				for(int i=0;i<tccomponents.length;i++)
				{
					if(tccomponents[i]!=null)
					{
						// Each entry is refreshed before comparison so that equals and
						// toDisplayString use current server values.
						tccomponents[i].refresh();
						if(tccomponents[i].equals(currentGroup)||tccomponents[i].equals(currentRole)||tccomponents[i].equals(currentUser))
						{
							isShow = true;
							break;
						}
						// Matches on a display-string suffix as well as on identity; for example,
						// a group shown as "A.B" matches an entry shown as "B".
						if(currentGroup.toDisplayString().endsWith(tccomponents[i].toDisplayString()))
						{
							isShow = true;
							break;
						}
						if(tccomponents[i].equals(parentGroup))
						{
							isShow = true;
							break;
						}
						TCComponentGroup parentGroup2 = (TCComponentGroup) currentGroup.getReferenceProperty("parent");
						if(tccomponents[i].equals(parentGroup2))
						{
							isShow = true;
							break;
						}
					}
				}
			}
			// Second stage: each segment is checked against its own user list, found by the
			// segment's UID together with the node name.
			if(isShow==false)
			{
				for(int i=0;i<segmentComponents.length;i++)
				{
					if(segmentComponents[i]!=null)
					{
						String segname = segmentComponents[i].getUid();
						HashMap<Object, Object> conditionMap2 = new HashMap<Object, Object>();
						conditionMap2.put("cd9_node_name", originGroup.getPackCodeNodeInfo().getNode_name());
						conditionMap2.put("cd9_segment", segname);
						TCComponent[] tccomponents2 = classificationODM.searchClassificationUsers(conditionMap2);
						if(tccomponents2!=null)
						{
							for(int j=0;j<tccomponents2.length;j++)
							{
								if(tccomponents2[j]!=null)
								{
									if(tccomponents2[j].equals(currentGroup)||tccomponents2[j].equals(currentRole)||tccomponents2[j].equals(currentUser))
									{
										isShow = true;
										break;
									}
									System.out.println("Current >"+currentGroup.toDisplayString());
									System.out.println("usertccomponents2[m] >" + tccomponents2[j].toDisplayString());
									if(currentGroup.toDisplayString().endsWith(tccomponents2[j].toDisplayString()))
									{
										isShow = true;
										break;
									}
									if(tccomponents2[j].equals(parentGroup))
									{
										isShow = true;
										break;
									}
								}
							}
							// Leaves the outer segment loop as soon as any segment grants access,
							// because the inner break only exits the user loop.
							if(isShow)
								break;
						}
					}
					else
						continue;
				}
			}
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return isShow;
	}

	/**
	 * 查询分类节点的分类
	 * 
	 * @param originGroup
	 */
	private AbstractTreeData getSegmentNode(AbstractTreeData originGroup) {
		// Collects the segments the current user may see and attaches them as children of the item
		// node. A match at node level shows every segment; otherwise only segments whose own user
		// list matches are shown. The same node is returned on every path.
		ClassificationOperation classificationODM = new ClassificationOperation();
		boolean isShow = false;
		try {
			TCComponent[] segmentComponents = null;
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			conditionMap.put("cd9_node_name", originGroup.getPackCodeNodeInfo().getNode_name());
			segmentComponents = classificationODM.searchClassificationSegments(conditionMap);
			// A null segment search leaves the node with its existing children.
			if(segmentComponents==null)
				return originGroup;
			List<TCComponent> segmentsShow = new ArrayList<TCComponent>();
			conditionMap.put("cd9_segment", "");
			TCComponent[] tccomponents = classificationODM.searchClassificationUsers(conditionMap);
			for(TCComponent _type : tccomponents == null ? new TCComponent[0] : tccomponents)
			{
				System.out.println(_type.getDisplayType()+">>TYPE >>"+_type.toDisplayString());
			}
			TCComponentGroup parentGroup = (TCComponentGroup) currentGroup.getReferenceProperty("parent");
			if(tccomponents!=null)
			{
				for(int i=0;i<tccomponents.length;i++)
				{
					if(tccomponents[i]!=null)
					{
						tccomponents[i].refresh();
						if(tccomponents[i].equals(currentGroup)||tccomponents[i].equals(currentRole)||tccomponents[i].equals(currentUser))
						{
							isShow = true;
							break;
						}
						if(currentGroup.toDisplayString().endsWith(tccomponents[i].toDisplayString()))
						{
							isShow = true;
							break;
						}
						if(tccomponents[i].equals(parentGroup))
						{
							isShow = true;
							break;
						}
						TCComponentGroup parentGroup2 = (TCComponentGroup) currentGroup.getReferenceProperty("parent");
						if(tccomponents[i].equals(parentGroup2))
						{
							isShow = true;
							break;
						}
					}
				}
			}
			// Without a node-level match, each segment is tested on its own and added only when
			// one of its users matches.
			if(isShow==false)
			{
				for(int i=0;i<segmentComponents.length;i++)
				{
					// Reset for each segment so that a match on one segment does not carry over to
					// the next.
					isShow = false;
					if(segmentComponents[i]!=null)
					{
						String segname = segmentComponents[i].getUid();
						HashMap<Object, Object> conditionMap2 = new HashMap<Object, Object>();
						conditionMap2.put("cd9_node_name", originGroup.getPackCodeNodeInfo().getNode_name());
						conditionMap2.put("cd9_segment", segname);
						TCComponent[] usertccomponents2 = classificationODM.searchClassificationUsers(conditionMap2);
						if(usertccomponents2!=null)
						{
							for(int m=0;m<usertccomponents2.length;m++)
							{
								if(usertccomponents2[m]!=null)
								{
									if(usertccomponents2[m].equals(currentGroup)||usertccomponents2[m].equals(currentRole)||usertccomponents2[m].equals(currentUser))
									{
										isShow = true;
										break;
									}
									System.out.println("Current >"+currentGroup.toDisplayString());
									System.out.println("usertccomponents2[m] >" + usertccomponents2[m].toDisplayString());
									if(currentGroup.toDisplayString().endsWith(usertccomponents2[m].toDisplayString()))
									{
										isShow = true;
										break;
									}
									if(usertccomponents2[m].equals(parentGroup))
									{
										isShow = true;
										break;
									}
									TCComponentGroup parentGroup2 = (TCComponentGroup) currentGroup.getReferenceProperty("parent");
									if(usertccomponents2[m].equals(parentGroup2))
									{
										isShow = true;
										break;
									}
								}
							}
							if(isShow)
							{
								segmentsShow.add(segmentComponents[i]);
							}
						}
					}
				}
			}
			else
			{
				// A node-level match makes every segment visible, including null entries in the
				// search result.
				for(int i=0;i<segmentComponents.length;i++)
				{
					segmentsShow.add(segmentComponents[i]);
				}
			}

			// When no segment is visible the node's children are left unchanged, and the caller
			// still marks it as loaded.
			if (segmentsShow.size() == 0)
				return originGroup;

			AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[segmentsShow.size()];
			for (int k = 0; k < segmentsShow.size(); k++) {

				// Reads each segment's properties into a PackCodeNodeInfo and wraps it as a child
				// of the item node.
				PackCodeNodeInfo packCodeNodeInfo = treeAndListCodeOperation.getTreeAndListStringValue(segmentsShow.get(k),
						AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames);
				autoCodeDataTCComs[k] = new AbstractTreeData(originGroup, packCodeNodeInfo);

				// 获取父节点
				if (packCodeNodeInfo.is_root) {
					// Root segments get their chain of ancestors linked in and get no placeholder;
					// non-root segments get a placeholder so they can be expanded later.
					setParentTreeNode(originGroup, autoCodeDataTCComs[k]);

				} else {
					// 对是否包含子节点进行赋值
					autoCodeDataTCComs[k].setTreeAutoCodeNodeChildren(new AbstractTreeData[] { new AbstractTreeData() });
				}

			}
			// The flag and the new children are set before the refresh so the viewer redraws the
			// node with its loaded children.
			originGroup.setChildrenLoader(true);
			originGroup.setTreeAutoCodeNodeChildren(autoCodeDataTCComs);

			treeViewer.refresh(originGroup);
			tree.redraw();
			return originGroup;
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return originGroup;
	}

	/**
	 * 为 【treeData】设置父节点
	 * 
	 * @param parentNode
	 * @param treeData
	 */
	private void setParentTreeNode(AbstractTreeData parentNode, AbstractTreeData treeData) {
		// Links treeData upward through the ancestors that the server reports for its component. A
		// null component or an empty result leaves treeData unchanged. Search errors are only
		// printed.
		try {
			TCComponent[] parentComponents = null;
			HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
			if (treeData.getPackCodeNodeInfo().getNodeComponent() != null) {

				conditionMap.put("cd9_current_node",
						treeData.getPackCodeNodeInfo().getNodeComponent().getUid());
				TreeAndListCodeOperation tallco = new TreeAndListCodeOperation();
				parentComponents = tallco.searchParentTreeOrListNodes(conditionMap);
			} else {
				parentComponents = null;
			}
			if (parentComponents != null && parentComponents.length > 0) {
				AbstractTreeData currentNode = treeData;
				// Walks from the last entry to the first, linking each one as the parent of the
				// node before it. For parents [P0, P1, P2] this gives treeData to P2 to P1 to P0,
				// and P0 then links to parentNode. Null entries are skipped.
				for (int k = parentComponents.length - 1; k >= 0; k--) {

					if (parentComponents[k] != null) {
						PackCodeNodeInfo packCodeNodeInfo = treeAndListCodeOperation
								.getTreeAndListStringValue(parentComponents[k],
										AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames);
						// Ancestor nodes are created without a parent and are reached only through
						// these parent links; none of them is added as a child.
						AbstractTreeData tempPackInfoCom = new AbstractTreeData(null, packCodeNodeInfo);
						currentNode.setParentTreeData(tempPackInfoCom);
						currentNode = tempPackInfoCom;
					}
				}
				currentNode.setParentTreeData(parentNode);
			}
		} catch (ServiceException e1) {
			e1.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从当前节点开始依次加载节点的子节点对象
	 * 
	 * @param autoCodeOrgNodes
	 * @throws Exception
	 */
	@Override
	public void createOrgAutoCodeNodeChildren(AbstractTreeData[] autoCodeOrgNodes) throws Exception {
		// A null or empty array does nothing, and null entries are skipped, so callers may pass
		// partly filled arrays.
		if (autoCodeOrgNodes == null || autoCodeOrgNodes.length <= 0)
			return;
		for (int i = 0; i < autoCodeOrgNodes.length; i++) {
			AbstractTreeData autoCodeOrgNode = autoCodeOrgNodes[i];
			if (autoCodeOrgNode == null)
				continue;
			String nodeType = autoCodeOrgNode.getPackCodeNodeInfo().getNode_type();
			if (nodeType.equals("component")) // 加载当前节点下的业务数据类型
			{
				// Falls back to the constant type list when the session gives no custom types.
				String[] customTypes = Util.getCustomType(session);
				if (customTypes==null||customTypes.length==0)
					customTypes = AutoCodeConstants.as1;
				HashMap<?, ?> dispTypes = (HashMap<?, ?>) businessType.loadTypes(customTypes, AutoCodeConstants.as2);
				Map<String, AbstractTreeData> nodeMap = new HashMap<String, AbstractTreeData>();
				List<AbstractTreeData> typeTreeNode = new ArrayList<AbstractTreeData>();
				// With a type name set, each display type is kept or dropped by its trimmed type
				// name; showItemType itself is compared without trimming.
				if(showItemType!=null&&showItemType.trim().length()>0)
				{
					if (dispTypes != null && dispTypes.size() > 0) {
						Set<?> keySet = dispTypes.keySet();
						Object[] objs = keySet.toArray();
						for (int j = 0; j < objs.length; j++) {
							AbstractTreeData autoCodeData = null;
							DisplayTypeInfo displaytypeinfo = (DisplayTypeInfo) objs[j];
							String dispTypeName = displaytypeinfo.getDisplayTypeName();
							// isFilterType true keeps every type except showItemType; false keeps
							// only showItemType.
							if(this.isFilterType)
							{
								if(!(displaytypeinfo.getTypeName().trim().equals(showItemType)))
								{
									ImageIcon icon = (ImageIcon) dispTypes.get(displaytypeinfo);
									BufferedImage image = CacheImage.getBufferedImage(icon);
									ImageData imageData = CacheImage.getImageData(image);
									Image tempImage = new Image(null, imageData);
									System.out.println("getTypeName============="+displaytypeinfo.getTypeName());
									System.out.println("getDisplayTypeName============="+displaytypeinfo.getDisplayTypeName());
									System.out.println("displaytypeinfo============="+displaytypeinfo);
									autoCodeData = new AbstractTreeData(autoCodeOrgNode, null, tempImage, dispTypeName,
											displaytypeinfo.getTypeName(), "item", false);
									autoCodeData.setChildrenLoader(true);
									nodeMap.put(dispTypeName, autoCodeData);
								}
							}
							else
							{
								if(displaytypeinfo.getTypeName().trim().equals(showItemType))
								{
									ImageIcon icon = (ImageIcon) dispTypes.get(displaytypeinfo);
									BufferedImage image = CacheImage.getBufferedImage(icon);
									ImageData imageData = CacheImage.getImageData(image);
									Image tempImage = new Image(null, imageData);
									System.out.println("getTypeName============="+displaytypeinfo.getTypeName());
									System.out.println("getDisplayTypeName============="+displaytypeinfo.getDisplayTypeName());
									System.out.println("displaytypeinfo============="+displaytypeinfo);
									autoCodeData = new AbstractTreeData(autoCodeOrgNode, null, tempImage, dispTypeName,
											displaytypeinfo.getTypeName(), "item", false);
									autoCodeData.setChildrenLoader(true);
									nodeMap.put(dispTypeName, autoCodeData);
								}
							}


						}
					}
				}
				else
				{
					System.out.println("进入11111111111");
					// With no type name set, every loaded display type becomes a node.
					nodeMap = getItemTypeMaps(autoCodeOrgNode, dispTypes);
				}
				Set<String> dispTypeKeys = nodeMap.keySet();
				Object[] objs = dispTypeKeys.toArray();
				// The display names sort in natural String order, so the type nodes appear
				// alphabetically.
				Arrays.sort(objs);
				for (int j = 0; j < objs.length; j++) {
					String dispTypeName = (String) objs[j];
					AbstractTreeData autoCodeData = nodeMap.get(dispTypeName);
					long t1_ = System.nanoTime();
					// Each type node goes through the visibility search; nodes the user may not
					// see return null and are left out.
					autoCodeData = getShowItemType(autoCodeData);
					long t2_ = System.nanoTime();
					System.out.println("总用时" + j+"(ms)1： " + (t2_ - t1_) / 1000000);
					
					if (autoCodeData != null){
						// The placeholder child lets the viewer draw an expander so the type's
						// segments can be loaded later.
						autoCodeData.setTreeAutoCodeNodeChildren(new AbstractTreeData[] {new AbstractTreeData()});
						typeTreeNode.add(autoCodeData);
						}
				}
				AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[typeTreeNode.size()];
				for (int k = 0; k < typeTreeNode.size(); k++) {
					autoCodeDataTCComs[k] = typeTreeNode.get(k);
				}
				// The flag and children are set before the refresh, so the viewer shows the new
				// type nodes and opens one level.
				autoCodeOrgNode.setChildrenLoader(true);
				autoCodeOrgNode.setTreeAutoCodeNodeChildren(autoCodeDataTCComs);
				treeViewer.refresh(autoCodeOrgNode);
				treeViewer.expandToLevel(autoCodeOrgNode, 1);
				
				// When exactly one type is shown rather than excluded, the method calls itself on
				// the new type nodes so that their children load at once instead of on expand.
				if(!isFilterType && (showItemType!=null && showItemType.trim().length()>0))
				{
					createOrgAutoCodeNodeChildren(autoCodeDataTCComs);	
				}
				
			} else if (nodeType.equals("item")) { // 加载类型节点下的技术分类的根节点
				// getSegmentNode attaches the visible segments as children and returns the same
				// node.
				autoCodeOrgNode = getSegmentNode(autoCodeOrgNode);
				autoCodeOrgNode.setChildrenLoader(true);
				treeViewer.refresh(autoCodeOrgNode);
				treeViewer.expandToLevel(autoCodeOrgNode, 1);

			} else if (nodeType.equals("codeGroup")) { // 加载技术分类的子节点
				// A codeGroup whose parent is an item node first gets its ancestor chain linked,
				// so that getParentStr below can build its parent path.
				if (autoCodeOrgNode.getParentTreeData().getPackCodeNodeInfo().getNode_type()
						.equals("item")) {
					setParentTreeNode(autoCodeOrgNode.getParentTreeData(), autoCodeOrgNode);
				}
				TCComponent currentNode = autoCodeOrgNode.getPackCodeNodeInfo().getNodeComponent();
				TreeAndListCodeOperation treeAndListCodeOperation = new TreeAndListCodeOperation();
				HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
				String parentNodeStr = "";
				parentNodeStr = treeAndListCodeOperation.getParentStr(autoCodeOrgNode, parentNodeStr);

				if (currentNode != null) {
					conditionMap.put("cd9_current_node", currentNode.getUid());
					conditionMap.put("cd9_parent_nodes", parentNodeStr);
				} else {
					conditionMap.put("cd9_parent_nodes", "");
					conditionMap.put("cd9_current_node", "");
				}
				// The child search path is the parent path plus this node's UID; for example,
				// parent path "u1,u2" and UID "u3" give "u1,u2,u3", and an empty parent path gives
				// just "u3".
				String currentParentNodeStr = "";
				if (currentNode != null) {
					if (parentNodeStr.trim().length() == 0)
						currentParentNodeStr = currentNode.getUid();
					else
						currentParentNodeStr = parentNodeStr + "," + currentNode.getUid();
				} else
					currentParentNodeStr = parentNodeStr;

				List<PackCodeNodeInfo> packCodeNodeInfos = treeAndListCodeOperation.searchTreeORListNodeInfos(
						conditionMap, currentParentNodeStr,
						AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames);
				// No children found: the node is marked as loaded with null children and the loop
				// moves on to the next node.
				if (packCodeNodeInfos == null || packCodeNodeInfos.size() <= 0) {
					autoCodeOrgNode.setTreeAutoCodeNodeChildren(null);
					autoCodeOrgNode.setChildrenLoader(true);
					treeViewer.refresh(autoCodeOrgNode);
					treeViewer.expandToLevel(autoCodeOrgNode, 1);
					continue;
				}
				AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[packCodeNodeInfos.size()];
				for (int k = 0; k < packCodeNodeInfos.size(); k++) {
					// Entries without a component leave a null slot in the child array.
					if (packCodeNodeInfos.get(k).getNodeComponent() != null) {
						PackCodeNodeInfo packCodeNodeInfo = packCodeNodeInfos.get(k);
						autoCodeDataTCComs[k] = new AbstractTreeData(autoCodeOrgNode, packCodeNodeInfo);
						// 对是否包含子节点进行赋值
						if (!packCodeNodeInfo.is_root) {
							// Root children and locked children are added without a placeholder,
							// so they show no expander; other children get one only when they
							// report having children.
							if(packCodeNodeInfo.is_lock)
								continue;
							if(packCodeNodeInfo.isContainsChildren())
							{
								autoCodeDataTCComs[k].setTreeAutoCodeNodeChildren(new AbstractTreeData[] { new AbstractTreeData() });
							}

						}
					}
				}
				autoCodeOrgNode.setTreeAutoCodeNodeChildren(autoCodeDataTCComs);
				autoCodeOrgNode.setChildrenLoader(true);
				treeViewer.refresh(autoCodeOrgNode);
				treeViewer.expandToLevel(autoCodeOrgNode, 1);
			}

		}
	}

}
