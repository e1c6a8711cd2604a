/*
 * Reads business types, and the group, role and user organisation, for the current session. Each
 * of the three organisation methods calls a named server method through the user service and casts
 * its result to a component array.
 */
package cn.com.lansarix.autocodemanager.common.operations;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 业务类型和组织的读取
 */
public class BusinessTypeOperation {

	/**
	 * The session is taken once, at construction, from the current application.
	 */
	private TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();

	/**
	 * 类型显示信息 → 类型图标; 排除 excludeTypes 中的类型
	 */
	public HashMap<DisplayTypeInfo, ImageIcon> loadTypes( String[] typeNames, String[] excludeTypes ) throws TCException {
		// A HashMap, so callers get the types in no particular order.
		HashMap<DisplayTypeInfo, ImageIcon> types = new HashMap<DisplayTypeInfo, ImageIcon>();
		for ( String typeName : typeNames ) {
			// Excluded names are skipped first. Names the session does not resolve to a type are
			// skipped as well, so the map can hold fewer entries than typeNames.
			if ( Arrays.asList( excludeTypes ).contains( typeName ) ) {
				continue;
			}
			TCComponentType type = session.getTypeComponent( typeName );
			if ( type != null ) {
				types.put( new DisplayTypeInfo( type ), type.getIcon() );
			}
		}
		return types;
	}

	/**
	 * 顶层组
	 */
	public TCComponent[] getRootGroups() throws TCException {
		return ( TCComponent[] ) session.getUserService().call( "getRootGroups", new Object[ 0 ] );
	}

	/**
	 * 组中的角色
	 */
	public TCComponent[] getGroupRoles( TCComponentGroup group ) throws TCException {
		return ( TCComponent[] ) session.getUserService().call( "getGroupRoles", new Object[] { group } );
	}

	/**
	 * 组中担任该角色的用户
	 */
	public TCComponent[] getRoleUsers( TCComponentGroup group, TCComponentRole role ) throws TCException {
		return ( TCComponent[] ) session.getUserService().call( "getRoleUsers", new Object[] { group, role } );
	}
}
