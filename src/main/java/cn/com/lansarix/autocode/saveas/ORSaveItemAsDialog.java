/*
 * Customizes the standard item save-as dialog: it drops the project-assignment tab and replaces ID
 * assignment. For item types listed in the origin_codeSaveAs_needLoadItemTypes preference, a code
 * dialog is opened on the SWT display thread and given this dialog. Afterwards itemID, itemRev and
 * itemName, which have public setters, are copied into the form. For other types the item and
 * revision IDs come from the data management service's ID generator. After the copy is saved,
 * postSaveComponentAs writes packCodeDescInfos onto the new item.
 */
package cn.com.lansarix.autocode.saveas;

import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;
import cn.com.lansarix.autocode.newitem.origin.ORSaveObjectDescOperation;
import cn.com.lansarix.autocodemanager.common.PackCodeDescInfos;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.SaveItemAsDialog;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties;
import com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse;
import com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds;
import com.teamcenter.services.rac.core._2008_06.DataManagement.TypeAndItemRevInfo;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Frame;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.swt.widgets.Display;

/**
 * ORSaveItemAsDialog
 * 
 * 
 */
public class ORSaveItemAsDialog extends SaveItemAsDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * The preference name whose values list the item types that take the code-dialog path in
	 * assignID.
	 */
	private String origin_codeSaveAs_needLoadItemTypes = "origin_codeSaveAs_needLoadItemTypes";
	/**
	 * Empty defaults: if nothing sets these before the async step in assignID runs, the ID,
	 * revision and name fields are cleared and OK/Apply are not enabled there.
	 */
	private String itemID = "";
	private String itemRev = "";
	private String itemName = "";

	/**
	 * Read when the new item is saved, so whatever instance the setter installs by then is the one
	 * written onto the new item.
	 */
	PackCodeDescInfos packCodeDescInfos = new PackCodeDescInfos();

	/**
	 * @return itemID
	 */
	public String getItemID()
	{
		return itemID;
	}

	/**
	 * @param itemID
	 *            itemID
	 */
	public void setItemID(String itemID)
	{
		this.itemID = itemID;
	}

	/**
	 * @return itemRev
	 */
	public String getItemRev()
	{
		return itemRev;
	}

	/**
	 * @param itemRev
	 *            itemRev
	 */
	public void setItemRev(String itemRev)
	{
		this.itemRev = itemRev;
	}

	/**
	 * @return itemName
	 */
	public String getItemName()
	{
		return itemName;
	}

	/**
	 * @param itemName
	 *            itemName
	 */
	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	/**
	 * ORSaveItemAsDialog
	 * 
	 * @param frame
	 *            frame
	 * @param interfaceaifcomponent
	 *            interfaceaifcomponent
	 */
	public ORSaveItemAsDialog(Frame frame, InterfaceAIFComponent interfaceaifcomponent)
	{
		super(frame, interfaceaifcomponent);
	}

	/**
	 * get PackCodeDescInfos
	 * 
	 * @return packCodeDescInfos
	 */
	public PackCodeDescInfos getPackCodeDescInfos()
	{
		return packCodeDescInfos;
	}

	/**
	 * @param packCodeDescInfos
	 *            packCodeDescInfos
	 */
	public void setPackCodeDescInfos(PackCodeDescInfos packCodeDescInfos)
	{
		this.packCodeDescInfos = packCodeDescInfos;
	}

	/**
	 * rewrite
	 */
	@Override
	public void addAssignToProjectTab()
	{
	}

	/**
	 * rewrite
	 */
	@Override
	protected void assignID()
	{

		// A nonzero revFormat from getRevNRAttachDetails makes the revision come from
		// assignRevIdWithRevisionRule; zero, including when no details come back, uses the type's
		// new-revision value or the generated one.
		int idRevFormat = 0;
		// Both start true, and only the server's reply or isNewRevModifiable can turn editing off.
		boolean isItemIdModifiable = true;
		boolean isRevIdModifiable = true;
		try
		{

			com.teamcenter.rac.kernel.TCComponentItemType tcCompItmType = (TCComponentItemType) session
					.getTypeComponent(currentComponent.getType());

			DataManagementService dmService = DataManagementService.getService(session);
			TypeAndItemRevInfo[] typeAndRevInfo = new TypeAndItemRevInfo[1];
			typeAndRevInfo[0] = new com.teamcenter.services.rac.core._2008_06.DataManagement.TypeAndItemRevInfo();
			typeAndRevInfo[0].typeName = currentComponent.getType();
			typeAndRevInfo[0].itemRev = null;

			revResponse = dmService.getRevNRAttachDetails(typeAndRevInfo);

			if (revResponse.initRevDetails.length != 0)
				idRevFormat = revResponse.initRevDetails[0].revFormat;

			// An ID already in the field is kept; the method returns after the format query and
			// before any ID is generated.
			if (id.getText().length() != 0)
				return;

			if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session,
					origin_codeSaveAs_needLoadItemTypes, typeAndRevInfo[0].typeName))
			{

				try
				{
					// asyncExec only queues the runnable, so the revision handling below usually
					// runs first; when the runnable later runs, rev is overwritten with itemRev.
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							NewCodeItemDialog newCodeItemDialog = new NewCodeItemDialog(ORSaveItemAsDialog.this,
									AIFDesktop.getActiveDesktop().getShell(), typeAndRevInfo[0].typeName);
							newCodeItemDialog.open();

							id.setText(itemID);
							rev.setText(itemRev);
							nameField.setText(itemName);
							nameField.requestFocusInWindow();
							// The ID field is disabled so the code supplied by the code dialog
							// cannot be edited by hand.
							id.setEnabled(false);

							// OK and Apply are enabled only when ID, revision and name are all
							// non-empty; otherwise their state is left unchanged.
							if (itemID.length() > 0 && itemRev.length() > 0 && itemName != null && itemName.length() > 0)
							{
								okButton.setEnabled(true);
								applyButton.setEnabled(true);
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				if (idRevFormat != 0)
					assignRevIdWithRevisionRule();
				else
				{
					// Without a revision format, the type's default new revision is filled in now,
					// and its modifiability decides whether rev stays editable.
					String revId = tcCompItmType.getNewRev(null);
					isRevIdModifiable = tcCompItmType.isNewRevModifiable(null, revId);
					rev.setText(revId);
				}
				if (isRevIdModifiable == false)
					rev.setEditable(false);

				nameField.requestFocusInWindow();
				return;
			}

			DataManagementService dmSer = DataManagementService.getService(session);
			GenerateItemIdsAndInitialRevisionIdsProperties[] genItemIdAndRevIdPrps = new GenerateItemIdsAndInitialRevisionIdsProperties[1];
			genItemIdAndRevIdPrps[0] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
			genItemIdAndRevIdPrps[0].item = null;
			genItemIdAndRevIdPrps[0].itemType = currentComponent.getType();
			// Exactly one ID is requested; a null item means IDs are generated for a new item of
			// the current type.
			genItemIdAndRevIdPrps[0].count = 1;

			GenerateItemIdsAndInitialRevisionIdsResponse response = dmSer
					.generateItemIdsAndInitialRevisionIds(genItemIdAndRevIdPrps);
			// Only the first partial error is converted into a TCException; the ID field is
			// cleared and focused so the user can type one.
			if (response.serviceData.sizeOfPartialErrors() > 0)
			{
				id.setText("");
				id.requestFocusInWindow();
				ErrorStack errorStack = response.serviceData.getPartialError(0);
				int[] errorLvl = errorStack.getLevels();
				int[] errorCode = errorStack.getCodes();
				String[] errorMsg = errorStack.getMessages();
				TCException e = new TCException(errorLvl, errorCode, errorMsg);
				MessageBox.post(parentFrame, e);
				return;
			}
			String itemIdVal = null;
			Map outputMapObj = response.outputItemIdsAndInitialRevisionIds;
			java.util.Iterator mapIterator = outputMapObj.entrySet().iterator();
			// Only the first map entry and its first ID pair are used; if the map is empty,
			// itemIdVal stays null and is still passed to setText.
			if (mapIterator.hasNext())
			{
				Entry mapEntry = (Entry) mapIterator.next();
				ItemIdsAndInitialRevisionIds[] newItmIdsAndRevIds = (ItemIdsAndInitialRevisionIds[]) mapEntry
						.getValue();
				ItemIdsAndInitialRevisionIds newItmIdsAndRevId = newItmIdsAndRevIds[0];
				itemIdVal = newItmIdsAndRevId.newItemId;
				if (idRevFormat != 0)
					assignRevIdWithRevisionRule();
				else
				{
					String revIdVal = newItmIdsAndRevId.newRevId;
					rev.setText(revIdVal);
				}
				isItemIdModifiable = newItmIdsAndRevId.isItemModify;
				isRevIdModifiable = newItmIdsAndRevId.isRevModify;
			}
			id.setText(itemIdVal);
			if (isItemIdModifiable == false)
				id.setEditable(false);

			if (isRevIdModifiable == false)
				rev.setEditable(false);

			nameField.requestFocusInWindow();
		}
		catch (TCException e)
		{
			// The stack trace is printed only when the "NewItem" debug flag is on, but the message
			// is always shown.
			if (Debug.isOn("NewItem"))
				e.printStackTrace();

			MessageBox.post(parentFrame, e);
			return;
		}
	}

	/**
	 * rewrite
	 * 
	 * @param tccomponentitem
	 *            tccomponentitem
	 */
	@Override
	public void postSaveComponentAs(TCComponentItem tccomponentitem)
	{

		// Runs after the save, so the code descriptions collected in packCodeDescInfos are
		// attached to the newly created item, not to the source.
		ORSaveObjectDescOperation descOperation = new ORSaveObjectDescOperation(tccomponentitem);
		descOperation.saveObject_Desc(packCodeDescInfos);

	}

}
