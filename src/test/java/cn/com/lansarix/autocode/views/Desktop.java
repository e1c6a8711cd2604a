package cn.com.lansarix.autocode.views;

import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Test helper: the stand-in desktop as the start builds it, and the user's gestures on its trees. */
class Desktop {

	final TCSession session;
	final AIFDesktop desktop;

	Desktop() throws Exception {
		session = TCSession.login( new File( "stubs/site" ), "zhangsan" );
		desktop = new AIFDesktop( Display.getDefault(), new File( "plugin.xml" ) );
		MessageBox.POSTED.clear();
	}

	void close() {
		desktop.getShell().dispose();
	}

	Tree tree( String viewId ) {
		return ( ( AbstractTreeViewPart ) desktop.views.get( "cn.com.lansarix.autocode.views." + viewId ) ).createView.treeViewer.getTree();
	}

	private static Event event( TreeItem item ) {
		Event event = new Event();
		event.item = item;
		return event;
	}

	/** The item at the path of texts, each level expanded on the way. */
	TreeItem item( Tree tree, String... path ) {
		TreeItem[] items = tree.getItems();
		TreeItem found = null;
		for ( String text : path ) {
			found = Arrays.stream( items ).filter( i -> i.getText().equals( text ) ).findFirst().orElseThrow( () -> new AssertionError( text + " not in " + texts( tree, path ) ) );
			if ( text != path[ path.length - 1 ] ) {
				expand( found );
			}
			items = found.getItems();
		}
		return found;
	}

	private List<String> texts( Tree tree, String... path ) {
		List<String> texts = new ArrayList<String>();
		for ( TreeItem i : tree.getItems() ) {
			texts.add( i.getText() );
		}
		return texts;
	}

	void select( TreeItem item ) {
		item.getParent().setSelection( item );
		item.getParent().notifyListeners( SWT.Selection, event( item ) );
	}

	void expand( TreeItem item ) {
		item.getParent().notifyListeners( SWT.Expand, event( item ) );
		item.setExpanded( true );
	}

	/** The texts of the item's children, shown by expanding it. */
	List<String> children( TreeItem item ) {
		expand( item );
		List<String> texts = new ArrayList<String>();
		for ( TreeItem child : item.getItems() ) {
			if ( child.getData() != null ) {
				texts.add( child.getText() );
			}
		}
		return texts;
	}

	void doubleClick( TreeItem item ) {
		item.getParent().setSelection( item );
		item.getParent().notifyListeners( SWT.MouseDoubleClick, event( item ) );
	}

	/** Right-clicks the item and chooses the first entry of its context menu. */
	void contextMenu( TreeItem item, String entry ) {
		Tree tree = item.getParent();
		tree.setSelection( item );
		Event event = event( item );
		event.button = 3;
		tree.notifyListeners( SWT.MouseDown, event );
		Menu menu = tree.getMenu();
		menu.notifyListeners( SWT.Show, new Event() );
		Arrays.stream( menu.getItems() ).filter( i -> i.getText().equals( entry ) ).findFirst().get().notifyListeners( SWT.Selection, new Event() );
	}

	/** The classification records of the server with that type and segment UID. */
	List<TCComponent> records( String type, String segment ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		for ( TCComponent record : session.find( "CD9_ClassificationNode" ) ) {
			if ( record.getText( "cd9_node_name" ).equals( type ) && record.getText( "cd9_segment" ).equals( segment ) ) {
				found.add( record );
			}
		}
		return found;
	}
}
