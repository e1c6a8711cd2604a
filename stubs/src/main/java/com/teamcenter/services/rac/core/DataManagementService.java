// Stand-in of the host's SOA DataManagementService over the session's object store: creates objects from create
// inputs (an item, its "revision", their "IMAN_master_form_rev"), gives new IDs and revision details.
package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOut;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.GetRevNRAttachResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.RevNRAttachDetails;
import com.teamcenter.services.rac.core._2008_06.DataManagement.TypeAndItemRevInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManagementService {

	private final TCSession session;

	private DataManagementService( TCSession session ) {
		this.session = session;
	}

	public static DataManagementService getService( TCSession session ) {
		return new DataManagementService( session );
	}

	public CreateResponse createObjects( CreateIn[] inputs ) throws ServiceException {
		CreateResponse response = new CreateResponse();
		List<CreateOut> outputs = new ArrayList<CreateOut>();
		for ( CreateIn in : inputs ) {
			try {
				List<TCComponent> created = new ArrayList<TCComponent>();
				check( in.data );
				create( in.data, null, null, created );
				CreateOut out = new CreateOut();
				out.clientId = in.clientId;
				out.objects = created.toArray( new TCComponent[ 0 ] );
				outputs.add( out );
			} catch ( TCException e ) {
				response.serviceData.addPartialError( e.getMessage() );
			}
		}
		response.output = outputs.toArray( new CreateOut[ 0 ] );
		return response;
	}

	/** Refuses an unknown type, or an item ID its type already has, before anything is made. */
	private void check( CreateInput input ) throws TCException {
		if ( session.getTypeComponent( input.boName ) == null ) {
			throw new TCException( "类型不存在: " + input.boName );
		}
		String itemId = input.stringProps == null ? null : input.stringProps.get( "item_id" );
		if ( itemId != null && session.getTypeComponent( input.boName ) instanceof TCComponentItemType
				&& ( ( TCComponentItemType ) session.getTypeComponent( "Item" ) ).find( itemId ) != null ) {
			throw new TCException( "ID已存在: " + itemId );
		}
		if ( input.compoundCreateInput != null ) {
			for ( CreateInput[] children : input.compoundCreateInput.values() ) {
				for ( CreateInput child : children ) {
					check( child );
				}
			}
		}
	}

	private TCComponent create( CreateInput input, TCComponent parent, String relation, List<TCComponent> created ) throws TCException {
		TCComponent component = session.create( input.boName, null );
		component.setValue( "owning_user", session.getUser() ).setValue( "owning_group", session.getCurrentGroup() );
		if ( parent != null ) {
			for ( String inherited : new String[] { "item_id", "object_name", "object_desc" } ) {
				component.setValue( inherited, parent.getValue( inherited ) );
			}
		}
		for ( Map<?, ?> props : new Map<?, ?>[] { input.stringProps, input.intProps, input.boolProps, input.dateProps, input.doubleProps } ) {
			if ( props != null ) {
				props.forEach( ( name, value ) -> component.setValue( ( String ) name, value == null ? "" : value.toString() ) );
			}
		}
		created.add( component );
		if ( "revision".equals( relation ) ) {
			component.setValue( "items_tag", parent );
			parent.setValue( "revision_list", new TCComponent[] { component } );
			TCComponent itemForm = session.create( session.getTypeComponent( parent.getType() + "Master" ) != null ? parent.getType() + "Master" : "Form", null );
			itemForm.setValue( "object_name", component.getValue( "item_id" ) );
			parent.setValue( "IMAN_master_form", new TCComponent[] { itemForm } );
		} else if ( relation != null ) {
			parent.add( relation, component );
		}
		if ( input.compoundCreateInput != null ) {
			for ( Map.Entry<String, CreateInput[]> entry : input.compoundCreateInput.entrySet() ) {
				for ( CreateInput child : entry.getValue() ) {
					create( child, component, entry.getKey(), created );
				}
			}
		}
		return component;
	}

	/** One new item ID of the type and its first revision per request. */
	public com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse generateItemIdsAndInitialRevisionIds(
			com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[] properties ) {
		com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse response = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse();
		Map<Object, Object> output = new HashMap<Object, Object>();
		try {
			for ( int i = 0; i < properties.length; i++ ) {
				TCComponentItemType type = ( TCComponentItemType ) session.getTypeComponent( properties[ i ].itemType );
				com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds[] ids = new com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds[ Math.max( 1, properties[ i ].count ) ];
				for ( int j = 0; j < ids.length; j++ ) {
					ids[ j ] = new com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds();
					ids[ j ].newItemId = type.getNewID();
					ids[ j ].newRevId = type.getNewRev( properties[ i ].item );
					ids[ j ].isItemModify = true;
					ids[ j ].isRevModify = true;
				}
				output.put( Integer.valueOf( i ), ids );
			}
		} catch ( TCException e ) {
			response.serviceData.addPartialError( e.getMessage() );
		}
		response.outputItemIdsAndInitialRevisionIds = output;
		return response;
	}

	/** The revision details of each revision: no revision rule (format 0). */
	public GetRevNRAttachResponse getRevNRAttachDetails( TypeAndItemRevInfo[] infos ) {
		GetRevNRAttachResponse response = new GetRevNRAttachResponse();
		response.initRevDetails = new RevNRAttachDetails[ infos.length ];
		for ( int i = 0; i < infos.length; i++ ) {
			response.initRevDetails[ i ] = new RevNRAttachDetails();
		}
		return response;
	}
}
