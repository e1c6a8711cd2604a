// Stand-in of the host client's TCComponentUser (type User of the object store).
package com.teamcenter.rac.kernel;

public class TCComponentUser extends TCComponent {

	public String getUserId() throws TCException {
		return getText( "user_id" );
	}

	/** The user's Newstuff folder (newstuff_folder), made at first use. */
	public TCComponentFolder getNewStuffFolder() throws TCException {
		if ( getReferenceProperty( "newstuff_folder" ) == null ) {
			setValue( "newstuff_folder", session.create( "Newstuff Folder", null ).setValue( "object_name", "Newstuff" ).setValue( "owning_user", this ) );
		}
		return ( TCComponentFolder ) getReferenceProperty( "newstuff_folder" );
	}

	/** The names of the projects whose members (project_members) include the user. */
	public String[] getProjectNames() throws TCException {
		return session.find( "TC_Project" ).stream().filter( p -> java.util.Arrays.asList( ( ( TCComponent ) p ).getReferenceListPropertyQuietly( "project_members" ) ).contains( this ) )
				.map( p -> p.getText( "object_name" ) ).toArray( String[]::new );
	}
}
