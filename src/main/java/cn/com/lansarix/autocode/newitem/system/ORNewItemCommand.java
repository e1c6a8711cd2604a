/*
 * Command that shows ORNewItemDialog as its new-item dialog. The six-argument constructor sets the
 * frame, application, session and checked targets itself, then calls the overridden postDialog,
 * which builds the dialog, registers this command as its property-change listener and makes it
 * visible. needShowItemType is stored and exposed through the getter and setter.
 */
package cn.com.lansarix.autocode.newitem.system;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;

/**
 * 名称: ORNewItemCommand<br>
 * 描述: 新建命令扩展类<br>
 * 使用: 用于控制新建命令<br>
 */

public class ORNewItemCommand extends NewItemCommand {
	private String needShowItemType = "";

	public ORNewItemCommand() {
	}

	public ORNewItemCommand(Frame parent, AbstractAIFApplication application) {
		super(parent, application);
	}

	public ORNewItemCommand(Frame parent, AbstractAIFApplication application, String pNeedShowItemType) {
		// Delegates with the received type "Item", no paste relation and no separate revision.
		this(parent, application, "Item", null, false, pNeedShowItemType);
	}

	public ORNewItemCommand(Frame parent, InterfaceAIFComponent[] targets) {
		super(parent, targets);
	}

	public ORNewItemCommand(Frame parent, AbstractAIFApplication app, boolean requiresseparaterevision) {
		super(parent, app, requiresseparaterevision);
	}

	public String getNeedShowItemType() {
		return needShowItemType;
	}

	public void setNeedShowItemType(String needShowItemType) {
		this.needShowItemType = needShowItemType;
	}

	public ORNewItemCommand(Frame parent, AbstractAIFApplication app, String receivedtype, String relationname,
			boolean requiresseparaterevision, String pNeedShowItemType) {
		// Goes through the no-argument constructor and sets the inherited fields directly instead
		// of using a parent constructor that takes them.
		this();
		this.parentFrame = parent;
		this.application = app;
		this.needShowItemType = pNeedShowItemType;
		setPasteRelation(relationname);
		setRevisionFlag(requiresseparaterevision);
		try {
			this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			InterfaceAIFComponent[] targets = getTargets();
			this.targetArray = checkComponents(targets);
			// If targets exist but checkComponents returns null, no dialog is posted. If an
			// exception is thrown, its message is shown and the dialog is still posted.
			if ((this.targetArray == null) && (targets != null))
				return;
		} catch (Exception e) {
			MessageBox.post(parent, e);
		}
		postDialog(parent);
	}

	public ORNewItemCommand(Frame parent, AbstractAIFApplication app, String receivedtype, String relationname,
			boolean requiresseparaterevision) {
		super(parent, app, receivedtype, relationname, requiresseparaterevision);
	}

	protected void postDialog(Frame parent) {
		Registry r = Registry.getRegistry(this);

		ORNewItemDialog newItemDlg = new ORNewItemDialog(this);

		if (newItemDlg != null) {
			newItemDlg.addPropertyChangeListener(this);

			// A fresh PropertyChangeSupport is created before the dialog is shown.
			propertySupport = new PropertyChangeSupport(this);

			// 打开新建界面
			newItemDlg.setVisible(true);
		} else {
			MessageBox.post(parent, r.getString("failFindDialog"), r.getString("error.TITLE"), 1);
		}
	}
}
