/*
 * Builds a lazily loaded classification tree. The root "component" node loads item types from a
 * preference or from default constants. Each "item" node loads its segments and any users granted
 * directly to it. Every segment also gets its granted groups, roles and users appended beneath it.
 * expandNode passes nodes to ExpandProgressBar, while createOrgAutoCodeNodeChildren fills children
 * according to node type. Each right-click attaches a new ClassificationViewRightKeyAction menu.
 * The session, type loader and tree helpers are inherited from the base class.
 */
package cn.com.lansarix.autocode.views.itemtypeview;

import cn.com.lansarix.autocode.common.operations.ClassificationOperation;
import cn.com.lansarix.autocodemanager.common.AutoCodeConstants;
import cn.com.lansarix.autocodemanager.common.AutoCodeManagerPropertyName;
import cn.com.lansarix.autocodemanager.common.CacheImage;
import cn.com.lansarix.autocodemanager.common.operations.PackCodeNodeInfo;
import cn.com.lansarix.autocodemanager.common.progress.ExpandProgressBar;
import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeContentProvider;
import cn.com.lansarix.autocodemanager.common.tree.ORTreeLabelProvider;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.part.ViewPart;

/**
 * 组件树视图
 *
 */
public class CreateClassificationView extends AbstractCreateTreeView
{
	int	selected	= 0;

	public CreateClassificationView( Composite composite, String rootName, ViewPart viewPart )
	{
		super( composite, rootName, viewPart );
	}

	public CreateClassificationView( Composite composite, String rootName )
	{
		super( composite, rootName );
	}

	/**
	 * 设置Tree的ContentProvider ， LabelProvider ，填充根节点数据。
	 * @param rootName 根节点显示名字
	 */
	@Override
	public void initTree( String rootName )
	{
		treeViewer.setLabelProvider( new ORTreeLabelProvider() );
		treeViewer.setContentProvider( new ORTreeContentProvider() );

		// The root has the type "component", so createOrgAutoCodeNodeChildren loads item types
		// under it and the remove action refuses it.
		AbstractTreeData treeData = new AbstractTreeData( null, null, rootName, "component", false );

		// The input is a one-element array holding only the root.
		treeViewer.setInput( new Object[] {
				treeData
		} );

	}

	/**
	 * 给Tree添加右键菜单
	 */
	@Override
	public void addRightKeyAction()
	{
		Tree tree = treeViewer.getTree();
		tree.addMouseListener( new MouseAdapter() {

			@Override
			public void mouseDown( MouseEvent e )
			{
				// In SWT, button 3 is the right mouse button. A new action object and menu are
				// built on every right-press.
				if( e.button == 3 )
				{
					ClassificationViewRightKeyAction ruleActionGroup = new ClassificationViewRightKeyAction( CreateClassificationView.this );
					ruleActionGroup.fillContextMenu();
				}
			}
		} );
	}

	/**
	 * 节点展开操作，选择 AutoCodeNode 节点后，点击树前面的“+”结构，调用该方法
	 * @param expandData
	 */
	@Override
	public void expandNode( AbstractTreeData expandData )
	{
		// A null node is ignored, so nothing is timed or logged.
		if( expandData == null )
		{
			return;
		}
		long t1 = System.nanoTime();
		AbstractTreeData[] codeDatas = new AbstractTreeData[] {
				expandData
		};

		// If this node's children are already loaded, it is refreshed and opened one level. Its
		// children then become the nodes handed on, so loading moves one level deeper. Example: an
		// item type that already has segments passes those segments on.
		if( expandData.isChildrenLoader() )
		{
			treeViewer.refresh( expandData );
			treeViewer.expandToLevel( expandData, 1 );
			codeDatas = expandData.getChildrenDatas();
		}

		ExpandProgressBar expandProgressBar = new ExpandProgressBar( Display.getDefault().getActiveShell(), "正在打开", this, codeDatas );
		try
		{
			expandProgressBar.expand();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		long t2 = System.nanoTime();
		// The elapsed nanoseconds are divided by 1,000,000 with integer division. For example,
		// 2,700,000 ns prints as 2 ms.
		System.out.println( "加载【" + expandData.getPackCodeNodeInfo().getNode_name() + "】节点用时(ms)： " + ( t2 - t1 ) / ( 1000 * 1000 ) );
	}

	/**
	 * 创建节点的子节点
	 * @param codeDatas
	 */
	@Override
	public void createOrgAutoCodeNodeChildren( AbstractTreeData[] codeDatas ) throws Exception
	{
		// Null or empty input returns at once. Null entries inside the array are skipped.
		if( codeDatas == null || codeDatas.length <= 0 )
		{
			return;
		}
		for( int i = 0 ; i < codeDatas.length ; i++ )
		{
			AbstractTreeData autoCodeData = codeDatas[ i ];
			if( autoCodeData == null )
			{
				continue;
			}

			//获取选中节点的类型
			String nodeType = autoCodeData.getPackCodeNodeInfo().getNode_type();

			//加载最顶层节点下的类型节点
			if( nodeType.equals( "component" ) )
			{
				// When the preference returns null, the default type list is used. loadTypes must
				// return a map from DisplayTypeInfo to ImageIcon, as getItemTypeNodes casts both.
				String[] itemTypes = Util.getCustomType( session );
				if( itemTypes == null )
				{
					itemTypes = AutoCodeConstants.as1;
				}
				HashMap< ?,? > hashMap = ( HashMap< ?,? > ) businessType.loadTypes( itemTypes, AutoCodeConstants.as2 );

				getItemTypeNodes( autoCodeData, hashMap );

			}
			else
			{
				// In this branch only "item" nodes load children. Other node types get no children
				// here.
				ClassificationOperation classificationOperation = new ClassificationOperation();
				TCComponent[] tccomponents = null;
				if( nodeType.equals( "item" ) )
				{
					HashMap< Object, Object > hashMap = new HashMap< Object, Object >();

					hashMap.put( "cd9_node_name", autoCodeData.getPackCodeNodeInfo().getNode_name() );

					tccomponents = classificationOperation.searchClassificationSegments( hashMap );

					// The number of segments is the offset for user entries. Example: 3 segments
					// and 2 users give an array of length 5, with the users at indexes 3 and 4. A
					// null search result leaves an empty slot.
					int segments = 0;
					int len = 0;
					if( tccomponents != null )
					{
						segments = tccomponents.length;

						len = segments;
					}

					// An empty segment selects users granted to the item type itself rather than
					// to a segment.
					hashMap.put( "cd9_segment", "" );

					TCComponent[] userComponents = classificationOperation.searchClassificationUsers( hashMap );
					if( userComponents != null )
					{
						len += userComponents.length;
					}

					AbstractTreeData[] autoCodeDataTCComs = new AbstractTreeData[ len ];
					if( tccomponents != null )
					{
						for( int k = 0 ; k < tccomponents.length ; k++ )
						{
							if( tccomponents[ k ] != null )
							{
								PackCodeNodeInfo packCodeNodeInfo = treeAndListCodeOperation.getTreeAndListStringValue( tccomponents[ k ], AutoCodeManagerPropertyName.searchTreeAndListCodeNodePropNames );
								autoCodeDataTCComs[ k ] = new AbstractTreeData( autoCodeData, packCodeNodeInfo );

								// Each segment's grants are appended beneath it as soon as the
								// segment node is built.
								setSegmentUser( autoCodeDataTCComs[ k ], autoCodeData.getPackCodeNodeInfo().getNode_name() );
							}
						}
					}

					if( userComponents != null )
					{
						for( int k = 0 ; k < userComponents.length ; k++ )
						{
							if( userComponents[ k ] != null )
							{
								// The component is refreshed before its label is read. User
								// components are labelled with toString instead of the display
								// string.
								userComponents[ k ].refresh();
								String object_name = userComponents[ k ].toDisplayString();
								if( userComponents[ k ] instanceof TCComponentUser )
								{
									TCComponentUser user = ( TCComponentUser ) userComponents[ k ];
									object_name = user.toString();
								}
								autoCodeDataTCComs[ k + segments ] = new AbstractTreeData( autoCodeData, userComponents[ k ], object_name, userComponents[ k ].getType(), false );
							}
						}
					}

					//增加节点
					autoCodeData.setChildrenLoader( true );
					autoCodeData.setTreeAutoCodeNodeChildren( autoCodeDataTCComs );
					treeViewer.refresh( autoCodeData );
				}
			}
		}
	}

	/**
	 * Looks up classification nodes by item-type name and segment uid. For each match it refreshes
	 * the node and reads its granted groups, roles and users. A child is appended under the
	 * segment for each entry, in that order. Service and Teamcenter errors are only printed,
	 * leaving whatever was appended so far.
	 */
	private void setSegmentUser( AbstractTreeData parentData, String classificationName )
	{
		try
		{
			ClassificationOperation classificationOperation = new ClassificationOperation();
			TCComponent[] tccomponents = null;
			HashMap< Object, Object > hashMap = new HashMap< Object, Object >();

			hashMap.put( "cd9_node_name", classificationName );
			hashMap.put( "cd9_segment", parentData.getPackCodeNodeInfo().getNodeComponent().getUid() );

			tccomponents = classificationOperation.searchClassificationNodes( hashMap );
			if( tccomponents != null && tccomponents.length > 0 )
			{
				for( int m = 0 ; m < tccomponents.length ; m++ )
				{
					tccomponents[ m ].refresh();
					TCComponent[] groups = tccomponents[ m ].getReferenceListProperty( "cd9_grant_groups" );
					if( groups != null && groups.length > 0 )
					{
						for( int k = 0 ; k < groups.length ; k++ )
						{
							String object_name = groups[ k ].toDisplayString();
							System.out.println( "Group : " + object_name );
							AbstractTreeData autoCodeDataTCCom = new AbstractTreeData( parentData, groups[ k ], object_name, groups[ k ].getType(), false );
							treeViewOperation.appendChildrenData( treeViewer, parentData, autoCodeDataTCCom );
						}
					}

					TCComponent[] roles = tccomponents[ m ].getReferenceListProperty( "cd9_grant_roles" );
					if( roles != null && roles.length > 0 )
					{
						for( int k = 0 ; k < roles.length ; k++ )
						{
							String object_name = roles[ k ].toDisplayString();

							AbstractTreeData autoCodeDataTCCom = new AbstractTreeData( parentData, roles[ k ], object_name, roles[ k ].getType(), false );
							treeViewOperation.appendChildrenData( treeViewer, parentData, autoCodeDataTCCom );
						}
					}

					TCComponent[] users = tccomponents[ m ].getReferenceListProperty( "cd9_grant_users" );
					if( users != null && users.length > 0 )
					{
						for( int k = 0 ; k < users.length ; k++ )
						{
							// A granted entry that is not a TCComponentUser gets an empty label.
							String object_name = "";
							if( users[ k ] instanceof TCComponentUser )
							{
								TCComponentUser user = ( TCComponentUser ) users[ k ];
								object_name = user.toString();
							}
							AbstractTreeData autoCodeDataTCCom = new AbstractTreeData( parentData, users[ k ], object_name, users[ k ].getType(), false );
							treeViewOperation.appendChildrenData( treeViewer, parentData, autoCodeDataTCCom );
						}
					}
				}
			}
		}
		catch( ServiceException e )
		{
			e.printStackTrace();
		}
		catch( TCException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取Item类型节点
	 * @param autoCodeData
	 * @param hashMap
	 */
	public void getItemTypeNodes( AbstractTreeData autoCodeData, HashMap< ?,? > hashMap )
	{
		// An empty or null map returns without marking the node loaded.
		AbstractTreeData[] treeDatas = null;
		if( hashMap == null || hashMap.size() <= 0 )
		{
			return;
		}

		treeDatas = new AbstractTreeData[ hashMap.size() ];
		Object[] typeInfos = hashMap.keySet().toArray();

		// Sorting gives item types a stable order, but it requires the DisplayTypeInfo keys to be
		// mutually comparable; otherwise Arrays.sort throws ClassCastException.
		Arrays.sort( typeInfos );

		for( int m = 0 ; m < typeInfos.length ; m++ )
		{
			DisplayTypeInfo displaytypeinfo = ( DisplayTypeInfo ) typeInfos[ m ];
			String childrenNodeName = displaytypeinfo.getDisplayTypeName();

			System.out.println( "getTypeName=============" + displaytypeinfo.getTypeName() );
			System.out.println( "getDisplayTypeName=============" + displaytypeinfo.getDisplayTypeName() );

			System.out.println( "displaytypeinfo=============" + displaytypeinfo );

			// Each type's Swing icon is converted through CacheImage into SWT image data, and a
			// new SWT Image is created from it.
			ImageIcon icon = ( ImageIcon ) hashMap.get( displaytypeinfo );
			BufferedImage bufferedImage = CacheImage.getBufferedImage( icon );
			ImageData imageData = CacheImage.getImageData( bufferedImage );
			Image image = new Image( null, imageData );

			// Item-type nodes store the display name as the label and the internal type name
			// separately, with the node type "item". createOrgAutoCodeNodeChildren and the remove
			// action rely on that node type.
			treeDatas[ m ] = new AbstractTreeData( autoCodeData, null, image, childrenNodeName, displaytypeinfo.getTypeName(), "item", false );

		}

		//增加节点
		autoCodeData.setChildrenLoader( true );
		autoCodeData.setTreeAutoCodeNodeChildren( treeDatas );

		treeViewer.refresh( autoCodeData );
	}

	/**
	 * 添加节点鼠标事件
	 */
	@Override
	public void addMouseAction()
	{

	}
}
