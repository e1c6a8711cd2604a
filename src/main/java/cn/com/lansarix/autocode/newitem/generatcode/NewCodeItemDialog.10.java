package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocode.jfom.util.DbPool;
import cn.com.lansarix.autocode.xmlutil.CNCompontent;
import cn.com.lansarix.autocode.xmlutil.CNPart;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewCodeItemDialog extends Dialog {
	private Text idText,revText;
	private NewItemListCodeView listView;
	private TCSession session;
	private AbstractTreeData selectedSegmentNode = null;// 选中节点视图节点
	private AbstractTreeData icoTreeData;
	private String codeRemark = "";
	private TCComponent newComp; //最后创建的对象
	/** 新建时是否必须选中末端节点 */
	private String origin_isNewItemMustLastNode = "origin_isNewItemMustLastNode";
	/** 不是保存到伪文件夹 */
	private String origin_isNotSaveNewItemToPseudoFolder = "origin_isNotSaveNewItemToPseudoFolder";
	private Text cpxText, nfText; //机院用 产品线，频率段
	private Combo cpxText2;
	private HashMap<String,String> jyCPXMap;
	private String oldNum="";
	private Text oldText=null; //机院用 老品号
	private Button okButton=null;
	private String LPBIGString;
	private String LPSString;
	private CNPart currentCNPart;
	private String LP_PROJECT_ID;
	Map<String,List<List<String>> > otherClassMap = new HashMap<String, List<List<String>>>(); //存储需要填写的属性
	
	Map<String,String> classNameMap = new HashMap<String,String>();//存储 class 名称
	Map<String,Map<String, String>>  classPropMap = new HashMap<String,Map<String, String>>(); //缓存所有属性 <"CNG_Sadglasad"，<vaule,disValue>>
	Map<String,List<String>> proppNameMap = new HashMap<String,List<String>>();
	private String LP_Name;
	private String LP_Remark;
	/**
	 * 新建物料，并放入目标文件夹
	 */
	private void createNewItem(String itemID, String itemRev, String itemType, String itemName, String itemDesc)
	{
		try {
			TCComponent targetObject = (TCComponent) AIFUtility
					.getCurrentApplication().getTargetComponent();
			//增加对变更类型料号的创建
			CNCompontent iCNComp = null;
			CNCompontent imCNComp = null;
			CNCompontent rCNComp = null;
			CNCompontent rmCNComp = null;
			System.out.println("旧品号====8.3外购========="+oldNum);
			// The duplicate old-number check is repeated here for purchased items only. This also
			// covers paths that reach item creation without going through createPressed.
			if(oldNum!=null && !"".equals(oldNum.trim())){//外购件
				String[] keys={"CNwaigou"};
				String[] values={oldNum};
				List<TCComponent> compList = queryObject("根据旧品号查物料", keys,values);//查询类型为外购件的物料对象
				if(compList!=null&&compList.size()>0){
					MessageBox.post("您所创建外购件存在相同的旧品号，请确认！！", "INFO", 4);
					return;
				}
			}
			
			// When several components share a type, the last one in the list wins. Types other
			// than I, IM, R and RM are ignored.
			if(currentCNPart!=null){
				for(CNCompontent cnComp : currentCNPart.getCompontentList())
				{
					switch (cnComp.getType()) {
					case "I":
						iCNComp = cnComp;
						break;
					case "IM":
						imCNComp = cnComp;
						break;
					case "R":
						rCNComp = cnComp;
						break;
					case "RM":
						rmCNComp = cnComp;
						break;
					default:
						break;
					}
				}
			}
			
			// The revision comes from the text field, not from itemRev, and the description is
			// passed as an empty string.
			createNewItemSoa2(itemID,revText.getText(),itemType,itemName,"",iCNComp, imCNComp, rCNComp,rmCNComp);
			
			// A folder without write privilege, a pseudo folder when the preference is set, and
			// any other target all send the new item to the user's Newstuff folder instead.
			if (targetObject instanceof TCComponentFolder)
			{
				if (newComp != null)
				{
					TCComponentFolder folder = (TCComponentFolder) targetObject;
					if(isHaveWritePrivilige(folder)){			
						folder.add("contents", newComp);
						folder.refresh();
					}
					else
					{
						session.getUser().getNewStuffFolder().add("contents", newComp);
						session.getUser().getNewStuffFolder().refresh();
					}
				}
			}
			else if ((Object) targetObject instanceof TCComponentPseudoFolder)
			{
				if (newComp != null)
				{
					if (TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isNotSaveNewItemToPseudoFolder))
					{
						session.getUser().getNewStuffFolder().add("contents", newComp);
						session.getUser().getNewStuffFolder().refresh();
					}
					else
					{
						TCComponentPseudoFolder folder = (TCComponentPseudoFolder) (Object) targetObject;
						// The pseudo folder's property_name names the relation on the owning
						// object that the item is added under. If the folder has no owner, the
						// item is placed nowhere.
						String propertyName = folder.getProperty("property_name");
						TCComponent ownerComponent = folder.getOwningComponent();
						if (ownerComponent != null)
						{
							ownerComponent.add(propertyName, newComp);
							ownerComponent.refresh();
						}
					}

				}
			}
			else
			{
				if (newComp != null)
				{
					session.getUser().getNewStuffFolder().add("contents", newComp);
					session.getUser().getNewStuffFolder().refresh();
				}
			}
			if (newComp != null)
			{
				// This assumes newComp is an item. The latest revision is what receives the
				// description and is sent to the project.
				final TCComponentItemRevision rev = (TCComponentItemRevision) ((TCComponentItem) newComp).getLatestItemRevision();
				if (itemName != null && itemName != "" && itemName != " ")
				{
	
					newComp.setStringProperty("object_desc", itemName);
					rev.setStringProperty("object_desc", itemName);
					
				}
				
				System.out.println("LP > <"+this.LPBIGString+">  <"+this.LPSString+">");
				
				System.out.println("2959>>xxxx");
				sendToProject(LP_PROJECT_ID, rev);
				
			}
			// Refreshing the target afterwards makes the view show the newly added contents.
			if(targetObject != null) {
				targetObject.refresh();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 创建之前的数据校验
	 */
	private boolean beforeGetNewSequenceNo(){

		// 列表属性必须全部填写
		if(selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list") && listView!=null){
			Combo[] propCombos = listView.getPropertyComb();
			Label[] propLabels = listView.getPropertyLabel();
			if(propCombos!=null && propCombos.length>0){
				for(int i=0;i<propCombos.length;i++){
					if(propCombos[i].getSelectionIndex()==-1 && propCombos[i].getText()!=null && propCombos[i].getText().length()==0){

						MessageBox.post("【" + propLabels[i].getText() + "】必填！", "INFO", 4);
						return false;
					}
				}
			}
		}


		// 判断算法控制字中选择的父节点是末端节点不能在继续创建
		if(selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("tree"))
		{
			// With the preference set, only leaf tree nodes may be used. A node with any children
			// is rejected.
			if(TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isNewItemMustLastNode))
			{
				// 非末端节点 不允许创建
				int childrenNum =icoTreeData.getChildrenDatas().length;
				if(childrenNum>0){
					MessageBox.post("请选择末端节点!", "INFO", 4);
					return false;
				}
			}
		}

		String tezh = idText.getText();
		if(tezh==null || tezh.trim().length()==0){
			MessageBox.post("特征码不能为空!", "INFO", 4);
			return false;
		}

		return true;
	}	


	private void getNameAndRemark()
	{

		if(selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list") && listView!=null){
			// 自选取
			Combo[] propCombos = listView.getPropertyComb();
			Label[] propLabels = listView.getPropertyLabel();
			List<PackCodeNodeInfo> lp_packCodeNodeInfos =  listView.lp_packCodeNodeInfos;
			if(propCombos!=null && propCombos.length>0){
				for(int i=0;i<propCombos.length;i++){
					if(propLabels[i].getText().equals("文件类型:")){
						String key = null;
						String value = null;
						// Entries are expected as "value<---->name". Text without the separator
						// leaves key null, so nothing is matched.
						String projids[] = propCombos[i].getText().split("<---->");
						if(projids.length>=2){
							key = projids[0];
							value = projids[1];
						}
						System.out.println("value="+key+"|name="+value);
						for(PackCodeNodeInfo pcn:lp_packCodeNodeInfos)
						{
							System.out.println("pcn.getNode_value()="+pcn.getNode_value()+"|pcn.getNode_name()="+pcn.getNode_name());
							// LP_Name and LP_Remark change only when both value and name match.
							// Otherwise they keep their earlier values.
							if(key!=null && value!=null && pcn.getNode_value().equals(key) && pcn.getNode_name().equals(value))
							{
								LP_Name = pcn.getNode_name();// 定制零件名称
								LP_Remark = pcn.getNode_desc();// 定制零件备注——代码固化
								System.out.println("20181019 LP_Name=>>"+LP_Name);
								System.out.println("20181019 LP_Remark=>>"+LP_Remark);
							}
						}
						// Only the first "文件类型:" combo is looked at.
						break;
					}
				}
			}			
		}
	}
	/**
	 * 替换机院编码中的产品线和频率段占位符
	 */
	private String getJYNewID(String newID)
	{
		String jyNewID = newID;
		
		// CPDM is replaced before CP, so the longer placeholder is not split up by the later
		// replacement.
		if(cpxText!=null)
			jyNewID=jyNewID.replace("CPDM", cpxText.getText());			
		// The two characters at index 2 and 3 of the frequency text are used, so it needs at least
		// four characters. For example, "ABCDxx" gives "CD-".
		if(nfText!=null)
			jyNewID=jyNewID.replace("NF", nfText.getText().substring(2,4)+"-");	
		
		// The product-line code is looked up from the combo text. A label missing from jyCPXMap
		// inserts "null-".
		if(cpxText2!=null)
		{
			String cpx = cpxText2.getText();
			String value = (String)jyCPXMap.get(cpx);
			jyNewID=jyNewID.replace("CP",value+"-");//加产品线代码和-
		}
		return jyNewID;
	}

	public void createPressed() throws TCException
	{
		 
		try {
			LP_PROJECT_ID = null;
		
				// The old number is checked against both purchased and outsourced items before
				// anything else. Either match stops creation with a message.
				oldNum = oldText.getText(); // 机院
				System.out.println("旧品号====8.2.外购========="+oldNum);
				if(oldNum!=null && !"".equals(oldNum.trim())){//外购件
					String[] keys={"CNwaigou"};
					String[] values={oldNum};
					List<TCComponent> compList = queryObject("根据旧品号查物料", keys,values);//查询类型为外购件的对象
					if(compList!=null&&compList.size()>0){
						MessageBox.post("您所创建外购件存在相同的旧品号，请确认！！", "INFO", 4);
						return;
					}
				}
				System.out.println("旧品号====8.2.外协========="+oldNum);
				if(oldNum!=null && !"".equals(oldNum.trim())){//外协
					String[] keys={"CNwaixie"};
					String[] values={oldNum};
					List<TCComponent> compList = queryObject("根据旧品号查物料", keys,values);//查询类型为外协件的对象
					if(compList!=null&&compList.size()>0){
						MessageBox.post("您所创建外协件存在相同的旧品号，请确认！！", "INFO", 4);
						return;
					}
				}
			// A true result means classification data is missing, and creation stops here.
			boolean checkClassficationICO = checkClassficationICO();//判断归类信息是否缺失
			System.out.println("checkClassficationICO --------------"+checkClassficationICO);
			
			if(checkClassficationICO)
			{
				return ;
			}
			// syncExec blocks the caller until the UI thread has finished the database reads and
			// any widget changes made here.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					try {

						// classMap is shared with the rest of the dialog, so it is cleared before
						// each run to drop entries left over from an earlier press.
						classMap.clear();

						DbPool.getConnection(session);
						// 单引号转义，避免拼接 SQL 时被注入
						String insertSql = String.format("select puid from PSMLB0 where pcid = '%s' ",codeRemark.replace("'", "''"));
						ResultSet executeSelectSql = DbPool.executeSelectSql(insertSql);
						System.out.println("insertSql"+insertSql);
						String puid = "";
						// Only the first matching row is used. Any further rows for the same pcid
						// are ignored.
						while (executeSelectSql.next()) {
							puid = executeSelectSql.getString("puid");
							break;
						}			
						System.out.println(puid);
						if (puid.equals("")) {
							System.out.println("puid id null");
						}
						DbPool.free(executeSelectSql);

						// If the first query found nothing, puid stays "" and this lookup matches
						// rows whose header tag is the empty string, so classMap normally ends up
						// empty.
						insertSql = String.format("select punct,pdbindex from PSMLB1 where rtag_to_headeru= '%s' ",puid.replace("'", "''"));
						executeSelectSql = DbPool.executeSelectSql(insertSql);
						while (executeSelectSql.next()) {
							String punct = executeSelectSql.getString("punct");
							String pdbNo = executeSelectSql.getString("pdbindex");
							classMap.put(punct, pdbNo);
						}
						DbPool.free(executeSelectSql);
						System.out.println("punct ====>"+classMap.toString());
						
						classPropMap.clear();
						// codeRemark must be at least four characters long, or substring throws
						// before any class query runs. The last four characters are dropped, so a
						// value of "ABCDEF12" queries with "ABCDEF".
						Object[][] queryPressed2 = queryPressed(codeRemark.substring(0, codeRemark.length()-4));
						System.out.println(otherClassMap);
						System.out.println(proppNameMap);
						
						// The item is created straight away only when the query returns an empty
						// array and no other class attributes are waiting. A non-empty result
						// switches the dialog to attribute entry and disables OK until that is
						// done. A null result does neither.
						if(queryPressed2!=null && queryPressed2.length==0 && otherClassMap.size()==0)
						{
							createContinue();
							
						}else if(queryPressed2!=null){
							okButton.setEnabled(false);
							initUICreate(queryPressed2);
						}
						
						proppNameMap.clear();
						classNameMap.clear();
						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// freeAll runs on every path, including exceptions, so connections opened
						// for this press are released even when creation is skipped.
						DbPool.freeAll();
					}

				}
			});

		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post("创建异常:" + e.getMessage(), "INFO", 4);
		}
	}
	
	private Map<String,String> classMap = new HashMap<String,String>();
	
	private List<String> classList = new ArrayList<String>();
	private List<HashMap<String,String>> classlovList = new ArrayList<HashMap<String,String>>();
	private List<String> classTrueList = new ArrayList<String>();

}
