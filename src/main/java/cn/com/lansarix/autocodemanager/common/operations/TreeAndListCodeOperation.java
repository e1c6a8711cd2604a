/*
 * Reads code-rule nodes through named server methods. search turns a condition map into parallel
 * name and value arrays for the user service, and getTreeAndListStringValue turns each component
 * found into a PackCodeNodeInfo. searchTreeORListNodeInfos lists one level of nodes and checks
 * each one for children, while getParentStr builds the comma-separated ancestor UID path that
 * those searches use.
 */
package cn.com.lansarix.autocodemanager.common.operations;

import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编码规则节点(树、列表、代码组)的读取
 */
public class TreeAndListCodeOperation {

	private TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();

	/**
	 * 读取节点的属性, 打包为节点信息
	 */
	public PackCodeNodeInfo getTreeAndListStringValue( TCComponent component, String[] propNames ) throws ServiceException, TCException {
		String[] values = component.getProperties( propNames );
		PackCodeNodeInfo packCodeNodeInfo = new PackCodeNodeInfo();
		packCodeNodeInfo.setNodeComponent( component );
		for ( int i = 0; i < propNames.length; i++ ) {
			// A null property value is stored as empty, so the node info fields stay non-null;
			// property names outside the switch are read but ignored.
			String value = values[ i ] == null ? "" : values[ i ];
			switch ( propNames[ i ] ) {
			case "object_name":
				packCodeNodeInfo.setNode_name( value );
				break;
			case "cd9_node_type":
				packCodeNodeInfo.setNode_type( value );
				break;
			case "cd9_node_value":
				packCodeNodeInfo.node_value = value;
				break;
			case "cd9_node_desc":
				packCodeNodeInfo.setNode_desc( value );
				break;
			case "cd9_is_root":
				packCodeNodeInfo.is_root = isTrue( value );
				break;
			case "cd9_is_lock":
				packCodeNodeInfo.is_lock = isTrue( value );
				break;
			case "cd9_rule_node":
				packCodeNodeInfo.rule_node = value;
				break;
			default:
				break;
			}
		}
		return packCodeNodeInfo;
	}

	private boolean isTrue( String value ) {
		// A flag counts as set for "true" in any case or for "是"; anything else, including an
		// empty value, is false.
		return value.equalsIgnoreCase( "true" ) || value.equals( "是" );
	}

	/**
	 * 节点的所有上级节点, 根节点在前; 条件: cd9_current_node = 节点UID
	 */
	public TCComponent[] searchParentTreeOrListNodes( HashMap<Object, Object> conditionMap ) throws ServiceException, TCException {
		return search( "searchParentTreeOrListNodes", conditionMap );
	}

	/**
	 * 上级节点的UID, 根节点在前, 逗号分隔, 不含节点本身
	 */
	public String getParentStr( AbstractTreeData treeData, String parentStr ) {
		AbstractTreeData parentData = treeData.getParentTreeData();
		if ( parentData == null ) {
			return parentStr;
		}
		// Recursing before appending puts the root first: for a chain A > B > C, a call on C gives
		// "uidA,uidB".
		String str = getParentStr( parentData, parentStr );
		TCComponent component = parentData.getPackCodeNodeInfo().getNodeComponent();
		// An ancestor without a component adds nothing to the path.
		if ( component == null ) {
			return str;
		}
		return str.length() == 0 ? component.getUid() : str + "," + component.getUid();
	}

	/**
	 * 节点的子节点信息; 条件: cd9_current_node = 节点UID(顶层为空), cd9_parent_nodes = 上级节点路径
	 *
	 * @param childPath 子节点的上级节点路径
	 */
	public List<PackCodeNodeInfo> searchTreeORListNodeInfos( HashMap<Object, Object> conditionMap, String childPath, String[] propNames ) throws ServiceException, TCException {
		List<PackCodeNodeInfo> packCodeNodeInfos = new ArrayList<PackCodeNodeInfo>();
		for ( TCComponent component : search( "searchTreeORListNodes", conditionMap ) ) {
			PackCodeNodeInfo packCodeNodeInfo = getTreeAndListStringValue( component, propNames );
			HashMap<Object, Object> childMap = new HashMap<Object, Object>();
			childMap.put( "cd9_current_node", component.getUid() );
			childMap.put( "cd9_parent_nodes", childPath );
			// One extra search per node, keyed by its UID and childPath, is made only to set
			// containsChildren; an empty result makes the node show as a leaf.
			packCodeNodeInfo.setContainsChildren( search( "searchTreeORListNodes", childMap ).length > 0 );
			packCodeNodeInfos.add( packCodeNodeInfo );
		}
		return packCodeNodeInfos;
	}

	private TCComponent[] search( String serviceName, HashMap<Object, Object> conditionMap ) throws TCException {
		String[] propNames = new String[ conditionMap.size() ];
		String[] propValues = new String[ conditionMap.size() ];
		int i = 0;
		// Iteration follows the map's own order, but names and values share each index; keys and
		// values must be Strings or the casts fail.
		for ( Object key : conditionMap.keySet() ) {
			propNames[ i ] = ( String ) key;
			propValues[ i++ ] = ( String ) conditionMap.get( key );
		}
		return ( TCComponent[] ) session.getUserService().call( serviceName, new Object[] { propNames, propValues } );
	}
}
