package cn.com.lansarix.autocode.common.operations;

import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;

import java.util.HashMap;

public class CreateNewItemOperation {

	private TCSession session = null;

	private String origin_newItemDatasetTemplateItem = "origin_newItemDatasetTemplateItem";

	// 获取对应的Preference
	private String origin_newItemDatasetName = "origin_newItemDatasetName";

	public CreateNewItemOperation() {
		session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
	}

	/**
	 * 获取物料模板
	 * 
	 * @return String 模板物料ID
	 */
	public String getTemplateItemID() {
		return getPreferenceEntry( origin_newItemDatasetTemplateItem, "TemplateItemID" );
	}

	/**
	 * 获取设置文件值
	 * 
	 * @param itemType
	 * @return
	 */
	public String getDatasetName( String itemType ) {
		return getPreferenceEntry( origin_newItemDatasetName, itemType );
	}

	/**
	 * The trimmed value of one entry of a key:value preference; an empty string when the
	 * preference is missing, has no such entry, or the lookup throws.
	 */
	private String getPreferenceEntry( String preferenceName, String key ) {
		try {
			HashMap cfghm = TCPreferenceUitl.getPreferenceHashMap( session, 4, preferenceName );
			if ( null == cfghm ) {
				return "";
			}
			return ( ( String ) cfghm.getOrDefault( key, "" ) ).trim();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 创建新物料
	 * 
	 * @param itemID
	 * @param itemRev
	 * @param itemType
	 * @param itemName
	 * @param itemDesc
	 * @param targetFolder
	 * @return
	 */
	public TCComponent createNewItem( String itemID, String itemRev, String itemType, String itemName, String itemDesc, TCComponent targetFolder ) {

		TCComponentItem newItem = null;
		try {
			String templateItemID = getTemplateItemID();
			TCUserService userService = session.getUserService();
			// The server reads these parameters by position: ID, name, type, revision, folder,
			// template ID, dataset name.
			Object[] params = { itemID, itemName, itemType, itemRev, targetFolder, templateItemID, getDatasetName( itemType ) };

			newItem = ( TCComponentItem ) userService.call( "createNewItem", params );
			// The item is refreshed so that its client-side properties show what the server
			// created.
			if ( newItem != null ) {
				newItem.refresh();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		// Returns null when the call fails or the server returns nothing.
		return newItem;
	}

}
