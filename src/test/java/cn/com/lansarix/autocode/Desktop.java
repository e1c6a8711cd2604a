package cn.com.lansarix.autocode;

import cn.com.lansarix.autocodemanager.common.AbstractTreeViewPart;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Test helper: the stand-in desktop as the start builds it (with the classification store reloaded), and the user's gestures. */
public class Desktop {

	public final TCSession session;
	public final AIFDesktop desktop;

	public Desktop() throws Exception {
		// Default user for tests that do not depend on which user is logged in.
		this( "zhangsan" );
	}

	public Desktop( String user ) throws Exception {
		// The SQL preference gives host and database, user, and password, in that order.
		session = TCSession.login( new File( "stubs/site" ), user );
		String[] connect = session.getPreferenceService().getStringValues( "DFL2_SQL_Connect" );
		try ( Connection connection = DriverManager.getConnection( "jdbc:postgresql://" + connect[ 0 ], connect[ 1 ], connect[ 2 ] ) ) {
			// Runs the schema script again on each construction, so every test starts from the
			// same tables.
			connection.createStatement().execute( Files.readString( Paths.get( "stubs/db/schema.sql" ) ) );
		}
		// Built after the reload, so the plug-in reads the fresh data.
		desktop = new AIFDesktop( Display.getDefault(), new File( "plugin.xml" ) );
		// Clears messages posted earlier, so assertions see only this test's.
		MessageBox.POSTED.clear();
	}

	/** Closes the desktop and every window left open. */
	public void close() {
		// Swing windows are disposed on the Swing thread. A failing dispose is printed and does
		// not stop the rest.
		onSwing( () -> {
			for ( java.awt.Window window : java.awt.Window.getWindows() ) {
				try {
					window.dispose();
				} catch ( RuntimeException e ) {
					e.printStackTrace();
				}
			}
		} );
		// SWT shells are disposed afterwards, on the calling thread, which must be the display
		// thread.
		for ( Shell shell : Display.getDefault().getShells() ) {
			shell.dispose();
		}
	}

	/**
	 * Runs the task on the Swing thread, as the user's clicks run, and the SWT loop until it and the events it
	 * posted are handled (Swing handlers of the plug-in wait for the SWT thread).
	 */
	public static void onSwing( Runnable task ) {
		// The two empty tasks queue behind the real one, so Swing events that the task posted are
		// handled before this returns.
		for ( Runnable step : new Runnable[] { task, () -> { }, () -> { } } ) {
			java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
			javax.swing.SwingUtilities.invokeLater( () -> {
				try {
					step.run();
				} finally {
					done.set( true );
				}
			} );
			// Keeps the SWT loop running while waiting, because a Swing handler that waits on the
			// SWT thread would otherwise never finish.
			while ( !done.get() ) {
				if ( !Display.getDefault().readAndDispatch() ) {
					Thread.yield();
				}
			}
		}
	}

	/** A field of the object, private ones included. */
	@SuppressWarnings( "unchecked" )
	public static <T> T field( Object object, String name ) throws ReflectiveOperationException {
		// Walks up the superclasses, because getDeclaredField sees only a class's own fields.
		// Throws if no class declares the field.
		for ( Class<?> type = object.getClass(); type != null; type = type.getSuperclass() ) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField( name );
				field.setAccessible( true );
				return ( T ) field.get( object );
			} catch ( NoSuchFieldException e ) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException( name );
	}

	/** Runs the handler of the menu entry; inside the window it opens, runs the test's steps (which close it). */
	public void runMenu( String entry, Consumer<Shell> steps ) {
		// Queued before the handler runs, so it fires once the dialog's loop spins. It takes the
		// last visible shell other than the desktop's, and throws NoSuchElementException if there
		// is none.
		Display.getDefault().asyncExec( () -> steps.accept( Arrays.stream( Display.getDefault().getShells() ).filter( s -> s.isVisible() && s != desktop.getShell() ).reduce( ( a, b ) -> b ).get() ) );
		// Every menu item with that text has its handler run.
		desktop.handlers.forEach( ( item, handler ) -> {
			if ( item.getText().equals( entry ) ) {
				desktop.execute( handler );
			}
		} );
	}

	/** Steps of a test inside a window; what they throw fails the test. */
	public interface Steps {
		void accept( Shell shell ) throws Throwable;
	}

	/** Opens the menu entry's dialog; the steps run inside it, then it is cancelled. */
	public void inDialog( String entry, Steps steps ) {
		// A failure inside the dialog is kept and rethrown here, after the dialog has closed.
		java.util.concurrent.atomic.AtomicReference<Throwable> failure = new java.util.concurrent.atomic.AtomicReference<Throwable>();
		runMenu( entry, shell -> {
			try {
				steps.accept( shell );
			} catch ( Throwable t ) {
				failure.set( t );
			} finally {
				// Cancels only if the steps left the window open.
				if ( !shell.isDisposed() ) {
					press( button( shell, "取消" ) );
				}
			}
		} );
		if ( failure.get() != null ) {
			throw new AssertionError( failure.get() );
		}
	}

	/** The Swing components of the kind in the container and its children, depth first. */
	public static <T extends java.awt.Component> List<T> components( java.awt.Container container, Class<T> kind ) {
		List<T> found = new ArrayList<T>();
		for ( java.awt.Component c : container.getComponents() ) {
			if ( kind.isInstance( c ) ) {
				found.add( kind.cast( c ) );
			}
			if ( c instanceof java.awt.Container ) {
				found.addAll( components( ( java.awt.Container ) c, kind ) );
			}
		}
		return found;
	}

	/** Clicks the Swing button with the text in the container, on the Swing thread. */
	public static void click( java.awt.Container container, String text ) {
		// Uses the first matching button; throws NoSuchElementException if none matches.
		javax.swing.JButton button = components( container, javax.swing.JButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get();
		onSwing( button::doClick );
	}

	/** Runs the steps in the first visible SWT window of the kind once it opens (its loop runs them). */
	public static void whenOpen( Class<?> kind, Consumer<Shell> steps ) {
		Display.getDefault().asyncExec( new Runnable() {

			@Override
			public void run() {
				// The window is matched by the kind of its data object, not by its shell class.
				Shell shell = Arrays.stream( Display.getDefault().getShells() ).filter( s -> s.isVisible() && kind.isInstance( s.getData() ) ).findFirst().orElse( null );
				if ( shell == null ) {
					// Not open yet, so it retries every 50 ms on the SWT loop, with no limit.
					Display.getDefault().timerExec( 50, this );
				} else {
					steps.accept( shell );
				}
			}
		} );
	}

	/** Runs the SWT loop until the condition holds (at most 20 s). */
	public static void spinUntil( java.util.function.BooleanSupplier condition ) {
		// The limit is wall-clock time: 20000 ms.
		long end = System.currentTimeMillis() + 20000;
		while ( !condition.getAsBoolean() ) {
			if ( System.currentTimeMillis() > end ) {
				throw new AssertionError( "condition not reached" );
			}
			if ( !Display.getDefault().readAndDispatch() ) {
				Thread.yield();
			}
		}
	}

	/** The widgets of the composite and its children, depth first. */
	public static List<Control> widgets( Composite composite ) {
		List<Control> found = new ArrayList<Control>();
		for ( Control control : composite.getChildren() ) {
			found.add( control );
			if ( control instanceof Composite ) {
				found.addAll( widgets( ( Composite ) control ) );
			}
		}
		return found;
	}

	/** The button with the text in the window. */
	public static Button button( Shell shell, String text ) {
		// Null when no button has that text.
		return ( Button ) widgets( shell ).stream().filter( c -> c instanceof Button && ( ( Button ) c ).getText().equals( text ) ).findFirst().orElse( null );
	}

	/** Presses the button. */
	public static void press( Button button ) {
		// Sends the selection event directly, so the button need not be visible or enabled.
		button.notifyListeners( SWT.Selection, new Event() );
	}

	public Tree tree( String viewId ) {
		return ( ( AbstractTreeViewPart ) desktop.views.get( "cn.com.lansarix.autocode.views." + viewId ) ).createView.treeViewer.getTree();
	}

	private static Event event( TreeItem item ) {
		Event event = new Event();
		event.item = item;
		return event;
	}

	/** The item at the path of texts, each level expanded on the way. */
	public TreeItem item( Tree tree, String... path ) {
		TreeItem[] items = tree.getItems();
		TreeItem found = null;
		for ( String text : path ) {
			found = Arrays.stream( items ).filter( i -> i.getText().equals( text ) ).findFirst().orElseThrow( () -> new AssertionError( text + " not in " + texts( tree, path ) ) );
			// Every level but the last is expanded, so the next level's items exist.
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

	public void select( TreeItem item ) {
		item.getParent().setSelection( item );
		item.getParent().notifyListeners( SWT.Selection, event( item ) );
	}

	public void expand( TreeItem item ) {
		// Fires the expand event first so listeners load the children, then opens the item.
		item.getParent().notifyListeners( SWT.Expand, event( item ) );
		item.setExpanded( true );
	}

	/** The texts of the item's children, shown by expanding it. */
	public List<String> children( TreeItem item ) {
		expand( item );
		List<String> texts = new ArrayList<String>();
		for ( TreeItem child : item.getItems() ) {
			// Items without data are left out.
			if ( child.getData() != null ) {
				texts.add( child.getText() );
			}
		}
		return texts;
	}

	public void doubleClick( TreeItem item ) {
		item.getParent().setSelection( item );
		item.getParent().notifyListeners( SWT.MouseDoubleClick, event( item ) );
	}

	/** Right-clicks the item and chooses the first entry of its context menu. */
	public void contextMenu( TreeItem item, String entry ) {
		Tree tree = item.getParent();
		tree.setSelection( item );
		Event event = event( item );
		// Button 3 marks a right click.
		event.button = 3;
		tree.notifyListeners( SWT.MouseDown, event );
		Menu menu = tree.getMenu();
		// The Show event lets the menu fill its entries before they are searched.
		menu.notifyListeners( SWT.Show, new Event() );
		Arrays.stream( menu.getItems() ).filter( i -> i.getText().equals( entry ) ).findFirst().get().notifyListeners( SWT.Selection, new Event() );
	}

	/** The classification records of the server with that type and segment UID. */
	public List<TCComponent> records( String type, String segment ) {
		List<TCComponent> found = new ArrayList<TCComponent>();
		// Scans every classification record on each call.
		for ( TCComponent record : session.find( "CD9_ClassificationNode" ) ) {
			if ( record.getText( "cd9_node_name" ).equals( type ) && record.getText( "cd9_segment" ).equals( segment ) ) {
				found.add( record );
			}
		}
		return found;
	}
}
