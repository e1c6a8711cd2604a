package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocode.jfom.util.DbPool;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocode.newitem.system.ORNewItemDialog;
import cn.com.lansarix.autocode.saveas.ORSaveItemAsDialog;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.TCQueryUtil;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog
{

	
	private Text DescText;  //ID描述
	private Text idText;
	private Text revText;
	private Text nameText;
	private TCSession session;
	private TCComponentItemType tccomponentitemtype;
	private AbstractTreeData selectedSegmentNode = null;
	private String pattern = "";
	private String counterID = "";
	private String newID = "";
	private String finalPattern = "";
	private String codeRemark = "";
	private String codeCounterName = "";
	private Map<AbstractTreeData, String> segmentItemType;
	private String origin_idNeddExamineAndApproveTypes = "origin_idNeddExamineAndApproveTypes";//需要审批的对象类型preference 
	private JDialog newItemDialog;
	private ORItemInfoPanel orNewItemInfoPanel;
	private PackCodeDescInfos packCodeDescInfos = null;
	private String origin_searchGenerateID = "origin_searchGenerateID";
	private JTable qryTable;
	private Object[][] beans;  //规格查询表格的数据
	
	public List<Widget> classTextList=new ArrayList<Widget>();
	public List<CNClassPropBean> classPropList=new ArrayList<CNClassPropBean>();

	private Map<String, String> classMap = new HashMap<String, String>();
	private List<String> classList = new ArrayList<String>();

	public void initUI() throws TCException {
		// 实例化一个JFrame对象

		JFrame frame = new JFrame("规格查询");
		// 把窗口位置设置到屏幕中心
		frame.setLocationRelativeTo(null);
		// 设置宽度和高度
		frame.setSize(1200, 700);
		DefaultTableModel tableModel = new DefaultTableModel() {
			private static final long serialVersionUID = 6905817304437097181L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return true;

			}
		};
		// The tooltip shows the full value of the cell under the pointer. Null or empty cells show
		// no tooltip.
		qryTable = new JTable(tableModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				int row = qryTable.rowAtPoint(e.getPoint());
				int col = qryTable.columnAtPoint(e.getPoint());
				String tiptextString = null;
				if (row > -1 && col > -1) {
					Object value = qryTable.getValueAt(row, col);
					if (null != value && !"".equals(value)) {
						tiptextString = value.toString();
					}
				}
				return tiptextString;
			}
			
		};
		TableRowSorter<DefaultTableModel> tableSorter = new TableRowSorter<DefaultTableModel>(tableModel);
		qryTable.setRowSorter(tableSorter);

		qryTable.setDefaultRenderer(Object.class, new TableCellTextAreaRenderer());
		
		JScrollPane scrollPane = new JScrollPane(qryTable); // 设置滚动面板
	
		scrollPane.setPreferredSize(new Dimension(1150, 600));
		System.out.println("beans==12.08===="+beans);
		
		JPanel panelMain = new JPanel();
		JTabbedPane tabbed = new JTabbedPane();
		panelMain.add(scrollPane);
		// The first tab, for the current class, is only added when beans holds rows. Its column
		// names come from classList, which must have at least three entries for the width calls
		// below.
		if (null != beans && beans.length > 0) 
		{
			qryTable.removeAll();
			Object[] coluNames1 = classList.toArray();
			tableModel.setDataVector(beans, coluNames1);
			qryTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			qryTable.getColumnModel().getColumn(1).setPreferredWidth(50);
			qryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
	    
	    
			
			String codeRemark1 = classNameMap.get(codeRemark);
	   
			tabbed.add(codeRemark1,panelMain);

		}else if(otherClassMap.size()==0){
			frame.dispose(); //窗口关闭
		}

		
		List<String> indList=new ArrayList<String>();
		
		for(String key:otherClassMap.keySet()){
			 // Each other class gets a tab titled by its entry in classNameMap.
			 JPanel jPanel = getJPanel(otherClassMap.get(key), key,1150);
			 tabbed.addTab(classNameMap.get(key), jPanel);
			 indList.add(key);
		}
		tabbed.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbed.setTabPlacement(JTabbedPane.TOP);
		final JSplitPane centerPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		centerPanel.setEnabled(false);
		centerPanel.setBottomComponent(tabbed);
		frame.add(centerPanel);
		frame.setAlwaysOnTop(true);
		
		frame.setVisible(true);
	}

   List<JTable> tableList=new ArrayList<JTable>();
   List<String> indList=new ArrayList<String>();
    //获取各种属性分类标签的面板
	public JPanel getJPanel(List<List<String>> vList,String key, int si) {
		JPanel jPane = new JPanel();
		JTable qryTable = null;

	
		List<String> classList = new ArrayList<String>();
		classList.add("品号/版本");
		classList.add("品名");
		classList.add("规格");
		if (proppNameMap.containsKey(key)) {

			classList.addAll(proppNameMap.get(key));
		}
		
		Object[] coluNames = classList.toArray();
		
	      qryTable = getjTable(null ,null, coluNames, null);
		
		JScrollPane scrollPane = new JScrollPane(qryTable); // 设置滚动面板
		scrollPane.setPreferredSize(new Dimension(si, 600));
		jPane.add(scrollPane);
		for (List<String> list : vList) {
			Object[] beans = list.toArray();
			DefaultTableModel tabMol = (DefaultTableModel) qryTable.getModel();
			tabMol.addRow(beans);
		}
		tableList.add(qryTable);
		return jPane;
	}
	/**
	 * A new read-only model is built only when tabMol is null. Otherwise null is returned, not
	 * tabMol.
	 */
	public static DefaultTableModel getTableModel(DefaultTableModel tabMol, Object[] coluNames, Object[][] beans) {
		DefaultTableModel tabMol2 = null;
		if (tabMol == null) {

			 tabMol2 = new DefaultTableModel(beans, coluNames) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}

			};
		} else {
			return tabMol2;
		}
		return tabMol2;
	}
	/**
	 * An existing table is returned unchanged. A new one gets a sorter and a width of 180 on every
	 * column.
	 */
	public static JTable getjTable(JTable partsTable, DefaultTableModel tabMol, Object[] coluNames, Object[][] beans) {
		int simpleLen = 180; //默认列宽
		if (partsTable == null) {
			partsTable = new JTable(getTableModel(tabMol, coluNames, beans));
			partsTable.setRowHeight(20);// 设置行高

			RowSorter<TableModel> tableSorter = new TableRowSorter<TableModel>(partsTable.getModel());
			partsTable.setRowSorter(tableSorter);

			for (int i = 0; i < coluNames.length; i++) {
				partsTable.getColumnModel().getColumn(i).setPreferredWidth(simpleLen);
			}
           
			return partsTable;
		} else {
			return partsTable;
		}

	}
	private class TableCellTextAreaRenderer extends JTextArea implements
			TableCellRenderer
	{
		private static final long serialVersionUID = -7149062901533662226L;

		public TableCellTextAreaRenderer()
		{
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (isSelected)
			{
				setBackground(new Color(51,153,255));
				setForeground(new Color(255,255,255));
				
			} else
			{
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			// Measures every cell in the row at the current column's width and sets the row height
			// to the tallest text, so wrapped values in any column stay fully visible.
			int adjustedHeight = 0;
			for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++)
			{
				setText(table.getValueAt(row, columnIndex) + "");
				setSize(table.getColumnModel().getColumn(column).getWidth(), 0);
				adjustedHeight = Math.max(adjustedHeight, getPreferredSize().height);
			}
			// The row height is only set when it changes, because setRowHeight triggers a repaint
			// that would call this renderer again.
			if (table.getRowHeight(row) != adjustedHeight)
			{
				table.setRowHeight(row, adjustedHeight);
			}
			// The text was overwritten while measuring, so it is reset to this cell's own value.
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
	
	
	public void transferInfoToDialog()
	   {
		   try
	      {
			  if (!beforeGetNewSequenceNo())
	            {
	         	   return;
	            }


	       
	        String tezh = idText.getText();
	        pattern = tezh.replaceAll(" ", "");
	      
	        
	        String realItemType = "Item" ;
	        if(segmentItemType!=null)
	            realItemType = segmentItemType.get(selectedSegmentNode);
	        
	        getSequenceNo(realItemType);   //获取新的编码
	        if(newID==null || newID.trim().length()==0)
	        {
	     	   MessageBox.post("ID不能为空!", "INFO", 4);
	     	   return;
	        }
	        
	        // Keeps asking for a sequence number until the cached item type finds no item with
	        // that ID. The loop only ends when getSequenceNo yields an unused newID.
	        while(tccomponentitemtype.find(newID)!=null){
	      	  getSequenceNo(realItemType);
	        }
	        
	        // The item type is reloaded for realItemType after the loop, so the check below can
	        // still find a clash that the earlier type did not.
	        tccomponentitemtype = (TCComponentItemType)session.getTypeComponent(realItemType);
	        TCComponentItem oldItem = tccomponentitemtype.find(newID);
	        if(oldItem!=null)
	        {
	     	   GetCodeNumber getCodeNumber=new GetCodeNumber();
	     	   // The counter ID is handed to delete_recycleID before returning on a duplicate, as
	     	   // in the generateID check below.
	     	   getCodeNumber.delete_recycleID(counterID);
	     	   MessageBox.post("ID为【"+newID+"】的物料已经存在!", "INFO",
	     			   4);
	     	   return;
	        }
	        
	        String[] keys = new String[]{"cd9_generateID"};
	        String[] values = new String[]{newID};
	        // Also rejects an ID already recorded in cd9_generateID by the origin_searchGenerateID
	        // query, even when no item with that ID exists yet.
	        InterfaceAIFComponent[] comps = TCQueryUtil.searchComponentsCollection(session,origin_searchGenerateID, keys, values);
			if(comps!=null && comps.length>0)
	        {
	     	   GetCodeNumber getCodeNumber=new GetCodeNumber();
	     	   getCodeNumber.delete_recycleID(counterID);
	     	   MessageBox.post("ID为【"+newID+"】的物料已经存在!", "INFO", 4);
	     	   return;
	        }
	        
	        if (newItemDialog!=null && newItemDialog instanceof ORSaveItemAsDialog)
	        {
	           ORSaveItemAsDialog itemDialog=(ORSaveItemAsDialog) newItemDialog;
	           if(newID.length()>0 && revText.getText().length()>0)
	           {
	              PackCodeDescInfos packCodeDescInfos = new PackCodeDescInfos();
	              packCodeDescInfos.setCodeStyle(finalPattern); 
	              packCodeDescInfos.setCodetz(codeCounterName.replace(" ", "").trim());
	              packCodeDescInfos.setGenerateID(newID);
	              packCodeDescInfos.setIdDesc(DescText.getText());
	              packCodeDescInfos.setIdjl(counterID);
	              packCodeDescInfos.setSelectedSegmentNode(selectedSegmentNode);
	              itemDialog.setPackCodeDescInfos(packCodeDescInfos);
	              
	              // For types listed in the approval preference, the target receives
	              // tccomponentitemtype.getNewID() instead of the generated code. The generated
	              // code is still stored in packCodeDescInfos.
	              boolean isBatch = TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_idNeddExamineAndApproveTypes, realItemType); 
	              if(!isBatch)
	            	  itemDialog.setItemID(newID);  //设置生成的ID
	              else
	            	  itemDialog.setItemID(tccomponentitemtype.getNewID());  //设置生成的ID
	              itemDialog.setItemName(nameText.getText());
	              itemDialog.setItemRev(revText.getText());
	           }
	          
	        }
	        //物料视图界面传递编码规则
	        else if (orNewItemInfoPanel!=null && orNewItemInfoPanel instanceof ORItemInfoPanel)
	        {
	           if(newID.length()>0)
	      	   {
	              ORNewItemDialog itemDialog=(ORNewItemDialog) orNewItemInfoPanel.itemPanel.dialog;
	     	      PackCodeDescInfos packCodeDescInfos = new PackCodeDescInfos();
	              packCodeDescInfos.setCodeStyle(finalPattern); 
	              packCodeDescInfos.setCodetz(codeCounterName.replace(" ", "").trim());
	              packCodeDescInfos.setGenerateID(newID);
	              packCodeDescInfos.setIdDesc(DescText.getText());
	              packCodeDescInfos.setIdjl(counterID);
	              packCodeDescInfos.setSelectedSegmentNode(selectedSegmentNode);
	              itemDialog.setCodeDescInfos(packCodeDescInfos);
	              
	              boolean isBatch = TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_idNeddExamineAndApproveTypes, realItemType); 
	              if(!isBatch)
	            	  orNewItemInfoPanel.setNewItemID(newID);
	              else
	            	  orNewItemInfoPanel.setNewItemID(tccomponentitemtype.getNewID()); 
	              orNewItemInfoPanel.setNewItemRev(this.revText.getText());
		          orNewItemInfoPanel.setNewItemName(this.nameText.getText());
	      	   }
	        }else if(packCodeDescInfos!=null && newID.length()>0){
	        	packCodeDescInfos.setCodeStyle(finalPattern); 
	        	packCodeDescInfos.setCodetz(codeCounterName.replace(" ", "").trim());
	        	packCodeDescInfos.setGenerateID(newID);
	        	packCodeDescInfos.setIdDesc(DescText.getText());
	        	packCodeDescInfos.setIdjl(counterID);
	        	packCodeDescInfos.setSelectedSegmentNode(selectedSegmentNode);
	            boolean isBatch = TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_idNeddExamineAndApproveTypes, realItemType); 
	            if(!isBatch){
	            	if(packCodeDescInfos.getIdValueIText()!=null){
	            		packCodeDescInfos.getIdValueIText().setText(newID);
	            	}else if(packCodeDescInfos.getIdValueJText()!=null){
	            		packCodeDescInfos.getIdValueJText().setText(newID);
	            	}
	            }else{
	            	if(packCodeDescInfos.getIdValueIText()!=null){
	            		packCodeDescInfos.getIdValueIText().setText(tccomponentitemtype.getNewID());
	            	}else if(packCodeDescInfos.getIdValueJText()!=null){
	            		packCodeDescInfos.getIdValueJText().setText(tccomponentitemtype.getNewID());
	            	}
	            }
	            if(packCodeDescInfos.getRevValueIText()!=null){
	            	packCodeDescInfos.getRevValueIText().setText(revText.getText());
	            }else if(packCodeDescInfos.getRevValueJText()!=null){
	            	packCodeDescInfos.getRevValueJText().setText(revText.getText());
	            }
	            if(packCodeDescInfos.getNameValueIText()!=null){
	            	packCodeDescInfos.getNameValueIText().setText(nameText.getText());
	            }else if(packCodeDescInfos.getNameValueJText()!=null){
	            	packCodeDescInfos.getNameValueJText().setText(nameText.getText());
	            }
	        	
	          }
	      } catch (TCException e1) {
		      e1.printStackTrace();
	      }   
	     // Reached after a TCException too, so the dialog closes even if the transfer failed. The
	     // early returns above leave it open.
	     super.okPressed();
	   }
	   

	
	/**
	 * Requires a spec value when a property whose display name starts with "规格" exists. It returns
	 * false if that value is empty, a single space or "null", or if an item with the same spec
	 * already exists. It returns true when there are no class properties.
	 */
	public boolean allQueryPressed() throws TCException
	{

		if (classPropList.size() > 0) {
			System.out.println("classPropList.size()111======================" + classPropList.size());
			String strclassTextList = classTextList.toString();
			System.out.println("strclassTextList===========" + strclassTextList);

			ICSProperty[] props = new ICSProperty[classPropList.size()];

			ICSProperty[] icspro = new ICSProperty[1];
			String guige = "";

			for (int i = 0; i < classPropList.size(); i++) {
				CNClassPropBean propBean = classPropList.get(i);
				System.out.println("11.29=====" + propBean.propDisName);
				String proptext = "";
				if (propBean.isLov) {
					// classTextList and classPropList must be index-aligned, with a Combo for each
					// LOV property and a Text otherwise, or the casts fail.
					Combo combo = (Combo) classTextList.get(i);
					String value = combo.getText();
					// 根据显示值获取真正的值
					proptext = propBean.lovMapping.get(value);

				} else {
					 Text text = (Text) classTextList.get(i);
					 proptext = text.getText(); // 如果不是有效值，则不需要转换。
				}

				String lastteString = propBean.propDisName;
				// Only the last spec-prefixed property is kept in guige and queried. When none
				// exists the query below runs with an empty value.
				if(lastteString.startsWith("规格")){  //规格判断
					String kaitou1 = lastteString.substring(0, 2);
					System.out.println("11.30==kaitou1===" + kaitou1);
					if ("规格".equals(kaitou1) ) {//以规格开头
						  guige =  proptext;  //获取 规格的值
						props[i] = new ICSProperty(propBean.propID, proptext);
						icspro[0] = props[i];	
						if ("".equals(guige) || (" ".equals(guige)) ||("null".equals(guige))  ) {
							MessageBox.post("没有填写规格", "提示", 2);
							return false;
						}
					}
	
				}
				

				System.out.println("guige======================" + guige);
			}
						
			//按照规格查询是否存在
			String[] keys = new String[] { "外购件传ERP规格" };
			String[] values = new String[] { guige };
			System.out.println("3.25-values:" + values);
			List<TCComponent> comps = queryObject("东富龙外购件版本查询", keys, values);
			if (null != comps && comps.size() > 0)// 规格已经存在
			{
				MessageBox.post("相同规格已经存在", "提示", 2);
				return false;
			}
		
			return true;
		}else{
		  
			 return true;
		}
	}
	
	String searchSql="";
	String replacePsm="";
	Map<String,String> propPsmMap=null;  //属性对应的表中的索引
	Map<String,List<List<String>>> otherClassMap=new HashMap<String,List<List<String>>>(); //如果存在不是规格打头的内容
	public String getAllClass(String sqlString,String repPsm,Map<String,String> classMap) {
		searchSql=sqlString;
		replacePsm=repPsm;
		propPsmMap=classMap;
		otherClassMap.clear();
		for(String key : classMap.keySet()){
			// The current class is left out here because initUI shows it in its own tab from
			// beans.
			if(key.equals(codeRemark)){  //跳过当前分类
				continue;
			}
			String idNo=classMap.get(key);
			// Builds the column name as "psm" plus the index padded to two digits, e.g. index "7"
			// gives "psm07". A value that is not an integer throws NumberFormatException, which
			// the SQLException handler below does not catch.
			String psm="psm"+String.format("%02d", Integer.valueOf(idNo));
			// Reuses the current class's query for another class by plain text replacement of
			// codeRemark and then repPsm. Any other occurrence of those substrings in the SQL is
			// rewritten too.
			String classSqlString = sqlString.replace(codeRemark, key);
			classSqlString=classSqlString.replace(repPsm, psm);
			List<List<String>> lists = new ArrayList<List<String>>();
			try{
				ResultSet cnSet = DbPool.executeSelectSql(classSqlString.toString());
				while (cnSet.next()) {
					List<String> vList = new ArrayList<String>();
					String pid=cnSet.getString("PID");					
					vList.add(pid);
					vList.add(cnSet.getString("pobject_name"));
					vList.add(cnSet.getString(psm));
					lists.add(vList);
				}
				// Classes whose query returns no rows get no entry, so every class in
				// otherClassMap has at least one row and becomes a tab in initUI.
				if(lists.size()>0)
					otherClassMap.put(key, lists);
				}catch(SQLException e){
				e.printStackTrace();
			}
		}
		return "s";
	}

	Map<String,String> classNameMap=new HashMap<String,String>(); //编码规则的分类对应的多语言
	Map<String,Map<String,String>> classPropMap=new  HashMap<String,Map<String,String>>(); //各分类中非规格开头的属性
	Map<String,List<String>> proppNameMap=new  HashMap<String,List<String>>(); //各分类中非规格开头的属性名
	private String LP_Name;
	private String LP_Remark;
     //根据分类ID查询其下的分类及属性
	public Map<String,String> getChildClass(String pvalString) throws TCException {
		Map<String,String> classMap=new HashMap<String,String>();
		String sqlString = "select a.*,b.PNAME from (select b0.pcid,b1.punct,b1.pdbindex,b0.PNAME className from PPARENT pa ,PSMLB0 b0,PSMLB1 b1 where pa.PVAL_0 = 'ICM010214' and pa.PSEQ = '1' and pa.puid = b0.puid and b1.rtag_to_headeru = b0.puid) a left join PUNCT_DICT b on b.PUNCT = a.PUNCT";
		// 转义单引号，避免拼接到SQL字面量中出错
		sqlString = sqlString.replace("ICM010214", pvalString.replace("'", "''"));
	    System.out.println("小类查询:" + sqlString);
		try {
			ResultSet cnSet = DbPool.executeSelectSql(sqlString);
			
			while(cnSet.next()){
				String pcid=cnSet.getString("PCID");
				String pdbindex=cnSet.getString("pdbindex");
				String pName=cnSet.getString("PNAME");  //包含属性和规格
                //以规格开头 的作为需要算的规格值
                String className=cnSet.getString("className"); 
                // A null PNAME, possible from the left join, throws NullPointerException here.
                if(pName.startsWith("规格")){  //作为规格计算
                	classMap.put(pcid, pdbindex);
               	    classNameMap.put(pcid, className);	
                }else{  //非规格开头属性值
                	// classPropMap and proppNameMap are always filled together, so the key check
                	// on one covers both.
                	if(classPropMap.containsKey(pcid)){
                		proppNameMap.get(pcid).add(pName);
                		classPropMap.get(pcid).put(cnSet.getString("punct"), pdbindex);
                	}else{
                	 Map<String,String> propMap=new HashMap<String,String>();
                	 propMap.put(cnSet.getString("punct"), pdbindex);
                	 classPropMap.put(pcid, propMap);	
                	 List<String> propList=new ArrayList<String>();
                	 propList.add(pName);
                	 proppNameMap.put(pcid, propList);
                	}
                }
			}
			System.out.println(classMap.toString());
			System.out.println(classPropMap.toString());
			return classMap;
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return classMap;
	}



}
