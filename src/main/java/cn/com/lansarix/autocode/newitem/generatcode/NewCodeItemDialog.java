/*
 * Lets a user choose a coding segment in a classification tree, build an item ID and description
 * from a code-tree node or from list combos, fill general and classification properties, and
 * create a Teamcenter item or hand the ID to a caller. Each selection resets state, recomputes
 * pattern, codeDesc and finalPattern, and rebuilds both property panels. OK goes to
 * transferInfoToDialog when a caller was given, else to createPressed, which validates, checks the
 * classification tables for similar items and reaches createContinue to draw a sequence number,
 * create, file and classify the item. These shared string fields need selection, getFinalPattern
 * and getSequenceNo in that order.
 */
package cn.com.lansarix.autocode.newitem.generatcode;
import cn.com.lansarix.autocode.jfom.util.ClassProperty;
import cn.com.lansarix.autocode.jfom.util.DbPool;
import cn.com.lansarix.autocode.jfom.util.JFomMethodUtil;
import cn.com.lansarix.autocode.jfom.util.SoaServerUtil;
import cn.com.lansarix.autocode.newitem.origin.ORAfterNewItemCustomization;
import cn.com.lansarix.autocode.newitem.origin.ORCreateICOObject;
import cn.com.lansarix.autocode.newitem.origin.ORSaveObjectDescOperation;
import cn.com.lansarix.autocode.newitem.system.ORItemInfoPanel;
import cn.com.lansarix.autocode.newitem.system.ORNewItemDialog;
import cn.com.lansarix.autocode.saveas.ORSaveItemAsDialog;
import cn.com.lansarix.autocode.views.itemtypeview.NewItemClassificationView;
import cn.com.lansarix.autocode.xmlutil.CNCompontent;
import cn.com.lansarix.autocode.xmlutil.CNPart;
import cn.com.lansarix.autocode.xmlutil.CNPartList;
import cn.com.lansarix.autocode.xmlutil.CNProperty;
import cn.com.lansarix.autocode.xmlutil.CNXmlUtil;
import cn.com.lansarix.autocode.xmlutil.ParseXMLUtil;
import cn.com.lansarix.autocode.xmlutil.ProgressBarThread;
import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.CreateCompositeUtil;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCLOVUtil;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;
import cn.com.lansarix.autocodemanager.common.TCQueryUtil;
import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import cn.com.lansarix.autocodemanager.views.listcodeview.NewItemListCodeView;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.xml.bind.JAXBException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * 创建一个新classification的dailog
 *
 */
public class NewCodeItemDialog extends Dialog {
    
    //生成器主面板1
    private SashForm sashFormCodeView;
    
    //树编码
    private CTabItem codeTreeCTab;
    
    //列表编码
    private CTabItem codeListCTab;
    /**
     * Hold the controls of the code-tree and code-list tabs; the list tab's control is replaced by
     * a new composite on each classification selection.
     */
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
    
    /**
     * Version and name fields; revText is refilled from the item type's getNewRev on every reset,
     * and nameText from the selected node or first list combo unless
     * origin_isItemNameTextDefaultNull is set.
     */
    private Text revText;
    private Text nameText;

    //单位
    private Combo unitCombo;

    /**
     * classificationView drives segment selection, treeView shows the code nodes of a tree
     * segment, and listView builds the property combos of a list segment and supplies their
     * pattern, description and ICO values.
     */
    private NewItemClassificationView classificationView;
    private NewItemListCodeView listView;
    private NewItemTreeCodeView treeView;

    //分类视图
    private TreeViewer classificationTreeViewer;

    //编码TreeTableView的操作类(树、列表)
    private TreeViewOperation treeViewOperation;
    /**
     * Public helper; setTreeNodes creates its own TreeAndListCodeOperation instead of using this
     * one.
     */
    public TreeAndListCodeOperation treeAndListCodeOperation;

    /**
     * Teamcenter session taken from the current application in every constructor; preferences,
     * type lookups, queries and creation all go through it.
     */
    private TCSession session;
    /**
     * Current application, read for its target component when a new item is classified.
     */
    private AbstractAIFUIApplication app;
    /**
     * Item type used for find, getNewRev and getNewID; it starts as the plain Item type and is
     * replaced by the real type of the selected segment, and again just before creation.
     */
    private TCComponentItemType tccomponentitemtype;
    
    //选中的段
    private AbstractTreeData selectedSegmentNode = null;
    /**
     * Component behind the selected classification node; getFinalPattern reads its code style and
     * lengths, and getSequenceNo follows its cd9_rule_node reference.
     */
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

    /**
     * Display name of the first list combo, set on each list change; used as the default item name
     * and passed to createListNodeICObject after creation.
     */
    private String firstListICOName = "";

    // 用于保存支线ico名称
    private String codeCounterName = "";

    //存放型号代码和类型
    private Map<AbstractTreeData,String> segmentItemType;

    /**
     * Item created by createNewItemSoa2, taken from the create response; the later filing,
     * classification and customization steps only run when it is set.
     */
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
    
    /**
     * Caller dialog; when it, orNewItemInfoPanel or packCodeDescInfos is non-null, OK passes the
     * generated ID back instead of creating an item, and the button bar offers 生成ID.
     */
    private JDialog newItemDialog;

    /**
     * Caller panel whose ID, revision and name fields receive the generated values on OK and are
     * cleared on cancel.
     */
    private ORItemInfoPanel orNewItemInfoPanel;
    
    //变量单位列表
    private TCComponent[] units = null;
    
    //配置是否默认将名称文本框的值设置为空
    private String origin_isItemNameTextDefaultNull = "origin_isItemNameTextDefaultNull";
    
    private PackCodeDescInfos packCodeDescInfos = null;
    
    /**
     * Outer sash holding the classification, code and item-info panes, weighted 3:5:6 in
     * createDialogArea.
     */
    private SashForm container;
    private SashForm itemInfoComposite;
    private SashForm sashFormClassfication;
    /**
     * Preference names: origin_isShowPCUnitLast puts the blank unit entry last,
     * origin_newCodeSequenceNumber maps type&&node name to picked segment indexes,
     * origin_sequenceExcludeFirstPatternTypes lists types whose counter key drops the node's own
     * value, connor_isCanCreateTempMaterial shows the temporary-item button.
     */
    private String origin_isShowPCUnitLast = "origin_isShowPCUnitLast";
    private String origin_newCodeSequenceNumber = "origin_newCodeSequenceNumber";
    private String origin_sequenceExcludeFirstPatternTypes = "origin_sequenceExcludeFirstPatternTypes";
    private String connor_isCanCreateTempMaterial = "connor_isCanCreateTempMaterial";
    /**
     * The same name is used as a literal in getClassANDPropertyInfo, which decides whether the ID
     * field is editable.
     */
    private final String connor_isIdTextEnable = "connor_isIdTextEnable";
    /**
     * Row container for the optional product-line, product-code and year inputs below;
     * setMidComposite creates and disposes them, and each stays null while its marker is absent
     * from the description.
     */
    private Composite cpxCompsite;
    private Label cpxLabel;
    private Text cpxText;
    private Label nfLabel;
    private Text nfText;
    private Label cpxLabel2;
    private Combo cpxCombo;
    /**
     * Placeholder texts also written as literals in getJYNewID and setMidComposite.
     */
    private final String CPX = "CPDM";
    private final String NF = "NF";
    private final String CPX2 = "CP";
    private final String JY_CPX_Option = "JY_CPX_Option";
    /**
     * Product-line display name to code, rebuilt by each getAllCpx call and read by getJYNewID to
     * fill the CP placeholder.
     */
    private HashMap<String, String> jyCPXMap;
    /**
     * Code path to unit text, parsed from a preference dataset in createDialogArea;
     * addClassPropComosite uses it to prefill the 单位 attribute.
     */
    private Map<String, String> unitMap;
    /**
     * Two-character code prefix to grouping code, read by getGroupingCode.
     */
    private Map<String, String> groupingCodeMap;
    /**
     * Class ID to brand entries; each entry replaces the LOV value it contains in the 品牌 combo.
     */
    private Map<String, List<String>> brandMap;
    /**
     * Old part number read from oldText at creation and checked against existing items.
     */
    private String oldNum = "";
    /**
     * Text of the general property whose display name contains 旧品号; reset to null on every tree,
     * list or classification change and reassigned when the property panel is rebuilt.
     */
    private Text oldText = null;
    /**
     * Main result table of the last query window; the create button reads its selected row.
     */
    private JTable qryTable;
    /**
     * Rows returned by queryPressed for the current class, shown in the first tab.
     */
    private Object[][] beans;
    private static final int width = 800;
    private ProgressBarThread wait;
    /**
     * okButton is disabled while the similar-items window is open and re-enabled when that window
     * is disposed; isCreateTempItem records whether button 16 started the run.
     */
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

    /**
     * Returns the created item, or null until a creation has returned an object.
     */
    public TCComponent getNewComp() {
        return newComp;
    }

    public void setNewComp(TCComponent newComp) {
        this.newComp = newComp;
    }

    /**
     * Stand-alone use: no caller fields are set, so OK creates an item, no type is preset and no
     * type filter applies. The Item type is looked up so getNewRev works before any segment is
     * chosen; a failure is only logged.
     */
    public NewCodeItemDialog(Shell parentShell) {
        super(parentShell);
        System.out.println("调用编码器成功=4.20==============");
        app = AIFUtility.getCurrentApplication();
        this.treeViewOperation = new TreeViewOperation();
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
     * Presets the type passed to the classification view and used as fallback real type;
     * showItemType must not be null because it is trimmed.
     */
    public NewCodeItemDialog(Shell parentShell,String showItemType) {
        super(parentShell);
        app = AIFUtility.getCurrentApplication();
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
     * As above, plus isFilterType, which the classification view receives together with
     * showItemType.
     */
    public NewCodeItemDialog(Shell parentShell,String showItemType,Boolean isFilterType) {
        super(parentShell);
        app = AIFUtility.getCurrentApplication();
        this.treeViewOperation = new TreeViewOperation();
        this.showItemType = showItemType.trim();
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
        // Caller-dialog mode: on OK the ID goes to newItemDialog when it is an ORSaveItemAsDialog,
        // instead of an item being created.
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
     * Holder mode: on OK the ID, revision and name are written into the text fields held by
     * packCodeDescInfos.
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
        // Panel mode: on OK the values go into the panel and the code description into the panel's
        // ORNewItemDialog.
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
        // Two columns so each attribute label sits beside its input; the same layout object is
        // shared by both property composites.
        gridLayout.numColumns = 2;

        // The tab folder fills the width of the info pane with a fixed 630-pixel height hint.
        GridData gridData1 = new GridData();
        gridData1.widthHint = 200;
        gridData1.heightHint = 630;
        gridData1.horizontalAlignment = SWT.FILL;
        gridData1.verticalAlignment = GridData.CENTER;
        gridData1.grabExcessHorizontalSpace = true;

        // 定义TAB
        final CTabFolder ctabFolder = new CTabFolder(parent1, SWT.BORDER);
        // A local folder, separate from the ctabFolder field that holds the code tabs.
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
        // objPropComposite must exist before addGeneralPropComosite runs; createNewItemInfo calls
        // this method while the dialog is built, before any selection.
        objPropComposite = new Composite(objectSrolledComposite, SWT.NONE);
        objPropComposite.setLayout(gridLayout);
        objectSrolledComposite.setContent(objPropComposite);
        objectSrolledComposite.setExpandHorizontal(true);
        objectSrolledComposite.setExpandVertical(true);
        // On resize the minimum size is recomputed from the content, so the scroll bars follow the
        // rows added later.
        objectSrolledComposite.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                Point r = objPropComposite.computeSize(-1, -1);
                objectSrolledComposite.setMinSize(objectSrolledComposite.computeSize(r.x, r.y));
            }
        });

        objPropTab.setControl(objectCompsite);
        // The object properties tab is shown first.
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
        // Minimum viewport before scrolling starts; the resize listener later replaces it with the
        // content size.
        classSrolledComposite.setMinHeight(340);
        // Target of addClassPropComosite; its children are disposed and rebuilt on every code
        // selection.
        classPropComposite = new Composite(classSrolledComposite, SWT.NONE);
        classPropComposite.setLayout(gridLayout);
        classSrolledComposite.setContent(classPropComposite);
        classSrolledComposite.setExpandHorizontal(true);
        classSrolledComposite.setExpandVertical(true);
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
    /**
     * Parallel lists: index i of classLabelList, classTextList and classPropList refers to one
     * classification attribute, and readers cast classTextList entries to Combo when the bean is a
     * LOV and to Text otherwise.
     */
    public List<Widget> classTextList = new ArrayList<Widget>();
    public List<CNClassPropBean> classPropList = new ArrayList<CNClassPropBean>();
    
    //分类属性面板
    private Composite objPropComposite;
    /**
     * Both property composites are assigned in createClassTablePannel.
     */
    private Composite classPropComposite;
  
    /**
     * Static, so shared by every dialog instance; created lazily in addClassPropComosite and
     * reloaded with each class ID. The refresh thread in initUICreate uses classService as set
     * there.
     */
    private static TCClassificationService classService;
    private static ICSAdminClass adminClass;
    /**
     * Parent and own node names of the selected code-tree node, written into revision properties
     * by setBigAndS.
     */
    private String LPBIGString;
    private String LPSString;
    
    /**
     * Parsed option file; null when download or parsing failed, in which case no general
     * properties are shown.
     */
    private CNPartList cnPartList;
    /**
     * Last part whose type ends with the real item type; createNewItem takes its I, IM, R and RM
     * components.
     */
    private CNPart currentCNPart;
    /**
     * Properties of the matching parts, parallel with generalPropLabelList and
     * generalPropTextList; finitPropList copies widget values into them by index.
     */
    private List<CNProperty> cnpropList;
    /**
     * Project ID checked for project documents; reset to null at each createPressed and used by
     * createNewItem to assign the revision.
     */
    private String LP_PROJECT_ID;
    /**
     * Preference of name@index entries, parsed into connor_SequenceNameMapping;
     * connor_PatterValueList holds the segment values of codeDesc in order and
     * connor_CurrentTypeNameString the rule node of the selected segment.
     */
    private String connor_InsertSequence = "LP_sequenceMapping";
    private HashMap<String, Integer> connor_SequenceNameMapping;
    private List<String> connor_PatterValueList;
    private String connor_CurrentTypeNameString = "";

	/**
	 * Parallel lists of general property labels and widgets, rebuilt by addGeneralPropComosite.
	 */
	public List<Label> generalPropLabelList = new ArrayList<Label>();
	public List<Widget> generalPropTextList = new ArrayList<Widget>();
	/**
	 * Created lazily by setByPass.
	 */
	public TCUserService userservice;
	private Composite composite;
    /**
     * Preference text read in createButtonsForButtonBar; only "true", in any case, shows the
     * temporary-item button.
     */
    String isCanTeam = "false";

	// 查询语句

	String searchSql = "";
	/**
	 * Set by getAllClass: the main similarity SQL, its spec column name and the
	 * class-to-spec-column map, reused by the refresh button to query a sibling class.
	 */
	String replacePsm = "";
	Map<String, String> propPsmMap = null;
	/**
	 * Sibling class ID to its rows of PID, object name and spec, kept only for classes with at
	 * least one row.
	 */
	Map<String, List<List<String>>> otherClassMap = new HashMap<String, List<List<String>>>();

	/**
	 * Filled by getChildClass: classNameMap holds names of classes with a spec attribute,
	 * classPropMap each class's non-spec attribute IDs to column indexes, and proppNameMap their
	 * display names.
	 */
	Map<String, String> classNameMap = new HashMap<String, String>();
	Map<String, Map<String, String>> classPropMap = new HashMap<String, Map<String, String>>();
	Map<String, List<String>> proppNameMap = new HashMap<String, List<String>>();

	/**
	 * Attribute ID (punct) to its column index in the classification table of the current class,
	 * loaded before queryPressed; only attributes in this map take part in the duplicate checks.
	 */
	private Map<String, String> classMap = new HashMap<String, String>();
	/**
	 * Column headers of the main result table: ID, name, then the display names of the checked
	 * attributes.
	 */
	private List<String> classList = new ArrayList<String>();

	/**
	 * refreshBtn, tabbed and tableList belong to the window of initUICreate; tableList is kept in
	 * tab order.
	 */
	JButton refreshBtn = null;
	JTabbedPane tabbed = new JTabbedPane();
	List<JTable> tableList = new ArrayList<JTable>();

	/**
	 * Class ID of each tab, in the same order as the tabs.
	 */
	List<String> indList = new ArrayList<String>();
	/**
	 * Name and description of the node picked in the 文件类型: combo, used for project documents.
	 */
	private String LP_Name;
	private String LP_Remark;
	/**
	 * Parallel to classTrueList: the LOV map of each checked attribute, or null when it is not a
	 * LOV, used to turn stored values back into display text.
	 */
	private List<HashMap<String, String>> classlovList = new ArrayList<HashMap<String, String>>();
	private List<String> classTrueList =new ArrayList<String>();

	/**
	 * 选择树节点时候触发的增加显示界面上的分类属性的方法
	 */
	public void addClassPropComosite(String classID) {

		// Removes the widgets of the previous class; both lists always grow together, so the same
		// index is valid in each.
		for (int i = 0; i < classLabelList.size(); i++) {
			Label label = classLabelList.get(i);
			Widget text = classTextList.get(i);
			label.dispose();
			text.dispose();
		}

		classPropList.clear();
		classLabelList.clear();
		classTextList.clear();
		// A blank class ID leaves the panel empty. This also stops the list-segment path, which
		// passes an empty remark, before the code-tree lookup below.
		if (classID == null || classID.replace(" ", "").equals(""))
			return;

		AbstractTreeData selectedTD = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
		String currentNodeValue = "";
		String currentNodeDesc = "";
		// Builds the code path of the selected node: codeDesc already holds the ancestors as
		// value::name lines, and the node's own line is appended here.
		currentNodeValue = replaceSpecialValue(selectedTD.getPackCodeNodeInfo().node_value);
		if (currentNodeValue.length() > 0) {
			currentNodeDesc = currentNodeValue + "::" + selectedTD.getPackCodeNodeInfo().getNode_name();
		}
		String codeNum = "";
		if (currentNodeDesc.trim().length() > 0) {
			codeNum = codeDesc + currentNodeDesc;
		}

		List<String> list = new ArrayList<String>();
		// Keeps the text before :: on each line and joins them, e.g. codeDesc "A1::Pumps\n" with
		// node value B2 named Small gives "A1B2". When the node has no value, codeNum stays empty
		// and so does the path.
		String codeNum1[] = codeNum.split("\n");
		if (codeNum1 != null) {
			for (int j = 0; j < codeNum1.length; j++) {
				list.add(codeNum1[j].split("::")[0]);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			sb.append(list.get(j));
		}
		System.out.println("sb=============" + sb.toString());
		try {
			if (session == null)
				session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			// Service and admin class are created once and reused; load switches the admin class
			// to the requested class.
			if (classService == null)
				classService = session.getClassificationService();
			if (adminClass == null) {
				adminClass = classService.newICSAdminClass();
			}

			adminClass.load(classID);
			ICSAdminClassAttribute[] icsAttrS = adminClass.getAttributes();

			if (icsAttrS != null) {
				for (ICSAdminClassAttribute attr : icsAttrS) {
					// Reference attributes get no input widget.
					if (attr.isReferenceAttribute() || attr.isReference())
						continue;
					CNClassPropBean propBean = new CNClassPropBean(attr);
					classPropList.add(propBean);
					Label label = CreateCompositeUtil.createNewLabel(classPropComposite, propBean.propDisName);
					label.getParent().layout();
					classLabelList.add(label);
					Widget tempW = null;
					// Non-LOV attributes get a Text whose input filter depends on attrType: 0
					// plain text, 2 a bounded decimal, 1 digits only, any other value unfiltered.
					if (!propBean.isLov) {
						if (propBean.attrType == 0) {
							Text text = null;

							// The 单位 attribute is prefilled from unitMap when a key equals the
							// code path exactly; otherwise it starts empty.
							if ("单位".equals(propBean.propDisName)) {
								String unit = "";
								for (Map.Entry<String, String> entry : unitMap.entrySet()) {
									String mapKey = entry.getKey();
									if (mapKey.equals(sb.toString())) {
										unit = entry.getValue();
										break;
									}
								}
								text = CreateCompositeUtil.createNewText(classPropComposite, unit);
							} else {
								text = CreateCompositeUtil.createNewText(classPropComposite, "");
							}
							text.getParent().layout();
							tempW = text;
							// Only the attribute with this ID gets the letter filter below.
							if (propBean.propID == -500292) {
								text.addVerifyListener(new VerifyListener() {

									@Override
									public void verifyText(VerifyEvent e) {

										// Input that is a run of lowercase letters is refused;
										// backspace always passes.
										if (e.keyCode != 8) {
											String allstr = "abcdefghijklmnopqrstuvwxyz";
											boolean isNum = allstr.indexOf(e.text) >= 0;
											e.doit = !isNum;
										} else {
											// 退格键
											e.doit = true;
										}

									}
								});
							}
						} else if (propBean.attrType == 2) {

							// intsize and floatsize are the allowed integer and fraction digit
							// counts.
							int intL = propBean.intsize;
							System.out.println(intL);
							int floatL = propBean.floatsize;
							System.out.println(floatL);
							final StringBuffer number = new StringBuffer();
							// Builds the largest value allowed by the digit counts, e.g. intL 3
							// and floatL 2 give "999.99", floatL 0 gives "999.". If intL is zero
							// the limit is "0".
							if (intL > 0) {
								for (int k = 0; k < intL; k++) {
									number.append("9");
								}
								number.append(".");
								for (int k = 0; k < floatL; k++) {
									number.append("9");
								}

							} else {
								number.append("0");
							}
							System.out.println(propBean.formate);
							System.out.println(number.toString());
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();
							txt.addVerifyListener(new VerifyListener() {

								@Override
								public void verifyText(VerifyEvent e) {

									// Deletions carry empty text, which indexOf finds at position
									// 0, so they pass this character check.
									String textlimit = "0123456789.";
									boolean isLimit = textlimit.indexOf(e.text) >= 0;
									e.doit = isLimit;
									System.out.println(isLimit + " | " + e.keyCode + " | " + txt.getText().length()
											+ "|" + intL + "|" + floatL);
									// 非退格键输入时限制总长度
									if (e.keyCode != 8 && isLimit && txt.getText().length() > intL + floatL - 1) {
										e.doit = false;
										return;
									}
									// A second dot is refused.
									if (isLimit && e.text.equals(".") && txt.getText().contains(".")) {
										e.doit = false;
										return;
									}

									if (e.doit == true) {

										try {
											// The text as the edit leaves it; a trailing "0" after
											// a decimal point lets a lone "." still parse.
											String newText = txt.getText().substring(0, e.start) + e.text + txt.getText().substring(e.end);
											float f = Float.parseFloat(newText.contains(".") ? newText + "0" : newText);
											// Rejects values above the limit: with 3 and 2, typing
											// 1000 stays within the length cap but 1000 > 999.99,
											// so the last 0 is refused. With intL 0 the limit is
											// 0, so any positive value is refused.
											float upperLimit = Float.parseFloat(number.toString());
											if (f > upperLimit) {

												e.doit = false;
											}
										} catch (Exception e1) {
											// A parse failure is only logged and the edit goes
											// through.
											e1.printStackTrace();
										}
									}
								}
							});
							tempW = txt;

						} else if (propBean.attrType == 1) {
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();

							txt.addVerifyListener(new VerifyListener() {

								@Override
								public void verifyText(VerifyEvent e) {
									// Only digits; deletions pass because empty text is found at
									// index 0.
									String allstr = "0123456789";
									boolean isNum = allstr.indexOf(e.text) >= 0;
									e.doit = isNum;

								}
							});
							tempW = txt;
						} else {
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();

							tempW = txt;

						}
					} else {
						// LOV attributes get a combo of keyList, which needs at least one entry
						// because the first is selected by default.
						Combo combo = null;
						if ("品牌".equals(propBean.propDisName)) {

							// Each brand entry replaces the first LOV value it contains, e.g.
							// entry X_ABC replaces ABC; the readers later keep the part after the
							// underscore to find the stored value.
							String[] comboValues = propBean.keyList.toArray(new String[propBean.keyList.size()]);
							List<String> brandList = brandMap.get(classID);
							if (brandList != null && brandList.size() > 0) {

								for (int k = 0; k < brandList.size(); k++) {
									for (int g = 0; g < comboValues.length; g++) {
										if (brandList.get(k).contains(comboValues[g])) {
											comboValues[g] = brandList.get(k);
											break;
										}
									}

								}
							}

							combo = CreateCompositeUtil.createNotFillNewCombo(classPropComposite, comboValues);
							combo.getParent().layout();

							combo.setText(comboValues[0]);
						} else {
							combo = CreateCompositeUtil.createNotFillNewCombo(classPropComposite,
									propBean.keyList.toArray(new String[propBean.keyList.size()]));
							combo.getParent().layout();

							combo.setText(propBean.keyList.get(0));
							String strcombo = combo.getText();
							System.out.println("strcombo=================" + strcombo);
						}

						tempW = combo;
					}
					// Added for every attribute, keeping classTextList aligned with classPropList.
					classTextList.add(tempW);
				}
			}

		} catch (TCException e) {
			e.printStackTrace();
		}
		classPropComposite.update();
		classPropComposite.layout();
	}

	public void addGeneralPropComosite() {
		// Disposes the previous property widgets before rebuilding from cnpropList.
		for (int i = 0; i < generalPropLabelList.size(); i++) {
			Label label = generalPropLabelList.get(i);
			Widget text = generalPropTextList.get(i);
			label.dispose();
			text.dispose();
		}
		generalPropLabelList.clear();
		generalPropTextList.clear();
		AbstractTreeData selectedTD = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
		String currentNodeValue = "";
		String currentNodeDesc = "";
		// A list segment leaves the code tree without a selected node.
		currentNodeValue = selectedTD == null ? "" : replaceSpecialValue(selectedTD.getPackCodeNodeInfo().node_value);
		if (currentNodeValue.length() > 0) {
			currentNodeDesc = currentNodeValue + "::" + selectedTD.getPackCodeNodeInfo().getNode_name();
		}
		// Same code-path construction as in addClassPropComosite; the path feeds the 分群码 lookup
		// below.
		String codeNum = "";
		if (currentNodeDesc.trim().length() > 0) {
			codeNum = codeDesc + currentNodeDesc;
		}

		List<String> list = new ArrayList<String>();
		String codeNum1[] = codeNum.split("\n");
		if (codeNum1 != null) {
			for (int j = 0; j < codeNum1.length; j++) {
				list.add(codeNum1[j].split("::")[0]);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			sb.append(list.get(j));
		}

		System.out.println("sb=============" + sb.toString());
		// cnpropList is filled by getClassANDPropertyInfo just before this call.
		if (cnpropList != null) {

			for (CNProperty cnProp : cnpropList) {

				// Required properties get (必填) appended to their label; finitPropList enforces
				// them.
				Label label = CreateCompositeUtil.createNewLabel(objPropComposite,
						cnProp.getIsMust() ? cnProp.getDisplayName() + "(必填)" : cnProp.getDisplayName());
				generalPropLabelList.add(label);

				Widget ctrlw = null;
				if (!cnProp.getIsLov()) {
					// 不是lov
					if (cnProp.getPropertyType().toUpperCase().equals("STRING")) {
						Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());
						text.setText(cnProp.getDefaultValue());
						ctrlw = text;
						// The widget whose label contains 旧品号 becomes oldText, which createPressed
						// reads as the old part number.
						if (cnProp.getDisplayName().contains("旧品号")) {
							oldText = text;
						}
					} else if (cnProp.getPropertyType().toUpperCase().equals("INTEGER")) {

						Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());

						// Integer and double fields start at 0 regardless of the configured
						// default.
						text.setText("0");
						ctrlw = text;
						text.addVerifyListener(new VerifyListener() {

							@Override
							public void verifyText(VerifyEvent e) {
								String textlimit = "0123456789";
								boolean isLimit = textlimit.indexOf(e.text) >= 0;
								e.doit = isLimit;

							}
						});

					} else if (cnProp.getPropertyType().toUpperCase().equals("DOUBLE")) {

						final Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());

						text.setText("0");
						ctrlw = text;
						text.addVerifyListener(new VerifyListener() {

							@Override
							public void verifyText(VerifyEvent e) {
								String textlimit = "0123456789.";
								boolean isLimit = textlimit.indexOf(e.text) >= 0;
								// Digits and at most one dot.
								e.doit = isLimit;
								if (isLimit && e.text.equals("."))
									if (text.getText().contains("."))
										e.doit = false;

							}
						});
					} else if (cnProp.getPropertyType().toUpperCase().equals("DATE")) {

						// Date properties use a DateTime widget.
						DateTime text = new DateTime(objPropComposite, SWT.DATE);
						ctrlw = text;

					} else if (cnProp.getPropertyType().toUpperCase().equals("BOOLEAN")) {

						// Booleans are a true/false combo preset to the default.
						Combo comb = CreateCompositeUtil.createNotFillNewCombo(objPropComposite,
								new String[] { "true", "false" });
						comb.setText(cnProp.getDefaultValue());
						ctrlw = comb;

					}
				} else {
					// 是lov
					TCComponentListOfValues cnProplov = cnProp.lov;
					boolean isMutilLov = false;
					if (cnProplov != null) {
						try {
							ListOfValuesInfo info = cnProplov.getListOfValues();
							String[] valuesList = info.getStringListOfValues();

							for (String valueName : valuesList) {
								TCComponentListOfValues cLov = cnProplov.getListOfFilterOfValue(valueName);
								if (cLov != null) {
									isMutilLov = true;
									break;
								}
							}
						} catch (TCException e) {
							e.printStackTrace();
						}

					}

					if (isMutilLov) {

						final Button comb = CreateCompositeUtil.createButton(objPropComposite,
								cnProp.getDefaultValue(), 20, 240);
						comb.addSelectionListener(new SelectionAdapter() {

							@Override
							public void widgetSelected(SelectionEvent e) {
								Point p = objPropComposite
										.toDisplay(((Button) e.getSource()).getLocation());
								// The dialog opens at the button's screen position with the
								// current text and key.
								ShowLovDialog dialog = new ShowLovDialog(objPropComposite
										.getShell(),
										0, comb.getText(), comb.getData(), p, cnProplov);

								((Button) e.getSource()).setEnabled(false);

								// The button is disabled for the duration of open() and enabled
								// again afterwards.
								Object resault = dialog.open();
								((Button) e.getSource()).setEnabled(true);
								// Only a LovKeyValue with a value is applied: its key goes into
								// the button's data, which finitPropList stores as the property
								// value, and its value becomes the text.
								if (resault != null && resault instanceof LovKeyValue
										&& ((LovKeyValue) resault).value != null) {
									LovKeyValue kv = (LovKeyValue) resault;
									((Button) e.getSource()).setData(kv.key);
									((Button) e.getSource()).setText(kv.value);
									System.out.println(
											"LOV=>KEY>" + kv.key + "|VALUE=>V>" + kv.value);

								} else {
									System.out.println("LovKeyValue  NULL");
								}
							}
						});
						ctrlw = comb;
						// The 分群码 property is preset from the first two characters of the code
						// path.
						if ("分群码".equals(cnProp.getDisplayName())) {
							comb.setText(getGroupingCode(sb.toString()));
						} else {
							comb.setText(cnProp.getDefaultValue());
						}
					} else {

						// Single-level LOVs get a combo of display values.
						Combo comb = CreateCompositeUtil.createNotFillNewCombo(objPropComposite,
								cnProp.lovDisplayValueList
										.toArray(new String[cnProp.lovDisplayValueList.size()]));
						ctrlw = comb;
						if ("分群码".equals(cnProp.getDisplayName())) {
							comb.setText(getGroupingCode(sb.toString()));
						} else {
							comb.setText(cnProp.getDefaultValue());
						}
						// Selecting the default's last index gives the combo a selection, so
						// finitPropList maps by index into lovValueList; text set without a
						// selection is matched by display text instead.
						if (cnProp.getDefaultValue() != null && !cnProp.getDefaultValue().equals("")) {
							int dindex = cnProp.lovDisplayValueList.lastIndexOf(cnProp.getDefaultValue());
							if (dindex >= 0)
								comb.select(dindex);
						}

					}
				}
				// Added even when no branch created a widget, so indexes stay aligned with
				// cnpropList; finitPropList's instanceof checks skip a null entry.
				generalPropTextList.add(ctrlw);
			}
		}

		objPropComposite.update();
		objPropComposite.layout();
	}

	/**
	 * The grouping code of a code path, "" when none matches. Only the first two characters of the
	 * path pick it; a shorter path, for example of a node with no value, is taken whole.
	 */
	private String getGroupingCode(String codePath) {
		String unit = "";
		String ids = codePath.substring(0, Math.min(2, codePath.length()));
		// The first key equal to the prefix wins; e.g. path "A1B2" looks up "A1".
		for (Map.Entry<String, String> entry : groupingCodeMap.entrySet()) {
			String mapKey = entry.getKey();
			System.out.println("ids===========" + ids);
			if (mapKey.equals(ids)) {
				unit = entry.getValue();
				break;
			}
		}
		return unit;
	}

	/**
	 * Validates the classification inputs before creation. Returns true to stop creation after
	 * showing a message and false to continue; with no classification attributes it returns false.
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
			
			// Checks each attribute in panel order and stops at the first failure.
			for(int i=0;i<classPropList.size();i++){
				CNClassPropBean bean = classPropList.get(i);
				
				System.out.println("11.29====="+bean.propDisName);
				
				String value = "";
				
				if(bean.isLov){
					// For LOVs the checked value is the combo text after brand reduction and
					// mapping.
					value = ((Combo)classTextList.get(i)).getText();
					
					// A brand shown as prefix_value keeps the part after the first underscore:
					// X_ABC gives ABC.
					if("品牌".equals(bean.propDisName) && value.contains("_")){
						String values[] = value.split("\\_");
						value = values[1];
					}
					
					// The displayed LOV text is replaced by its stored value from lovMapping, so
					// validation checks the mapped value and not what the user sees; text that is
					// not in the list counts as empty.
					value = bean.lovMapping.getOrDefault(value, "");
					
					System.out.println("gyh=====value===12.3=="+value);
					
				}else{
					value = ((Text)classTextList.get(i)).getText();
					
					System.out.println("gyh=====value===12.3=="+value);
					
				}
				
				icspro[i] = new ICSProperty(bean.propID, value);
				icspro1[i] = icspro[i];
				
				System.out.println("value======================"+value);
				
				// A backslash anywhere in a value stops creation.
				if(value.contains("\\")){
					MessageBox.post("分类属性["+bean.propDisName+"]中不应含有反斜杠!", "错误", 1);
					return true;
				}
				
				// Blank or space-only values stop creation; every attribute is treated as
				// required.
				if("".equals(value) || value.replace(" ","").equals("")){
					MessageBox.post("分类属性["+bean.propDisName+"]为必填属性，不能为空!", "错误", 1);
					return true;
				}
				
			}
			
			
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
	/**
	 * Bypass的设置：true打开bypass    false关闭bypass
	 */
	public void setByPass(boolean val) throws TCException {
		// The service is fetched once and cached; val picks which server method is called, always
		// with the single argument origin.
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
		
		// Local old number of the selected target, separate from the oldNum field.
		String oldNum = "";
		TCComponent comp = null;
		try {
			// A selected T2_OutBuyPartRevision supplies the old number. Any other type except the
			// home, plain and Newstuff folders only gets a notice; classification still proceeds.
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
			// Nothing is sent when the class ID in codeRemark is blank or there is no item.
			if (!codeRemark.replace(" ", "").equals("") && item != null) {
				
				TCComponentItemRevision rev = item.getLatestItemRevision();
				// Links only when an old number was read: the new revision records it in
				// t2_ReferenceOldId and gets the target under T2_RelationPart.
				if(!"".equals(oldNum) && !" ".equals(oldNum) && comp!=null){
					rev.setStringProperty("t2_ReferenceOldId", oldNum);
					rev.add("T2_RelationPart", comp);
				}
				
				List<ClassProperty> propList = new ArrayList<ClassProperty>();
				ClassProperty prop = null;
				// One ClassProperty per attribute in panel order, with LOV text reduced as in
				// checkClassficationICO; here lovMapping.get gives null for text that is not a
				// key.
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
				// The list is serialized to JSON and sent with the revision UID and class ID.
				String json = SoaServerUtil.objectToJson(propList);
				System.out.println("gyh=====value====="+classTextList);
				System.out.println("rev.getUid()================"+rev.getUid());
				System.out.println("codeRemark================"+codeRemark);
				System.out.println("json================"+json);
				SoaServerUtil.sendToClass(rev.getUid(), codeRemark, json);
							
			}
		} catch (TCException e1) {
			e1.printStackTrace();
			// Teamcenter errors are shown to the user as well as logged.
			MessageBox.post(e1.getMessage(), "错误", 1);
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
				
				// The item ID becomes the ID of the ICS application object.
				String partid = item.getStringProperty("item_id");
				
				
				TCComponentItemRevision rev = item.getLatestItemRevision();
				if(!"".equals(oldNum) && !" ".equals(oldNum) && comp!=null){
					rev.setStringProperty("t2_ReferenceOldId", oldNum);
					rev.add("T2_RelationPart", comp);
				}
								
				TCClassificationService myService = session
						.getClassificationService();
				
				// Creates an ICM classification object for the latest revision, sets its view to
				// the class in codeRemark, fills properties in panel order and saves.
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
						
						// A brand shown as prefix_value stores the prefix in t2_tag on the
						// revision and classifies with the part after the underscore.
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
				
				// Saving persists the object; a TCException at any step is shown to the user.
				icsAppObj.save();

			
			} 

		} catch (TCException e1) {
			e1.printStackTrace();
			MessageBox.post(e1.getMessage(), "错误", 1);
		}
	}

	
	/**
	 * 构建对话框区域：编码分类树、编码树/编码列表和物料信息面板
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		// Builds the rule-node-to-position map from the LP_sequenceMapping preference before any
		// selection needs it.
		connor_PatterValueList = new ArrayList<String>();
		connor_SequenceNameMapping = new HashMap<String,Integer>();
		String[] patternNames = JFomMethodUtil.getOptionValues(connor_InsertSequence, session);
		try
		{
			if (patternNames != null)
			{
				for (String patternNameString : patternNames)
				{
					// Each entry is name@index, e.g. RuleA@2 maps RuleA to 2; entries without
					// exactly one @ are ignored and a non-numeric index is only logged.
					String[] patternNameParts = patternNameString.split("@");
					if (patternNameParts != null && patternNameParts.length == 2)
					{
						Integer index = 1 ;
						try {
							index = Integer.parseInt(patternNameParts[1]);
							
							connor_SequenceNameMapping.put(patternNameParts[0], index);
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
	    
	    
			// The preference value is a component UID whose dataset is downloaded and parsed with
			// JAXB into the part definitions.
			String puid = JFomMethodUtil.getOptionValue( "Autocode_OptionFile_option" ,session);
		
			try {
					TCComponent datasetcomp = session.stringToComponent(puid);
					
					String filePath = JFomMethodUtil.downLoadFile(datasetcomp);
					CNPartList parts = (CNPartList) CNXmlUtil.xmlToBean(filePath, CNPartList.class);
					cnPartList = parts;
					
					List<CNPart> partList = parts.getPartList();
					// Debug listing of parts, components and property names.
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
		      // The shell goes full screen and takes the screen height.
		      shell.setFullScreen(true);
		      
		      int x = shell.getSize().x;
		      Dimension srcDim = Toolkit.getDefaultToolkit().getScreenSize();
		      shell.setSize(x, srcDim.height);
		
			// Three panes side by side: classification tree, code tabs and item info.
			container = new SashForm(container_1, SWT.NONE);
			
			sashFormClassfication = new SashForm(container, SWT.NONE);
			
   		   //窗体构建 		
			classificationView = new NewItemClassificationView(sashFormClassfication, "编码分类", this.showItemType, this.isTypeFilter);
			if(this.isTypeFilter = true){
				showItemType = "";
			}
	
			
			// The classification view got the preset type and filter flag; its tree drives every
			// segment selection.
			classificationTreeViewer = classificationView.treeViewer;
			
			// Must follow the assignment of classificationTreeViewer, which the listener reads.
			addMouseAction();
			
			
			sashFormCodeView = new SashForm(container, SWT.NONE);
			
			GridData gridData1 = new GridData();
			gridData1.heightHint = 70;
			gridData1.horizontalAlignment = SWT.FILL;
			gridData1.verticalAlignment = GridData.CENTER;
			gridData1.grabExcessHorizontalSpace = true;
			
			// This field holds the code tabs; addMouseAction switches between them.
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
	
			// The code tree starts empty and is filled by setTreeNodes when a tree segment is
			// chosen.
			treeView = new NewItemTreeCodeView(compositCodeTree, "root");


			//列表
			codeListCTab = new org.eclipse.swt.custom.CTabItem(ctabFolder,SWT.NONE);
			codeListCTab.setText("编码列表");
			ctabFolder.setSelection(0);
			
			compositCodeList = new Composite(ctabFolder, SWT.NONE);
			compositCodeList.setLayout(new FillLayout());
			codeListCTab.setControl(compositCodeList);
	
			// The list view builds its combos later, inside the list tab, when a list segment is
			// chosen.
			listView = new NewItemListCodeView();
			ctabFolder.setSelection(1);
			
			
		itemInfoComposite = new SashForm(container, SWT.NONE);
		
		// Builds the ID, version, name, unit and property panels, including both property
		// composites.
		createNewItemInfo(itemInfoComposite);
		long time1 = System.nanoTime();
		
		  // run() is called directly, so the top classification node's children load on the
		  // current UI thread before the dialog appears.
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
			 
			 
			 System.out.println("总用时(ms)： " + (time2 - time1) / 1000000L);
		
		container.setWeights(new int[] {3, 5, 6});
		
		// Lookup maps from preference datasets: units and grouping codes keyed by code path or
		// prefix, brands by class ID. They are loaded here, before the user can select anything.
		ParseXMLUtil xml = new ParseXMLUtil();
		File file = xml.getPreferenceDatasetFile("DFL_UNIT_Xml", session);
		unitMap = xml.parseXMLCode(file);
		
		File file1 = xml.getPreferenceDatasetFile("DFL_groupingCode_Xml", session);
		groupingCodeMap = xml.parseXMLCode(file1);
		
		File file2 = xml.getPreferenceDatasetFile("DFL_brand_Xml", session);
		brandMap = xml.parseXMLBrand(file2);
		String strmap = brandMap.toString();
		System.out.println("strmap==========="+strmap);
	
		return container;
	}

	/**
	 * 读取产品线选项，返回各项名称，并缓存名称到值的映射
	 * @return
	 */
	private String[] getAllCpx()
	{
		String[] cpxS = null;
		TCPreferenceService service = session.getPreferenceService();
		 jyCPXMap = new HashMap<String, String>();
		// Each value is name=code, e.g. "Line A=LA" lists Line A and maps it to LA; a malformed
		// entry leaves a null slot in the returned array and no map entry. Without the preference
		// the result is null.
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
		// While createNewItemInfo runs, DescText does not exist yet, so no marker is found and no
		// field is created.
		if (DescText != null)
			text = DescText.getText();

		
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

			System.out.println("DESC ==>" + text);
			// A CPDM:: line does not match CP::, since the colons must follow CP directly.
			if (text.contains("CP::"))
			{
				System.out.println("CPX2 ADD");
				// Widgets are created only once while the marker stays; disposing them and nulling
				// the fields when it disappears lets createContinue and getJYNewID treat null as
				// not required.
				if ((this.cpxLabel2 == null) && (this.cpxCombo == null))
				{

					this.cpxLabel2 = CreateCompositeUtil.createNewLabel(this.cpxCompsite, "产品线");
					this.cpxCombo = CreateCompositeUtil.createNotFillNewCombo(this.cpxCompsite, getAllCpx());

					this.cpxLabel2.getParent().layout();
				}
			}
			else
			{
				if ((this.cpxLabel2 != null) && (this.cpxCombo != null))
				{
					this.cpxLabel2.dispose();
					this.cpxCombo.dispose();

					this.cpxLabel2 = null;
					this.cpxCombo = null;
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
					// The year field starts with the current four-digit year.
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
			// Both containers are laid out again so added or removed rows show.
			this.cpxCompsite.update();
			this.cpxCompsite.layout();

			this.composite.update();
			this.composite.layout();
		
	}

	private void createNewItemInfo(Composite parent) {
		composite = new Composite(parent, SWT.BORDER);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1; // 设置为单列布局
		composite.setLayout(gridLayout);
		
		//创建特征码
		CreateCompositeUtil.createNewLabel(composite, "特征码");
		// The ID field shows finalPattern; it and the length field are disabled below, and
		// getClassANDPropertyInfo may enable the ID field.
		idText = CreateCompositeUtil.createNewText(composite, "");
		
		//创建特征码长度
		CreateCompositeUtil.createNewLabel(composite, "特征码长度");
		idLengthText = CreateCompositeUtil.createNewText(composite, "");

		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 4;
		cpxCompsite = new Composite(composite, SWT.BORDER);
		cpxCompsite.setLayout(gridLayout2);
		// Called now with DescText still null, so the row starts empty.
		setMidComposite();

		CreateCompositeUtil.createNewLabel(composite, "版本");
		revText = CreateCompositeUtil.createNewText(composite, "");
		CreateCompositeUtil.createNewLabel(composite, "名称");
		nameText = CreateCompositeUtil.createNewText(composite, "");
		
		// The unit combo exists only when origin_newItem_isShowUnit is true; other code checks
		// unitCombo for null.
		if (TCPreferenceUitl.isTrueTCPreferenceValue(this.session, origin_newItem_isShowUnit)) {
			// 创建度量单位
			try {
				CreateCompositeUtil.createNewLabel(composite, "度量单位");
				TCComponentListOfValues listOfValues = TCLOVUtil.findLOVByName(this.session, this.unitLOVName);
				ListOfValuesInfo listOfValuesInfo = listOfValues.getListOfValues();
				String[] values = listOfValuesInfo.getLOVDisplayValues();
				units = listOfValuesInfo.getTagListOfValues();
				if (values != null) {
					// One extra blank entry, last when origin_isShowPCUnitLast is true and first
					// otherwise; e.g. three units give four entries, while units keeps its three
					// tags.
					String[] unitvalues = new String[values.length + 1];
					if (TCPreferenceUitl.isTrueTCPreferenceValue(this.session, origin_isShowPCUnitLast)) {
						for(int i = 0; i < values.length; i++) {
							unitvalues[i] = values[i];
						}
						unitvalues[values.length] = "";
					}else {
						unitvalues[0] = "";
						for(int i = 0; i < values.length; i++) {
							unitvalues[i + 1] = values[i];
						}
					}
					unitCombo = CreateCompositeUtil.createNotFillNewCombo(composite, unitvalues);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		//创建类别
		createClassTablePannel(composite);
		//创建描述
		DescText = CreateCompositeUtil.createTextArea(composite, "", 1, 300);
		// Hidden, but holds codeDesc: setMidComposite reads its markers and createContinue reads
		// project IDs from it.
		DescText.setVisible(false);
		
		idText.setEnabled(false);
		idLengthText.setEnabled(false);
		revText.setEnabled(true);
		DescText.setEnabled(false);
	}
	
	/**
	 * Plain name/value pair.
	 */
	private class NameValue{
		private String name = "";
		private String value = "";
		
		public NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	

	/**
	 * 当前节点为根节点时，记录其所属对象的实际类型
	 * 
	 * @param segmentNode
	 */
	private TCComponent[] getParentGroupNode(AbstractTreeData segmentNode) {

		// Returns null on every path; callers use it only to record the real item type of a root
		// group node.
		TCComponent[] tccomponents = null;
		classificationTreeViewer.refresh();
		if (segmentNode == null) {
			return null;
		}

		if (segmentNode.getPackCodeNodeInfo().getNodeComponent() != null
				&& segmentNode.getPackCodeNodeInfo().is_root) {
			// 当前节点为组
			getRealItemType(segmentNode, segmentNode.getParentTreeData());
			return tccomponents;
		} else {
			return null;
		}

	}

	private void getRealItemType(AbstractTreeData segmentNode, AbstractTreeData parentNode) {

		// Climbs the parents until an item node and stores its real type name for segmentNode; the
		// first stored value is kept. Reaching the top without an item node stores nothing, and
		// readers then fall back to showItemType or get null.
		if (parentNode != null && parentNode.getPackCodeNodeInfo().getNode_type().equals("item")) {
			String realItemType = parentNode.getPackCodeNodeInfo().getRealTypeName().trim();
			if (!this.segmentItemType.containsKey(segmentNode)) {// 不包含key值
				this.segmentItemType.put(segmentNode, realItemType);
			}
		} else {
			if (parentNode != null) {
				parentNode = parentNode.getParentTreeData();
				getRealItemType(segmentNode, parentNode);
			}
		}
	}

	/**
	 * 切换tree时，刷新item
	 */
	public void setTreeNodes(AbstractTreeData segmentNode) {
		try {
			this.classificationTreeViewer.refresh();
			if(segmentNode == null) {
				return;
			}
			getRealItemType(segmentNode, segmentNode.getParentTreeData());
			TCComponent autoCodeDataComponent = segmentNode.getPackCodeNodeInfo().getNodeComponent();
			TreeAndListCodeOperation treeAndListCodeOperation = new TreeAndListCodeOperation();
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			String parentStr = "";

			// parentStr holds the ancestor UIDs as built by getParentStr.
			parentStr = treeAndListCodeOperation.getParentStr(segmentNode, parentStr);
			// The query keys name the node and its ancestors; both are empty when the node has no
			// component.
			if (autoCodeDataComponent != null) {
				hashMap.put("cd9_current_node", autoCodeDataComponent.getUid());
				hashMap.put("cd9_parent_nodes", parentStr);
			} else {
				hashMap.put("cd9_parent_nodes", "");
				hashMap.put("cd9_current_node", "");
			}
			// parentStr2 is the full UID chain including this node, comma-separated, e.g. the
			// ancestors' "u1,u2" followed by this node's UID.
			String parentStr2 = "";
			if (autoCodeDataComponent != null) {
				if (parentStr.trim().length() == 0) {
					parentStr2 = autoCodeDataComponent.getUid();
				} else {
					parentStr2 = parentStr + "," + autoCodeDataComponent.getUid();
				}
			} else {
				parentStr2 = parentStr;
			}
			List<PackCodeNodeInfo> packCodeNodeInfos = treeAndListCodeOperation.searchTreeORListNodeInfos(hashMap,
					parentStr2, AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames);
			if (packCodeNodeInfos != null && packCodeNodeInfos.size() > 0) {
				// Entries without a component stay null in the array.
				AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[packCodeNodeInfos.size()];
				for (int k = 0; k < packCodeNodeInfos.size(); k++) {
					if (packCodeNodeInfos.get(k).getNodeComponent() != null) {
						PackCodeNodeInfo packCodeNodeInfo = packCodeNodeInfos.get(k);
						autoCodeDataTCComs[k] = new AbstractTreeData(segmentNode, packCodeNodeInfo);
						// A placeholder child makes the tree show an expander for nodes with
						// children.
						if (packCodeNodeInfo.isContainsChildren()) {
							autoCodeDataTCComs[k]
									.setTreeAutoCodeNodeChildren(new AbstractTreeData[] { new AbstractTreeData() });
						}
					}
				}
				// An empty result leaves the tree input as the caller set it.
				treeView.treeViewer.setInput(autoCodeDataTCComs);
				treeView.treeViewer.refresh();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (TCException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public void addMouseAction() {
        classificationTreeViewer.getTree().addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                try {
                    // State is reset before the new selection is read.
                    initClassificationMouseClick();
                    selectedSegmentNode = treeViewOperation.getSelectedTreeNode(classificationTreeViewer);
                    if (selectedSegmentNode == null) {
                        return;
                    }
                    // Records the real item type when the node is a root group.
                    getParentGroupNode(selectedSegmentNode);
                    selectedSegmentTCComponent = selectedSegmentNode.getPackCodeNodeInfo().getNodeComponent();
                    // Nodes without a component are ignored.
                    if (selectedSegmentTCComponent == null) {
                        return;
                    }
                    if (selectedSegmentNode.getParentTreeData() != null) {
                        System.out.println("LP RuleName>>>" + selectedSegmentNode.getPackCodeNodeInfo().rule_node);
                        connor_CurrentTypeNameString = selectedSegmentNode.getPackCodeNodeInfo().rule_node;
                        // The temporary-item button is only offered for this rule node when team creation is enabled
                        if ("\u7535\u5b50\u4ef6".equals(selectedSegmentNode.getPackCodeNodeInfo().rule_node)) {
                            if (isCanTeam != null && isCanTeam.trim().length() > 0 && isCanTeam.toLowerCase().equals("true")) {
                                isCreateTempItemButton.setVisible(true);
                            } else {
                                isCreateTempItemButton.setVisible(false);
                            }
                        } else {
                            isCreateTempItemButton.setVisible(false);
                        }
                    }
                    // A locked segment shows an empty list tab and an empty code tree and stops
                    // here.
                    if (selectedSegmentTCComponent.getLogicalProperty("cd9_is_lock")) {
                        ScrolledComposite scrolledComposite = new ScrolledComposite(ctabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
                        codeListCTab.setControl(scrolledComposite);
                        treeView.treeViewer.setInput(null);
                        return;
                    }
                    if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("tree") || selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list")) {
                        String realType = "";
                        // The real type comes from the nearest item ancestor, or showItemType when
                        // there is none; it decides whether the unit combo is enabled and which
                        // item type later finds and creates items.
                        if (segmentItemType != null) {
                            realType = segmentItemType.get(selectedSegmentNode);
                        }
                        if (realType == null || realType.trim().length() == 0) {
                            realType = showItemType;
                        }
                        if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, origin_showUnit_excludeTypes, realType)) {
                            if (unitCombo != null) {
                                unitCombo.setEnabled(false);
                            }
                        } else if (unitCombo != null) {
                            unitCombo.setEnabled(true);
                        }
                        if (realType != null && realType.length() > 0) {
                            tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(realType);
                        }
                    }
                    // Tree segments: clear the list tab, fill the code tree with this node's
                    // children and show the tree tab.
                    if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("tree")) {
                        classificationView.treeViewer.refresh();
                        listView.setPropertyComb(null);
                        treeView.treeViewer.setInput(null);
                        Composite compositTemp = new Composite(ctabFolder, SWT.NONE);
                        codeListCTab.setControl(compositTemp);
                        setTreeNodes(treeViewOperation.getSelectedTreeNode(classificationView.treeViewer));
                        ctabFolder.setSelection(0);
                        ctabFolder.redraw();
                        // Each selection in the code tree rebuilds the ID from scratch.
                        treeView.treeViewer.getTree().addSelectionListener(new SelectionAdapter() {

                            public void widgetSelected(SelectionEvent e) {
                                initTreeOrListMouseClick();
                                AbstractTreeData selectedData = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
                                if (selectedData == null) {
                                    return;
                                }
                                // Nodes without a component and locked nodes are ignored.
                                if (selectedData.getPackCodeNodeInfo().getNodeComponent() == null) {
                                    return;
                                }
                                if (selectedData.getPackCodeNodeInfo().is_lock) {
                                    return;
                                }
                                String currentNodeDesc = "";
                                String currentNodeValue = "";
                                String name = "";
                                // getCodeInfo appends the ancestors to pattern and codeDesc; the
                                // property panels are then built with the node description as
                                // class ID, before the node's own line is added below.
                                getCodeInfo(selectedData);
                                System.out.println(">>>>>>>><<<<<<<");
                                getClassANDPropertyInfo(selectedData);
                                name = selectedData.getPackCodeNodeInfo().getNode_name();
                                // Kept for the leaf check and for choosing the ICO target after
                                // creation.
                                icoTreeData = selectedData;
                                if (selectedData.getParentTreeData() != null) {
                                    LPBIGString = selectedData.getParentTreeData().getPackCodeNodeInfo().getNode_name();
                                } else {
                                    LPBIGString = "";
                                }
                                LPSString = selectedData.getPackCodeNodeInfo().getNode_name();
                                currentNodeValue = replaceSpecialValue(selectedData.getPackCodeNodeInfo().node_value);
                                if (currentNodeValue.length() > 0) {
                                    currentNodeDesc = currentNodeValue + "::" + selectedData.getPackCodeNodeInfo().getNode_name();
                                }
                                // The node's own value and description line are appended after the
                                // ancestors.
                                if (currentNodeValue.trim().length() > 0) {
                                    pattern = pattern + " " + currentNodeValue + " ";
                                }
                                if (currentNodeDesc.trim().length() > 0) {
                                    codeDesc = codeDesc + currentNodeDesc;
                                }
                                if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                    nameText.setText(name);
                                } else {
                                    nameText.setText("");
                                }
                                // getFinalPattern rebuilds the ID from the segment's code style;
                                // e.g. style AB, length 8 and sequence length 3 give "AB000 " in
                                // the ID field and 5 in the length field.
                                getFinalPattern();
                                idText.setText(finalPattern);
                                setIDPatternTextIsCanEdit();
                                idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                DescText.setText(codeDesc);
                                setMidComposite();
                            }
                        });
                    } else if (selectedSegmentNode.getPackCodeNodeInfo().getNode_type().equals("list")) {
                        treeView.treeViewer.setInput(null);
                        ctabFolder.setLayout(new FillLayout());
                        ScrolledComposite scrolledComposite = new ScrolledComposite(ctabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
                        Composite compositTemp = new Composite(scrolledComposite, SWT.NONE);
                        compositTemp.setLayout(new FillLayout());
                        scrolledComposite.setContent(compositTemp);
                        getParentGroupNode(selectedSegmentNode);
                        listView.createCombox(compositTemp, selectedSegmentNode);
                        codeListCTab.setControl(scrolledComposite);
                        scrolledComposite.setExpandHorizontal(true);
                        scrolledComposite.setExpandVertical(true);
                        scrolledComposite.setMinWidth(250);
                        scrolledComposite.setMinHeight(1000);
                        ctabFolder.setSelection(1);
                        ctabFolder.redraw();
                        Combo coms[] = listView.getPropertyComb();
                        if (coms == null) {
                            return;
                        }
                        for (int i = 0; i < coms.length; i++) {
                            if (coms[i] == null) {
                                continue;
                            }
                            int comboStyle = coms[i].getStyle();
                            // Editable combos update on focus loss, the others on selection
                            if (comboStyle == 33554692) {
                                coms[i].addFocusListener(new FocusListener() {

                                    public void focusGained(FocusEvent focusevent) {
                                    }

                                    // On any list change the pattern, description and ICO values
                                    // come from listView rather than from tree ancestors.
                                    public void focusLost(FocusEvent focusevent) {
                                        initTreeOrListMouseClick();
                                        try {
                                            firstListICOName = listView.getFirstComboName();
                                            listView.getListPropertyValue(selectedSegmentNode);
                                            codeDesc = listView.getCodeDesc().toString();
                                            pattern = listView.getPattern().toString();
                                            icoPropertyMap = listView.getIcoPropertyMap();
                                            revText.setText(tccomponentitemtype.getNewRev(null));
                                            if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                                nameText.setText(firstListICOName);
                                            } else {
                                                nameText.setText("");
                                            }
                                            getFinalPattern();
                                            idText.setText(finalPattern);
                                            setIDPatternTextIsCanEdit();
                                            idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                            DescText.setText(codeDesc);
                                            setMidComposite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                            } else {
                                coms[i].addSelectionListener(new SelectionAdapter() {

                                    public void widgetSelected(SelectionEvent selectionevent) {
                                        initTreeOrListMouseClick();
                                        try {
                                            firstListICOName = listView.getFirstComboName();
                                            listView.getListPropertyValue(selectedSegmentNode);
                                            codeDesc = listView.getCodeDesc().toString();
                                            pattern = listView.getPattern().toString();
                                            icoPropertyMap = listView.getIcoPropertyMap();
                                            revText.setText(tccomponentitemtype.getNewRev(null));
                                            if (!TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isItemNameTextDefaultNull)) {
                                                nameText.setText(firstListICOName);
                                            } else {
                                                nameText.setText("");
                                            }
                                            getFinalPattern();
                                            idText.setText(finalPattern);
                                            setIDPatternTextIsCanEdit();
                                            idLengthText.setText(String.valueOf(idText.getText().replace(" ", "").trim().length()));
                                            DescText.setText(codeDesc);
                                            // Unlike the focus listener, this one clears the
                                            // classification panel with an empty remark and
                                            // rebuilds the general properties.
                                            getClassANDPropertyInfo("");
                                            setMidComposite();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                            }
                        }

                    }
                    if (tccomponentitemtype != null) {
                        String type = tccomponentitemtype.getType();
                        if (type.equals("JK8Material")) {
                            nameText.setEditable(true);
                        } else {
                            nameText.setEditable(true);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });
    }

    private void setIDPatternTextIsCanEdit() {
        if (segmentItemType != null) {
            String rule_name = segmentItemType.get(selectedSegmentNode);
        }
    }

    // Replaces the date and [T] placeholders of a node value, appending a space after each replaced kind
    public String replaceSpecialValue(String value) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date as yyyy-MM-dd split into year, month and day; [M] and [MM] both give the
        // two-digit month, and [D] and [DD] the two-digit day.
        String dateStr = formatter.format(date);
        String temps[] = dateStr.split("-");
        if (value.contains("[YYYY]")) {
            value = value.replace("[YYYY]", temps[0]);
            value = value + " ";
        }
        if (value.contains("[YY]")) {
            value = value.replace("[YY]", temps[0].substring(2));
            value = value + " ";
        }
        if (value.contains("[M]")) {
            value = value.replace("[M]", temps[1]);
            value = value + " ";
        }
        if (value.contains("[MM]")) {
            value = value.replace("[MM]", temps[1]);
            value = value + " ";
        }
        if (value.contains("[D]")) {
            value = value.replace("[D]", temps[2]);
            value = value + " ";
        }
        if (value.contains("[DD]")) {
            value = value.replace("[DD]", temps[2]);
            value = value + " ";
        }
        // [T] inserts the current pattern field, so the result depends on what the caller has
        // built so far. Callers that count or compare characters strip the added spaces.
        if (value.contains("[T]")) {
            value = value.replace("[T]", pattern);
            value = value + " ";
        }
        return value;
    }

    // Appends the values and names of all ancestor nodes to pattern and codeDesc, root first
    public void getCodeInfo(AbstractTreeData treeData) {
        if (treeData == null) {
        } else {
            AbstractTreeData parentData = treeData.getParentTreeData();
            // Recursion stops at the first ancestor without a component, and parents are handled
            // first, so output runs root first; item nodes add nothing. E.g. ancestors A1 (Pumps)
            // then B2 (Small) give pattern "A1 B2 " and codeDesc "A1::Pumps\nB2::Small\n".
            if (parentData == null || parentData.getPackCodeNodeInfo().getNodeComponent() == null) {
            } else {
                getCodeInfo(parentData);
                String nodeValue = "";
                String nodeName = "";
                if (!parentData.getPackCodeNodeInfo().getNode_type().equals("item")) {
                    nodeValue = replaceSpecialValue(parentData.getPackCodeNodeInfo().getNode_value());
                    nodeName = parentData.getPackCodeNodeInfo().getNode_name();
                }
                if (nodeValue.trim().length() > 0) {
                    pattern = pattern + nodeValue + " ";
                    codeDesc = codeDesc + nodeValue + "::" + nodeName + "\n";
                }
                System.out.println("node_desc ===>" + treeData.getPackCodeNodeInfo().getNode_desc());
            }
        }
    }

    private void initTreeOrListMouseClick()
    {
        try {
            // Does nothing until a classification node is selected.
            if (treeViewOperation.getSelectedTreeNode(classificationTreeViewer) == null) {
                return;
            }
            // Clears the generated values and inputs, but leaves the property panels and
            // codeRemark as they are.
            oldText = null;
            oldNum = "";
            icoPropertyMap = new HashMap<>();
            pattern = "";
            codeDesc = "";
            newSeq = "";
            DescText.setText("");
            setMidComposite();
            codeCounterName = "";
            idText.setText("");
            if (unitCombo != null) {
                unitCombo.setText("");
            }
            // tccomponentitemtype is only assigned after a tree or list segment with a non-empty
            // type has been selected; before that the revision is left empty.
            revText.setText(tccomponentitemtype == null ? "" : tccomponentitemtype.getNewRev(null));
            idLengthText.setText("");
            nameText.setText("");
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 获取component内的class和property信息，并生成类分类界面
	 * 
	 * @param remark
	 */
	private void getClassANDPropertyInfo(String remark) {
		// codeRemark is the class ID used for classification, duplicate checks and later queries.
		codeRemark = remark;
		String cnpartType = "";
		if (segmentItemType != null) {
			cnpartType = segmentItemType.get(selectedSegmentNode);
		}
		System.out.println("cnpartType >>>>=>" + cnpartType);
		cnpropList = new ArrayList<CNProperty>();
		currentCNPart = null;
		if (cnPartList != null && cnPartList.getPartList() != null) {
			// Every part whose type ends with the real type adds its properties, and currentCNPart
			// ends as the last such part.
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
			// With connor_isIdTextEnable on, a remark starting with true enables manual ID entry
			// and the class ID starts at the sixth character, e.g. "true,C01" gives C01; other
			// remarks disable the ID field. With it off, the whole remark is the class ID.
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
		// initProperty runs on each property before addGeneralPropComosite builds widgets from it.
		if (cnpropList != null) {
			for (CNProperty cnp : cnpropList) {
				cnp.initProperty();
			}
		}

		// 封装属性值
		addGeneralPropComosite();

	}

	/**
	 * Same as the String overload, with the class ID taken from the selected code node's
	 * description.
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

			// Clears every generated value when the segment changes; the revision is refilled from
			// the current item type.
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

		// Root-first chain of raw ancestor values, each followed by a space; unlike getCodeInfo it
		// keeps placeholders and includes item nodes. E.g. A1 then B2 gives "A1 B2 ".
		if (treeData != null) {
			AbstractTreeData parentData = treeData.getParentTreeData();
			if (parentData != null) {
				if (parentData.getPackCodeNodeInfo().getNodeComponent() != null) {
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

		// Same walk, producing value::name lines, e.g. "A1::Pumps\nB2::Small\n".
		if (treeData != null) {

			AbstractTreeData parentData = treeData.getParentTreeData();
			if (parentData != null) {
				if (parentData.getPackCodeNodeInfo().getNodeComponent() != null) {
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
		// Buttons 2 (OK) and 16 (temporary item) share one path; isCreateTempItem records which
		// was pressed.
		if (buttonId == 2 || buttonId == 16) {

			if (buttonId == 16) {
				isCreateTempItem = true;
			} else {
				isCreateTempItem = false;
			}

			// With a caller, OK only generates and returns an ID; otherwise the item is created
			// here.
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

		// Button 11 lists existing items of similar classes without creating anything.
		if (buttonId == 11) {// 屬性查詢

			// Runs synchronously on the display thread; the database connection is released in
			// finally.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {

					try {

						// 清空当前classMap
						NewCodeItemDialog.this.classMap.clear();

						DbPool.getConnection(session);

						// Looks up the header record of the current class, then its
						// attribute-to-column rows into classMap; quotes in the class ID are
						// doubled.
						String insertSql = String.format(
								"select puid from PSMLB0 where pcid = '%s' ",
								String.valueOf(codeRemark).replace("'", "''"));

						ResultSet executeSelectSql = DbPool
								.executeSelectSql(insertSql);

						System.out.println("insertSql" + insertSql);

						String puid = "";

						// Only the first header row is used; with none, the second query runs with
						// an empty ID.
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
						// Drops the last four characters of the class ID to get the parent passed
						// to getChildClass; an ID shorter than four throws and ends in the catch.
						beans = queryPressed(codeRemark.substring(0,
								codeRemark.length() - 4));

						System.out.println(otherClassMap);

						System.out.println(proppNameMap);
						// The maps filled for this window are cleared once it is built.
						initUI();
						// 清空map
						proppNameMap.clear();
						classNameMap.clear();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						DbPool.freeAll();
					}

				}
			});
		}

		if (buttonId == IDialogConstants.CANCEL_ID) {
			cancelPressed();
		}

	}

	// 主要UI
	public void initUICreate(Object[][] queryPressed2) throws TCException {
		// Swing window listing existing items with the same spec; it reports back to the SWT
		// dialog through Display.syncExec because Swing listeners run on the AWT thread.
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

			// Fires when the frame is disposed and re-enables the SWT OK button.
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
		// Create closes the window and continues with ID generation and creation; the selected row
		// is only logged.
		createBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = qryTable.getSelectedRow();
				System.out.println("selectedRow ========>" + selectedRow);
				try {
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

			public boolean isCellEditable(int row, int column) {
				return true;
			}
		};
		// Tooltips show the full cell text, since long values wrap.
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
		// Rows can be sorted by their headers.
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
		// Tabs and their index lists are rebuilt for each window.
		indList.clear();
		tableList.clear();

		panelMain.add(scrollPane);

		// The current class tab comes first, headed by classList, when queryPressed returned rows.
		if (beans != null && queryPressed2 != null && queryPressed2.length > 0) {

			qryTable.removeAll();
			Object[] array = classList.toArray();
			model.setDataVector(beans, array);

			// 设置列宽
			int columnCount = qryTable.getColumnModel().getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				qryTable.getColumnModel().getColumn(i).setPreferredWidth(120);
			}

			// The tab title is the class name from classNameMap.
			String string = classNameMap.get(codeRemark);
			tabbed.add(string, panelMain);
			indList.add(codeRemark);
			// 放入 主界面的tableList
			tableList.add(qryTable);

		}

		// Every other class gets its own tab; getJPanel puts its table in tableList.
		for (String key : otherClassMap.keySet()) {

			JPanel jPanel = getJPanel(otherClassMap.get(key), key, 1650);
			tabbed.addTab(classNameMap.get(key), jPanel);
			indList.add(key);
		}

		// Loads the full attribute values of the selected tab in a background thread, with a
		// progress dialog.
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread() {
					@Override

					public void run() {

						refreshBtn.setEnabled(false);

						ProgressBarThread wait = new ProgressBarThread("加载分类属性",
								"执行中，请稍等...");
						wait.start();

						ResultSet cnSet = null;

						int primaryId = 0;
						try {
						int selectedIndex = tabbed.getSelectedIndex();
						// indList and tableList are read by the selected tab index; both hold the
						// tabs in order, the class ID and the table of each.
						String classId = indList.get(selectedIndex);
						JTable jTable = tableList.get(selectedIndex);
						// Column name is psm plus the two-digit spec column index, e.g. index 3
						// gives psm03; the main search SQL is reused with the tab's class ID and
						// column substituted.
						String psm = "psm"
								+ String.format("%02d",
										Integer.valueOf(propPsmMap.get(classId)));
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
						// Loads the tab's class attributes; keyClass stays null if loading fails.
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

							DbPool.getConnection(session);
							System.out.println(sqlString2.toString());
							cnSet = DbPool.executeSelectSql(sqlString2
									.toString());

							// Rows are written into the table in query order; values start in the
							// fourth column, after ID, name and spec.
							while (cnSet.next()) {

								String propPSM;
								// 分类属性从第4列开始填写
								int jTableProp = 3;

								for (CNClassPropBean bean : propList) {
									int propID = bean.propID;
									System.out.println(bean.propDisName);

									// Only non-spec attributes present in the class's propMap fill
									// a column, in attribute order; LOV values are shown through
									// lovMap.
									if (propMap
											.containsKey(String.valueOf(propID))) {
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
								// The table row index advances with each result row.
								primaryId++;

							}

						} catch (SQLException e1) {
							e1.printStackTrace();
						} finally {
							// The button is re-enabled and the progress dialog closed in finally,
							// so a failed refresh leaves neither behind.
							refreshBtn.setEnabled(true);
							DbPool.freeAll();
							wait.setBool(true);
							wait.interrupt();
						}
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

	public void initUI() throws TCException {
		// 实例化一个JFrame对象

		JFrame frame = new JFrame("规格查询");
		// 把窗口位置设置到屏幕中心
		frame.setLocationRelativeTo(null);
		// 设置宽度和高度
		frame.setSize(1200, 700);
		// Same table setup as initUICreate, in a smaller window without action buttons.
		DefaultTableModel tableModel = new DefaultTableModel() {
			private static final long serialVersionUID = 6905817304437097181L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return true;

			}
		};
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
		// Shows the current class tab when there are rows; with neither rows nor sibling classes
		// the window is dropped without showing.
		if (null != beans && beans.length > 0) 
		{
			qryTable.removeAll();
			Object[] coluNames1 = classList.toArray();
			tableModel.setDataVector(beans, coluNames1);
			// The first three columns are narrowed to 50 pixels.
			qryTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			qryTable.getColumnModel().getColumn(1).setPreferredWidth(50);
			qryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
	    
	    
			
			String codeRemark1 = classNameMap.get(codeRemark);
	   
			tabbed.add(codeRemark1,panelMain);

		}else if(otherClassMap.size()==0){
			frame.dispose(); //窗口关闭
			return;
		}

		
		// Local tab list; this window has no refresh button that reads it.
		List<String> indList=new ArrayList<String>();
		
		// Each sibling class gets its own tab; getJPanel also appends its table to the field
		// tableList.
		for(String key:otherClassMap.keySet()){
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
    //获取各种属性分类标签的面板
	public JPanel getJPanel(List<List<String>> vList,String key, int si) {
		JPanel jPane = new JPanel();
		JTable qryTable = null;

	
		// Columns are ID/version, name and spec, then the class's extra attribute names; rows from
		// getAllClass carry only the first three values, leaving the rest empty until refreshed.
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
		// Appended in tab order, matching indList in initUICreate.
		tableList.add(qryTable);
		return jPane;
	}
	public static DefaultTableModel getTableModel(DefaultTableModel tabMol, Object[] coluNames, Object[][] beans) {
		DefaultTableModel tabMol2 = null;
		// Builds a read-only model from the given rows and columns when no model is passed.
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
	public static JTable getjTable(JTable partsTable, DefaultTableModel tabMol, Object[] coluNames, Object[][] beans) {
		int simpleLen = 180; //默认列宽
		// A new table gets row height 20, a sorter and 180-pixel columns; a passed-in table is
		// returned unchanged.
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
			// Selected rows use white text on blue.
			if (isSelected)
			{
				setBackground(new Color(51,153,255));
				setForeground(new Color(255,255,255));
				
			} else
			{
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}
			// Measures every cell in the row at its own column's width and sets the row height
			// to the tallest text, so wrapped values in any column stay fully visible.
			int adjustedHeight = 0;
			for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++)
			{
				setText(table.getValueAt(row, columnIndex) + "");
				setSize(table.getColumnModel().getColumn(columnIndex).getWidth(), 0);
				adjustedHeight = Math.max(adjustedHeight, getPreferredSize().height);
			}
			// The height is only set when it differs, since each change repaints the table and
			// calls this renderer again.
			if (table.getRowHeight(row) != adjustedHeight)
			{
				table.setRowHeight(row, adjustedHeight);
			}
			// The measuring loop leaves the last column's text behind, so the cell's own value is
			// set last.
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
	
	
	public void transferInfoToDialog()
	   {
		   try
	      {
			  // Stops before drawing a number when list combos, leaf choice or the ID field fail
			  // validation; the dialog stays open.
			  if (!beforeGetNewSequenceNo())
	            {
	         	   return;
	            }


	       
	        String tezh = idText.getText();
	        // pattern becomes the ID field text without spaces.
	        pattern = tezh.replaceAll(" ", "");
	      
	        
	        String realItemType = "Item" ;
	        if(segmentItemType!=null)
	            realItemType = segmentItemType.get(selectedSegmentNode);
	        
	        // getSequenceNo sets newID, counterID and codeCounterName from the current ID field.
	        getSequenceNo(realItemType);   //获取新的编码
	        if(newID==null || newID.trim().length()==0)
	        {
	     	   MessageBox.post("ID不能为空!", "INFO", 4);
	     	   return;
	        }
	        
	        // While an item with the ID exists, another number is drawn.
	        while(tccomponentitemtype.find(newID)!=null){
	      	  getSequenceNo(realItemType);
	        }
	        
	        // Rechecks with the real type's item type; a clash recycles the counter value and
	        // stops.
	        tccomponentitemtype = (TCComponentItemType)session.getTypeComponent(realItemType);
	        TCComponentItem oldItem = tccomponentitemtype.find(newID);
	        if(oldItem!=null)
	        {
	     	   GetCodeNumber getCodeNumber=new GetCodeNumber();
	     	   getCodeNumber.delete_recycleID(counterID);
	     	   MessageBox.post("ID为【"+newID+"】的物料已经存在!", "INFO",
	     			   4);
	     	   return;
	        }
	        
	        // A second check runs the search named by origin_searchGenerateID on cd9_generateID
	        // and rejects the ID when any object already carries it.
	        String[] keys = new String[]{"cd9_generateID"};
	        String[] values = new String[]{newID};
	        InterfaceAIFComponent[] comps = TCQueryUtil.searchComponentsCollection(session,origin_searchGenerateID, keys, values);
			if(comps!=null && comps.length>0)
	        {
	     	   GetCodeNumber getCodeNumber=new GetCodeNumber();
	     	   getCodeNumber.delete_recycleID(counterID);
	     	   MessageBox.post("ID为【"+newID+"】的物料已经存在!", "INFO", 4);
	     	   return;
	        }
	        
	        // Results go to the first caller present: a save-as dialog, the item info panel, or
	        // the text holder.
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
	              
	              // Types listed in origin_idNeddExamineAndApproveTypes get the item type's
	              // getNewID instead of the generated ID, while the code description still records
	              // newID.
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
	     // Closes the dialog after a transfer, also when a Teamcenter error was logged.
	     super.okPressed();
	   }
	   

	
	/**
	 * Checks the spec attribute before creation: returns false with a message when it is blank or
	 * "null", or when the saved query by 外购件传ERP规格 finds the same spec; true otherwise or with no
	 * attributes.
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
					Combo combo = (Combo) classTextList.get(i);
					String value = combo.getText();
					// 根据显示值获取真正的值
					proptext = propBean.lovMapping.get(value);

				} else {
					 Text text = (Text) classTextList.get(i);
					 proptext = text.getText(); // 如果不是有效值，则不需要转换。
				}

				String lastteString = propBean.propDisName;
				// Only attributes whose display name starts with 规格 count; with several, the last
				// one's value is queried.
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
	/**
	 * Runs the current class's similarity SQL for each other child class, with the class ID and
	 * spec column swapped, e.g. index 7 gives psm07. Rows of PID, name and spec go into
	 * otherClassMap for classes with rows; the SQL, column and map are kept for the refresh
	 * button. Returns "s".
	 */
	public String getAllClass(String sqlString,String repPsm,Map<String,String> classMap) {
		searchSql=sqlString;
		replacePsm=repPsm;
		propPsmMap=classMap;
		otherClassMap.clear();
		for(String key : classMap.keySet()){
			if(key.equals(codeRemark)){  //跳过当前分类
				continue;
			}
			String idNo=classMap.get(key);
			String psm="psm"+String.format("%02d", Integer.valueOf(idNo));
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
				if(lists.size()>0)
					otherClassMap.put(key, lists);
				}catch(SQLException e){
				e.printStackTrace();
			}
		}
		return "s";
	}
     //根据分类ID查询其下的分类及属性
	public Map<String,String> getChildClass(String pvalString) throws TCException {
		// Reads every child class of the given parent with its attributes: spec attributes (names
		// starting 规格) map class ID to spec column and record the class name, others are collected
		// per class. Returns the class-to-spec-column map, partial if the query fails.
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
                // A null PNAME, possible from the left join, is no spec.
                if(pName != null && pName.startsWith("规格")){  //作为规格计算
                	classMap.put(pcid, pdbindex);
               	    classNameMap.put(pcid, className);	
                }else{  //非规格开头属性值
                	// classPropMap and proppNameMap are filled together, so a class in one is in
                	// the other.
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
	/**
	 * Builds and runs two SQL statements for the current class: an exact conflict check and a
	 * similarity search. Returns null after a conflict message or when there are no classification
	 * attributes; otherwise the similar rows as ID, name and mapped attribute values, after
	 * getAllClass has also searched the sibling classes.
	 */
	public Object[][]  queryPressed(String  pvalString) throws TCException
	{
		classList.clear();
		classTrueList.clear();
		classlovList.clear();
		//自定义编码表分类属性值对应的psm值
		String repPsm="";
		//获取pval的所有子节点，id name 标识
		Map<String , String> childClass=getChildClass(pvalString);
		boolean isf=true;
		boolean isfli=true;
		// xxxxxxxxtt is later replaced by the spec expression or removed.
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
				// Only attributes present in classMap take part.
				for (int i = 0; i < classPropList.size(); i++) {
					CNClassPropBean bean=classPropList.get(i);
					System.out.println("11.29====="+bean.propDisName);
					String value="";
					if(bean.isLov)
					{
						value = ((Combo) classTextList.get(i)).getText();
						System.out.println("islov === > "+value);
						// LOV text is mapped to its stored value; unknown text becomes empty.
						value = bean.lovMapping.getOrDefault(value, "");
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
							// The spec is compared with non-alphanumeric characters removed on
							// both sides: regexp_replace strips them in SQL and guigeVal in Java,
							// so M6-20 and "M6 20" both become M620.
							String regexpStr="regexp_replace(aaaaaa,'[^a-zA-Z0-9]')";
							repPsm=psm;
							regexpStr=regexpStr.replace("aaaaaa", psm);
							guigeSql=regexpStr;
							guigeVal=value.replaceAll("[^A-Za-z0-9]", "");
						}else{
							// Other attributes must match exactly, joined with and; e.g. column
							// psm05 and value A'B give psm05='A''B'.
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
					// The similarity search uses only the spec attribute.
					if(bean.propDisName.startsWith("规格") && classMap.containsKey(idProp)){
						int idNo= Integer.valueOf(classMap.get(idProp));
						String psm="psm"+String.format("%02d", Integer.valueOf(idNo));
						if(!isfli)
						{
							sqlCN.append(" and ");
						}
						isfli=false;
						sqlCN.append(psm);
						if(bean.propDisName.startsWith("规格")){
							// With two or more dashes the part after the last one is dropped, then
							// every non-alphanumeric character becomes %: M6-20-ZN gives M6%20,
							// queried as like '%M6%20%'. The replacement also keeps quotes out of
							// this literal.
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
					// A trailing and from an empty condition list is removed.
					if(sqlCtStr.endsWith("and "))
						{
						 sqlCtStr=sqlCtStr.substring(0, sqlCtStr.lastIndexOf("and "));
						}
					
					// Without a spec attribute only PID is selected.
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
							 // Without a spec attribute any row is a conflict and all PIDs are
							 // listed; with one, only rows whose stripped spec equals guigeVal
							 // count.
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
								// A conflict blocks creation: null makes createPressed skip both
								// the window and creation.
								MessageBox.post("存在以下相同分类属性数据:"+sameId.toString()+"，不允许创建，请核对!" , "INFO", 4);
								return null;
							}
						 }
					
					  if(!sqlCNStr.endsWith("and "))
					  {
						  sqlCN=new StringBuffer(sqlCNStr);
						  // Joins object names and orders by PID descending.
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
									// Attribute columns follow classTrueList order, mapped back to
									// display text through classlovList for LOVs.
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
								 // Copied into a ragged String array, one row per result.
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
			// Clears the values a caller may have received earlier, then closes through okPressed.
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
		// Placeholders are resolved and all spaces removed, including those replaceSpecialValue
		// appends.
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
			// The selected segment's style, total length and sequence length drive the result;
			// without a component the previous values stay.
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
		// When origin_newCodeSequenceNumber has an entry for realType&&nodeName, such as 1;3,
		// those codeDesc lines are picked: lines A1::P, B2::Q, C3::R give pattern "A1 C3 ".
		// Indexes outside the lines are skipped.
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

		// The style is resolved now, so a [T] in it takes the pattern set above or during
		// selection.
		pattern = replaceSpecialValue(patternStyle);

		// 根据长度将不足的部分补0
		int coverNum = codeLength - pattern.replace(" ", "").trim().length() - codeSeqLength;

		// Zero padding fills the gap between total length and fixed part plus sequence: style AB,
		// length 8, sequence 3 gives 8-2-3 = 3 zeros, "AB000 ". A gap of zero or less adds
		// nothing.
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
		// finalPattern keeps the spaces and any [L] for the ID field; pattern keeps the space-free
		// form.
		finalPattern = pattern;

		pattern = pattern.replace(" ", "");

	}

	/**
	 * 获取新序列号Counter名称及当前编码类型索引数组
	 */

	public void getSequenceNo(String realItemType)
	{

		// Collects the value of each value::name line of codeDesc, in order, for positional
		// insertion below.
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
			// Sequence settings come from the rule node referenced by the selected segment;
			// without one nothing is generated.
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
					// Counter start values below 1 are raised to 1.
					if (startValue < 1)
					{
						startValue = 1;
					}

					// CounterName形如：规则$序列长度$开始值$结束值$步进值，规则取自ID输入框

					finalPattern = idText.getText();
					// Reads the ID field, so an edit there is honoured; idPattern is the part
					// before [L].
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

					// Without [L] the ID is the field text without spaces and no counter number is
					// drawn; codeCounterName still records the rule.
					if (seqIndex == -1)// 规则中没有[L]
					{
						codeCounterName = idPattern + "$" + codeSeqLength + "$" + startValue + "$" + endValue + "$" + increaseStep;
						counterID = seqPattern.replace(" ", "");
						newID = idPattern.replace(" ", "");
					}
					else
					{
						// The counter key joins seqPattern, sequence length, start, end and step
						// with $, e.g. AB00$3$1$999$1.
						codeCounterName = seqPattern + "$" + codeSeqLength + "$" + startValue + "$" + endValue + "$" + increaseStep;
						String newSeqPattern = seqPattern;

						String newCodeNum = "";
						boolean isSep = false;
						// For keys starting EC- with at least four dash parts, only EC- plus the
						// fourth part is the counter key, and that key in the returned code is
						// swapped back to the full pattern; e.g. EC-X-Y-Z- counts under EC-Z-.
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
						// The new number is the text after seqPattern in the returned code.
						newSeq = newCodeNum.substring(newCodeNum.indexOf(seqPattern) + seqPattern.length());
						
						// 按配置的序号位置拼配ID
						String newCodeNum2 = "";
						boolean hadNewID = false;  // 找到了配置的序列号，则不用默认的方式生产NEW ID
						
						System.out.println("LP 1>"+connor_CurrentTypeNameString);
						// When the rule node has a configured position k, the ID is the segment
						// values with the number after the k-th: values A1, B2, C3, position 2 and
						// number 007 give A1B2007C3.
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
						// Otherwise [L] in the ID field is replaced by the number: "AB [L]" with
						// 007 gives AB007.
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
		// For listed types the selected node's resolved value is cut from the front, e.g. node A1
		// and pattern A1B2 give B2, so the counter key leaves it out.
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
		// Hands this dialog and the new item to the post-creation customization.
		new ORAfterNewItemCustomization(this,newComp);
	}

    private boolean isHaveWritePrivilige(TCComponent component) {
        boolean isWritable = true;
        try {
            TCComponentUser user = this.session.getUser();
            TCComponentGroup group = this.session.getCurrentGroup();
            TCComponentRole role = this.session.getCurrentRole();
            // User, group and role must all have WRITE; any false result gives false, while a
            // Teamcenter error leaves the default true.
            TCComponent[] accessors = { user, group, role };
            TCAccessControlService accessControlService = this.session.getTCAccessControlService();
            boolean[] privileges = accessControlService.checkAccessorsPrivileges(accessors,
                    component, new String[] { "WRITE" });
            for (boolean privilege : privileges) {
                if (!privilege) {
                    isWritable = false;
                    break;
                }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        return isWritable;
    }

    public void setBigAndS(String boName, Map<String, String> mapProp) {
        System.out.println("设置大小类 ：boName=" + boName);
        // Only these revision types receive the parent and node names, each under its own property
        // names; any other name leaves the map unchanged.
        if (boName.equals("LP2_Elc_CompRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_Elc_Part_Child", this.LPSString);
        } else if (boName.equals("LP2_Elc_PartRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_Elc_Part_Child", this.LPSString);
        } else if (boName.equals("LP2_Elc_PCBRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_PCB26", this.LPSString);
        } else if (boName.equals("LP2_elc_halfpartRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_child", this.LPSString);
        } else if (boName.equals("LP2_Elc_SoftwareRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_software_child", this.LPSString);
        } else if (boName.equals("LP2_mouldRevision")) {
            mapProp.put("lp2_Total_Parent", this.LPBIGString);
            mapProp.put("lp2_child", this.LPSString);
        }
    }

    private void setPropMapping(DataManagement.CreateInput createInputx, List<CNProperty> propertyList,
            Map<String, String> sMap) {
        if (propertyList == null) {
            return;
        }
        // Starts from the fixed values in sMap, so configured properties with the same name
        // override them.
        Map<String, String> stringProps = new HashMap<String, String>();

        if (sMap != null) {
            for (Map.Entry<String, String> element : sMap.entrySet()) {
                stringProps.put(element.getKey(), element.getValue());
            }
        }
        Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
        Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
        Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
        Map<String, Double> doubleProps = new HashMap<String, Double>();

        for (CNProperty prop : propertyList) {
            if (prop == null) {
                continue;
            }
            // Values are sorted into typed maps by property type; unknown types are skipped.
            switch (prop.getPropertyType().toUpperCase()) {
            case "STRING":
                stringProps.put(prop.getRealName(), (String) (prop.value == null ? "" : prop.value));
                break;
            case "INTEGER":
                // finitPropList gives an Integer; anything else, and null, becomes 0.
                intProps.put(prop.getRealName(), BigInteger.valueOf(prop.value instanceof Integer ? (Integer) prop.value : 0));
                break;
            case "DATE":
                dateProps.put(prop.getRealName(), (Calendar) prop.value);
                break;
            case "BOOLEAN":
                boolProps.put(prop.getRealName(), (Boolean) prop.value);
                break;
            case "DOUBLE":
                // finitPropList stores Integer 0 for an empty double field, so Integer values are
                // converted; anything else that is not a Double becomes 0.0.
                Double mydv = null;
                if (prop.value != null) {
                    if (prop.value instanceof Integer) {
                        mydv = new Double(prop.value + "");
                    } else if (prop.value instanceof Double) {
                        mydv = (Double) prop.value;
                    } else {
                        mydv = new Double(0);
                    }

                } else {
                    mydv = new Double(0);
                }

                doubleProps.put(prop.getRealName(), mydv);
                break;
            default:
                break;
            }
        }

        // Revision types also get the code-tree names.
        setBigAndS(createInputx.boName, stringProps);

        // All five maps replace what the input held.
        createInputx.stringProps = stringProps;
        createInputx.intProps = intProps;
        createInputx.dateProps = dateProps;
        createInputx.boolProps = boolProps;
        createInputx.doubleProps = doubleProps;
    }

    public TCComponent[] queryTCComponent(TCSession tcSession, String[] values,
            String[] names, String queryName) throws TCException {
        TCComponent[] components = null;
        TCComponentQueryType queryType = (TCComponentQueryType) tcSession.getTypeComponent("ImanQuery");
        // A missing saved query is reported and null returned.
        TCComponentQuery query = (TCComponentQuery) queryType.find(queryName);
        if (query == null) {
            MessageBox.post("查询不存在", "错误", 4);
        } else {
            components = query.execute(names, values);
        }
        return components;
    }

    //判断此用户的项目是否包含此项目
    public boolean checkIsProjectExits(String projectId) {
        if (projectId == null) {
            return false;
        }
        boolean result = false;
        try {
            String[] projNames = this.session.getUser().getProjectNames();
            if (projNames == null || projNames.length < 1) {
                System.out.println("没有找到项目");
                return false;
            }
            for (String projName : projNames) {
                System.out.println("项目名称=》" + projName);
                // Each of the user's project names is looked up by its text before the first dash,
                // e.g. P100-Line by P100, and the found project's ID is compared with projectId.
                TCComponent[] project = queryTCComponent(this.session, new String[] { projName.split("-")[0] },
                        new String[] { "项目 ID" }, "项目...");
                if (project == null || project.length < 1) {
                    System.out.println("没有查询到[" + projName + "]项目");
                    continue;
                }
                TCComponentProject project_ = (TCComponentProject) project[0];
                String id = project_.getProjectID();
                if (projectId.equals(id)) {
                    result = true;
                    break;
                }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        return result;
    }

    //分配到项目
    public void sendToProject(String projectId, TCComponentItemRevision newCompRevision) {
        if (projectId == null) {
            return;
        }
        try {
            // Looks up the project by ID with the same saved query and assigns the revision; a
            // missing project is only logged.
            TCComponent[] project = queryTCComponent(this.session, new String[] { projectId }, new String[] { "项目 ID" },
                    "项目...");
            if (project == null || project.length < 1) {
                System.out.println("没有查询到[" + projectId + "]项目");
                return;
            }
            TCComponentProject project_ = (TCComponentProject) project[0];
            if (project_ != null) {
                project_.assignToProject(new TCComponent[] { newCompRevision });
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    private void createNewItemSoa2(String item_id, String item_rev, String boName, String item_name, String item_desc,
            CNCompontent itemprop, CNCompontent formprop, CNCompontent revprop, CNCompontent rmprop) {
        try {
            TCPreferenceService pprfService = this.session.getPreferenceService();
            String levPropName = null;
            // Project documents get LP_Name appended to the name and a revision property, named by
            // a preference, set to LP_Remark.
            if (boName.equals("LP2_Proj_Doc")) {
                item_name += LP_Name;
                try {
                    levPropName = pprfService.getStringValue("LP_proj_doc_lev_prop");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
            itemInput.boName = boName;
            System.out.println("Item Type  =>>>>" + boName);
            // Fixed item values; configured item properties are merged on top by setPropMapping.
            Map<String, String> itemStringMap = new HashMap<String, String>();
            itemStringMap.put("object_name", item_name);
            itemStringMap.put("item_id", item_id);
            itemStringMap.put("object_desc", item_desc);

            if (itemprop != null) {
                setPropMapping(itemInput, itemprop.getPropertyList(), itemStringMap);
            } else {
                itemInput.stringProps = itemStringMap;
            }
            Map<String, DataManagement.CreateInput[]> revisionCreateInputS = new HashMap<String, DataManagement.CreateInput[]>();
            DataManagement.CreateInput[] template_REVInputS = new DataManagement.CreateInput[1];
            template_REVInputS[0] = new DataManagement.CreateInput();
            Map<String, String> revisionStringMap = new HashMap<String, String>();
            revisionStringMap.put("item_revision_id", item_rev);
            // Without a revision component the revision type is boName plus Revision and gets the
            // code-tree names; JK8LSMaterial always uses that naming even with components.
            if (revprop == null) {
                template_REVInputS[0].boName = boName + "Revision";
                this.setBigAndS(template_REVInputS[0].boName, revisionStringMap);
                template_REVInputS[0].stringProps = revisionStringMap;
            } else {

                if (boName.equals("JK8LSMaterial")) {
                    template_REVInputS[0].boName = boName + "Revision";
                } else {
                    template_REVInputS[0].boName = revprop.getCompententType();
                }
                setPropMapping(template_REVInputS[0], revprop.getPropertyList(), revisionStringMap);
            }

            if (boName.equals("LP2_Proj_Doc") && levPropName != null && levPropName.length() > 0)
                template_REVInputS[0].stringProps.put(levPropName, LP_Remark);

            Map<String, String> formStringMap = new HashMap<String, String>();
            DataManagement.CreateInput[] template_formInputS = new DataManagement.CreateInput[1];
            template_formInputS[0] = new DataManagement.CreateInput();
            if (rmprop == null) {
                template_formInputS[0].boName = boName + "RevisionMaster";
                template_formInputS[0].stringProps = formStringMap;
            } else {
                if (boName.equals("JK8LSMaterial")) {
                    template_formInputS[0].boName = boName + "RevisionMaster";
                } else {
                    template_formInputS[0].boName = rmprop.getCompententType();
                }
                setPropMapping(template_formInputS[0], rmprop.getPropertyList(), formStringMap);
            }

            // Nesting: the form goes under the revision as IMAN_master_form_rev and the revision
            // under the item as revision, so one createObjects call builds all three.
            Map<String, DataManagement.CreateInput[]> relationCreateInputS = new HashMap<String, DataManagement.CreateInput[]>();
            relationCreateInputS.put("IMAN_master_form_rev", template_formInputS);
            template_REVInputS[0].compoundCreateInput = relationCreateInputS;
            revisionCreateInputS.put("revision", template_REVInputS);
            itemInput.compoundCreateInput = revisionCreateInputS;

            DataManagementService dmService = com.teamcenter.services.rac.core.DataManagementService
                    .getService(session);
            DataManagement.CreateIn createin = new DataManagement.CreateIn();
            createin.clientId = "Test";
            createin.data = itemInput;
            System.out.println("11111111111111");
            DataManagement.CreateResponse response = dmService.createObjects(new DataManagement.CreateIn[] { createin });
            // A TCExceptionPartial from this check ends in the catch below and skips the newComp
            // update.
            SoaUtil.handlePartialErrors(response.serviceData, null, null, true);

            DataManagement.CreateOut[] createOuts = response.output;

            if (createOuts != null && createOuts.length > 0) {
                List<TCComponent> objectList = new ArrayList<TCComponent>(0);
                for (DataManagement.CreateOut createout : createOuts) {
                    TCComponent[] objects = createout.objects;
                    if (objects == null || objects.length <= 0) {
                        continue;
                    }
                    objectList.addAll(Arrays.asList(objects));
                    // newComp ends as the first object of the last output that returned objects.
                    this.newComp = objects[0];
                }
            }

        } catch (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException e) {
            e.printStackTrace();
        } catch (TCExceptionPartial e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every general property widget into its CNProperty value by index and checks required
     * ones. Returns false at the first required property that is null or blank, true otherwise.
     */
    public boolean finitPropList() {
        for (int i = 0; i < this.cnpropList.size(); i++) {
            Label lb = this.generalPropLabelList.get(i);
            Widget wd = this.generalPropTextList.get(i);
            if (wd instanceof Text) {
                if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("STRING")) {
                    this.cnpropList.get(i).value = ((Text) wd).getText();
                } else if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("INTEGER")) {
                    // Blank integer or double text stores Integer 0; text that does not parse,
                    // such as an integer too large for int, throws to the caller.
                    if (!((Text) wd).getText().replace(" ", "").isEmpty()) {
                        this.cnpropList.get(i).value = Integer.parseInt(((Text) wd).getText().replace(" ", ""));
                    } else {
                        this.cnpropList.get(i).value = 0;
                    }
                } else if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("DOUBLE")) {
                    if (!((Text) wd).getText().replace(" ", "").isEmpty()) {
                        this.cnpropList.get(i).value = Double.parseDouble(((Text) wd).getText().replace(" ", ""));
                    } else {
                        this.cnpropList.get(i).value = 0;
                    }
                }
            } else if (wd instanceof Button) {
                // Multi-level LOV buttons carry the chosen key as data.
                this.cnpropList.get(i).value = wd.getData();
                System.out.println("V==>" + wd.getData());
            } else if (wd instanceof DateTime) {
                this.cnpropList.get(i).value = wd.getData();
            } else if (wd instanceof Combo) {
                if (this.cnpropList.get(i).getIsLov()) {
                    // A LOV combo with a selection maps by index into lovValueList; without one
                    // its text is matched against the display list, the last match winning, and no
                    // match leaves the value unchanged.
                    int index = ((Combo) wd).getSelectionIndex();
                    String labName = lb.getText();
                    System.out.println("labName==================" + labName);
                    if (labName.contains("分群码")) {
                        System.out.println("index==================" + index);
                    }

                    if (index == -1) {
                        String lovVal = ((Combo) wd).getText();
                        for (int j = 0; j < this.cnpropList.get(i).lovDisplayValueList.size(); j++) {
                            if (lovVal.equals(this.cnpropList.get(i).lovDisplayValueList.get(j))) {
                                cnpropList.get(i).value = this.cnpropList.get(i).lovValueList.get(j);
                            }
                        }
                    } else {
                        this.cnpropList.get(i).value = this.cnpropList.get(i).lovValueList.get(index);
                    }

                } else {
                    // A blank boolean combo leaves the value unchanged.
                    if (this.cnpropList.get(i).getPropertyType().toUpperCase().endsWith("BOOLEAN")) {
                        if (!((Combo) wd).getText().replace(" ", "").equals("")) {
                            this.cnpropList.get(i).value = Boolean.parseBoolean(((Combo) wd).getText());
                        }

                    }

                }
            }

            System.out.println(">>" + this.cnpropList.get(i).getPropertyType().toUpperCase()
                    + "|cnpropList.get(i).value =>" + this.cnpropList.get(i).value);

            if (this.cnpropList.get(i).getIsMust()) {
                if (this.cnpropList.get(i).value == null) {
                    System.out.println("11111111111111");
                    return false;
                }
                if (this.cnpropList.get(i).value.toString().replace(" ", "").equals("")) {
                    System.out.println("222222222222");
                    return false;
                }
            }
        }
        return true;
    }
	/**
	 * 新建物料，并放入目标文件夹
	 */
	private void createNewItem(String itemID, String itemRev, String itemType, String itemName, String itemDesc)
	{
		try {
			// The application's target decides where the item is filed.
			TCComponent targetObject = (TCComponent) AIFUtility
					.getCurrentApplication().getTargetComponent();
			//增加对变更类型料号的创建
			CNCompontent iCNComp = null;
			CNCompontent imCNComp = null;
			CNCompontent rCNComp = null;
			CNCompontent rmCNComp = null;
			System.out.println("旧品号====8.3外购========="+oldNum);
			// Stops when a saved query finds an item with the same old number.
			if(oldNum!=null && !"".equals(oldNum.trim())){//外购件
				String[] keys={"CNwaigou"};
				String[] values={oldNum};
				List<TCComponent> compList = queryObject("根据旧品号查物料", keys,values);//查询类型为外购件的物料对象
				if(compList!=null&&compList.size()>0){
					MessageBox.post("您所创建外购件存在相同的旧品号，请确认！！", "INFO", 4);
					return;
				}
			}
			
			// The matched part's components are sorted by their type code I, IM, R or RM into the
			// four create parameters.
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
			
			// The revision ID comes from the field, not from itemRev.
			createNewItemSoa2(itemID,revText.getText(),itemType,itemName,"",iCNComp, imCNComp, rCNComp,rmCNComp);
			
			// A writable folder target gets the item; otherwise it goes to the user's Newstuff
			// folder.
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
					// Pseudo folders: by preference the item goes to Newstuff, else into the
					// owning object's property named by the pseudo folder's property_name.
					if (TCPreferenceUitl.isTrueTCPreferenceValue(session, origin_isNotSaveNewItemToPseudoFolder))
					{
						session.getUser().getNewStuffFolder().add("contents", newComp);
						session.getUser().getNewStuffFolder().refresh();
					}
					else
					{
						TCComponentPseudoFolder folder = (TCComponentPseudoFolder) (Object) targetObject;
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
				// The name is also written as object_desc on the item and its latest revision,
				// then the revision is assigned to LP_PROJECT_ID when set.
				final TCComponentItemRevision rev = ((TCComponentItem) newComp).getLatestItemRevision();
				if (itemName != null && itemName != "" && itemName != " ")
				{
	
					newComp.setStringProperty("object_desc", itemName);
					rev.setStringProperty("object_desc", itemName);
					
				}
				
				System.out.println("LP > <"+this.LPBIGString+">  <"+this.LPSString+">");
				
				System.out.println("2959>>xxxx");
				sendToProject(LP_PROJECT_ID, rev);
				
			}
			// Refreshes the target so the new item shows.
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
			// Each list combo must have a selection or non-empty text.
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
			// With origin_isNewItemMustLastNode on, a tree code node that has children is
			// rejected.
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

		// The ID field must hold a pattern.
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
					// The 文件类型: combo shows value<---->name, e.g. K1<---->Plan; the list node with
					// both the same value and name supplies LP_Name and LP_Remark. Only the first
					// such combo is read.
					if(propLabels[i].getText().equals("文件类型:")){
						String key = null;
						String value = null;
						String projids[] = propCombos[i].getText().split("<---->");
						if(projids.length>=2){
							key = projids[0];
							value = projids[1];
						}
						System.out.println("value="+key+"|name="+value);
						for(PackCodeNodeInfo pcn:lp_packCodeNodeInfos)
						{
							System.out.println("pcn.getNode_value()="+pcn.getNode_value()+"|pcn.getNode_name()="+pcn.getNode_name());
							if(key!=null && value!=null && pcn.getNode_value().equals(key) && pcn.getNode_name().equals(value))
							{
								LP_Name = pcn.getNode_name();// 定制零件名称
								LP_Remark = pcn.getNode_desc();// 定制零件备注——代码固化
								System.out.println("20181019 LP_Name=>>"+LP_Name);
								System.out.println("20181019 LP_Remark=>>"+LP_Remark);
							}
						}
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
		
		// CPDM is replaced before CP, so the shorter placeholder cannot eat the longer one; e.g.
		// CPDM0012 with product code X9 gives X90012.
		if(cpxText!=null)
			jyNewID=jyNewID.replace("CPDM", cpxText.getText());			
		// NF becomes the third and fourth characters of the year text plus a dash, so the year
		// text needs four characters.
		if(nfText!=null)
			jyNewID=jyNewID.replace("NF", nfText.getText().substring(2,4)+"-");	
		
		if(cpxCombo!=null)
		{
			// CP becomes the code mapped from the chosen product line, plus a dash.
			String cpx = cpxCombo.getText();
			String value = jyCPXMap.get(cpx);
			jyNewID=jyNewID.replace("CP",value+"-");//加产品线代码和-
		}
		return jyNewID;
	}

	public void createPressed() throws TCException
	{
		 
		try {
			// Cleared so only a project checked in this run is used.
			LP_PROJECT_ID = null;
		
				// The old number is checked against both purchased and outsourced items before
				// anything else. Either match stops creation with a message. A type without the
				// old-number field has none.
				oldNum = oldText == null ? "" : oldText.getText(); // 机院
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
			// Classification inputs are validated before any database or creation work.
			boolean checkClassficationICO = checkClassficationICO();//判断归类信息是否缺失
			System.out.println("checkClassficationICO --------------"+checkClassficationICO);
			
			if(checkClassficationICO)
			{
				return ;
			}
			// Runs on the display thread so SWT widgets and MessageBox can be used; the database
			// connection is released in finally.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					try {

						classMap.clear();

						// classMap is rebuilt for the current class: header row first, then its
						// attribute-to-column entries.
						DbPool.getConnection(session);
						// 单引号转义，避免拼接 SQL 时被注入
						String insertSql = String.format("select puid from PSMLB0 where pcid = '%s' ",codeRemark.replace("'", "''"));
						ResultSet executeSelectSql = DbPool.executeSelectSql(insertSql);
						System.out.println("insertSql"+insertSql);
						String puid = "";
						while (executeSelectSql.next()) {
							puid = executeSelectSql.getString("puid");
							break;
						}			
						System.out.println(puid);
						if (puid.equals("")) {
							System.out.println("puid id null");
						}
						DbPool.free(executeSelectSql);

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
						// A code with no class (a list code) has no similar items to query. Otherwise
						// the last four characters are dropped, so a value of "ABCDEF12" queries with
						// "ABCDEF".
						Object[][] queryPressed2 = codeRemark.length() < 4 ? new Object[0][] : queryPressed(codeRemark.substring(0, codeRemark.length()-4));
						System.out.println(otherClassMap);
						System.out.println(proppNameMap);
						
						// No similar items anywhere: create at once. Rows or sibling matches:
						// disable OK and show the window, whose create button continues. A null
						// result after a conflict does neither.
						if(queryPressed2!=null && queryPressed2.length==0 && otherClassMap.size()==0)
						{
							createContinue();
							
						}else if(queryPressed2!=null){
							okButton.setEnabled(false);
							initUICreate(queryPressed2);
						}
						
						// Cleared after use; getChildClass refills them on the next query.
						proppNameMap.clear();
						classNameMap.clear();
						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						DbPool.freeAll();
					}

				}
			});

		} catch (TCException e) {
			e.printStackTrace();
			// Creation errors reach the user as a message.
			MessageBox.post("创建异常:" + e.getMessage(), "INFO", 4);
		}
	}
	
	/**
	 * 点击确定创建ID
	 * @throws TCException
	 */
	private void createContinue() throws TCException {
		// Wrapped in syncExec so it can also be called from the Swing create button.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					
					// Copies the general property values first; a missing required value stops.
					if (!finitPropList()) {
						MessageBox.post("请填写必填属性", "错误", 1);
						return;
					}
					if (!beforeGetNewSequenceNo())
						return;
					
					// Fields added by setMidComposite must be filled.
					if (cpxCombo != null) {
						if (cpxCombo.getText().trim().isEmpty()) {
							MessageBox.post("请填写[产品线]!", "INFO", 4);
							return;
						}
					}
					if (cpxText != null) {
						if (cpxText.getText().trim().isEmpty()) {
							MessageBox.post("请填写[产品代码]!", "INFO", 4);
							return;
						}
					}
					if (nfText != null) {
						if (nfText.getText().trim().isEmpty()) {
							MessageBox.post("请填写[年份]!", "INFO", 4);
							return;
						}
					}
					
					
					// With origin_isMustSelecteUnit on, an enabled unit combo needs a non-blank
					// selection.
					if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
							origin_isMustSelecteUnit)) {
						if (unitCombo != null && unitCombo.isEnabled()) {
							if (unitCombo.getSelectionIndex() == -1
									|| unitCombo.getText().trim().length() == 0) {
								MessageBox.post("请选择单位!", "INFO", 4);
								return;
							}
						}
					}
					String tezh = idText.getText();	
					String nameTextValue = nameText.getText();
					/*
					 * 如果类型不是TM2_powder 并且名称框为空 报错
					 */
					String type = tccomponentitemtype.getType();
					// Only TM2_powder items may have an empty name; no name may hold a backslash.
					if (!type.equals("TM2_powder")) {
						if (nameTextValue == null  || nameTextValue.trim().length() == 0) {
							MessageBox.post("名称不能为空!", "INFO", 4);
							return;
						}
					}
					if (nameTextValue.contains("\\")) {
						MessageBox.post("名称中不能含有反斜杠!", "INFO", 4);
						return;
					}
					pattern = tezh.replaceAll(" ", "");
					if (treeViewOperation.getSelectedTreeNode(classificationTreeViewer) == null) {
						return;
					}
					String realItemType = "Item";
					if (segmentItemType != null) {
						realItemType = segmentItemType.get(selectedSegmentNode);
					}
					System.out.println("realItemType =>" + realItemType);
					
					// Project documents read the project ID from the second \r-separated
					// description line, after ::, and require the user's projects to contain it.
					if (realItemType != null && realItemType.equals("LP2_Proj_Doc")) {
						getNameAndRemark();
						String desctest = DescText.getText();
						String[] values = desctest.split("\r");
						System.out.println("values lengh = >" + values.length);
						if (values.length >= 2) {
							String[] projids = values[1].split("::");
							if (projids.length >= 2) {
								String projID = projids[1];
								boolean isCanDo = checkIsProjectExits(projID);
								if (!isCanDo) {
									MessageBox.post("您当前没有向项目[" + projID + "]发送交付物的权限，" + "\r请联系管理员或者项目经理将您添加到改项目！", "警告", 4);
									return;
								}else {
									LP_PROJECT_ID = projID;
								}
							}				    
						}				    
					}
					
					
					
					// Draws the new ID from the current ID field.
					getSequenceNo(realItemType);
					if (newID == null || newID.trim().length() == 0) {
						MessageBox.post("ID不能为空!", "INFO", 4);
						return;
					}
					
					/*
					 * 校验ID是否存在，如果存在报错
					 */
					if (!isCreateTempItem) {
						// For a normal item, an ID that exists after placeholder replacement is
						// treated as a decimal number and raised by one until free, e.g. 1000123
						// becomes 1000124; a non-numeric ID throws and ends in the catch.
						while (true) {
							if (tccomponentitemtype.find(getJYNewID(newID)) != null) {
								System.out.println("newID = " + newID + "已经存在");
								BigDecimal bd = new BigDecimal(newID);
								bd = bd.add(new BigDecimal(1));
								newID = bd.toString();
							} else {
								break;
							}
						}
						// Rechecked under the real type; a clash recycles the counter value and
						// stops.
						tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(realItemType);
						TCComponentItem oldItem = tccomponentitemtype.find(getJYNewID(newID));
						if (oldItem != null) {
							MessageBox.post("ID为【" + getJYNewID(newID) + "】的物料已经存在!", "INFO", 4);
							new GetCodeNumber().delete_recycleID(counterID);
							return;
						}
					}
					long time11 = System.nanoTime();
					// Approval-list types get the type's own new ID; the temporary button creates
					// a JK8LSMaterial with a system ID; other items use the generated ID with
					// placeholders replaced.
					if (!TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
							origin_idNeddExamineAndApproveTypes, realItemType)) {
						if (isCreateTempItem) {
							try {
								tccomponentitemtype = (TCComponentItemType) session.getTypeComponent("JK8LSMaterial");
								String itemID = tccomponentitemtype.getNewID();
								createNewItem(itemID, revText.getText(), "JK8LSMaterial", nameText.getText(), "");
							} catch (TCException e) {
								e.printStackTrace();
							}
						} else {
							createNewItem(getJYNewID(newID), revText.getText(), realItemType, nameText.getText(), "");
						}
						
					}else {
						createNewItem(tccomponentitemtype.getNewID(), revText.getText(), realItemType, nameText.getText(), "");
					}
					long time12 = System.nanoTime();
					System.out.println("创建item用时(ms)： " + ((time12 - time11) / 1000000));
					
					// Only a created item continues: classification, counter recycle, clipboard
					// copy and code description save.
					if (newComp != null) {
						
						
						
						sendObjToClassficationByWebService((TCComponentItem)newComp);
						
						
						newComp.refresh();
						new GetCodeNumber().delete_recycleID(counterID);
						
						// The copied ID is newID before placeholder replacement.
						setClipboard(newID);
						PackCodeDescInfos packCodeDescInfos = new PackCodeDescInfos();
						packCodeDescInfos.setCodeStyle(finalPattern);
						packCodeDescInfos.setCodetz(codeCounterName.replace(" ", "").trim());
						packCodeDescInfos.setGenerateID(newID);
						packCodeDescInfos.setIdDesc(DescText.getText());
						packCodeDescInfos.setIdjl(counterID);
						packCodeDescInfos.setSelectedSegmentNode(selectedSegmentNode);
						
						ORSaveObjectDescOperation orSaveObjectDescOperation = new ORSaveObjectDescOperation(newComp);
						orSaveObjectDescOperation.saveObject_Desc(packCodeDescInfos);
						/*单位赋值*/
						if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
								origin_isShowPCUnitLast)) {
							// Maps the combo index back to units: with the blank last, index
							// units.length is the blank; with it first, index i means units[i-1].
							if (unitCombo != null && unitCombo.getSelectionIndex() >= 0
									&& unitCombo.getSelectionIndex() != units.length) {
								orSaveObjectDescOperation.saveUom_tag(units[unitCombo.getSelectionIndex()]);
							}
						} else {
							if (unitCombo != null && unitCombo.getSelectionIndex() > 0) {
								orSaveObjectDescOperation.saveUom_tag(units[unitCombo.getSelectionIndex() - 1]);
							}
						}
						
						// Automatic classification unless the item type is excluded: list segments
						// use their ICO properties, tree segments pass the code node and its
						// parent, or its parent and grandparent for types in
						// origin_sendToPreviousTreeNode.
						if (TCPreferenceUitl.isTrueTCPreferenceValue(session, 
								origin_sendToClassification_Automatic)) {
							long time31 = System.nanoTime();
							if (!TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
									origin_sendToClassification_excludeType, newComp.getType())) {
								AbstractTreeData selectedSegment = treeViewOperation.getSelectedTreeNode(classificationTreeViewer);
								if(selectedSegment.getPackCodeNodeInfo().getNode_type().equals("list")) {
									new ORCreateICOObject().createListNodeICObject(selectedSegment, 
											firstListICOName, firstListICOName, (TCComponentItem) newComp, icoPropertyMap);
								}else if(selectedSegment.getPackCodeNodeInfo().getNode_type().equals("tree")) {
									if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, 
											origin_sendToPreviousTreeNode, newComp.getType())) {
										new ORCreateICOObject().createTreeNodeICObject
										(icoTreeData.getParentTreeData().getParentTreeData(), icoTreeData.getParentTreeData(), (TCComponentItem) newComp, icoPropertyMap);
									} else {
										new ORCreateICOObject().createTreeNodeICObject
										(icoTreeData.getParentTreeData(), icoTreeData, (TCComponentItem) newComp, icoPropertyMap);
									}
								}
							} else {
								MessageBox.post("零组件"+newComp +"创建成功!" , "INFO", 4);
							}
							long time32 = System.nanoTime();
							System.out.println("分类总用时(ms)： " + ((time32 - time31) / 1000000));
						} else {
							MessageBox.post("零组件"+newComp +"创建成功!" , "INFO", 4);
						}
						// Runs the customization step after every created item.
						orCustomizationAction();
						
					} else {
						MessageBox.post("零组件创建失败!" , "INFO", 4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected int getShellStyle() {
		// Resizable, with minimize, maximize and close.
		return SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE;
	}

	public boolean close() {
		return super.close();
	}

	protected Point getInitialSize() {
		// Starting size only; createDialogArea switches the shell to full screen.
		return new Point(800, 500);
	}
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Without a caller the bar offers temporary item, spec query and a create button whose
		// label can come from origin_newItemButtonName; with one it offers temporary item and
		// 生成ID.
		if (newItemDialog == null && orNewItemInfoPanel == null && packCodeDescInfos == null) {
			session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			String origin_newItemButtonName = "origin_newItemButtonName";
			String name = TCPreferenceUitl.getTCPreferenceValue(session, origin_newItemButtonName);
			// Button IDs 16, 11 and 2 are this dialog's own; cancel keeps the JFace ID.
			isCreateTempItemButton = createButton(parent, 16, "新建临时物料", false);
			createButton(parent, 11, "规格查询", false);
			
			if (name != null && name.trim().length() > 0) {
				okButton = createButton(parent, 2, name, false);
			} else {
				okButton = createButton(parent, 2, "新建", false);
			}
			createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
		}else {
			isCreateTempItemButton = createButton(parent, 16, "新建临时物料", false);
			createButton(parent, 2, "生成ID", false);	
			createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
		}
		// Read here because JFace builds the button bar after the dialog area, so the selection
		// listener only touches isCanTeam and the button once both exist.
		isCanTeam = TCPreferenceUitl.getTCPreferenceValue(session, connor_isCanCreateTempMaterial);
		if (isCanTeam != null && isCanTeam.trim().length() > 0 && isCanTeam.toLowerCase().equals("true")) {
			isCreateTempItemButton.setVisible(true);
		}else {
			isCreateTempItemButton.setVisible(false);
		}
		
	}

	public void setClipboard(String content) {
		try {
			// Empty text is not copied; the system clipboard is reached through AWT.
			if (!"".equals(content)) {
				StringSelection ss = new StringSelection(content);
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public List<TCComponent> queryObject(String queryName, String[] keys, String[] values)
 {
  TCComponent[] components = null;
  try 
  {
    TCComponentQueryType queryType = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
    // Returns null when the saved query is missing or finds nothing, never an empty list; the list
    // from Arrays.asList is fixed-size.
    TCComponentQuery query = (TCComponentQuery)queryType.find(queryName);
    if (query == null)
    {
      MessageBox.post("没有找到查询:" + queryName, "错误", 1);
      return null;
    }
     components = query.execute(keys, values);
  }
  catch (TCException e)
  {
    e.printStackTrace();
  }
  System.out.println("3.25--------：" + (components == null ? 0 : components.length));
  if ((components != null) && (components.length > 0))
  {
      List<TCComponent> compList = Arrays.asList(components);
      return compList;
  }
   return null;
 }
}
