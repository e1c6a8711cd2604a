/*
 * Runs a saved query whose name may be redirected by a preference; a query that cannot be found
 * gives an empty array rather than an exception.
 */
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
	 * 执行查询, 条目名称先翻译; 查询名称为首选项 queryOption 的值, 未设置时为 queryOption 本身; 查询不存在时为空
	 */
	public static InterfaceAIFComponent[] searchComponentsCollection( TCSession session, String queryOption, String[] entries, String[] values ) throws TCException {
		String queryName = TCPreferenceUitl.getTCPreferenceValue( session, queryOption );
		// An unset preference reads as empty, so the option string itself is used as the query
		// name.
		TCComponentQuery query = ( TCComponentQuery ) ( ( TCComponentQueryType ) session.getTypeComponent( "ImanQuery" ) ).find( queryName.isEmpty() ? queryOption : queryName );
		if ( query == null ) {
			return new InterfaceAIFComponent[ 0 ];
		}
		TCTextService textService = session.getTextService();
		String[] names = new String[ entries.length ];
		// Entry keys are translated through the text service before the query runs; values must
		// line up index by index with entries.
		for ( int i = 0; i < entries.length; i++ ) {
			names[ i ] = textService.getTextValue( entries[ i ] );
		}
		return query.execute( names, values );
	}
}
