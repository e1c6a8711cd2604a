package cn.com.lansarix.autocodemanager.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;

/**
 * 查询
 */
public class TCQueryUtil {

	/**
	 * 执行查询, 条目名称先翻译; 查询不存在时为空
	 */
	public static InterfaceAIFComponent[] searchComponentsCollection( TCSession session, String queryName, String[] entries, String[] values ) throws TCException {
		TCComponentQuery query = ( TCComponentQuery ) ( ( TCComponentQueryType ) session.getTypeComponent( "ImanQuery" ) ).find( queryName );
		if ( query == null ) {
			return new InterfaceAIFComponent[ 0 ];
		}
		TCTextService textService = session.getTextService();
		String[] names = new String[ entries.length ];
		for ( int i = 0; i < entries.length; i++ ) {
			names[ i ] = textService.getTextValue( entries[ i ] );
		}
		return query.execute( names, values );
	}
}
