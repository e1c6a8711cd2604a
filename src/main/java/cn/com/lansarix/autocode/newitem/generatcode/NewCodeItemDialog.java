package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocode.views.itemtypeview.NewItemClassificationView;
import cn.com.lansarix.autocode.xmlutil.CNPart;
import cn.com.lansarix.autocode.xmlutil.CNPartList;
import cn.com.lansarix.autocode.xmlutil.CNProperty;
import cn.com.lansarix.autocode.xmlutil.ProgressBarThread;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog {
    
    //生成器主面板1
    private SashForm sashFormCodeView;
    
    //树编码
    private CTabItem codeTreeCTab;
    
    //列表编码
    private CTabItem codeListCTab;
    private Composite compositCodeTree;
    private Composite compositCodeList;

    //上方TAB，树编码和列表编码
    private CTabFolder ctabFolder;
    
    //编码内容，id
    private Text idLengthText;
    
    //编码描述
    private Text DescText;
    
    //编码业务号
    private Text idText;
    
    private Text revText;
    private Text nameText;

    //单位
    private Combo unitCombo;

    private NewItemClassificationView classificationView;
    private NewItemListCodeView listView;
    private NewItemTreeCodeView treeView;

    //分类视图
    private TreeViewer classificationTreeViewer;

    //编码TreeTableView的操作类(树、列表)
    private TreeViewOperation treeViewOperation;
    public TreeAndListCodeOperation treeAndListCodeOperation;

    private TCSession session;
    private AbstractAIFUIApplication app;
    private TCComponentItemType tccomponentitemtype;
    
    //选中的段
    private AbstractTreeData selectedSegmentNode = null;
    private TCComponent selectedSegmentTCComponent = null;
    
    //初始化时获取的根ico
    private AbstractTreeData icoTreeData;

    //保存系统组装的编码描述
    private String pattern = "";

    //保存从编码组件获取到的描述信息
    private String codeDesc = "";

    //保存从编码组件获取到的计数器编码类型
    private String codeStyle = "";

    // 用于保存新的序列号
    private String newSeq = "";

    // 用于保存新的计数器值
    private String counterID = "";

    // 用于保存新的编码
    private String newID = "";

    // 用于保存从编码组件获取到的原始组成模式
    private String finalPattern = "";

    // 用于保存新的组成模式
    private String idPattern = "";

    // 用于保存页面额外定义的特殊编码业务号
    private String codeRemark = "";

    // 主号码的长度
    private int codeLength;

    //存放根串码的属性 key:属性名称 value:属性值
    private Map<String,String> icoPropertyMap;

    private String firstListICOName = "";

    // 用于保存支线ico名称
    private String codeCounterName = "";

    //存放型号代码和类型
    private Map<AbstractTreeData,String> segmentItemType;

    private TCComponent newComp;

    //从外部传进来的参数，that is type name  
    private String showItemType = "";

    //是否需要根据传进来的类型过滤，默认不需要，true：需要过滤物料类型          
    private Boolean isTypeFilter = false;

    //BMIDE中的参数
    
    //是否开启必须选中单位
    private String origin_isMustSelecteUnit = "origin_isMustSelecteUnit";
    
    //在线模式下，追加编码，相同码段是否更新同一个valueMap值
    private String origin_searchGenerateID = "origin_searchGenerateID";

    //判断当前创建的物料是否不能创建到虚拟夹下
    private String origin_isNotSaveNewItemToPseudoFolder = "origin_isNotSaveNewItemToPseudoFolder";
    
    //判断实例中传入的类型是否是需要作为该生成器的最后一个码段展示
    private String origin_isNewItemMustLastNode = "origin_isNewItemMustLastNode";
    
    //需要控制编码款号主版本规则和版本号规则的类型
    private String origin_idNeddExamineAndApproveTypes = "origin_idNeddExamineAndApproveTypes";

    //不需要发往分类的类型
    private String origin_sendToClassification_excludeType = "origin_sendToClassification_excludeType";

    //需要根据串码的最后一个码段的值作为条件发往分类树对应的节点路径
    private String origin_sendToPreviousTreeNode = "origin_sendToPreviousTreeNode";

    //判断是否不需要打开自动发往分类的功能
    private String origin_sendToClassification_Automatic = "origin_sendToClassification_Automatic";
    
    //是否在线模式下，编码器可编辑
    private String origin_isCodePatternCanEditTypes = "origin_isCodePatternCanEditTypes";
    
    //单位LOV的名称
    private String unitLOVName = "Unit of Measures";
  
    //根据属性值确定判断是显示单位还是仪表单位
    private String origin_newItem_isShowUnit = "origin_newItem_isShowUnit";
    
    //如果上一个一个属性中配置的类型不显示单位，则不显示单位下拉框
    private String origin_showUnit_excludeTypes = "origin_showUnit_excludeTypes";
    
    private JDialog newItemDialog;

    private ORItemInfoPanel orNewItemInfoPanel;
    
    //变量单位列表
    private TCComponent[] units = null;
    
    //配置是否默认将名称文本框的值设置为空
    private String origin_isItemNameTextDefaultNull = "origin_isItemNameTextDefaultNull";
    
    private PackCodeDescInfos packCodeDescInfos = null;
    
    private SashForm container;
    private SashForm itemInfoComposite;
    private SashForm sashFormClassfication;
    private String origin_isShowPCUnitLast = "origin_isShowPCUnitLast";
    private String origin_newCodeSequenceNumber = "origin_newCodeSequenceNumber";
    private String origin_sequenceExcludeFirstPatternTypes = "origin_sequenceExcludeFirstPatternTypes";
    private String connor_isCanCreateTempMaterial = "connor_isCanCreateTempMaterial";
    private final String connor_isIdTextEnable = "connor_isIdTextEnable";
    private Composite cpxCompsite;
    private Label cpxLabel;
    private Text cpxText;
    private Label nfLabel;
    private Text nfText;
    private Label cpxLabel2;
    private Combo cpxText2;
    /**
     * CPX, NF and CPX2 are fixed keys for the product-line and NF fields shown in cpxCompsite.
     */
    private final String CPX = "CPDM";
    private final String NF = "NF";
    private final String CPX2 = "CP";
    private final String JY_CPX_Option = "JY_CPX_Option";
    private HashMap<String, String> jyCPXMap;
    private Map<String, String> unitMap;
    private Map<String, String> groupingCodeMap;
    private Map<String, List<String>> brandMap;
    private String oldNum = "";
    private Text oldText = null;
    private JTable qryTable;
    private Object[][] beans;
    /**
     * This fixed width is static and applies to every instance.
     */
    private static final int width = 800;
    private ProgressBarThread wait;
    private Button isCreateTempItemButton = null;
    private Button okButton = null;
    private Boolean isCreateTempItem = false;
    
    public Text getIdLengthText() {
        return idLengthText;
    }

    public void setIdLengthText(Text idLengthText) {
        this.idLengthText = idLengthText;
    }

    public Combo getUnitCombo() {
        return unitCombo;
    }

    public void setUnitCombo(Combo unitCombo) {
        this.unitCombo = unitCombo;
    }

    public Text getDescText() {
        return DescText;
    }

    public void setDescText(Text descText) {
        DescText = descText;
    }

    public Text getIdText() {
        return idText;
    }

    public void setIdText(Text idText) {
        this.idText = idText;
    }

    public Text getRevText() {
        return revText;
    }

    public void setRevText(Text revText) {
        this.revText = revText;
    }

    public Text getNameText() {
        return nameText;
    }

    public void setNameText(Text nameText) {
        this.nameText = nameText;
    }

    public TCComponent getNewComp() {
        return newComp;
    }

    public void setNewComp(TCComponent newComp) {
        this.newComp = newComp;
    }

    /**
     * Every constructor resolves the "Item" type component from the current session; if that
     * lookup throws, the exception is only printed and tccomponentitemtype stays null.
     */
    public NewCodeItemDialog(Shell parentShell) {
        super(parentShell);
        System.out.println("调用编码器成功=4.20==============");
        app = AIFUtility.getCurrentApplication();
        this.treeViewOperation = new TreeViewOperation();
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        // The session is taken from the current AIF application, so the dialog has to be built
        // while a Teamcenter session is active, or the cast and the later calls will fail.
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    public NewCodeItemDialog(Shell parentShell,String showItemType) {
        super(parentShell);
        this.treeViewOperation = new TreeViewOperation();
        // showItemType is trimmed at once, so passing null here throws a NullPointerException
        // before the dialog exists. Surrounding spaces are dropped before any comparison with
        // configured type names.
        this.showItemType = showItemType.trim();
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    public NewCodeItemDialog(Shell parentShell,String showItemType,Boolean isFilterType) {
        super(parentShell);
        this.treeViewOperation = new TreeViewOperation();
        this.showItemType = showItemType.trim();
        // isTypeFilter is a boxed Boolean, so a null argument is stored as null and will throw if
        // it is later unboxed in a plain boolean test.
        this.isTypeFilter = isFilterType;
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    /**
     * 对newItemDialog进行接收
     * @param newItemDialog
     * @param parentShell
     * @param showItemType
     */
    public NewCodeItemDialog(JDialog newItemDialog,Shell parentShell,String showItemType) {
        // This constructor keeps the Swing JDialog that opened the generator, so the SWT dialog
        // can refer back to its Swing caller.
        super(parentShell);
        this.newItemDialog = newItemDialog;
        this.treeViewOperation = new TreeViewOperation();
        this.showItemType = showItemType.trim();
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * packCodeDescInfos is set only by this constructor; every other constructor leaves it null,
     * so code that reads it has to handle null.
     */
    public NewCodeItemDialog(Shell parentShell,String showItemType,PackCodeDescInfos packCodeDescInfos) {
        super(parentShell);
        this.treeViewOperation = new TreeViewOperation();
        this.showItemType = showItemType.trim();
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        this.packCodeDescInfos = packCodeDescInfos;
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }
    /**
     * 对orNewItemInfoPanel进行接收
     * @param newItemInfoPanel
     * @param parentShell
     * @param showItemType
     */
    public NewCodeItemDialog(ORItemInfoPanel newItemInfoPanel,Shell parentShell,String showItemType) {
        // This constructor keeps the ORItemInfoPanel that opened the generator; orNewItemInfoPanel
        // stays null for every other entry point.
        super(parentShell);
        this.orNewItemInfoPanel = newItemInfoPanel;
        this.treeViewOperation = new TreeViewOperation();
        this.showItemType = showItemType.trim();
        this.treeAndListCodeOperation = new TreeAndListCodeOperation();
        this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
        this.segmentItemType = new HashMap<AbstractTreeData,String>();
        try {
            this.tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建以分类属性为主的属性面板
     * 
     * @wbp.parser.entryPoint
     */
    public void createClassTablePannel(Composite parent1) {
        // 定义默认布局器
        GridLayout gridLayout = new GridLayout();
        // The object and class tabs share this two-column layout, so each property takes a label
        // cell and an input cell in the same row.
        gridLayout.numColumns = 2;

        GridData gridData1 = new GridData();
        gridData1.widthHint = 200;
        // The fixed height hint gives the tab folder its starting height; a ScrolledComposite
        // inside each tab handles any content that is taller.
        gridData1.heightHint = 630;
        gridData1.horizontalAlignment = SWT.FILL;
        gridData1.verticalAlignment = GridData.CENTER;
        gridData1.grabExcessHorizontalSpace = true;

        // 定义TAB
        final CTabFolder ctabFolder = new CTabFolder(parent1, SWT.BORDER);
        ctabFolder.setBorderVisible(true);
        ctabFolder.setSimple(false);
        ctabFolder.setLayoutData(gridData1);

        // 对象属性主TAB
        CTabItem objPropTab = new CTabItem(ctabFolder, SWT.NONE);
        objPropTab.setText("对象属性");

        // 对象属性主界面布局
        Composite objectCompsite = new Composite(ctabFolder, SWT.BORDER);
        objectCompsite.setLayout(new FillLayout());

        // 滚动条容器
        final ScrolledComposite objectSrolledComposite = new ScrolledComposite(objectCompsite, SWT.V_SCROLL);
        // objPropComposite must be created here before the resize listener below runs, because
        // that listener measures it to set the scroll range.
        objPropComposite = new Composite(objectSrolledComposite, SWT.NONE);
        objPropComposite.setLayout(gridLayout);
        objectSrolledComposite.setContent(objPropComposite);
        objectSrolledComposite.setExpandHorizontal(true);
        objectSrolledComposite.setExpandVertical(true);
        // The minimum size is worked out again on every resize from the preferred size of the
        // content. Without this, fields added later would be cut off rather than reached by
        // scrolling.
        objectSrolledComposite.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                Point r = objPropComposite.computeSize(-1, -1);
                objectSrolledComposite.setMinSize(objectSrolledComposite.computeSize(r.x, r.y));
            }
        });

        objPropTab.setControl(objectCompsite);
        // Index 0 is the object property tab, because it is created before the class property tab.
        ctabFolder.setSelection(0);

        // 分类属性TAB
        CTabItem classPropTab = new CTabItem(ctabFolder, SWT.NONE);
        classPropTab.setText("分类属性");

        // 分类属性主界面布局
        Composite classCompsite = new Composite(ctabFolder, SWT.BORDER);
        classCompsite.setLayout(new FillLayout());

        // 滚动条容器
        final ScrolledComposite classSrolledComposite = new ScrolledComposite(classCompsite, SWT.H_SCROLL | SWT.V_SCROLL);
        classSrolledComposite.setExpandHorizontal(true);
        classSrolledComposite.setExpandVertical(true);

        // 滚动条宽高
        classSrolledComposite.setMinWidth(200);
        classSrolledComposite.setMinHeight(340);
        classPropComposite = new Composite(classSrolledComposite, SWT.NONE);
        classPropComposite.setLayout(gridLayout);
        classSrolledComposite.setContent(classPropComposite);
        // Expand is set a second time here, repeating the earlier call, and it stays true.
        classSrolledComposite.setExpandHorizontal(true);
        classSrolledComposite.setExpandVertical(true);
        // This mirrors the object tab listener and keeps the scroll range in step with the
        // preferred size of classPropComposite.
        classSrolledComposite.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                Point r = classPropComposite.computeSize(-1, -1);
                classSrolledComposite.setMinSize(classSrolledComposite.computeSize(r.x, r.y));
            }
        });

        classPropTab.setControl(classCompsite);

    }

    // 定义每一个分类属性对于的文本框和显示的属性信息
    public List<Label> classLabelList = new ArrayList<Label>();
    public List<Widget> classTextList = new ArrayList<Widget>();
    public List<CNClassPropBean> classPropList = new ArrayList<CNClassPropBean>();
    
    //分类属性面板
    private Composite objPropComposite;
    private Composite classPropComposite;
  
    /**
     * The classification service and admin class are static, so every instance of this dialog
     * shares them.
     */
    private static TCClassificationService classService;
    private static ICSAdminClass adminClass;
    private String LPBIGString;
    private String LPSString;
    
    private CNPartList cnPartList;
    private CNPart currentCNPart;
    private List<CNProperty> cnpropList;
    private String LP_PROJECT_ID;
    /**
     * This holds the preference name that is looked up, not the preference value itself.
     */
    private String connor_InsertSequence = "LP_sequenceMapping";
    /**
     * This maps a name to an integer sequence position that is read from the preference named
     * above.
     */
    private HashMap<String, Integer> connor_SequenceNameMapping;
    private List<String> connor_PatterValueList;
    private String connor_CurrentTypeNameString = "";
}
