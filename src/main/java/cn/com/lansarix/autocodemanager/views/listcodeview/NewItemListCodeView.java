/*
 * Builds one labelled drop-down per property of a list segment and turns the user's choices into
 * code parts. createCombox searches the segment's property nodes, then each property's value
 * nodes. It fills each combo with value<---->name entries, stores the property record as the
 * combo's data, and collects every value in lp_packCodeNodeInfos. getListPropertyValue later reads
 * each combo back, splits its text at the separator and rebuilds the description, pattern and
 * property map that the getters return. It must therefore run after createCombox and after the
 * user's edits.
 */
package cn.com.lansarix.autocodemanager.views.listcodeview;

import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.operations.TreeAndListCodeOperation;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 编码列表: 列表段的每个属性一个下拉框, 选项为属性的值("值<---->名称")
 */
public class NewItemListCodeView {

	/**
	 * Splits each combo entry into its value part and its name part; valueAndName cuts at the
	 * first occurrence.
	 */
	private static final String SEPARATOR = "<---->";
	private TreeAndListCodeOperation treeAndListCodeOperation = new TreeAndListCodeOperation();
	private Combo[] propertyComb;
	private Label[] propertyLabel;
	/**
	 * codeDesc, pattern and icoPropertyMap are replaced, not appended to, on each
	 * getListPropertyValue call.
	 */
	private StringBuffer codeDesc = new StringBuffer();
	private StringBuffer pattern = new StringBuffer();
	private Map<String, String> icoPropertyMap = new HashMap<String, String>();
	/**
	 * 所有属性的值
	 */
	public List<PackCodeNodeInfo> lp_packCodeNodeInfos = new ArrayList<PackCodeNodeInfo>();

	/**
	 * 子节点信息: 条件为节点UID及其上级节点路径
	 */
	private List<PackCodeNodeInfo> children( AbstractTreeData treeData, TCComponent component ) throws ServiceException, TCException {
		// Searches the nodes under the component, keyed by its UID and by the ancestor path string
		// of the tree node.
		String parentStr = treeAndListCodeOperation.getParentStr( treeData, "" );
		HashMap<Object, Object> conditionMap = new HashMap<Object, Object>();
		conditionMap.put( "cd9_current_node", component.getUid() );
		conditionMap.put( "cd9_parent_nodes", parentStr );
		// Example: parent path P1,P2 and UID U3 give the child path P1,P2,U3; an empty parent path
		// gives U3 alone.
		String childPath = parentStr.length() == 0 ? component.getUid() : parentStr + "," + component.getUid();
		return treeAndListCodeOperation.searchTreeORListNodeInfos( conditionMap, childPath, AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames );
	}

	public void createCombox( Composite parent, AbstractTreeData listSegment ) throws ServiceException, TCException {
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( new GridLayout( 2, false ) );
		// Reset so that a second call does not keep the values of an earlier segment.
		lp_packCodeNodeInfos = new ArrayList<PackCodeNodeInfo>();
		List<PackCodeNodeInfo> properties = children( listSegment, listSegment.getPackCodeNodeInfo().getNodeComponent() );
		propertyComb = new Combo[ properties.size() ];
		propertyLabel = new Label[ properties.size() ];
		for ( int i = 0; i < properties.size(); i++ ) {
			PackCodeNodeInfo property = properties.get( i );
			propertyLabel[ i ] = new Label( composite, SWT.NONE );
			propertyLabel[ i ].setText( property.getNode_name() + ":" );
			// A wrapper node whose parent is the list segment, so children() can build the
			// property's ancestor path.
			AbstractTreeData propertyData = new AbstractTreeData( listSegment, property );
			List<PackCodeNodeInfo> values = children( propertyData, property.getNodeComponent() );
			// A property without values gets an editable combo for free text; one with values gets
			// a read-only combo.
			propertyComb[ i ] = new Combo( composite, values.isEmpty() ? SWT.DROP_DOWN : SWT.DROP_DOWN | SWT.READ_ONLY );
			propertyComb[ i ].setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
			// getListPropertyValue reads this record back to key the property map by property
			// name.
			propertyComb[ i ].setData( property );
			for ( PackCodeNodeInfo value : values ) {
				propertyComb[ i ].add( value.getNode_value() + SEPARATOR + value.getNode_name() );
				lp_packCodeNodeInfos.add( value );
			}
		}
		// Lays out the new widgets, since they were added after the parent was shown.
		parent.layout( true, true );
	}

	public Combo[] getPropertyComb() {
		return propertyComb;
	}

	public void setPropertyComb( Combo[] propertyComb ) {
		this.propertyComb = propertyComb;
	}

	public Label[] getPropertyLabel() {
		return propertyLabel;
	}

	/**
	 * 下拉框当前值的值部分和名称部分; 手输的值两者相同
	 */
	private String[] valueAndName( Combo combo ) {
		String text = combo.getText();
		int index = text.indexOf( SEPARATOR );
		// Example: A1<---->Steel gives A1 and Steel, while typed text B2 gives B2 for both parts.
		return index < 0 ? new String[] { text, text } : new String[] { text.substring( 0, index ), text.substring( index + SEPARATOR.length() ) };
	}

	/**
	 * 第一个下拉框当前值的名称
	 */
	public String getFirstComboName() {
		// Empty when no combos have been built or the list is empty.
		return propertyComb == null || propertyComb.length == 0 ? "" : valueAndName( propertyComb[ 0 ] )[ 1 ];
	}

	/**
	 * 由所有下拉框重新计算编码描述(值::名称)、编码(值以空格隔开)和分类属性(属性名称 → 值名称)
	 */
	public void getListPropertyValue( AbstractTreeData listSegment ) {
		// The results are reset before the null check, so old results never survive a call made
		// before createCombox.
		codeDesc = new StringBuffer();
		pattern = new StringBuffer();
		icoPropertyMap = new HashMap<String, String>();
		if ( propertyComb == null ) {
			return;
		}
		for ( Combo combo : propertyComb ) {
			String[] valueAndName = valueAndName( combo );
			// A blank value adds no description line, pattern piece or map entry.
			if ( valueAndName[ 0 ].trim().length() == 0 ) {
				continue;
			}
			// Example: the combos A1<---->Steel and typed B2 give the description A1::Steel,
			// newline, B2::B2, newline, and the pattern " A1  B2 ", because each value is framed
			// by spaces.
			codeDesc.append( valueAndName[ 0 ] ).append( "::" ).append( valueAndName[ 1 ] ).append( "\n" );
			pattern.append( " " ).append( valueAndName[ 0 ] ).append( " " );
			// Two properties with the same name share one key, and the later combo wins.
			icoPropertyMap.put( ( ( PackCodeNodeInfo ) combo.getData() ).getNode_name(), valueAndName[ 1 ] );
		}
	}

	public StringBuffer getCodeDesc() {
		return codeDesc;
	}

	public StringBuffer getPattern() {
		return pattern;
	}

	public Map<String, String> getIcoPropertyMap() {
		return icoPropertyMap;
	}
}
