/*
 * Lets the user save a Teamcenter item or item revision as a new item through a custom Swing
 * dialog. execute turns the single selected object into an item and a revision, using the latest
 * revision when an item is selected, and starts KHSaveAsDialog on a new thread. In the dialog, the
 * assign button fills in the new ID and revision, and the OK button checks the fields and calls
 * saveAsItem, which files the copy in the user's Newstuff folder. CreateSaveAsDialog,
 * readDisplayParameters, getWizard and getWizardTitle open the platform's standard save-as wizard
 * for m_selectedCmp, which execute sets.
 */
package cn.com.lansarix.autocode.handlers;

import cn.com.lansarix.autocodemanager.common.operations.GetCodeNumber;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.handlers.SaveASHandler;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardDialog;
import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings({ "deprecation"})
public class ORItemSaveAsHandler extends AbstractHandler
{
	// Set by execute from the current selection; CreateSaveAsDialog and getWizardTitle read it, so
	// they depend on execute having run first.
	private InterfaceAIFComponent m_selectedCmp;

	public ORItemSaveAsHandler()
	{
	}

	// Opens the registered save-as wizard for m_selectedCmp and does nothing when no wizard is
	// found; m_shell is used only as the parent of the error box shown when the save-as service is
	// unavailable.
	private class CreateSaveAsDialog implements Runnable
	{

		private final Shell m_shell;

		private CreateSaveAsDialog(final Shell shell)
		{
			m_shell = shell;
		}

		@Override
		public void run()
		{
			BaseExternalWizard wizard = getWizard();
			if(wizard != null)
	        {
	            wizard.setForcePreviousAndNextButtons(true);
	        	ISaveAsService saveAsService = (ISaveAsService)OSGIUtil.getService(
					Activator.getDefault(),
					ISaveAsService.class);
	     	 	if (saveAsService != null) {
					final StructuredSelection objList = new StructuredSelection(
							m_selectedCmp);
					// The cast assumes m_selectedCmp is a TCComponent; the service gets its input
					// before the wizard dialog is built.
					saveAsService.setInput((TCComponent) m_selectedCmp);
	                 
					wizard.setWindowTitle(getWizardTitle());
					wizard.setContext(objList);

					// The previous modal shell is remembered so it can be restored after open()
					// returns, letting later dialogs parent to it again.
					Shell shell = UIUtilities.getCurrentModalShell();
					BaseExternalWizardDialog dialog = new BaseExternalWizardDialog(
							shell,
							wizard);

					// create() builds the shell first, so readDisplayParameters has a shell whose
					// bounds it can set before the dialog opens.
					dialog.create();
					// Restores the dialog bounds saved in the cookie
					ORItemSaveAsHandler.readDisplayParameters(wizard, dialog);

					Shell wizshell = dialog.getShell();
					UIUtilities.setCurrentModalShell(wizshell);
					dialog.open();
					UIUtilities.setCurrentModalShell(shell);
				} else {
					MessageBox.post(
							m_shell,
							Messages.getString("saveAsServiceNotAvailble.MEG"),
							Messages.getString("saveAs.TITLE"),
							4);
				}
			}
		}

	}
	// Shows the new ID, revision and name for the copy above a read-only view of the source item;
	// run() builds and shows everything, which is how execute starts it on its own thread.
	private class KHSaveAsDialog extends AbstractAIFDialog implements ActionListener
	{	
		public KHSaveAsDialog(TCComponentItem item, TCComponentItemRevision rev){
			super(true);
			this.item=item;
			this.rev=rev;
		}
		private TCComponentItem item = null;
		private TCComponentItemRevision rev = null;
		/**
		 * Looked up in initUI; saveAsItem adds the new item to it, so it stays null if that lookup
		 * failed.
		 */
		private TCComponentFolder newStuffFolder = null;
		private JPanel firstPanel=null;
		private JPanel secondPanel=null;
		private JPanel rootPanel = null;
		private JLabel newItemIDLabel = null;
		private JLabel newItemRevIDLabel = null;
		private JLabel newItemNameLabel = null;
		private JLabel oldItemIDLabel = null;
		private JLabel oldItemRevIDLabel = null;
		private JLabel oldItemNameLabel = null;
		private JLabel itemTypeLabel = null;
		protected JTextField newItemIDText =null;
		protected JTextField newItemRevIDText =null;
		protected JTextField newItemNameText =null;
		protected JTextField oldItemIDText =null;
		protected JTextField oldItemRevIDText =null;
		protected JTextField oldItemNameText =null;
		private JButton assignButton =null;
		private JButton okButton=null;
		private JButton celButton=null;

		@Override
		public void run() {
			initUI();			
		}
		
		public void initUI(){
			String title="";
			try {
				title = item.getStringProperty("object_name");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			
			// An item named Bracket gives the title "[Bracket]另存为"; if the name can't be read, the
			// brackets are empty.
			setTitle("["+title+"]另存为");
			
			try {
				newStuffFolder = ((TCSession) AIFUtility.getCurrentApplication().getSession()).getUser().getNewStuffFolder();
			} catch (TCException e) {
				e.printStackTrace();
			}
			
			setAutoRequestFocus(true);
			setPreferredSize(new Dimension(510,250));
			
			
			newItemIDLabel = new JLabel("新零组件ID");
			newItemRevIDLabel =  new JLabel("版本ID");
			newItemNameLabel =  new JLabel("名称");
			
			oldItemIDLabel =  new JLabel("旧零组件ID");
			oldItemRevIDLabel =  new JLabel("版本ID");
			oldItemNameLabel =  new JLabel("名称");
			
			newItemIDText = new JTextField(20);
			newItemRevIDText = new JTextField(6);
			// The user can't type in the revision field; only getNextID fills it, so OK is
			// rejected with the empty-revision message until assign has been pressed.
			newItemRevIDText.setEnabled(false);
			newItemNameText = new JTextField(32);
			
			oldItemIDText = new JTextField(20);
			oldItemIDText.setEnabled(false);
			oldItemRevIDText = new JTextField(6);
			oldItemRevIDText.setEnabled(false);
			oldItemNameText = new JTextField(32);
			oldItemNameText.setEnabled(false);
			
			try {
				oldItemIDText.setText(item.getStringProperty("item_id"));
				oldItemRevIDText.setText(rev.getStringProperty("item_revision_id"));
				oldItemNameText.setText(rev.getStringProperty("object_name"));
			} catch (TCException e) {
				e.printStackTrace();
			}
			
			okButton = new JButton("确定");
			okButton.addActionListener(this);
			celButton = new JButton("取消");
			celButton.addActionListener(this);
			assignButton = new JButton("指派");
			assignButton.addActionListener(this);
			
			JPanel newItemMsgPanel = new JPanel(new PropertyLayout());
			newItemMsgPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "新零件信息"));
			
			// Labels sit in row 1 and their fields in row 2 under the same second number, so each
			// label stands above its field.
			newItemMsgPanel.add("1.1.left.top.preferred.preferred", newItemIDLabel);
		    newItemMsgPanel.add("1.2.left.top.preferred.preferred", newItemRevIDLabel);
		    newItemMsgPanel.add("1.3.left.top.preferred.preferred", newItemNameLabel);
		    
		    newItemMsgPanel.add("2.1.left.top.preferred.preferred", newItemIDText);
		    newItemMsgPanel.add("2.2.left.top.preferred.preferred", newItemRevIDText);
		    newItemMsgPanel.add("2.3.left.top.preferred.preferred", newItemNameText);
		    newItemMsgPanel.add("2.4.left.top.preferred.preferred", assignButton);
			JPanel oldItemMsgPanel = new JPanel(new PropertyLayout());
			oldItemMsgPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "基于"));
			
			oldItemMsgPanel.add("1.1.left.top.preferred.preferred", oldItemIDLabel);
			oldItemMsgPanel.add("1.2.left.top.preferred.preferred", oldItemRevIDLabel);
			oldItemMsgPanel.add("1.3.left.top.preferred.preferred", oldItemNameLabel);
			
			oldItemMsgPanel.add("2.1.left.top.preferred.preferred", oldItemIDText);
			oldItemMsgPanel.add("2.2.left.top.preferred.preferred", oldItemRevIDText);
			oldItemMsgPanel.add("2.3.left.top.preferred.preferred", oldItemNameText);
			
			secondPanel= new JPanel(new FlowLayout());
			secondPanel.add(okButton);
			secondPanel.add(new JLabel("   "));
			secondPanel.add(celButton);
			
			firstPanel=new JPanel(new BorderLayout());
			
			firstPanel.add(newItemMsgPanel,BorderLayout.CENTER);
			firstPanel.add(oldItemMsgPanel,BorderLayout.SOUTH);
			
			JTabbedPane tabPane = new  JTabbedPane   ();
			tabPane.add("零组件信息", firstPanel);
			
			rootPanel=new JPanel(new BorderLayout());
			rootPanel.add(tabPane,BorderLayout.CENTER);
			rootPanel.add(secondPanel,BorderLayout.SOUTH);
			
			add(rootPanel,BorderLayout.CENTER);
			centerToScreen();
			// initUI must run after the constructor because it reads item and rev to fill the
			// read-only fields.
			showDialog();
		}
		
		/**
		 * Creates the copy and adds it to Newstuff, then closes the dialog; on an error the dialog
		 * stays open with the entered data and the error is shown.
		 */
		public void saveAsItem(String itemId,String revid,String name){
			try {
				// The copy gets the typed ID, revision and name and an empty description; a null
				// return is treated as a failure.
				TCComponentItem newItem = rev.saveAsItem(itemId, revid, name, "",true, null);
				if(newItem!=null){
					// The dialog is disposed before the item is filed, so only a failure inside
					// rev.saveAsItem leaves it open with the entered data.
					disposeDialog();
					newStuffFolder.add("contents", newItem);
					MessageBox.post("对象["+itemId+"/"+revid+"/"+name+"]创建成功，位于Newstuff文件夹下!", "提示", 2);
				}else{
					MessageBox.post("另存错误", "错误", 1);
				}
			} catch (TCException e) {
				e.printStackTrace();
				MessageBox.post(e.getMessage(), "错误", 1);
			}
		}
		
		
		/**
		 * Builds the next ID from the item's cd9_codePattern, or falls back to item.getNewID().
		 * After up to five regenerations for IDs that already exist, it locks the ID and revision
		 * fields. A caught TCException, ServiceException or NumberFormatException is only printed
		 * and leaves the fields unchanged.
		 */
		public void getNextID(){
			
			try {
				
				String itemID = null;
				String codePattern =item.getStringProperty("cd9_codePattern");
				String name =rev.getStringProperty("object_name");
				TCComponentItemType itemType = (TCComponentItemType) ((TCSession) AIFUtility.getCurrentApplication().getSession()).getTypeComponent(item.getType());
				TCComponentItemRevisionType revType = (TCComponentItemRevisionType) ((TCSession) AIFUtility.getCurrentApplication().getSession()).getTypeComponent(rev.getType());
				// 指定版本：取版本命名规则的起始版本，默认为A
				String revId = "A";
				try {
					System.out.println("Rev type =>"+rev.getType());
					System.out.println("revType =>"+revType==null?"revType is null" : "revType not null");
					System.out.println("revType.getRevisionNamingRule() =>"+revType.getRevisionNamingRule()==null?"getRevisionNamingRule is null" : "getRevisionNamingRule not null");
					revId = revType.getRevisionNamingRule().getStartingRevision();
				} catch (Exception e) {
					System.out.println("revType.getRevisionNamingRule has error");
				}
				
				// 编码规则由5段以$分隔的参数组成
				if (codePattern == null || !codePattern.contains("$") || codePattern.split("\\$").length != 5) {
					System.out.println("codePattern => "+codePattern + "/不符合规范");
					if (codePattern != null) {
						System.out.println("codePattern.contains($) "+codePattern.contains("\\$"));
						System.out.println("codePattern.split($).length "+codePattern.split("\\$").length);
					}
					itemID = item.getNewID();
				} else{
					String[] codeInfo = codePattern.split("\\$");
					// Part 0 is passed as a string and parts 1 to 4 as integers; a non-numeric
					// part throws NumberFormatException, which the outer catch swallows.
					String newCodeNum = new GetCodeNumber().getCodeNumber(codeInfo[0], Integer.parseInt(codeInfo[1]),
							Integer.parseInt(codeInfo[2]), Integer.parseInt(codeInfo[3]), Integer.parseInt(codeInfo[4]),
							"");
					// Spaces are stripped from the generated code, and a blank result falls back
					// to getNewID().
					itemID = newCodeNum.replace(" ", "");
					if (itemID == null || itemID.trim().length() == 0) {
						itemID = item.getNewID();
					} else {
						// 再试5次，循环5次后，仍然是重复的，则直接指定
						int newtry = 0;
						// With newtry counting up to 5, the loop exits after the fifth regenerated
						// ID even if that ID still exists, and that ID is then used as it stands.
						while (itemType.find(itemID) != null && newtry != 5) {
							newtry++;
							System.out.println("newID = " + itemID + "已经存在");
							newCodeNum = new GetCodeNumber().getCodeNumber(codeInfo[0], Integer.parseInt(codeInfo[1]),
									Integer.parseInt(codeInfo[2]), Integer.parseInt(codeInfo[3]),
									Integer.parseInt(codeInfo[4]), "");
							itemID = newCodeNum.replace(" ", "");
							if (itemID == null || itemID.trim().length() == 0) {
								itemID = item.getNewID();
								break;
							}
							// Each regenerated ID is passed to delete_recycleID before the loop
							// condition checks it again.
							new GetCodeNumber().delete_recycleID(itemID);
							// 休眠0.5秒
							try {
								// A half-second pause between attempts; an interruption is only
								// printed and the loop goes on.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.out.println("-------");
						}
					}
				}
				
				newItemIDText.setText(itemID);
				newItemIDText.setEditable(false);
				newItemRevIDText.setText(revId);
				newItemRevIDText.setEnabled(false);
				// A name the user has already typed is kept; the revision's object_name fills the
				// field only when it is blank or spaces-only.
				if(newItemNameText.getText()!=null&&newItemNameText.getText().replace(" ", "").isEmpty()){
					newItemNameText.setText(name);
				}
				// Disabling assign means an ID can be generated only once for each dialog.
				assignButton.setEnabled(false);
			} catch (TCException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			Object sourceObj = event.getSource();	
			// The ID, revision and name are checked in that order and only the first failure is
			// shown; text that is only spaces counts as empty, but the text is otherwise passed on
			// untrimmed.
			if (sourceObj.equals(okButton)) {
				if(newItemIDText.getText()==null||newItemIDText.getText().replace(" ", "").isEmpty()){
					MessageBox.post("ItemId不能为空", "错误", 1);
					return;
				}
				
				if(newItemRevIDText.getText()==null||newItemRevIDText.getText().replace(" ", "").isEmpty()){
					MessageBox.post("版本不能为空", "错误", 1);
					return;
				}
				if(newItemNameText.getText()==null||newItemNameText.getText().replace(" ", "").isEmpty()){
					MessageBox.post("名称不能为空", "错误", 1);
					return;
				}
				saveAsItem(newItemIDText.getText(),newItemRevIDText.getText(),newItemNameText.getText());			
			}
			if (sourceObj.equals(celButton)) {
				disposeDialog();
			}
			
			if (sourceObj.equals(assignButton)) {
				getNextID();
			}

			
		}
}
	

	// Returns null in every case. A non-structured selection is ignored, and more than one object
	// is refused with a message.
	@SuppressWarnings("null")
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
		final ISelection selection = HandlerUtil.getCurrentSelection(event);
		if(selection instanceof StructuredSelection){
	    StructuredSelection structuredSelection = (StructuredSelection)selection;
		
		// Only a single selected object is supported
		if(structuredSelection.size() != 1)
		{
			MessageBox.post(
					HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
					Messages.getString("toomanyObjects.MSG"),
					Messages.getString("saveAs.TITLE"), 4);
			return null;
		}
		else{
			TCComponentItemRevision rev=null;
			TCComponentItem item =null;
			// A revision is paired with its item, and an item with its latest revision; any other
			// type leaves item null and gets the invalid-selection message below.
			m_selectedCmp = (InterfaceAIFComponent)AdapterUtil.getAdapter(selection, InterfaceAIFComponent.class);
			if(m_selectedCmp instanceof TCComponentItemRevision){
				try {
					rev=(TCComponentItemRevision)m_selectedCmp;
					item = rev.getItem();
				} catch (TCException e) {
					e.printStackTrace();
				}
				}
			if(m_selectedCmp instanceof TCComponentItem){
				try {
					item = (TCComponentItem)m_selectedCmp;
					rev =item.getLatestItemRevision();
				} catch (TCException e) {
					e.printStackTrace();
				}
			}		
			
			if(item==null){
			    MessageBox.post(
					HandlerUtil.getActiveWorkbenchWindow(event).getShell(),
					Messages.getString("invalidSelection.MESSAGE"),
					Messages.getString("saveAs.TITLE"), 1);
			    return null;
			}
			
			KHSaveAsDialog dialog = new KHSaveAsDialog(item,rev);
			// The dialog is built and shown on this new thread, because run() calls initUI.
			new Thread(dialog).start();	
		}
		
       }
		return null;
	}

	// Reads keys named after the wizard's class, such as a class name followed by .x, .y, .w and
	// .h, from the "DialogParameters" cookie. Bounds are applied only when width and height are
	// both positive, so w=600 and h=0 leaves the default size; any exception is ignored.
	protected static void readDisplayParameters(final Wizard wizard,
			final WizardDialog wizarddialog)
	{
		final String cookieName = "DialogParameters";
		final String className = wizard.getClass().getName();
		if (Cookie.exists(cookieName, true))
		{
			try
			{
				int x = 0;
				int y = 0;
				int width = 0;
				int height = 0;
				final Cookie cookie = Cookie.getCookie(cookieName, true);
				x = cookie.getNumber(className + ".x");
				y = cookie.getNumber(className + ".y");
				width = cookie.getNumber(className + ".w");
				height = cookie.getNumber(className + ".h");
				if (width > 0 && height > 0)
					wizarddialog.getShell().setBounds(x, y, width, height);
			}
			catch (final Exception exception)
			{
			}
		}
	}

	// May return null, in which case CreateSaveAsDialog opens nothing.
	protected BaseExternalWizard getWizard()
	{
		return WizardExtensionHelper.getWizard("com.teamcenter.rac.ui.commands.saveas.SaveAsWizard");
	}

	// Returns null unless m_selectedCmp is a TCComponent; otherwise the type's display name is put
	// into the localized title pattern.
	protected String getWizardTitle()
	{
		String title = null;
		if (m_selectedCmp instanceof TCComponent)
		{
			final Object wizardTitlearg[] =
			{
				((TCComponent) m_selectedCmp).getTypeComponent()
						.getDisplayType()
			};
			title = MessageFormat.format(Messages.getString("saveAswizard.TITLE"),
					wizardTitlearg);
		}
		return title;
	}

	/**
	 * Gets the underlying component of the provided component
	 * @param component The input component
	 * @return The underlying component
	 */
	private TCComponent getUnderlyingComponent(final TCComponent component)
	{
		try
		{
			if (!component.isRuntimeType()) return component;
			// Returns null when the underlying component is also a runtime type
			return component.getUnderlyingComponent().isRuntimeType() ? null
					: component.getUnderlyingComponent();
		}
		catch (final TCException exception)
		{
			// After a failure is logged, the component is returned unchanged.
			Logger.getLogger(SaveASHandler.class).error(
					exception.getLocalizedMessage(), exception);
		}
		return component;
	}
}
