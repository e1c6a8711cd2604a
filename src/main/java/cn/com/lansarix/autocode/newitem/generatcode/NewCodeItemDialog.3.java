package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.jfom.util.ClassProperty;
import cn.com.lansarix.autocode.jfom.util.JFomMethodUtil;
import cn.com.lansarix.autocode.jfom.util.SoaServerUtil;
import cn.com.lansarix.autocode.views.itemtypeview.NewItemClassificationView;
import cn.com.lansarix.autocode.xmlutil.CNCompontent;
import cn.com.lansarix.autocode.xmlutil.CNPart;
import cn.com.lansarix.autocode.xmlutil.CNPartList;
import cn.com.lansarix.autocode.xmlutil.CNProperty;
import cn.com.lansarix.autocode.xmlutil.CNXmlUtil;
import cn.com.lansarix.autocode.xmlutil.ParseXMLUtil;
import cn.com.lansarix.autocodemanager.common.CreateCompositeUtil;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog
{

	
	private SashForm sashFormCodeView;
	private CTabItem codeTreeCTab;
	private CTabItem codeListCTab;
	private Composite compositCodeTree;
	private Composite compositCodeList;
	private CTabFolder ctabFolder;



	private Text DescText;
	private NewItemClassificationView classificationView;
	private NewItemListCodeView listView;
	private NewItemTreeCodeView treeView;
	private TreeViewer classificationTreeViewer;

	private TCSession session;


	private AbstractAIFUIApplication app;


	

	private String codeRemark = "";

	private String showItemType = ""; //显示的类型
	private Boolean isTypeFilter = false;  //是否查询

	private SashForm container;
	private SashForm itemInfoComposite;
	private SashForm sashFormClassfication;

	/**
	 * Returns true when a value fails validation (after showing a message) and false otherwise,
	 * including when there are no classification properties; the caller should treat true as
	 * "stop".
	 */
	public boolean checkClassficationICO() throws TCException {
		
		boolean isContent = false;
		
		System.out.println("classPropList.size()======================"+classPropList.size());
		
		//设置分类属性
		if(classPropList.size()>0){
			System.out.println("classPropList.size()111======================"+classPropList.size());
			
			String strclassTextList = classTextList.toString();
			
			System.out.println("strclassTextList==========="+strclassTextList);
			
			ICSProperty[] icspro = new ICSProperty[classPropList.size()];
			ICSProperty[] icspro1 = new ICSProperty[classPropList.size()];
			
			// classTextList and classPropList are parallel lists, so index i of one must be the
			// editor for index i of the other. A LOV entry must be a Combo and any other entry a
			// Text, or the cast fails.
			for(int i=0;i<classPropList.size();i++){
				CNClassPropBean bean = classPropList.get(i);
				
				System.out.println("11.29====="+bean.propDisName);
				
				String value = "";
				
				if(bean.isLov){
					value = ((Combo)classTextList.get(i)).getText();
					
					// A brand entry shown as "prefix_rest" is reduced to the part after the first
					// underscore before the lookup. For example "A_B" becomes "B". Any text after
					// a second underscore is dropped.
					if("品牌".equals(bean.propDisName) && value.contains("_")){
						String values[] = value.split("\\_");
						value = values[1];
					}
					
					// The displayed LOV text is replaced by its stored value from lovMapping, so
					// validation checks the mapped value and not what the user sees.
					value = bean.lovMapping.get(value);
					
					System.out.println("gyh=====value===12.3=="+value);
					
				}else{
					value = ((Text)classTextList.get(i)).getText();
					
					System.out.println("gyh=====value===12.3=="+value);
					
				}
				
				icspro[i] = new ICSProperty(bean.propID, value);
				icspro1[i] = icspro[i];
				
				System.out.println("value======================"+value);
				
				// The backslash check runs before the blank check, so for each property only the
				// first failing rule is reported.
				if(value.contains("\\")){
					MessageBox.post("分类属性["+bean.propDisName+"]中不应含有反斜杠!", "错误", 1);
					return true;
				}
				
				// Values made only of spaces count as empty and are rejected.
				if("".equals(value) || value.replace(" ","").equals("")){
					MessageBox.post("分类属性["+bean.propDisName+"]为必填属性，不能为空!", "错误", 1);
					return true;
				}
				
			}
			
			
			// The admin class is loaded from codeRemark after every value has passed validation.
			// Nothing is written to it here.
			TCClassificationService classificationService = session.getClassificationService();
			ICSAdminClass c = classificationService.newICSAdminClass();
			c.load(codeRemark);


			
			for(ICSProperty icsp:icspro1){
				System.out.println("==coderemake="+codeRemark+"=icspro1="+icspro1+"--4.6--"+icsp);
			}
			
			
			return isContent;
						
		}else{
			return isContent;
		}
		
	}
	
	public TCUserService userservice;
	/**
	 * Bypass的设置：true打开bypass    false关闭bypass
	 */
	public void setByPass(boolean val) throws TCException {
		if (userservice == null)
		    userservice = this.session.getUserService();
		 Object[] obj = new Object[1];
		 obj[0] = "origin";
		 if (val) {
		    userservice.call("ORIGIN_set_bypass", obj);
		  } else {
		    userservice.call("ORIGIN_close_bypass", obj);
		  }
		}
	
	
	/**
	 * 通过 web service 发送分类属性
	 * @param item
	 */
	public void sendObjToClassficationByWebService(TCComponentItem item) {
		
		String oldNum = "";
		oldNum = oldNum.trim();
		TCComponent comp = null;
		try {
			// Only an T2_OutBuyPartRevision target supplies the old number. Home, plain and
			// Newstuff folders are accepted without a message. Any other type gets a notice, but
			// classification still goes ahead without the old number.
			InterfaceAIFComponent target = app.getTargetComponent();
			if (target instanceof TCComponent) {
				comp = (TCComponent) target;
				String targetType = comp.getType();
				if ("T2_OutBuyPartRevision".equals(targetType)) {
					oldNum = comp.getStringProperty("item_id");
					System.out.println("oldNum==============="+oldNum);
				}else if(!"Fnd0HomeFolder".equals(targetType) && !"Folder".equals(targetType) && !"Newstuff Folder".equals(targetType)){
					MessageBox.post("选中的对象不是外购件版本对象！！！", "提示", 2);			
				}
			}
			// Nothing is sent unless codeRemark holds more than spaces and an item was given.
			if (!codeRemark.replace(" ", "").equals("") && item != null) {
				
				TCComponentItemRevision rev = item.getLatestItemRevision();
				// The old id and the T2_RelationPart relation are set on the latest revision only
				// when a source revision was found.
				if(!"".equals(oldNum) && !" ".equals(oldNum) && comp!=null){
					rev.setStringProperty("t2_ReferenceOldId", oldNum);
					rev.add("T2_RelationPart", comp);
				}
				
				List<ClassProperty> propList = new ArrayList<ClassProperty>();
				ClassProperty prop = null;
				// Values are built the same way as in checkClassficationICO, so both methods must
				// read the editors in the same index order.
				for(int i=0;i<classPropList.size();i++){
					CNClassPropBean bean = classPropList.get(i);
					String value = "";
					if(bean.isLov){
						value = ((Combo)classTextList.get(i)).getText();
						
						if("品牌".equals(bean.propDisName) && value.contains("_")){
							String values[] = value.split("\\_");
							value = values[1];
						}
						
						value = bean.lovMapping.get(value);
						
					}else{
						value = ((Text)classTextList.get(i)).getText();
					}
					
					prop = new ClassProperty(bean.propID, value);
					propList.add(prop);
				}
				String json = SoaServerUtil.objectToJson(propList);
				System.out.println("gyh=====value====="+classTextList);
				System.out.println("rev.getUid()================"+rev.getUid());
				System.out.println("codeRemark================"+codeRemark);
				System.out.println("json================"+json);
				// The classification is sent to the service keyed by the revision uid and
				// codeRemark, with the property values as JSON.
				SoaServerUtil.sendToClass(rev.getUid(), codeRemark, json);
							
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * 保存属性
	 * 
	 * @param item
	 */
	public void sendObjToClassfication(TCComponentItem item) {

		System.out.println("===============================准备发送分类");
		String oldNum = "";
		oldNum = oldNum.trim();
		TCComponent comp = null;
		try {
			InterfaceAIFComponent target = app.getTargetComponent();
			if (target instanceof TCComponent) {
				comp = (TCComponent) target;
				String targetType = comp.getType();
				System.out.println("targetType================="+targetType);
				if ("T2_OutBuyPartRevision".equals(targetType)) {
					oldNum = comp.getStringProperty("item_id");
					System.out.println("oldNum==============="+oldNum);
				}else if(!"Fnd0HomeFolder".equals(targetType) && !"Folder".equals(targetType) && !"Newstuff Folder".equals(targetType)){
					MessageBox.post("选中的对象不是外购件版本对象！！！", "提示", 2);			
				}
			}
			if (!codeRemark.replace(" ", "").equals("") && item != null) {
				
				String partid = item.getStringProperty("item_id");
				
				
				TCComponentItemRevision rev = item.getLatestItemRevision();
				if(!"".equals(oldNum) && !" ".equals(oldNum) && comp!=null){
					rev.setStringProperty("t2_ReferenceOldId", oldNum);
					rev.add("T2_RelationPart", comp);
				}
								
				TCClassificationService myService = session
						.getClassificationService();
				
				// The object is created for the item id and revision uid, then given codeRemark as
				// its view. It must have both before its properties are set and saved.
				ICSApplicationObject icsAppObj = myService.newICSApplicationObject("ICM");
				System.out.println("partid==============="+partid);
				icsAppObj.create(partid, rev.getUid());
				
				
				icsAppObj.setView(codeRemark);
				icsAppObj.getView();
				
				//设置分类属性
				ICSProperty[] icspro = new ICSProperty[classPropList.size()];
	            
				for(int i=0;i<icspro.length;i++){
					CNClassPropBean bean = classPropList.get(i);
					
					String value = "";
					if(bean.isLov){
						value = ((Combo)classTextList.get(i)).getText();
						
						// In this path the brand prefix before the underscore is also stored on
						// the revision as t2_tag. The classification property gets the mapped
						// value of the remainder.
						if("品牌".equals(bean.propDisName) && value.contains("_")){
							String values[] = value.split("\\_");
							value = values[1];
							
							
							System.out.println("gyh=====value====="+values);
							rev.setStringProperty("t2_tag", values[0]);
						}
						
						value = bean.lovMapping.get(value);
						
					}else{
						value = ((Text)classTextList.get(i)).getText();
					}
					icspro[i] = new ICSProperty(bean.propID, value);
				}
				
				icsAppObj.setProperties(icspro);
				
				// Saving persists the object. A TCException at any step is only printed, so the
				// dialog goes on as if the save had worked.
				icsAppObj.save();

			
			} 

		} catch (TCException e1) {
			e1.printStackTrace();
		}
	}
	
	private CNPartList cnPartList;
	private String connor_InsertSequence = "LP_sequenceMapping";//按照分类规则映射插入位置
	private HashMap<String, Integer> connor_SequenceNameMapping;
	private List<String> connor_PatterValueList;
	
	public List<Widget> classTextList = new ArrayList<Widget>();//分类属性编辑控件
	public List<CNClassPropBean> classPropList = new ArrayList<CNClassPropBean>();//分类属性设置

	
	/**
	 * 构建对话框区域：编码分类树、编码树/编码列表和物料信息面板
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		// The preference entries have the form "name@position". Entries that don't split into
		// exactly two parts, or whose position is not an integer, are skipped. A later entry with
		// the same name replaces an earlier one.
		connor_PatterValueList = new ArrayList<String>();
		connor_SequenceNameMapping = new HashMap<String,Integer>();
		String[] partterNames = JFomMethodUtil.getOptionValues(connor_InsertSequence, session);
		try
		{
			if (partterNames != null)
			{
				for (String parrtterNameString : partterNames)
				{
					String[] patterNamesStrings = parrtterNameString.split("@");
					if (patterNamesStrings != null && patterNamesStrings.length == 2)
					{
						Integer index = 1 ;
						try {
							index = Integer.parseInt(patterNamesStrings[1]);
							
							connor_SequenceNameMapping.put(patterNamesStrings[0], index);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	    
	    
			// The option holds a dataset uid. The dataset's file is downloaded and bound to
			// CNPartList. On failure cnPartList stays unset and the dialog is still built.
			String puid = JFomMethodUtil.getOptionValue( "Autocode_OptionFile_option" ,session);
		
			try {
					TCComponent datasetcomp = session.stringToComponent(puid);
					
					String filePath = JFomMethodUtil.downLoadFile(datasetcomp);
					Object object = CNXmlUtil.xmlToBean(filePath, CNPartList.class);
					CNPartList parts = (CNPartList)object;
					cnPartList = parts;
					
					List<CNPart> partList = parts.getPartList();
					for(int i=0;i<partList.size();i++){
						System.out.println(partList.get(i).getType());
						List<CNCompontent> compontentList = partList.get(i).getCompontentList(); 
						for(CNCompontent comp : compontentList){
							System.out.println(comp.getType());
							System.out.println(comp.getCompententType());
							List<CNProperty> propertyList = comp.getPropertyList();
							for(CNProperty prop : propertyList){
								System.out.println(prop.getDisplayName());
							}
						}
					}
					System.out.println("-----------------------------");
				} catch (TCException e1) {
					e1.printStackTrace();
				} catch (JAXBException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		
			Composite container_1 = (Composite) super.createDialogArea(parent); 
			FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
			container_1.setLayout(fillLayout);
			 Shell shell = container_1.getShell();
		      // After the shell goes full screen, its height is set to the screen height and its
		      // current width is kept.
		      shell.setFullScreen(true);
		      
		      int x = shell.getSize().x;
		      Dimension srcDim = Toolkit.getDefaultToolkit().getScreenSize();
		      shell.setSize(x, srcDim.height);
		
			container = new SashForm(container_1, SWT.NONE);
			
			sashFormClassfication = new SashForm(container, SWT.NONE);
			
   		   //窗体构建 		
			classificationView = new NewItemClassificationView(sashFormClassfication, "编码分类", this.showItemType, this.isTypeFilter);
			// This condition assigns the field before it is tested, so the branch always runs and
			// showItemType is cleared after the view has read it.
			if(this.isTypeFilter = true){
				showItemType = "";
			}
	
			
			classificationTreeViewer = classificationView.treeViewer;
			
			addMouseAction();
			
			
			sashFormCodeView = new SashForm(container, SWT.NONE);
			
			GridData gridData1 = new GridData();
			gridData1.heightHint = 70;
			gridData1.horizontalAlignment = SWT.FILL;
			gridData1.verticalAlignment = GridData.CENTER;
			gridData1.grabExcessHorizontalSpace = true;
			
			ctabFolder = new CTabFolder(sashFormCodeView, SWT.BORDER);
			
			ctabFolder.setBorderVisible(true);
			ctabFolder.setSimple(false);
			ctabFolder.setLayoutData(gridData1);
			
			//树
			codeTreeCTab = new org.eclipse.swt.custom.CTabItem(ctabFolder,SWT.NONE);
			codeTreeCTab.setText("编码树");

			
			compositCodeTree = new Composite(ctabFolder, SWT.NONE);
			compositCodeTree.setLayout(new FillLayout());
			
			codeTreeCTab.setControl(compositCodeTree);
	
			treeView = new NewItemTreeCodeView(compositCodeTree, "root");


			//列表
			codeListCTab = new org.eclipse.swt.custom.CTabItem(ctabFolder,SWT.NONE);
			codeListCTab.setText("编码列表");
			ctabFolder.setSelection(0);
			
			compositCodeList = new Composite(ctabFolder, SWT.NONE);
			compositCodeList.setLayout(new FillLayout());
			codeListCTab.setControl(compositCodeList);
	
			listView = new NewItemListCodeView();
			ctabFolder.setSelection(1);
			
			
		itemInfoComposite = new SashForm(container, SWT.NONE);
		
		createNewItemInfo(itemInfoComposite);
		long time1 = System.nanoTime();
		
		  // The Runnable runs on the current thread through run(), so the first classification
		  // level is loaded before the dialog opens. Loading starts from the tree's top item.
		  new Runnable(){
      		@Override
      		public void run() {
              		try{
              			classificationView.createOrgAutoCodeNodeChildren(new AbstractTreeData[]{(AbstractTreeData)classificationView.treeViewer.getTree().getTopItem().getData()});
              		}
              		
              		catch(Exception e){
              			e.printStackTrace();
              		
              		}
              	  }
          }.run();
		  long time2 = System.nanoTime();
			 
			 
			 // Nanoseconds divided by 1,000,000 give whole milliseconds. For example 2,500,000,000
			 // ns prints 2500.
			 System.out.println(new StringBuilder().append("总用时(ms)： ").append((time2 - time1) / 1000000L).toString());
		
		// Each weight applies to one child of container, in creation order: classification 3, code
		// views 5, item info 6.
		container.setWeights(new int[] {3, 5, 6});
		
		ParseXMLUtil xml = new ParseXMLUtil();
		// The unit, grouping code and brand tables are read from preference-named XML files into
		// maps used after the dialog area is built.
		File file = xml.getSXX("DFL_UNIT_Xml", session);
		unitMap = xml.parseXMLCode(file);
		
		File file1 = xml.getSXX("DFL_groupingCode_Xml", session);
		groupingCodeMap = xml.parseXMLCode(file1);
		
		File file2 = xml.getSXX("DFL_brand_Xml", session);
		brandMap = xml.parseXMLBrand(file2);
		String strmap = brandMap.toString();
		System.out.println("strmap==========="+strmap);
	
		return container;
	}

	private Label cpxLabel;
	private Text cpxText;
	private Composite cpxCompsite;

	private Label nfLabel;
	private Text nfText;
	private Label cpxLabel2;
	private Combo cpxText2;
	private HashMap<String, String> jyCPXMap;
	private Map<String, String> unitMap;
	private Map<String, String> groupingCodeMap;
	private Map<String, List<String>> brandMap;
	private Composite composite;

	/**
	 * 读取产品线选项，返回各项名称，并缓存名称到值的映射
	 * @return
	 */
	private String[] getAllCpx()
	{
		// Each entry has the form "name=value". Only the names are returned, in preference order,
		// and jyCPXMap maps each name to its value. A malformed entry leaves a null slot in the
		// array. A missing preference returns null and leaves jyCPXMap empty.
		String[] cpxS = null;
		TCPreferenceService service = session.getPreferenceService();
		 jyCPXMap = new HashMap<String, String>();
		String[] value = service.getStringValues("JY_CPX_Option");
		if(value != null )
		{
			cpxS =  new String[value.length];
			for(int i = 0 ;i < value.length; i++)
			{
				String cpx = value[i];
				String[] valueS = cpx.split("=");
				
				if(valueS != null && valueS.length == 2)
				{
					cpxS[i] = valueS[0];
					jyCPXMap.put(valueS[0], valueS[1]);
				}
			}
			return cpxS;
		}else
			return cpxS;
		
	}
	
	/**
	 * 根据描述中的标记增减产品线、产品代码、年份输入框
	 */
	private void setMidComposite()
	{
		String text = "";
		if (DescText != null)
			text = DescText.getText();

		
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

			System.out.println(new StringBuilder().append("DESC ==>").append(text).toString());
			if (text.contains("CP::"))
			{
				System.out.println("CPX2 ADD");
				// Both the label and the field must be null before the pair is created, so
				// repeated calls never add duplicates.
				if ((this.cpxLabel2 == null) && (this.cpxText2 == null))
				{

					this.cpxLabel2 = CreateCompositeUtil.createNewLabel(this.cpxCompsite, "产品线");
					this.cpxText2 = CreateCompositeUtil.createNotFillNewCombo(this.cpxCompsite, getAllCpx());

					this.cpxLabel2.getParent().layout();
				}
			}
			else
			{
				if ((this.cpxLabel2 != null) && (this.cpxText2 != null))
				{
					this.cpxLabel2.dispose();
					this.cpxText2.dispose();

					// The fields are set to null after dispose so the pair can be created again
					// when the marker returns.
					this.cpxLabel2 = null;
					this.cpxText2 = null;
				}
			}

			if (text.contains("CPDM::"))
			{
				System.out.println("CPX ADD");
				if ((this.cpxLabel == null) && (this.cpxText == null))
				{
					this.cpxLabel = CreateCompositeUtil.createNewLabel(this.cpxCompsite, "产品代码");
					this.cpxText = CreateCompositeUtil.createNewText(this.cpxCompsite, "");
					this.cpxText.setEditable(true);
					this.cpxLabel.getParent().layout();
				}

			}
			else
			{
				if ((this.cpxLabel != null) && (this.cpxText != null))
				{
					this.cpxLabel.dispose();
					this.cpxText.dispose();

					this.cpxLabel = null;
					this.cpxText = null;
				}
			}

			if (text.contains("NF::"))
			{
				System.out.println("NF ADD");
				if ((this.nfLabel == null) && (this.nfText == null))
				{
					this.nfLabel = CreateCompositeUtil.createNewLabel(this.cpxCompsite, "年份");
					this.nfText = CreateCompositeUtil.createNewText(this.cpxCompsite, "");
					this.nfText.setEditable(true);
					// The year field starts at the current four-digit year from "yyyy".
					this.nfText.setText(sdf.format(new Date()));
					this.nfLabel.getParent().layout();
				}
			}
			else if ((this.nfLabel != null) && (this.nfText != null)){
				this.nfLabel.dispose();
				this.nfText.dispose();

				this.nfLabel = null;
				this.nfText = null;
			}
			// The inner composite is laid out first and then the outer one, so added or removed
			// rows take up or give back space.
			this.cpxCompsite.update();
			this.cpxCompsite.layout();

			this.composite.update();
			this.composite.layout();
		
	}

	
}
