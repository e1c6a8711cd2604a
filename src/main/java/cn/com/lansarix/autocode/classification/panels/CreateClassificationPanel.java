/*
 * Builds the classification tree shown in the new-item dialog and ties a node selection to a
 * property form. Each Swing tree node carries a ClassificationTreeData user object.
 * setChildrenNode asks the classification service for children and attaches each one both to the
 * Swing node and to the data object, reaching at most two levels below the node it starts from.
 * Expanding a node loads further levels. Selecting a node other than the "ICM" root rebuilds the
 * form in CreateClassificationPropertyPanel and, for an ORNewItemDialog, passes the class id and
 * the form's controls to the dialog. createPropertyInfoPanel must run before any selection,
 * because the selection listener fills the panel it creates.
 */
package cn.com.lansarix.autocode.classification.panels;

import cn.com.lansarix.autocode.classification.ClassificationPropertyNames;
import cn.com.lansarix.autocode.newitem.generatcode.PackClassificationInfos;
import cn.com.lansarix.autocode.newitem.system.ORNewItemDialog;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSView;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**********************************************************
 *
 * 在新建条目时，添加物料分类树形结构信息面板
 *
 **********************************************************/

public class CreateClassificationPanel {

	JScrollPane classificationPropertyPanel;
	/**
	 * Field initializers run before the constructor body, so the service is fetched from the
	 * default session as soon as an instance is made.
	 */
	TCClassificationService classificationService = getSession().getClassificationService();
	ICSApplicationObject icsapplicationobject;
	CreateClassificationPropertyPanel createClassificationPropertyPanel;
	NewItemDialog newItemDialog;

	public TCSession getSession() {
		TCSession session = (TCSession) AifrcpPlugin.getSessionService().getDefaultSession();
		session.getTCAccessControlService();
		return session;
	}
	
	public CreateClassificationPanel(final NewItemDialog newItemDialog) {
		this.newItemDialog = newItemDialog;

		try {
			icsapplicationobject = classificationService.newICSApplicationObject("ICM");

		} catch (final TCException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call replaces the property panel kept in the field, and the selection listener always
	 * fills the most recent one, so a pane returned by an earlier call stops being updated.
	 */
	public JScrollPane createPropertyInfoPanel() {

		createClassificationPropertyPanel = new CreateClassificationPropertyPanel();
		classificationPropertyPanel = createClassificationPropertyPanel.getPropertyPanel();
		return classificationPropertyPanel;
	}
	
	/**
	 * 获取根分类节点
	 */
	public JScrollPane CreateRootClassificationInfoPanel(final String rootID, final String rootName,
			final String type) {
		
		// Only the root is built here. A childless root counts as a leaf in DefaultTreeModel and
		// cannot be expanded, so its children first load when it is selected with the id "ICM".
		final JScrollPane scrollPane = new JScrollPane();
		final ClassificationTreeData rootTreeData = new ClassificationTreeData(rootID, rootName, type, null,
				null);

		final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootTreeData);
		
		final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		final JTree tree = new JTree(treeModel);
		
		// 设置树节点点击事件
		tree.addTreeSelectionListener(new TreeSelectedListener());
		tree.setCellRenderer(new ClassificationTreeRenderer());
		tree.addTreeExpansionListener(new TreeExpandedListener());
		
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.getViewport().setView(tree);
		
		return scrollPane;
	}
	
	/**
	 * 添加子分类节点
	 * @param parentTreeNode
	 * @param rootID
	 * @param rootName
	 * @param type
	 */
	public void addClassificationInfoPanel(final DefaultMutableTreeNode parentTreeNode, 
			final String rootID, final String rootName,
			final String type) {
		
		try {
			
			// Only rootID and the node's own user object feed the loading, which starts at depth
			// 0, so up to two levels are added below parentTreeNode. Any exception is printed, and
			// children added before it stay in place.
			setChildrenNode(0, rootID, parentTreeNode, 
					(ClassificationTreeData) parentTreeNode.getUserObject());
	
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike CreateRootClassificationInfoPanel, this loads eagerly: the root's children and
	 * grandchildren are fetched before the tree is built. If anything throws, the stack trace is
	 * printed and an empty scroll pane without a tree is returned.
	 */
	public JScrollPane CreateClassificationInfoPanel(final String rootID, final String rootName,
			final String type) {
		
		final JScrollPane scrollPane = new JScrollPane();

		try {
			
			final ClassificationTreeData rootTreeData = new ClassificationTreeData(rootID, rootName, type, null,
					null);
	
			final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootTreeData);
			setChildrenNode(0, rootID, rootNode, rootTreeData);
	
			final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
			final JTree tree = new JTree(treeModel);
			
			// 设置树节点点击事件
			tree.addTreeSelectionListener(new TreeSelectedListener());
			tree.setCellRenderer(new ClassificationTreeRenderer());
			tree.addTreeExpansionListener(new TreeExpandedListener());
			
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			scrollPane.getViewport().setView(tree);
			
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return scrollPane;
	}

	/**
	 * 树形结构显示ICS分类
	 */
	private class ClassificationTreeRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;
		ImageIcon imageIcon;

		public ClassificationTreeRenderer() {
		}

		/**
		 * super sets the colours and the default leaf or folder icon for the current state. The
		 * text and, for the three known types, the icon are then replaced, while any other type
		 * keeps the default icon. Resource paths resolve relative to this class's package.
		 */
		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
				final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			// Every node in these trees must carry ClassificationTreeData, or this cast throws
			// while painting.
			final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			final ClassificationTreeData treeData = (ClassificationTreeData) treeNode.getUserObject();

			setText(treeData.getName());

			final String type = treeData.getType();
			URL url = null;

			if (type.equals(ClassificationPropertyNames.icsGroupType)) {

				url = this.getClass().getResource("images/inclassgroup_16.png");

			} else if (type.equals(ClassificationPropertyNames.icsAbstractType)) {

				url = this.getClass().getResource("images/inclassabstractclass_16.png");

			} else if (type.equals(ClassificationPropertyNames.icsInstanceType)) {

				url = this.getClass().getResource("images/inclassstorageclass_16.png");
			}

			if (url != null) {
				imageIcon = new ImageIcon(url);
				setIcon(imageIcon);
			}
			return this;
		}
	}
	
	/**
	 * 获取分类节点的所有子节点
	 * @param expandNum
	 * @param parentIcsID
	 * @param parentNode
	 * @param parentClassificationTreeData
	 */
	private void setChildrenNode(int expandNum, final String parentIcsID,
			final DefaultMutableTreeNode parentNode,  final ClassificationTreeData parentClassificationTreeData) {
		
		// 限制默认加载两层子节点数据
		if (expandNum > 1) {
			return;
		}
		
		// A node that already has children is not queried again; the walk goes down into them
		// instead, so loading stays one level ahead of what is shown. Example: expanding C, whose
		// children G are loaded, calls this with depth 0. Each G is then visited with depth 1, and
		// each G that has no children yet is queried, adding the level below it. The calls for
		// those new nodes get depth 2 and return at the check above.
		if (parentNode.children() != null && parentNode.children().hasMoreElements()) {

			expandNum += 1;
			final Enumeration children = parentNode.children();
			while (children.hasMoreElements()) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
				final ClassificationTreeData treeData = (ClassificationTreeData) node.getUserObject();
				setChildrenNode(expandNum, treeData.getId(), node, treeData);
			}

		} else {
			
			// The data object's child array is reset before the fetched children are appended, so
			// it mirrors this fetch only. A node for which the service returns no children stays
			// childless and is queried again whenever the walk reaches it.
			parentClassificationTreeData.setChildrenTreeNodes(null);
			final ICSHierarchyNodeDescriptor[] childNodes = classificationService.getChildren(parentIcsID, false,
					true, 0, 0);

			if (childNodes == null) {
				return;
			}
			
			expandNum += 1;
			for (int i = 0; i < childNodes.length; i++) {

				final String nodeId = childNodes[i].getId();
				final String nodeName = childNodes[i].getName();

				String type = childNodes[i].getType();
				// Storage classes get the instance type so that the renderer gives them the
				// storage-class icon; other nodes keep the descriptor's own type.
				if (childNodes[i].isStorageClass()) {
					type = ClassificationPropertyNames.icsInstanceType;
				}

				final ClassificationTreeData classificationTreeData = new ClassificationTreeData(nodeId, nodeName,
						type, parentClassificationTreeData, null);
				
				parentClassificationTreeData.addChildrenTreeNodes(classificationTreeData);

				final DefaultMutableTreeNode node = new DefaultMutableTreeNode(classificationTreeData);
				parentNode.add(node);

				// Each new child is visited with the raised depth: from depth 0 its own children
				// are fetched too, and the calls for those grandchildren stop at the depth check.
				setChildrenNode(expandNum, nodeId, node, classificationTreeData);
			}
		}
	}

	/**
	 * 点击树形节点展开事件
	 */
	private class TreeExpandedListener implements TreeExpansionListener{

		@Override
		public void treeCollapsed(final TreeExpansionEvent event) {
		}

		/**
		 * Runs after the node has opened. Children are added with DefaultMutableTreeNode.add,
		 * which sends no model events, so the tree learns of them only through the later updateUI,
		 * which rebuilds its UI delegate from the model.
		 */
		@Override
		public void treeExpanded(final TreeExpansionEvent event) {
			
			try {
				
				final TreePath selectedPath = event.getPath();
				final JTree tree = (JTree) event.getSource();
				if (selectedPath == null) {
					return;
				}

				final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
				if (selectedNode == null) {
					return;
				}

				final ClassificationTreeData treeData = (ClassificationTreeData) selectedNode.getUserObject();

				// The "ICM" node is the root of the hierarchy and is filled through
				// addClassificationInfoPanel; other nodes reload here. Both then ask the tree to
				// redraw.
				if (treeData.getId().equals("ICM")) {
					addClassificationInfoPanel(selectedNode, treeData.getId(), treeData.getName(),
							ClassificationPropertyNames.icsGroupType);
				} else {
					setChildrenNode(0, treeData.getId(), selectedNode, treeData);
				}

				// 页面刷新界面UI树
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tree.repaint();
						tree.updateUI();
					}
				});

			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 点击树形节点事件监听器
	 */
	private class TreeSelectedListener implements TreeSelectionListener {

		/**
		 * A cleared selection gives a null lead path and is ignored. For any other node, the form
		 * is rebuilt for its class id and the result is packed for the dialog.
		 */
		@Override
		public void valueChanged(final TreeSelectionEvent tse) {
			
			try {
				
				final TreePath selectedPath = tse.getNewLeadSelectionPath();
				final JTree source = (JTree) tse.getSource();
				if (selectedPath == null) {
					return;
				}

				final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
				if (selectedNode == null) {
					return;
				}

				final ClassificationTreeData treeData = (ClassificationTreeData) selectedNode.getUserObject();

				// Selecting the root only loads and shows its children; no property panel is built for it.
				if (treeData.getId().equals("ICM")) {
					addClassificationInfoPanel(selectedNode, treeData.getId(), treeData.getName(),
							ClassificationPropertyNames.icsGroupType);
					// updateUI is deferred to the event thread for the same reason as after an
					// expansion: the new children were added without model events.
					SwingUtilities.invokeLater(source::updateUI);
					return;
				}
				
				// Relies on createPropertyInfoPanel having already set the panel field.
				createClassificationPropertyPanel.createPropertyPanel(treeData.getName(), treeData.getId(), newItemDialog);
				
				final PackClassificationInfos classificationInfos = new PackClassificationInfos();
				String icsID = treeData.getId();
				
				// A null or empty id skips the check and is passed on unchanged. Otherwise a fresh
				// application object on the dialog's session opens the Base view for the id, and
				// an abstract class is reported with the id "Abstract" instead of its own.
				if (icsID != null && !icsID.equals("")) {
					
					final TCClassificationService classificationService = newItemDialog.getSession().getClassificationService();
					final ICSApplicationObject icsapplicationobject = classificationService.newICSApplicationObject("ICM");
					icsapplicationobject.setView("Base", icsID);
					final ICSView icsview = icsapplicationobject.getView();
					if (icsview.isAbstract()) {
						icsID = "Abstract";
					}
				}
				
				classificationInfos.setIcsID(icsID);
				// These getters return the panel's own collections, which the next
				// createPropertyPanel call clears and refills in place.
				classificationInfos.setPropertyMaps(createClassificationPropertyPanel.getPropertyInfos());
				classificationInfos.setICSPropertyDescription(createClassificationPropertyPanel.getICSPropertyDescriptions());
				classificationInfos.setIcsPropList(createClassificationPropertyPanel.getIcsPropList());
				
				// Only an ORNewItemDialog receives the packed data and the mandatory controls;
				// with any other dialog, a selection only rebuilds the form.
				if (newItemDialog instanceof ORNewItemDialog) {
					
					final ORNewItemDialog orNewItemDialog = (ORNewItemDialog) newItemDialog;
					orNewItemDialog.setClassificationInfos(classificationInfos);
					
					orNewItemDialog.setNotNullClassificationPropTextField(createClassificationPropertyPanel.getNotNullClassificationPropTextField());
					orNewItemDialog.setClassificationService(createClassificationPropertyPanel.getClassificationService());
					orNewItemDialog.setIcsView(createClassificationPropertyPanel.getICSView());
					orNewItemDialog.setIcsapplicationobject(createClassificationPropertyPanel.getICSApplicationObject());
				}
			} catch (final Exception e) {
				e.printStackTrace();	
			}
		}
	}
}
