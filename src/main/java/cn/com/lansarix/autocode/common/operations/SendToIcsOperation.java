/*
 * Sends an item into classification and looks up classification node IDs through server user
 * service methods, using a TCUserService obtained once in the constructor.
 * sendItemToClassification shows the user a message box for each outcome. getClassificationByName
 * returns an empty string when the call fails.
 */
package cn.com.lansarix.autocode.common.operations;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;

public class SendToIcsOperation {

	private TCUserService userService;

	private TCSession session = null;

	public String parentStr = "";

	public SendToIcsOperation() {
		this.session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		try {
			userService = session.getUserService();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the item to the given classification node and reports the result.
	 * 
	 * @param item
	 * @param nodeID
	 * @param names
	 * @param values
	 * @return
	 */
	public boolean sendItemToClassification( TCComponentItem item, String nodeID, Object[] names, String[] values ) {
		try {
			// The node ID is checked before the item. A missing node ID therefore shows a message
			// even when the item is null, while a null item alone returns false silently.
			if ( null == nodeID || nodeID.length() == 0 ) {
				MessageBox.post( "物料创建成功,未找到对应分类节点!", "提示", 2 );
				return false;
			}
			if ( null == item ) {
				return false;
			}
			Object[] params = { item, nodeID, names, values };

			Object returnValue = userService.call( "sendItemToClassification", params );
			// A result equal to isAbstract means the node rejected the item. Any other result
			// counts as success, and both branches return true.
			if ( returnValue.equals( "isAbstract" ) ) {
				MessageBox.post( "所选节点为抽象类，发送到分类失败!", "提示", 2 );
			} else {
				MessageBox.post( "物料创建成功且发送到分类成功!", "提示", 2 );
			}
			return true;
		} catch ( Exception e ) {
			e.printStackTrace();
			MessageBox.post( "物料创建成功但发送分类出错!", "提示", 2 );
			return false;
		}
	}

	public String getClassificationByName( String parentNodeID, String nodeName ) {
		String returnValue = "";
		try {
			Object[] params = { parentNodeID, nodeName };
			returnValue = userService.call( "getClassificationID", params ).toString();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
