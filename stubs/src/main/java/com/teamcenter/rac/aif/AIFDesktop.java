// Stand-in of the host client's desktop (the host program cannot be had here). Its main is the start of the
// plug-in: it loads the site data, opens the session, reads the plug-in's plugin.xml, creates each registered
// view side by side with a site whose page finds the views by id, and offers each registered command in a
// menu that runs its handler, enabled as the handler says; a list of the session's objects gives the selection
// (the handlers' and the application's target); 文件 → 另存为 runs the plug-in's save-as command on it, as the
// host's Save As does. The desktop itself is a hidden Swing frame, the
// parent of the plug-in's Swing dialogs; its window is an SWT shell.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class AIFDesktop extends JFrame {

	private static final long serialVersionUID = 1L;
	private static AIFDesktop activeDesktop;

	private final Shell shell;
	/** Stand-in only: the registered views by id. */
	public final Map<String, IViewPart> views = new LinkedHashMap<String, IViewPart>();
	/** Stand-in only: the handlers of the menu entries. */
	public final Map<MenuItem, AbstractHandler> handlers = new LinkedHashMap<MenuItem, AbstractHandler>();
	private final IWorkbenchPage page;
	private final org.eclipse.swt.widgets.List objectList;
	private final java.util.List<TCComponent> listed = new java.util.ArrayList<TCComponent>();
	private TCComponent[] selected = new TCComponent[ 0 ];
	private final IWorkbenchWindow window;

	/** Stand-in only: builds the desktop of the plug-in registered in pluginXml. */
	public AIFDesktop( Display display, File pluginXml ) throws Exception {
		activeDesktop = this;
		shell = new Shell( display );
		// With no window manager (Xvfb), GTK leaves a shell that was resized before it showed unpainted until it is
		// resized again: the desktop does that once for each shell shown.
		display.addFilter( SWT.Show, e -> {
			if ( e.widget instanceof Shell ) {
				Shell shown = ( Shell ) e.widget;
				display.asyncExec( () -> {
					if ( !shown.isDisposed() ) {
						org.eclipse.swt.graphics.Point size = shown.getSize();
						shown.setSize( size.x + 1, size.y );
						shown.setSize( size );
					}
				} );
			}
		} );
		shell.setText( "PLM - " + ( ( TCSession ) AIFUtility.getCurrentApplication().getSession() ).getUser() );
		shell.setLayout( new FillLayout() );
		page = ( IWorkbenchPage ) proxy( IWorkbenchPage.class );
		window = ( IWorkbenchWindow ) proxy( IWorkbenchWindow.class );
		SAXReader reader = new SAXReader();
		Document plugin = reader.read( pluginXml );
		Map<String, String> commandNames = new HashMap<String, String>();
		Map<String, String> handlerClasses = new HashMap<String, String>();
		SashForm sash = new SashForm( shell, SWT.HORIZONTAL );
		Group objectGroup = new Group( sash, SWT.NONE );
		objectGroup.setText( "对象" );
		objectGroup.setLayout( new FillLayout() );
		objectList = new org.eclipse.swt.widgets.List( objectGroup, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL );
		objectList.addListener( SWT.Selection, e -> selectObject( Arrays.stream( objectList.getSelectionIndices() ).mapToObj( listed::get ).toArray( TCComponent[]::new ) ) );
		listObjects();
		for ( Element extension : plugin.getRootElement().elements( "extension" ) ) {
			String point = extension.attributeValue( "point" );
			for ( Element element : extension.elements() ) {
				if ( point.equals( "org.eclipse.ui.views" ) && element.getName().equals( "view" ) ) {
					createView( sash, element.attributeValue( "id" ), element.attributeValue( "class" ), element.attributeValue( "name" ) );
				} else if ( point.equals( "org.eclipse.ui.commands" ) ) {
					commandNames.put( element.attributeValue( "id" ), element.attributeValue( "name" ) );
				} else if ( point.equals( "org.eclipse.ui.handlers" ) ) {
					handlerClasses.put( element.attributeValue( "commandId" ), element.attributeValue( "class" ) );
				}
			}
		}
		Menu bar = new Menu( shell, SWT.BAR );
		shell.setMenuBar( bar );
		MenuItem file = new MenuItem( bar, SWT.CASCADE );
		file.setText( "文件" );
		file.setMenu( new Menu( shell, SWT.DROP_DOWN ) );
		MenuItem saveAs = new MenuItem( file.getMenu(), SWT.PUSH );
		saveAs.setText( "另存为..." );
		saveAs.addListener( SWT.Selection, e -> saveAs() );
		for ( Element menuElement : plugin.getRootElement().selectNodes( "//menuContribution/menu" ).toArray( new Element[ 0 ] ) ) {
			MenuItem cascade = new MenuItem( bar, SWT.CASCADE );
			cascade.setText( menuElement.attributeValue( "label" ) );
			Menu menu = new Menu( shell, SWT.DROP_DOWN );
			cascade.setMenu( menu );
			menu.addListener( SWT.Show, e -> {
				listObjects();
				updateMenus();
			} );
			for ( Element command : menuElement.elements( "command" ) ) {
				String id = command.attributeValue( "commandId" );
				AbstractHandler handler = ( AbstractHandler ) newInstance( handlerClasses.get( id ) );
				if ( handler != null ) {
					MenuItem item = new MenuItem( menu, SWT.PUSH );
					item.setText( commandNames.get( id ) );
					item.addListener( SWT.Selection, e -> execute( handler ) );
					handlers.put( item, handler );
				}
			}
		}
		updateMenus();
		shell.setSize( 1200, 700 );
	}

	private Object newInstance( String className ) {
		try {
			return Class.forName( className ).getDeclaredConstructor().newInstance();
		} catch ( ReflectiveOperationException | LinkageError e ) {
			System.out.println( "skipped (not in the build): " + className );
			return null;
		}
	}

	private void createView( Composite parent, String id, String className, String name ) throws Exception {
		IViewPart view = ( IViewPart ) newInstance( className );
		if ( view == null ) {
			return;
		}
		Group group = new Group( parent, SWT.NONE );
		group.setText( name );
		group.setLayout( new FillLayout() );
		view.init( ( IViewSite ) proxy( IViewSite.class ) );
		views.put( id, view );
		view.createPartControl( group );
	}

	/** A site, page or window of the desktop: they answer the calls the plug-in makes, the rest with null. */
	private Object proxy( Class<?> type ) {
		return Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { type }, ( p, method, args ) -> {
			switch ( method.getName() ) {
			case "findView":
				return views.get( args[ 0 ] );
			case "getPage":
			case "getActivePage":
				return page;
			case "getWorkbenchWindow":
				return window;
			case "getShell":
				return shell;
			case "hashCode":
				return System.identityHashCode( p );
			case "equals":
				return p == args[ 0 ];
			case "toString":
				return type.getSimpleName();
			default:
				return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
			}
		} );
	}

	/** Stand-in only: enables each menu entry as its handler says. */
	public void updateMenus() {
		handlers.forEach( ( item, handler ) -> item.setEnabled( handler.isEnabled() ) );
	}

	/** Stand-in only: runs a handler with the current selection and window. */
	public Object execute( AbstractHandler handler ) {
		try {
			EvaluationContext context = new EvaluationContext( null, getSelection() );
			context.addVariable( "selection", getSelection() );
			context.addVariable( "activeWorkbenchWindow", window );
			context.addVariable( "activeShell", shell );
			return handler.execute( new ExecutionEvent( null, new HashMap<String, String>(), null, context ) );
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

	private StructuredSelection getSelection() {
		return new StructuredSelection( selected );
	}

	/** Stand-in only: lists the session's items, revisions and folders. */
	public void listObjects() {
		TCSession session = ( TCSession ) AIFUtility.getCurrentApplication().getSession();
		listed.clear();
		objectList.removeAll();
		for ( String type : new String[] { "Item", "ItemRevision", "Folder" } ) {
			for ( TCComponent component : session.find( type ) ) {
				listed.add( component );
				objectList.add( component.getText( "item_id" ) + " " + component + " (" + component.getDisplayType() + ")" );
			}
		}
		objectList.select( Arrays.stream( selected ).mapToInt( listed::indexOf ).toArray() );
	}

	/** Stand-in only: the objects selected in the list: the handlers' selection; the first is the application's target. */
	public void selectObject( TCComponent... components ) {
		selected = components;
		( ( AbstractAIFUIApplication ) AIFUtility.getCurrentApplication() ).setTargetComponent( components.length == 0 ? null : components[ 0 ] );
	}

	/** Stand-in only: the host's Save As: the plug-in's save-as command (registered for the host's command) on the selection. */
	public void saveAs() {
		new Thread( () -> {
			try {
				AbstractAIFCommand command = ( AbstractAIFCommand ) Class.forName( "cn.com.lansarix.autocode.saveas.ORSaveAsCommand" )
						.getConstructor( Frame.class, InterfaceAIFComponent[].class, Boolean.class ).newInstance( this, selected.length == 0 ? null : selected, Boolean.TRUE );
				command.executeModal();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} ).start();
	}

	public static AIFDesktop getActiveDesktop() {
		return activeDesktop;
	}

	public Shell getShell() {
		return shell;
	}

	public Frame getFrame() {
		return this;
	}

	/** The start: AIFDesktop [site folder [user id]], from the project's root. */
	public static void main( String[] args ) throws Exception {
		TCSession.login( new File( args.length > 0 ? args[ 0 ] : "stubs/site" ), args.length > 1 ? args[ 1 ] : "zhangsan" );
		Display display = new Display();
		AIFDesktop desktop = new AIFDesktop( display, new File( "plugin.xml" ) );
		desktop.shell.open();
		while ( !desktop.shell.isDisposed() ) {
			if ( !display.readAndDispatch() ) {
				display.sleep();
			}
		}
		System.exit( 0 );
	}
}
