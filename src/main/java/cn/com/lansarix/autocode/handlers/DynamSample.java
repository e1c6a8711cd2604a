/*
 * Standalone SWT demo that stacks two buttons vertically and swaps the first button's composite
 * for a new one when that button is clicked. Field initialisers create the display and shell. The
 * constructor builds both composites inside c, opens the shell and runs the event loop, so main
 * only has to construct the object.
 */
package cn.com.lansarix.autocode.handlers;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DynamSample
{
	/**
	 * Initialised before the constructor body runs, so the shell initialiser on the next field can
	 * use it.
	 */
	Display display = new Display();

	Shell shell = new Shell ( display );

	Composite c;

	Composite c1;

	Composite c2;

	public DynamSample()
	{
		shell.setText ( "SWT Sample" );
		shell.setLayout ( new FillLayout ( SWT.VERTICAL ) );

		c = new Composite ( shell, SWT.NONE );
		c.setLayout ( new FillLayout() );

		createGui1();
		createGui2();

		shell.open();

		// readAndDispatch handles one pending event and returns false when none is waiting; sleep
		// then blocks until another arrives. The constructor does not return until the window is
		// closed.
		while ( !shell.isDisposed() )
		{
			if ( !display.readAndDispatch() )
			{
				display.sleep();
			}
		}
	}

	private void createGui1()
	{
		c1 = new Composite ( c, SWT.NONE );
		c1.setLayout ( new GridLayout ( 1, true ) );

		Button b1 = new Button ( c1, SWT.NONE );
		b1.setLayoutData ( new GridData ( SWT.FILL, SWT.FILL, true, true ) );
		b1.setText ( "Button 1" );

		// replaces the first composite with the one built by createGui3
		b1.addSelectionListener ( new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected ( SelectionEvent event )
			{}

			@Override
			public void widgetSelected ( SelectionEvent event )
			{
				// The old c1 is disposed before createGui3 assigns a new composite to c1. The new
				// one is added as the last child of c, so FillLayout places it after Button 2, and
				// c.layout() resizes the children.
				c1.dispose();
				createGui3();

				c1.layout();
				c.layout();
			}
		} );
	}

	private void createGui2()
	{
		Composite c2 = new Composite ( c, SWT.NONE );
		c2.setLayout ( new GridLayout ( 1, true ) );

		Button b2 = new Button ( c2, SWT.NONE );
		b2.setLayoutData ( new GridData ( SWT.FILL, SWT.FILL, true, true ) );
		b2.setText ( "Button 2" );

		b2.addSelectionListener ( new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected ( SelectionEvent event )
			{}

			@Override
			public void widgetSelected ( SelectionEvent event )
			{

			}
		} );
	}

	private void createGui3()
	{
		c1 = new Composite ( c, SWT.NONE );
		c1.setLayout ( new GridLayout ( 1, true ) );

		Button b1 = new Button ( c1, SWT.NONE );
		b1.setLayoutData ( new GridData ( SWT.FILL, SWT.FILL, true, true ) );
		b1.setText ( "Button 2222222" );

		b1.addSelectionListener ( new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected ( SelectionEvent event )
			{}

			@Override
			public void widgetSelected ( SelectionEvent event )
			{}
		} );
	}

	public static void main ( String[] args )
	{
		new DynamSample();
	}
}
