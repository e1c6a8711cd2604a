/*
 * Wraps server-side user service methods for classification nodes, segments and users. Each method
 * packs its arguments into an Object array, calls TCUserService.call with a fixed method name, and
 * casts the result to a component or a component array. The map-based methods first flatten a
 * HashMap into parallel name and value arrays. Exceptions caught inside a method are printed and
 * become a null result. deleteTreeDatas walks tree data depth-first and removes nodes through
 * deleteTreeData.
 */
package cn.com.lansarix.autocode.common.operations;

import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Classification node operations, executed through the server user service.
 */
public class ClassificationOperation {

	/**
	 * Obtained once in the constructor and shared by every call. It stays null if getUserService
	 * throws, because that exception is only printed.
	 */
	private TCUserService userService;

	private TCSession session = null;

	public String parentStr = "";

	public ClassificationOperation() {
		this.session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		try {
			userService = session.getUserService();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a classification node from the given attribute map.
	 * 
	 * @param attrHashMap
	 * @return
	 */
	public TCComponent createNewClassificationNode( HashMap<?, ?> attrHashMap ) throws ServiceException, TCException {
		// Keys and values are cast to String, so the map must hold only strings. Names and values
		// stay paired by index in the map's iteration order. For example, {a=1, b=2} may become
		// [a,b]/[1,2] or [b,a]/[2,1]. An empty map sends two empty arrays.
		String[] propNames = new String[ attrHashMap.size() ];
		String[] propValues = new String[ attrHashMap.size() ];
		Set set = attrHashMap.keySet();
		Iterator it = set.iterator();
		for ( int i = 0; i < attrHashMap.size(); i++ ) {
			propNames[ i ] = ( String ) it.next();
			propValues[ i ] = ( String ) attrHashMap.get( propNames[ i ] );
		}
		Object[] params = { propNames, propValues };
		try {
			// Any Exception from the call is printed and reported as a null node. The other
			// methods here catch only TCException and let other exceptions reach the caller.
			return ( TCComponent ) userService.call( "createNewClassificationNode", params );
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Updates a classification node; null values are sent as empty strings.
	 * 
	 * @param segComponent
	 * @param attrHashMap
	 * @return
	 */
	public TCComponent updateClassificationNode( TCComponent segComponent, HashMap<?, ?> attrHashMap ) throws ServiceException, TCException {
		String[] propNames = new String[ attrHashMap.size() ];
		String[] propValues = new String[ attrHashMap.size() ];
		Set set = attrHashMap.keySet();
		Iterator it = set.iterator();
		for ( int i = 0; i < attrHashMap.size(); i++ ) {
			propNames[ i ] = ( String ) it.next();
			propValues[ i ] = ( String ) attrHashMap.get( propNames[ i ] );
			if ( null == propValues[ i ] ) {
				propValues[ i ] = "";
			}
		}
		Object[] params = { segComponent, propNames, propValues };
		try {
			// Only a TCException is turned into a null result here; a ServiceException propagates
			// to the caller.
			return ( TCComponent ) userService.call( "updateClassificationNode", params );
		} catch ( TCException e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param flag
	 * @param user
	 * @param role
	 * @param group
	 * @return
	 * @throws ServiceException
	 * @throws TCException
	 */
	public TCComponent[] searchClassificationSegmentByUser( String flag, TCComponent user, TCComponent role, TCComponent group ) throws ServiceException, TCException {
		// The server method receives these four values positionally, in this order.
		Object[] params = { flag, user, role, group };
		try {
			return ( TCComponent[] ) userService.call(
					"searchClassificationSegmentByUser", params );
		} catch ( TCException e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param attrHashMap
	 * @return
	 */
	public TCComponent[] searchClassificationUsers( HashMap<?, ?> attrHashMap ) throws ServiceException, TCException {
		String[] propNames = new String[ attrHashMap.size() ];
		String[] propValues = new String[ attrHashMap.size() ];
		Set set = attrHashMap.keySet();
		Iterator it = set.iterator();
		for ( int i = 0; i < attrHashMap.size(); i++ ) {
			propNames[ i ] = ( String ) it.next();
			propValues[ i ] = ( String ) attrHashMap.get( propNames[ i ] );
		}
		Object[] params = { propNames, propValues };
		try {
			return ( TCComponent[] ) userService.call( "searchClassificationUsers",
					params );
		} catch ( TCException e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param attrHashMap
	 * @return
	 */
	public TCComponent[] searchClassificationSegments( HashMap<?, ?> attrHashMap ) throws ServiceException, TCException {
		String[] propNames = new String[ attrHashMap.size() ];
		String[] propValues = new String[ attrHashMap.size() ];
		Set set = attrHashMap.keySet();
		Iterator it = set.iterator();
		for ( int i = 0; i < attrHashMap.size(); i++ ) {
			propNames[ i ] = ( String ) it.next();
			propValues[ i ] = ( String ) attrHashMap.get( propNames[ i ] );
		}
		Object[] params = { propNames, propValues };
		try {
			return ( TCComponent[] ) userService.call( "searchClassificationSegments",
					params );
		} catch ( TCException e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param attrHashMap
	 * @return
	 */
	public TCComponent[] searchClassificationNodes( HashMap<?, ?> attrHashMap ) throws ServiceException, TCException {
		String[] propNames = new String[ attrHashMap.size() ];
		String[] propValues = new String[ attrHashMap.size() ];
		Set set = attrHashMap.keySet();
		Iterator it = set.iterator();
		for ( int i = 0; i < attrHashMap.size(); i++ ) {
			propNames[ i ] = ( String ) it.next();
			propValues[ i ] = ( String ) attrHashMap.get( propNames[ i ] );
		}
		Object[] params = { propNames, propValues };
		try {
			return ( TCComponent[] ) userService.call( "searchClassificationNodes",
					params );
		} catch ( TCException e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Deletes the node component behind the given tree data.
	 */
	public void deleteTreeData( AbstractTreeData rootData ) {
		try {
			rootData.getPackCodeNodeInfo().getNodeComponent().delete();
		} catch ( TCException e ) {
			// A failed delete is only printed, so deleteTreeDatas continues with the remaining
			// siblings.
			e.printStackTrace();
		}
	}
	
	/**
	 * Recursively deletes all descendant nodes; the given node itself is kept.
	 */
	public void deleteTreeDatas( AbstractTreeData rootData ) {
		if(rootData==null){
			return;
		}
		AbstractTreeData[] childrenDatas=rootData.getChildrenDatas();
		// A leaf returns here without deleting itself; its deletion comes from the loop in its
		// parent's call.
		if(childrenDatas==null||childrenDatas.length<=0){
			return;
		}
		for (int i = 0; i < childrenDatas.length; i++) {
			deleteTreeDatas(childrenDatas[i]);
			// Each child's subtree is removed before the child itself, so a node is deleted only
			// after all of its descendants. For R→A→B, B goes first, then A, and R is left in
			// place.
			deleteTreeData(childrenDatas[i]);
		}
	}

}
