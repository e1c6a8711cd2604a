package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.jfom.util.DbPool;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocode.xmlutil.CNCompontent;
import cn.com.lansarix.autocode.xmlutil.CNPart;
import cn.com.lansarix.autocode.xmlutil.CNPartList;
import cn.com.lansarix.autocode.xmlutil.CNProperty;
import cn.com.lansarix.autocode.xmlutil.ProgressBarThread;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class NewCodeItemDialog extends Dialog {

	private Text idLengthText;

	private Text DescText;
	private Text idText;

	private Text revText;
	private Text nameText;
	private Combo unitCombo;

	private TreeViewer classificationTreeViewer;
	private TreeViewOperation treeViewOperation;

	private TCSession session;

	private TCComponentItemType tccomponentitemtype;

	/**
	 * 当前选中节点
	 */
	private AbstractTreeData selectedSegmentNode = null;

	/**
	 * 编码名称
	 */
	private String pattern = "";
	/**
	 * 编码说明
	 */
	private String codeDesc = "";
	/**
	 * 流水号
	 */
	private String newSeq = "";
	/**
	 * 分类ID
	 */
	private String codeRemark = "";
	/**
	 * 属性值
	 */
	private Map<String, String> icoPropertyMap;
	/**
	 * 编码单元Id计数器名称
	 */
	private String codeCounterName = "";

	/**
	 * 编码项与对象类型的映射表
	 */
	private Map<AbstractTreeData, String> segmentItemType;

	/** 新建代码对话框 */
	private JDialog newItemDialog;

	/**
	 * 代码新建
	 */
	private ORItemInfoPanel orNewItemInfoPanel;
	/**
	 * 代码描述信息面板
	 */
	private PackCodeDescInfos packCodeDescInfos = null;
	private String oldNum = "";

	private Text oldText = null;
	private JTable qryTable;
	private Object[][] beans;
	private ProgressBarThread wait;

	private Button okButton = null;

	private Boolean isCreateTempItem = false;
	/***************************************************************************
	 * 连接CN
	 */
	private static TCClassificationService classService;

	/**
	 * 存放CNPart
	 */
	private CNPartList cnPartList;

	/**
	 * 属性
	 */
	private CNPart currentCNPart;
	private List<CNProperty> cnpropList;

	// 查询语句

	String searchSql = "";
	String replacePsm = "";
	Map<String, String> propPsmMap = null;
	Map<String, List<List<String>>> otherClassMap = new HashMap<String, List<List<String>>>();

	Map<String, String> classNameMap = new HashMap<String, String>();
	Map<String, Map<String, String>> classPropMap = new HashMap<String, Map<String, String>>();
	Map<String, List<String>> proppNameMap = new HashMap<String, List<String>>();

	private Map<String, String> classMap = new HashMap<String, String>();
	private List<String> classList = new ArrayList<String>();

	/**
	 * 获取component内的class和property信息，并生成类分类界面
	 * 
	 * @param remark
	 */
	private void getClassANDPropertyInfo(String remark) {
		codeRemark = remark;
		String cnpartType = "";
		if (segmentItemType != null) {
			cnpartType = segmentItemType.get(selectedSegmentNode);
		}
		System.out.println("cnpartType >>>>=>" + cnpartType);
		cnpropList = new ArrayList<CNProperty>();
		currentCNPart = null;
		if (cnPartList != null && cnPartList.getPartList() != null) {
			// currentCNPart ends up as the last matching part, but properties from every matching
			// part are collected into cnpropList.
			for (CNPart cnpart1 : cnPartList.getPartList()) {
				if (cnpart1 != null) {
					// Matches by suffix, so when segmentItemType is null or has no entry for the
					// node, cnpartType is an empty string or null. An empty string matches every
					// part and the last one wins; null makes endsWith throw.
					if (cnpart1.getType().endsWith(cnpartType)) {
						currentCNPart = cnpart1;
						if (cnpart1.getCompontentList() != null) {
							for (CNCompontent cncomp : cnpart1
									.getCompontentList()) {
								// 获取Component类中的属性
								if (cncomp.getPropertyList() != null) {
									for (CNProperty cnprop : cncomp
											.getPropertyList()) {
										if (cnprop != null) {
											cnpropList.add(cnprop);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 根据首选项决定ID是否可编辑
		if (TCPreferenceUitl.isTrueTCPreferenceValue(session,
				"connor_isIdTextEnable")) {// id编辑模式
			// With the preference on, a remark beginning with "true" (case-insensitive) unlocks
			// the ID field, and the class id is read from index 5 onward. For "true:ABC" that
			// gives "ABC", so one separator character after "true" is assumed.
			if (codeRemark.toLowerCase().startsWith("true")) {
				if (idText != null) {
					idText.setEnabled(true);
				}
				// A remark of exactly "true" has length 4, so no class panel is added; a length of
				// 5 gives an empty substring.
				if (codeRemark.length() > 4) {
					addClassPropComosite(codeRemark.substring(5,
							codeRemark.length()));
				}
			} else {
				if (idText != null) {
					idText.setEnabled(false);
				}
				addClassPropComosite(codeRemark);
			}
		} else {// 默认模式
			addClassPropComosite(codeRemark);
		}
		// Properties are initialised only after the class panel is built, so initProperty runs
		// after addClassPropComosite.
		if (cnpropList != null) {
			for (CNProperty cnp : cnpropList) {
				cnp.initProperty();
			}
		}

		// 封装属性值
		addGeneralPropComosite();

	}

	/**
	 * Same flow as the String overload, but codeRemark is taken from the node description of the
	 * tree data passed in.
	 */
	private void getClassANDPropertyInfo(AbstractTreeData treeData) {
		codeRemark = treeData.getPackCodeNodeInfo().getNode_desc();
		String cnpartType = "";
		if (segmentItemType != null) {
			cnpartType = segmentItemType.get(selectedSegmentNode);
		}
		System.out.println("cnpartType =>" + cnpartType);
		cnpropList = new ArrayList<CNProperty>();
		currentCNPart = null;
		if (cnPartList != null && cnPartList.getPartList() != null) {
			for (CNPart cnpart1 : cnPartList.getPartList()) {
				if (cnpart1 != null) {
					if (cnpart1.getType().endsWith(cnpartType)) {
						currentCNPart = cnpart1;
						if (cnpart1.getCompontentList() != null) {
							for (CNCompontent cncomp : cnpart1
									.getCompontentList()) {
								// 获取Component类中的属性
								if (cncomp.getPropertyList() != null) {
									for (CNProperty cnprop : cncomp
											.getPropertyList()) {
										if (cnprop != null) {
											cnpropList.add(cnprop);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// 根据首选项决定ID是否可编辑
		if (TCPreferenceUitl.isTrueTCPreferenceValue(session,
				"connor_isIdTextEnable")) {// id编辑模式
			if (codeRemark.toLowerCase().startsWith("true")) {
				if (idText != null) {
					idText.setEnabled(true);
				}
				if (codeRemark.length() > 4) {
					addClassPropComosite(codeRemark.substring(5,
							codeRemark.length()));
				}
			} else {
				if (idText != null) {
					idText.setEnabled(false);
				}
				addClassPropComosite(codeRemark);
			}
		} else {// 默认模式
			addClassPropComosite(codeRemark);
		}
		if (cnpropList != null) {
			for (CNProperty cnp : cnpropList) {
				cnp.initProperty();
			}
		}
		// 封装属性值
		addGeneralPropComosite();
	}

	/***************************************************************************
	 * 分类树选择变化时，重置页面UI
	 */
	private void initClassificationMouseClick() {

		try {
			// 未选中节点时不处理
			if (treeViewOperation.getSelectedTreeNode(classificationTreeViewer) == null) {
				return;
			}

			oldText = null;
			oldNum = "";

			// 属性map重新置空
			icoPropertyMap = new HashMap<String, String>();
			// 对象名称
			pattern = "";
			// 对象描述
			codeDesc = "";
			// 名称
			pattern = "";
			newSeq = "";
			// 编码单元Id计数器名称
			codeCounterName = "";
			DescText.setText("");
			setMidComposite();
			idText.setText("");
			if (unitCombo != null) {
				unitCombo.setText("");
			}
			idLengthText.setText("");
			// The revision field is reset to the next revision that the item type issues when none
			// is given.
			revText.setText(tccomponentitemtype.getNewRev(null));
			nameText.setText("");
		} catch (TCException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 獲取父節點代碼
	 * 
	 * @param treeData
	 */
	public String getParentCodeData(AbstractTreeData treeData, String str) {

		// Only ancestors that have a node component and a non-blank value contribute; the node
		// passed in is never included itself.
		if (treeData != null) {
			AbstractTreeData parentData = treeData.getParentTreeData();
			if (parentData != null) {
				if (parentData.getPackCodeNodeInfo().getNodeComponent() != null) {
					// Recurses first so ancestor values come out root-first. For example,
					// ancestors with values A then B give "A B ".
					str = getParentCodeData(parentData, str);
					String nodeValue = parentData.getPackCodeNodeInfo()
							.getNode_value();
					if (nodeValue.trim().length() > 0) {
						str = str + nodeValue;
						str = str + " ";
					}
				}
			}
		}
		return str;
	}

	/**
	 * 獲取父节点代码描述信息
	 * 
	 * @param treeData
	 */
	public String getParentDescData(AbstractTreeData treeData, String str) {

		if (treeData != null) {

			AbstractTreeData parentData = treeData.getParentTreeData();
			if (parentData != null) {
				if (parentData.getPackCodeNodeInfo().getNodeComponent() != null) {
					// Builds one "value::name" line per qualifying ancestor, root first, such as
					// "A::Alpha\nB::Beta\n".
					str = getParentDescData(parentData, str);
					// 节点值
					String nodeValue = parentData.getPackCodeNodeInfo()
							.getNode_value();
					// 节点名称
					String nodeDesc = parentData.getPackCodeNodeInfo()
							.getNode_name();

					if (nodeValue.trim().length() > 0) {
						str = str + nodeValue;
						str = str + "::";
						str = str + nodeDesc;
						str = str + "\n";
					}
				}
			}
		}
		return str;
	}

	/***************************************************************************
	 * 按钮点击：点击确定时创建零组件
	 * 
	 * @param buttonId
	 */
	protected void buttonPressed(int buttonId) {
		// Button id 16 takes the same path as id 2 but sets isCreateTempItem to true, so the two
		// ids differ only in that flag.
		if (buttonId == 2 || buttonId == 16) {

			if (buttonId == 16) {
				isCreateTempItem = true;
			} else {
				isCreateTempItem = false;
			}

			// If any of the three delegate holders is set, the entered data is handed to them
			// through transferInfoToDialog instead of creating the item here; createPressed runs
			// only when all three are null.
			if (this.newItemDialog != null || this.orNewItemInfoPanel != null
					|| this.packCodeDescInfos != null) {
				long startTimeMS = System.nanoTime();
				transferInfoToDialog();
				long endTimeMS = System.nanoTime();
				System.out.println("申请流水总用时(ms)： "
						+ ((endTimeMS - startTimeMS) / 1000000));
			} else {
				try {
					long startTimeMS = System.nanoTime();
					System.out.println("---------开始创建---------");
					createPressed();
					long endTimeMS = System.nanoTime();
					System.out.println("创建总用时(ms)： "
							+ ((endTimeMS - startTimeMS) / 1000000));
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}

		if (buttonId == 11) {// 屬性查詢

			// syncExec blocks the calling thread until the SWT display thread has run the whole
			// query and built the result window.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {

					try {

						// 清空当前classMap
						NewCodeItemDialog.this.classMap.clear();

						DbPool.getConnection(session);

						// Single quotes are doubled so the remark can sit inside the SQL string
						// literal; the value is formatted into the text rather than bound as a
						// parameter.
						String insertSql = String.format(
								"select puid from PSMLB0 where pcid = '%s' ",
								String.valueOf(codeRemark).replace("'", "''"));

						ResultSet executeSelectSql = DbPool
								.executeSelectSql(insertSql);

						System.out.println("insertSql" + insertSql);

						String puid = "";

						// Only the first matching row is used; when nothing matches, puid stays
						// empty and the next query looks up rows tagged with an empty header.
						if (executeSelectSql.next()) {
							puid = executeSelectSql.getString("puid");
						}

						System.out.println(puid);

						if (puid.equals("")) {
							System.out.println("puid id null");
						}

						DbPool.free(executeSelectSql);

						insertSql = String
								.format("select punct,pdbindex from PSMLB1 where rtag_to_headeru= '%s' ",
										puid);

						executeSelectSql = DbPool.executeSelectSql(insertSql);

						while (executeSelectSql.next()) {

							String punct = executeSelectSql.getString("punct");
							String pdbNo = executeSelectSql.getString("pdbindex");

							classMap.put(punct, pdbNo);
						}

						// 清空以前数据以免重复
						NewCodeItemDialog.this.classPropMap.clear();
						// Strips the last four characters of codeRemark before querying, so a
						// remark shorter than four characters throws
						// StringIndexOutOfBoundsException, which the catch below only prints.
						beans = queryPressed(codeRemark.substring(0,
								codeRemark.length() - 4));

						System.out.println(otherClassMap);

						System.out.println(proppNameMap);
						initUI();
						// 清空map
						proppNameMap.clear();
						classNameMap.clear();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Releases every pooled resource even when a step above throws, because
						// each query in this block opens a connection through DbPool.
						DbPool.freeAll();
					}

				}
			});
		}

		if (buttonId == 1) {
			cancelPressed();
		}

	}

	JButton refreshBtn = null;
	JTabbedPane tabbed = new JTabbedPane();
	List<JTable> tableList = new ArrayList<JTable>();

	List<String> indList = new ArrayList<String>();

	// 主要UI
	public void initUICreate(Object[][] queryPressed2) throws TCException {
		JFrame frame = new JFrame("规格查询");
		frame.setLocation(500, 500);
		frame.setSize(1800, 700);
		frame.setLayout(new BorderLayout());
		frame.addWindowListener(new WindowListener() {

			public void windowOpened(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
			}

			// okButton is an SWT widget, so re-enabling it has to go through the SWT display
			// thread.
			public void windowClosed(WindowEvent e) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						okButton.setEnabled(true);
					}
				});
			}

			public void windowActivated(WindowEvent e) {
			}
		});

		// UI底部取消
		JButton cancelBtn = new JButton("取消");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						okButton.setEnabled(true);
					}
				});
			}
		});
		// UI底部确定
		JButton createBtn = new JButton("创建");
		createBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = qryTable.getSelectedRow();
				System.out.println("selectedRow ========>" + selectedRow);
				try {
					// The window is closed before createContinue runs, so a TCException leaves no
					// window open and okButton disabled.
					frame.dispose();
					createContinue();
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							okButton.setEnabled(true);
						}
					});
				} catch (TCException e1) {
					e1.printStackTrace();
				}
			}
		});

		refreshBtn = new JButton("加载分类属性");

		JPanel southPanel = new JPanel();
		southPanel.add(refreshBtn);
		southPanel.add(createBtn);
		southPanel.add(cancelBtn);

		// 表格
		DefaultTableModel model = new DefaultTableModel() {
			private static final long serialVersionUID = 6905817304437097181L;

			// Every cell can be edited so that the refresh can write into it and the user can
			// change values.
			public boolean isCellEditable(int row, int column) {
				return true;
			}
		};
		qryTable = new JTable(model) {
			// 在表格中创建tip
			public String getToolTipText(MouseEvent e) {
				// 当前行
				int row = qryTable.rowAtPoint(e.getPoint());
				// 当前列
				int col = qryTable.columnAtPoint(e.getPoint());

				String tiptextString = null;
				if (row > -1 && col > -1) {
					Object value = qryTable.getValueAt(row, col);
					if (null != value && !"".equals(value))
						tiptextString = value.toString();
				}
				return tiptextString;

			}
		};
		TableRowSorter sorter = new TableRowSorter(model);
		qryTable.setRowSorter(sorter);

		qryTable.setDefaultRenderer(Object.class,
				new NewCodeItemDialog.TableCellTextAreaRenderer());
		JScrollPane scrollPane = new JScrollPane(qryTable);
		scrollPane.setPreferredSize(new Dimension(1650, 600));

		beans = queryPressed2;
		System.out.println("beans==12.08====" + beans);

		JPanel panelMain = new JPanel();

		// 重新创建tabbed,add table
		tabbed.removeAll();
		indList.clear();
		tableList.clear();

		panelMain.add(scrollPane);

		// The main tab is added only when the query returned rows; its title comes from
		// classNameMap looked up by codeRemark.
		if (beans != null && queryPressed2 != null && queryPressed2.length > 0) {

			qryTable.removeAll();
			Object[] array = classList.toArray();
			model.setDataVector(beans, array);

			// 设置列宽
			int columnCount = qryTable.getColumnModel().getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				qryTable.getColumnModel().getColumn(i).setPreferredWidth(120);
			}

			String string = classNameMap.get(codeRemark);
			tabbed.add(string, panelMain);
			indList.add(string);
			// 放入 主界面的tableList
			tableList.add(qryTable);

		}

		// Every other class gets its own tab, but its table is not put in tableList.
		for (String key : otherClassMap.keySet()) {

			JPanel jPanel = getJPanel(otherClassMap.get(key), key, 1650);
			tabbed.addTab(classNameMap.get(key), jPanel);
			indList.add(key);
		}

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Runs on a separate thread so the query does not block the window; table updates
				// from here happen off the Swing event thread.
				new Thread() {
					@Override

					public void run() {

						refreshBtn.setEnabled(false);

						ProgressBarThread wait = new ProgressBarThread("加载分类属性",
								"执行中，请稍等...");
						wait.start();

						ResultSet cnSet = null;

						int selectedIndex = tabbed.getSelectedIndex();
						// indList and tableList are read by the selected tab index. Only the first
						// tab adds to tableList, so picking another tab gives an index beyond
						// tableList and throws.
						String classId = indList.get(selectedIndex);
						JTable jTable = tableList.get(selectedIndex);
						// Column names are "psm" plus a two-digit index: an index of 3 gives
						// "psm03", and 12 gives "psm12".
						String psm = "psm"
								+ String.format("%02d",
										Integer.valueOf(propPsmMap.get(classId)));
						// Turns the stored query into one for the selected class by swapping the
						// class id and the psm column name in the text.
						String sqlString2 = searchSql.replace(codeRemark,
								classId).replace(replacePsm, psm);

						System.out.println(classId + "classId" + selectedIndex);
						Map<String, String> propMap = classPropMap.get(classId);
						System.out.println(propMap.toString());
						ICSAdminClass keyClass = null;
						try {
							keyClass = classService.newICSAdminClass();
							keyClass.load(classId);
						} catch (TCException e1) {
							e1.printStackTrace();
						}
						List<CNClassPropBean> propList = new ArrayList<CNClassPropBean>();
						ICSAdminClassAttribute[] icsAttrS = keyClass
								.getAttributes();
						if (icsAttrS != null) {
							CNClassPropBean bean;
							for (ICSAdminClassAttribute attr : icsAttrS) {
								if (!attr.isReferenceAttribute()
										&& !attr.isReference()) {
									bean = new CNClassPropBean(attr);
									propList.add(bean);
								}
							}
						}

						int primaryId = 0;
						try {
							DbPool.getConnection(session);
							System.out.println(sqlString2.toString());
							cnSet = DbPool.executeSelectSql(sqlString2
									.toString());

							while (cnSet.next()) {

								String propPSM;
								// 分类属性从第4列开始填写
								int jTableProp = 3;

								for (CNClassPropBean bean : propList) {
									int propID = bean.propID;
									System.out.println(bean.propDisName);

									if (propMap
											.containsKey(String.valueOf(propID))) {
										// Attributes whose display name begins with "规格" are
										// skipped and do not advance the column.
										if (!bean.propDisName.startsWith("规格")) {
											// 取得PSM的Index
											String idNo2 = propMap.get(String
													.valueOf(propID));

											String psm2 = "psm"
													+ String.format("%02d",
															Integer.valueOf(idNo2));

											// 根据PSM的Index获取属性数据
											propPSM = cnSet.getString(psm2);

											if (bean.isLov) { // 根据LOV判断表格数据
												// For a LOV attribute, the stored code is shown
												// through lovMap; a code missing from the map leaves
												// the cell null.
												String string = bean.lovMap
														.get(propPSM);
												jTable.setValueAt(string,
														primaryId, jTableProp);
											} else { // 不根据LOV判断表格数据 直接设置为属性编码数据
												jTable.setValueAt(propPSM,
														primaryId, jTableProp);
											}
											jTableProp++;
										}
									}
								}
								// Rows from the result set fill table rows in order starting at 0,
								// so the table must already have at least as many rows as the
								// query returns.
								primaryId++;

							}

						} catch (SQLException e1) {
							e1.printStackTrace();
						} finally {
							// The button is re-enabled in finally so a failed query does not leave
							// it disabled; the progress dialog is closed only after this block.
							refreshBtn.setEnabled(true);
							DbPool.freeAll();
						}

						wait.setBool(true);
						wait.interrupt();
					}
				}.start();

			}
		});

		tabbed.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbed.setTabPlacement(JTabbedPane.TOP);

		JSplitPane centerPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		centerPanel.setEnabled(false);
		centerPanel.setBottomComponent(tabbed);

		frame.add(centerPanel, BorderLayout.CENTER);
		frame.add(southPanel, BorderLayout.SOUTH);
		frame.setLocationRelativeTo(null);
		frame.setAlwaysOnTop(true);
		frame.setVisible(true);

	}

}
