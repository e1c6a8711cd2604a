package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.jfom.util.DbPool;
import cn.com.lansarix.autocode.newitem.origin.ORAfterNewItemCustomization;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocode.saveas.ORSaveItemAsDialog;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog
{
	private Text idText;
	private TCSession session;
	// 当前选中的节点
	private AbstractTreeData selectedSegmentNode = null;
	private TCComponent selectedSegmentTCComponent = null;
	private String pattern = "", codeDesc = "", codeStyle = "", newSeq = "";
	private String counterID = "";
	private String newID = "";
	private String finalPattern = "";
	private String idPattern = "";
	private String codeRemark = "";
	private int codeLength;
	private String codeCounterName = "";
	private Map<AbstractTreeData, String> segmentItemType;
	private TCComponent newComp;
	private JDialog newItemDialog;
	private ORItemInfoPanel orNewItemInfoPanel;
	private PackCodeDescInfos packCodeDescInfos=null;
	private String origin_newCodeSequenceNumber = "origin_newCodeSequenceNumber";
	private String origin_sequenceExcludeFirstPatternTypes = "origin_sequenceExcludeFirstPatternTypes";
	private HashMap<String, Integer> connor_SequenceNameMapping;
	private List<String> connor_PatterValueList;
	private String connor_CurrentTypeNameString = "";
	public List<Widget> classTextList = new ArrayList<Widget>();
	public List<CNClassPropBean> classPropList = new ArrayList<CNClassPropBean>();

	private Map<String, String> classMap = new HashMap<String, String>();

	private List<String> classList = new ArrayList<String>();
	private List<HashMap<String, String>> classlovList = new ArrayList<HashMap<String, String>>();
	private List<String> classTrueList =new ArrayList<String>();
	public Object[][]  queryPressed(String  pvalString) throws TCException
	{
		classList.clear();
		//自定义编码表分类属性值对应的psm值
		String repPsm="";
		//获取pval的所有子节点，id name 标识
		Map<String , String> childClass=getChildClass(pvalString);
		boolean isf=true;
		boolean isfli=true;
		StringBuffer sqlCt=new StringBuffer("select PID,xxxxxxxxtt from PICM0 where pcid ='");
		sqlCt.append(codeRemark);
		sqlCt.append("' and ");
		StringBuffer sqlCN=new StringBuffer("select a.*,obj.pobject_name from (select * from PICM0 pi0 where pcid ='");
		sqlCN.append(codeRemark);
		sqlCN.append("' and ");
		Object[][]res=null;
			if(classPropList.size()>0)
			{
				String guigeSql="";
				String guigeVal="";
				System.out.println("classPropList.size()111======================"+classPropList.size());
				String strclassTextList = classTextList.toString();
				System.out.println("strclassTextList==========="+strclassTextList);
				classList.add("品号/版本");
				classList.add("品名");
				for (int i = 0; i < classPropList.size(); i++) {
					CNClassPropBean bean=classPropList.get(i);
					System.out.println("11.29====="+bean.propDisName);
					String value="";
					if(bean.isLov)
					{
						value = ((Combo) classTextList.get(i)).getText();
						System.out.println("islov === > "+value);
						value = bean.lovMapping.get(value);
						System.out.println("islov === > "+value);
					}
					else
					{
						value = ((Text) classTextList.get(i)).getText();
					}
					
					int propID = bean.propID;
					String idProp=String.valueOf(propID);
					//是否需要排重
					if(classMap.containsKey(idProp)) {
						int idNo= Integer.valueOf(classMap.get(idProp));
						String psm="psm"+String.format("%02d", Integer.valueOf(idNo));
						//规格PRO描述是需要模糊查询的
						if(bean.propDisName.startsWith("规格")){
							String regexpStr="regexp_replace(aaaaaa,'[^a-zA-Z0-9]')";
							repPsm=psm;
							regexpStr=regexpStr.replace("aaaaaa", psm);
							guigeSql=regexpStr;
							guigeVal=value.replaceAll("[^A-Za-z0-9]", "");
						}else{
							if(!isf)
							{
								sqlCt.append(" and ");
							}
							isf=false;
							sqlCt.append(psm);
							sqlCt.append("='");
							// 单引号转义，避免拼接的SQL被破坏
							sqlCt.append(value.trim().replace("'", "''"));
							sqlCt.append("'");
						}
						classList.add(bean.propDisName);
						classTrueList.add(psm);
						if(bean.isLov)
						{
							classlovList.add(bean.lovMap);
						}
						else
						{
							classlovList.add(null);
						}
					}
					if(bean.propDisName.startsWith("规格")){
						int idNo= Integer.valueOf(classMap.get(idProp));
						String psm="psm"+String.format("%02d", Integer.valueOf(idNo));
						if(!isfli)
						{
							sqlCN.append(" and ");
						}
						isfli=false;
						sqlCN.append(psm);
						if(bean.propDisName.startsWith("规格")){
							if(value.indexOf("-")!=value.lastIndexOf("-"))
							{
								value=value.substring(0,value.lastIndexOf("-"));
							}
							value=value.replaceAll("[^A-Za-z0-9]", "%");
						}
						sqlCN.append(" like '%");
						sqlCN.append(value.trim());
						sqlCN.append("%'");
					}
						
					
					}
				   String sqlCtStr=sqlCt.toString();
					if(sqlCtStr.endsWith("and "))
						{
						 sqlCtStr=sqlCtStr.substring(0, sqlCtStr.lastIndexOf("and "));
						}
					
					if(guigeSql.equals(""))
					{
						sqlCtStr=sqlCtStr.replace(",xxxxxxxxtt", "");
					}
					else
					{
						sqlCtStr=sqlCtStr.replace("xxxxxxxxtt", guigeSql);
					}
					
					 String sqlCNStr=sqlCN.toString();
					 if(sqlCNStr.endsWith("and "))
						{
						 sqlCNStr=sqlCNStr.substring(0, sqlCNStr.lastIndexOf("and "));
						}
					 System.out.println("sqlCtStr ======> "+sqlCtStr );
					 //查询CT表是否有值冲突的分类
					 try {
						ResultSet ctSet = DbPool.executeSelectSql(sqlCtStr);
						//存在pid和pname相同的分类属性，弹出提示并不允许创建
						 if (ctSet.next()) {
							 StringBuffer sameId =new StringBuffer("");
							 if(guigeSql.equals(""))
							 {
								 sameId.append(ctSet.getString("PID"));
								 while (ctSet.next()) {
										sameId.append(",");
										sameId.append(ctSet.getString("PID"));
								 }
								 DbPool.free(ctSet);
							 }
							 else
							 {
								 //获得规格分类属性值
								 String guige=ctSet.getString(guigeSql);
								 if(guige!=null)
										{
										 if(guige.equals(guigeVal))
										 {
											sameId.append(ctSet.getString("PID"));
										 }
										}
								 while (ctSet.next()) {
									String string = ctSet.getString(guigeSql);
									if(string!=null)
									{
										 if(string.equals(guigeVal))
										 {
											 sameId.append(",");	
											 sameId.append(ctSet.getString("PID"));
										 }
									}
								 }
							 }
							//获得pid相同的分类属性pid
							if(!sameId.toString().equals(""))
							{
								System.out.println("sameId ====>"+sameId.toString());
								MessageBox.post("存在以下相同分类属性数据:"+sameId.toString()+"，不允许创建，请核对!" , "INFO", 4);
								return null;
							}
						 }
					
					  if(!sqlCNStr.endsWith("and "))
					  {
						  sqlCN=new StringBuffer(sqlCNStr);
						  sqlCN.append(") a left join PWORKSPACEOBJECT obj on obj.puid = a.rerefu order by PID desc");
							System.out.println("sqlCN ====>"+sqlCN.toString());
							ResultSet cnSet;
							 List<List<String>> valueList=new ArrayList<>();
								cnSet = DbPool.executeSelectSql(sqlCN.toString());
								
								while (cnSet.next())
								{
									List<String> vList=new ArrayList<>();
									String pid=cnSet.getString("PID");
									vList.add(pid);
									vList.add(cnSet.getString("pobject_name"));
									for (int i = 0; i < classTrueList.size(); i++) {
										HashMap<String, String> hashMap = classlovList.get(i);
										if(hashMap!=null)
										{
											String psmStr = cnSet.getString(classTrueList.get(i));
											String string = hashMap.get(psmStr);
											vList.add(string);
										}
										else
										{
											vList.add(cnSet.getString(classTrueList.get(i)));
										}
									}
									valueList.add(vList);
								}
								 System.out.println(valueList.toString()+"valueList====>");
								 res=new String[valueList.size()][];
								  for (int i = 0; i < valueList.size(); i++) {
										res[i] = new String[valueList.get(i).size()];
									    for (int j = 0; j < valueList.get(i).size(); j++) {
									    	res[i][j]=valueList.get(i).get(j);
										}
									}
									
								  getAllClass(sqlCN.toString(),repPsm,childClass);
								  return res;
					   }
					  return res;
					 } catch (SQLException e) {
							e.printStackTrace();
							return res;
						}
			}
			return res;
	}
	
	protected void cancelPressed() {
		try {
			if(orNewItemInfoPanel!=null&&orNewItemInfoPanel instanceof ORItemInfoPanel) {
				orNewItemInfoPanel.setNewItemID("");
				orNewItemInfoPanel.setNewItemRev("");
				orNewItemInfoPanel.setNewItemName("");
			}
			else if(newItemDialog!=null&&newItemDialog instanceof ORSaveItemAsDialog) {
				ORSaveItemAsDialog orSaveItemAsDialog = (ORSaveItemAsDialog) newItemDialog;
				orSaveItemAsDialog.setItemID("");
				orSaveItemAsDialog.setItemName("");
				orSaveItemAsDialog.setItemRev("");
			}
			if(packCodeDescInfos!=null) {
				if(packCodeDescInfos.getIdValueIText()!=null) {
					packCodeDescInfos.getIdValueIText().setText("");
				}else if(packCodeDescInfos.getIdValueJText()!=null) {
					packCodeDescInfos.getIdValueJText().setText("");
				}
				if(packCodeDescInfos.getRevValueIText()!=null) {
					packCodeDescInfos.getRevValueIText().setText("");
				}else if(packCodeDescInfos.getRevValueJText()!=null) {
					packCodeDescInfos.getRevValueJText().setText("");
				}
				if(packCodeDescInfos.getNameValueIText()!=null) {
					packCodeDescInfos.getNameValueIText().setText("");
				}else if(packCodeDescInfos.getNameValueJText()!=null) {
					packCodeDescInfos.getNameValueJText().setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.okPressed();
	}

	// 将所有特殊符号替换为英文
	public String getID(String value)
	{
		String id = replaceSpecialValue(value);
		return id.replace(" ", "").trim();
	}

	// 获取物料ID并设置
	private void getFinalPattern()
	{
		connor_PatterValueList.clear();

		// 获取[A][C][L][V]之类的值，利用数量和规则名称确定code描述中的值确定ID，例如参数：count=4,pattern=[A][A][A][L]得出
		// AAAC+当前序列号拼成最终的ID

		int codeSeqLength = 0;
		// 获取选中的节点对应的TC对象的属性
		try
		{
			if (selectedSegmentTCComponent != null)
			{
				String[] propNames =
				{ "cd9_code_style", "cd9_code_length", "cd9_seq_length" };
				String[] propValues = selectedSegmentTCComponent.getProperties(propNames);

				codeStyle = propValues[0];
				codeLength = Integer.valueOf(propValues[1]);
				codeSeqLength = Integer.valueOf(propValues[2]);
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		String realItemType = "";
		if (segmentItemType != null)
		{
			realItemType = segmentItemType.get(selectedSegmentNode);
		}
		String patternStyle = codeStyle;
		// 如果配置了新的ID规则则使用新得规则
		HashMap<String, String> sequenceMap = TCPreferenceUitl.getPreferenceHashMap(session, 4,
				origin_newCodeSequenceNumber);
		if (sequenceMap != null && sequenceMap.size() > 0)
		{
			String sequences = sequenceMap.get(realItemType + "&&" + selectedSegmentNode.getPackCodeNodeInfo().getNode_name().trim());
			if (sequences != null)
			{
				String[] nums = sequences.split(";");
				if (nums != null && nums.length > 0)
				{
					String newPattern = "";
					String[] codeDesc1 = codeDesc.split("\n");
					if (codeDesc1 != null)
					{
						int descLength = codeDesc1.length;
						for (int n = 0; n < nums.length; n++)
						{
							String num = nums[n];
							int index = Integer.valueOf(num);
							if (descLength >= index && index - 1 >= 0)
							{
								String desc = codeDesc1[index - 1];
								String[] codeDesc2 = desc.split("::");
								if (codeDesc2.length == 2)
								{
									connor_PatterValueList.add(codeDesc2[0]);
									newPattern += codeDesc2[0];
									newPattern += " ";
								}
							}
						}
						pattern = newPattern;
					}
				}
			}
		}

		pattern = replaceSpecialValue(patternStyle);

		// 根据长度将不足的部分补0
		int coverNum = codeLength - pattern.replace(" ", "").trim().length() - codeSeqLength;

		String coverStr = "";
		if (coverNum > 0)
		{
			for (int i = 0; i < coverNum; i++)
			{
				coverStr += "0";
			}
			if (coverStr.trim().length() > 0)
			{
				pattern += coverStr + " ";
			}
		}
		finalPattern = pattern;

		pattern = pattern.replace(" ", "");

	}

	/**
	 * 获取新序列号Counter名称及当前编码类型索引数组
	 */

	public void getSequenceNo(String realItemType)
	{

		connor_PatterValueList.clear();
		// 【1】获取节点值
		String[] codeDesc1 = codeDesc.split("\n");
		
		System.out.println("M DESC =>"+codeDesc+"|COUNT ="+codeDesc1.length);
		
		if (codeDesc1 != null)
		{
			for (int n = 0; n < codeDesc1.length; n++)
			{
				String descString = codeDesc1[n];
				String[] codeDesc2 = descString.split("::");
				if (codeDesc2.length == 2)
				{
					connor_PatterValueList.add(codeDesc2[0]);
				}
			}
		}
		long time1 = System.nanoTime();

		try
		{

			// 获取分段节点prop中的Rule_node引用
			TCComponent seqComponent = selectedSegmentTCComponent.getReferenceProperty("cd9_rule_node");
			if (seqComponent != null)
			{
				// 获取序列号props
				String[] seqPropertys =
				{ "cd9_code_style", "cd9_code_length", "cd9_seq_begin_value", "cd9_seq_length", "cd9_seq_max_value" };

				// 得到props值，注意顺序！！
				String[] seqValues = seqComponent.getProperties(seqPropertys);
				try
				{
					codeStyle = seqValues[0];
					codeLength = Integer.valueOf(seqValues[1]); // 代码长度
					int startValue = Integer.valueOf(seqValues[2]); // 计数器开始值
					int codeSeqLength = Integer.valueOf(seqValues[3]); // 代码序列长度
					int endValue = Integer.valueOf(seqValues[4]); // 规则最大值
					int increaseStep = 1; // 默认步进值为1
					// 排除字段
					String excludeStr = "";
					if (startValue < 1)
					{
						startValue = 1;
					}

					// CounterName形如：规则$序列长度$开始值$结束值$步进值，规则取自ID输入框

					finalPattern = idText.getText();
					idPattern = finalPattern;
					int seqIndex = idPattern.indexOf("[L]");
					if (seqIndex > -1)
					{
						idPattern = idPattern.substring(0, seqIndex);
					}

					// 获取当前分段节点值
					String segmentPattern = selectedSegmentNode.getPackCodeNodeInfo().getNode_value();
					segmentPattern = replaceSpecialValue(segmentPattern).replace(" ", "");

					// 排除前段序号
					String seqPattern = excludeFirstPattern(idPattern, realItemType).replace(" ", "");

					if (seqIndex == -1)// 规则中没有[L]
					{
						codeCounterName = idPattern + "$" + codeSeqLength + "$" + startValue + "$" + endValue + "$" + increaseStep;
						counterID = seqPattern.replace(" ", "");
						newID = idPattern.replace(" ", "");
					}
					else
					{
						codeCounterName = seqPattern + "$" + codeSeqLength + "$" + startValue + "$" + endValue + "$" + increaseStep;
						String newSeqPattern = seqPattern;

						String newCodeNum = "";
						boolean isSep = false;
						if (newSeqPattern.startsWith("EC-"))
						{
							String[] values = newSeqPattern.split("-");
							if (values.length > 3)
							{
								newSeqPattern = "EC-" + values[3] + "-";
								newCodeNum = new GetCodeNumber().getCodeNumber(newSeqPattern, codeSeqLength, startValue, endValue, increaseStep, excludeStr);
								newCodeNum = newCodeNum.replace(newSeqPattern, seqPattern);
								isSep = true;
							}
						}
						if (!isSep) {
							newCodeNum = new GetCodeNumber().getCodeNumber(seqPattern, codeSeqLength, startValue, endValue, increaseStep, excludeStr);
						}
						
						counterID=newCodeNum.replace(" ", "");
						
						String newSeq = ""; // 获取新的序列号值
						newSeq = newCodeNum.substring(newCodeNum.indexOf(seqPattern) + seqPattern.length());
						
						// 按配置的序号位置拼配ID
						String newCodeNum2 = "";
						boolean hadNewID = false;  // 找到了配置的序列号，则不用默认的方式生产NEW ID
						
						System.out.println("LP 1>"+connor_CurrentTypeNameString);
						if (connor_CurrentTypeNameString != null)
						{
							System.out.println("LP 2>"+connor_SequenceNameMapping.size());
							System.out.println("LP 3>"+connor_PatterValueList.size());
							
							if (connor_SequenceNameMapping.containsKey(connor_CurrentTypeNameString))
							{
								int myIndex = connor_SequenceNameMapping.get(connor_CurrentTypeNameString) - 1;
								
								System.out.println("LP 4>"+myIndex);
								
								if (myIndex >= 0 && myIndex < connor_PatterValueList.size())
								{
									for (int ii = 0; ii < connor_PatterValueList.size(); ii++)
									{
										if (ii == myIndex)
										{
											newCodeNum2 += connor_PatterValueList.get(ii) + newSeq;
										}
										else
										{
											newCodeNum2 += connor_PatterValueList.get(ii);
										}
									}
									hadNewID = true;
									
								}
							}
						}
						if (!hadNewID)
						{
							newCodeNum2 = finalPattern.replace("[L]", newSeq);
						}
						newID = newCodeNum2.replace(" ", "");
					}
				}
				catch (ServiceException e)
				{
					e.printStackTrace();
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		long time2 = System.nanoTime();
		System.out.println("申请流水用时(ms)： " + (time2 - time1) / 1000000);
	}

	// 得到除前段序列号的其他部分
	private String excludeFirstPattern(String seqPattern, String realItemType)
	{
		boolean isExist = TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_sequenceExcludeFirstPatternTypes, realItemType);
		if (isExist)
		{
			String segmentPattern = selectedSegmentNode.getPackCodeNodeInfo().getNode_value();
			int segmentPatternLength = segmentPattern.length();
			if (segmentPatternLength > 0)
			{
				segmentPattern = replaceSpecialValue(segmentPattern).replace(" ", "");
				segmentPatternLength = segmentPattern.length();
				seqPattern = seqPattern.substring(segmentPatternLength);
			}
		}
		return seqPattern;
	}

	public void orCustomizationAction() {
		new ORAfterNewItemCustomization(this,newComp);
	}
}
