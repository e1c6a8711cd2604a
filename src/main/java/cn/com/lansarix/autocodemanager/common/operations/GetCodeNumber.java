/*
 * Asks the server, through the user service, for the next sequence number, and removes used
 * numbers from the recycle pool.
 */
package cn.com.lansarix.autocodemanager.common.operations;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

/**
 * 流水号: 计数器 "前缀$长度$开始值$最大值$步长" 的下一个号, 已发出未确认的号在回收池中
 */
public class GetCodeNumber {

	private TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();

	/**
	 * 前缀加补零到 seqLength 位的下一个流水号; 超过最大值时为空字符串
	 */
	public String getCodeNumber( String prefix, int seqLength, int startValue, int maxValue, int step, String exclude ) throws ServiceException {
		try {
			// The integers are boxed and passed in this fixed order, with the exclude string last.
			Object[] params = { prefix, Integer.valueOf( seqLength ), Integer.valueOf( startValue ), Integer.valueOf( maxValue ), Integer.valueOf( step ), exclude };
			return ( String ) session.getUserService().call( "getCodeNumber", params );
		} catch ( TCException e ) {
			// Only the message of the server error is carried over into the ServiceException.
			throw new ServiceException( e.getMessage() );
		}
	}

	/**
	 * 从回收池中删除已使用的编码
	 */
	public void delete_recycleID( String id ) {
		try {
			session.getUserService().call( "delete_recycleID", new Object[] { id } );
		} catch ( TCException e ) {
			// A failure is printed and swallowed, so the caller cannot tell whether the number was
			// removed.
			e.printStackTrace();
		}
	}
}
