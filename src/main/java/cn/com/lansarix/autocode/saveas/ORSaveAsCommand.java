/*
 * Chooses and prepares the save-as handler for a single selected object. The constructor checks
 * the selection and unwraps a configuration attachment line to its underlying component. It then
 * looks up a dialog class in the registry, first by the component's type name with spaces removed
 * and then by its class type name. If neither key is configured, a chain of isTypeOf checks picks
 * a built-in dialog or a registry command and passes it to setRunnable. Plain items and most plain
 * item revisions instead open ORSaveItemAsDialog at once and return. Errors go to a MessageBox and
 * are not thrown.
 */
package cn.com.lansarix.autocode.saveas;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.SaveArchitectureAsDialog;
import com.teamcenter.rac.commands.saveas.SaveAsCommand;
import com.teamcenter.rac.commands.saveas.SaveBOMViewRevisionAsDialog;
import com.teamcenter.rac.commands.saveassignal.SaveSignalAsDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * SaveAs功能入口类
 * 
 * 
 */
public class ORSaveAsCommand extends SaveAsCommand
{

	/**
	 * 默认构造函数
	 */
	@SuppressWarnings("rawtypes")
	public ORSaveAsCommand()
	{
		super();
	}

	/**
	 * 最终指定构造函数
	 * 
	 * @param frame
	 *            frame
	 * @param aifcomponentinterface
	 *            aifcomponentinterface
	 * @param boolean1
	 *            boolean1
	 */
	@SuppressWarnings("rawtypes")
	public ORSaveAsCommand(Frame frame, InterfaceAIFComponent[] aifcomponentinterface, Boolean boolean1)
	{
		// Final copies let the anonymous operation in the engineering-change branch capture them;
		// components is the same array object as aifcomponentinterface, so the write-back of the
		// unwrapped component is also seen through components.
		final java.awt.Frame frame1 = frame;
		final InterfaceAIFComponent components[] = aifcomponentinterface;

		// This class's registry supplies the message strings and the type-to-dialog keys used
		// below.
		Registry registry = Registry.getRegistry(this);
		// A null selection and a count other than one both post a message and set no runnable; an
		// empty array has length 0, so it takes the "toomanyobjects" branch.
		if (aifcomponentinterface == null)
		{
			MessageBox.post(frame1, registry.getString("noObjectsSelected"),
					registry.getString("saveAsNoSelection.TITLE"), 4);
		}
		else if (aifcomponentinterface.length != 1)
		{
			MessageBox.post(frame1, registry.getString("toomanyobjects"),
					registry.getString("saveAs.TITLE"), 4);
		}
		else
		{
			Object obj = null;
			com.teamcenter.rac.aif.kernel.InterfaceAIFComponent aifcomponentinterface1 = null;
			if (aifcomponentinterface[0] instanceof TCComponentCfgAttachmentLine)
			{
				try
				{
					// The attachment line is swapped for its underlying component in the caller's
					// array, so every later use of components[0] sees the real object, not the
					// line.
					obj = ((TCComponentCfgAttachmentLine) aifcomponentinterface[0])
							.getUnderlyingComponent();
					aifcomponentinterface1 = (InterfaceAIFComponent) obj;
					aifcomponentinterface[0] = aifcomponentinterface1;
				}
				catch (TCException tcexception)
				{
					// If unwrapping fails, the error is shown but obj stays null and processing
					// continues.
					MessageBox.post(frame1, tcexception);
				}
			}
			else
			{
				aifcomponentinterface1 = aifcomponentinterface[0];
				obj = aifcomponentinterface1;
			}
			final com.teamcenter.rac.kernel.TCComponent tccomponent = (TCComponent) obj;
			try
			{
				// Example: a type "Item Revision" gives the key "saveAsItemRevision.DIALOG"; the
				// null default lets a missing key be detected instead of returning a placeholder.
				String dialogKey = "saveAs" + tccomponent.getType().replaceAll(" ", "") + ".DIALOG";
				String dialogClass = registry.getString(dialogKey, null);
				if (dialogClass == null)
				{
					// The fallback key is built from getClassTypeName, so a subtype with no entry
					// of its own can reuse the entry of its class.
					dialogKey = "saveAs" + getClassTypeName(tccomponent) + ".DIALOG";
					dialogClass = registry.getString(dialogKey, null);
				}
				// This second registry supplies the architecture, schedule, connection, signal and
				// item-revision commands used by several branches.
				Registry actionsRegistry = Registry
						.getRegistry("com.teamcenter.rac.common.actions.actions");
				if (dialogClass != null)
				{
					// The constructor arguments depend on the type: item revisions get frame,
					// component, null and boolean1; BOM lines get their item revision and window;
					// all other types get only frame and component.
					Object dialogArgs[] = null;
					if (tccomponent.isTypeOf("ItemRevision"))
					{
						dialogArgs = (new Object[] { frame1, aifcomponentinterface1, null, boolean1 });
					}
					else if (tccomponent.isTypeOf("GDELine")
							|| tccomponent.isTypeOf("GDEBOPLine"))
					{
						// GDE lines are refused even when a dialog class is configured, and the
						// return leaves no runnable set.
						MessageBox.post(frame1,
								registry.getString("saveGDELineAction.ERRORMSG"),
								registry.getString("saveGDELineAction.ERROR"), 4);
						return;
					}
					else if (tccomponent.isTypeOf("BOMLine")
							|| tccomponent.isTypeOf("ImanItemBOPLine"))
					{
						TCComponentBOMLine tccomponentbomline = (TCComponentBOMLine) tccomponent;
						dialogArgs = (new Object[] { frame1,
								tccomponentbomline.getItemRevision(),
								tccomponentbomline.window(), boolean1 });
					}
					else
					{
						dialogArgs = (new Object[] { frame1, aifcomponentinterface1 });
					}
					AbstractAIFDialog dialog = (AbstractAIFDialog) registry
							.newInstanceFor(dialogKey, dialogArgs);
					// The configured dialog class must implement Runnable, or this cast fails.
					setRunnable((Runnable) dialog);
				}
				else if (tccomponent.isTypeOf("Folder"))
				{
					com.teamcenter.rac.commands.saveas.SaveFolderAsDialog savefolderasdialog = new com.teamcenter.rac.commands.saveas.SaveFolderAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(savefolderasdialog);
				}
				else if (tccomponent.isTypeOf("EngChange")
						|| tccomponent.isTypeOf("EngChange Revision"))
				{
					com.teamcenter.rac.aif.kernel.AbstractAIFSession session = tccomponent
							.getSession();
					// For engineering changes the dialog is built and setRunnable is called inside
					// a queued session operation, so the runnable is set only when the session
					// runs that operation, not before this constructor returns.
					session.queueOperation(new AbstractAIFOperation()
					{

						public void executeOperation() throws Exception
						{
							AbstractAIFDialog dialog = (AbstractAIFDialog) Instancer
									.newInstance("com.teamcenter.rac.commands.create.CreateECDialog",
											new Object[]
											{ frame1, components, Boolean.valueOf(true), Integer.valueOf(2) });
							setRunnable(dialog);
						}

					});
				}
				else if (tccomponent.isTypeOf("Architecture"))
				{
					setRunnable(new SaveArchitectureAsDialog(frame1, aifcomponentinterface1));
				}
				else if (tccomponent.isTypeOf("ArchitectureRevision"))
				{
					com.teamcenter.rac.aif.AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
							.newInstanceFor("saveAsArchitectureRevCommand", new Object[]
							{ frame1, components });
					setRunnable(command);
				}
				else if (tccomponent.isTypeOf("Item"))
				{
					// Connection items return with no runnable and no message, so save-as does
					// nothing for them.
					if (tccomponent.getClassType().toString().equals("PSConnection"))
					{
						return;
					}
					if (tccomponent.getClassType().toString().equals("PSSignal"))
					{
						setRunnable(new SaveSignalAsDialog(frame1, aifcomponentinterface1));
						return;
					}
					// Schedules are tested before the generic item case so they get their own
					// dialog.
					if (tccomponent.isTypeOf("Schedule"))
					{
						AbstractAIFDialog dialog = (AbstractAIFDialog) actionsRegistry
								.newInstanceFor("saveAsScheduleDialog", new Object[]
								{ frame1, obj });
						setRunnable((Runnable) dialog);
					}
					else if (components[0] instanceof TCComponentItem)
					{
						TCComponentItem tcItem = (TCComponentItem) components[0];
						ORSaveItemAsDialog dialog = new ORSaveItemAsDialog(AIFDesktop.getFrames()[0], tcItem);
						dialog.run();
						return;
					}
				}
				else if (tccomponent.isTypeOf("CAEBCItemRevision")
						|| tccomponent.isTypeOf("CAELoadItemRevision"))
				{
					// The two CAE revision kinds come before the CAEItemRevision and ItemRevision
					// branches, so in this else-if chain they reach their own command first.
					AbstractAIFCommand command = (AbstractAIFCommand) registry
							.newInstanceFor("saveAsCAEItemRevCommand", new Object[]
							{ frame1, components });
					setRunnable(command);
				}
				else if (tccomponent.isTypeOf("CAEItemRevision"))
				{
					AbstractAIFCommand command = (AbstractAIFCommand) registry
							.newInstanceFor("saveAsCAEIRCommand", new Object[]
							{ frame1, components });
					setRunnable(command);
				}
				else if (tccomponent.isTypeOf("ManufacturerPart Revision"))
				{
					// Manufacturer part revisions use their own command class if one is configured
					// and otherwise fall back to the generic item-revision command class;
					// instantiation failures are shown, not rethrown.
					String commandClass = registry.getString("saveAsManufacturerPartRevCommand", null);
					if (commandClass == null)
					{
						commandClass = registry.getString("saveAsItemRevCommand");
					}
					try
					{
						AbstractAIFCommand command = (AbstractAIFCommand) Instancer
								.newInstanceEx(commandClass, new Object[]
								{ frame1, components });
						setRunnable(command);
					}
					catch (Exception exception)
					{
						MessageBox.post(frame1, exception);
					}
				}
				else if (tccomponent.isTypeOf("ItemRevision"))
				{
					// A connection revision gets its command and returns at once; signal and
					// schedule revisions get theirs through the following else-if branches.
					if (tccomponent.getClassType().toString().equals("PSConnectionRevision"))
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
								.newInstanceFor("saveAsConnectionRevCommand", new Object[]
								{ frame1, components });
						setRunnable(command);
						return;
					}
					if (tccomponent.getClassType().toString().equals("PSSignalRevision"))
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
								.newInstanceFor("saveAsSignalRevCommand", new Object[]
								{ frame1, components });
						setRunnable(command);
					}
					else if (tccomponent.isTypeOf("ScheduleRevision"))
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
								.newInstanceFor("saveAsScheduleRevCommand", new Object[]
								{ frame1, components });
						setRunnable(command);
					}
					else
					{
						// Other revisions open the item dialog on the owning item, so the copy
						// starts from the item and not from the selected revision; tcItem stays
						// null if components[0] is not a TCComponentItemRevision.
						TCComponentItem tcItem = null;
						if (components[0] instanceof TCComponentItemRevision)
						{
							TCComponentItemRevision tcItemRev = (TCComponentItemRevision) components[0];
							tcItem = tcItemRev.getItem();
						}
						ORSaveItemAsDialog dialog = new ORSaveItemAsDialog(AIFDesktop.getFrames()[0], tcItem);
						dialog.run();
						return;
					}
				}
				else if (tccomponent.isTypeOf("GDELine") || tccomponent.isTypeOf("GDEBOPLine"))
				{
					// This branch is reached only when no dialog class is configured; the
					// configured case was handled earlier.
					MessageBox.post(frame1,
							registry.getString("saveGDELineAction.ERRORMSG"),
							registry.getString("saveGDELineAction.ERROR"), 4);
				}
				else if (tccomponent.isTypeOf("BOMLine")
						|| tccomponent.isTypeOf("ImanItemBOPLine"))
				{
					// BOM lines are routed by the type of their underlying component, but each
					// command below still receives the original components array holding the line.
					Object underlyingComponent = ((TCComponentBOMLine) tccomponent).getUnderlyingComponent();
					if (((TCComponent) underlyingComponent).isTypeOf("Architecture"))
					{
						setRunnable(new SaveArchitectureAsDialog(frame1, aifcomponentinterface1));
					}
					else if (((TCComponent) underlyingComponent).isTypeOf("ArchitectureRevision"))
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
								.newInstanceFor("saveAsArchitectureRevCommand", new Object[]
								{ frame1, components });
						setRunnable(command);
					}
					else
					{
						AbstractAIFCommand command = (AbstractAIFCommand) actionsRegistry
								.newInstanceFor("saveAsItemRevCommand", new Object[]
								{ frame1, components });
						setRunnable(command);
					}
				}
				else if (tccomponent.isTypeOf("PSBOMViewRevision"))
				{
					setRunnable(new SaveBOMViewRevisionAsDialog(frame1,
							(TCComponentBOMViewRevision) obj));
				}
				else if (tccomponent.isTypeOf("Form"))
				{
					com.teamcenter.rac.commands.saveas.SaveFormAsDialog saveformasdialog = new com.teamcenter.rac.commands.saveas.SaveFormAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(saveformasdialog);
				}
				else if (tccomponent.isTypeOf("Dataset"))
				{
					com.teamcenter.rac.commands.saveas.SaveDatasetAsDialog savedatasetasdialog = new com.teamcenter.rac.commands.saveas.SaveDatasetAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(savedatasetasdialog);
				}
				else if (tccomponent.isTypeOf("CCObject"))
				{
					com.teamcenter.rac.commands.saveas.SaveCCObjectAsDialog saveccobjectasdialog = new com.teamcenter.rac.commands.saveas.SaveCCObjectAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(saveccobjectasdialog);
				}
				else if (tccomponent.isTypeOf("StructureContext"))
				{
					com.teamcenter.rac.commands.saveas.SaveStructureContextAsDialog savestructurecontextasdialog = new com.teamcenter.rac.commands.saveas.SaveStructureContextAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(savestructurecontextasdialog);
				}
				else if (tccomponent.isTypeOf("ConfigurationContext"))
				{
					com.teamcenter.rac.commands.saveas.SaveConfigurationContextAsDialog saveconfigurationcontextasdialog = new com.teamcenter.rac.commands.saveas.SaveConfigurationContextAsDialog(
							frame1, aifcomponentinterface1);
					setRunnable(saveconfigurationcontextasdialog);
				}
				else
				{
					// Unmatched types post a message naming the display type and set no runnable.
					MessageBox.post(
							frame1,
							registry.getString("unknown.TYPE") + " " + tccomponent.getDisplayType(),
							registry.getString("saveAs.TITLE"), 1);
				}
			}
			catch (TCException tcexception1)
			{
				// TCExceptions from the type queries or the instantiation calls land here and are
				// shown to the user.
				MessageBox.post(frame1, tcexception1);
			}
		}
	}

}
