/*
 * Opens a standalone SWT window and places a label, a bordered two-button panel and a scrollable
 * text area with the package's BorderLayout. It then runs the event loop until the window is
 * closed.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BorderLayoutSample {

	Display display;
	Shell shell;

	/**
	 * Everything happens in the constructor: it builds the widgets, then blocks in the event loop,
	 * and disposes the display only after the shell is disposed, so it returns only once the
	 * window is closed.
	 */
	public BorderLayoutSample() {
		display = new Display();
		shell = new Shell(display);
		shell.setLayout(new BorderLayout());

		 // BorderData区域: 0=北, 1=南, 2=中
		 Label buttonNorth = new Label(shell, SWT.PUSH);
		 buttonNorth.setText("North");
		 buttonNorth.setLayoutData(new
		 BorderLayout.BorderData(0));
		
		 Composite  southComposite = new Composite(shell, SWT.NONE);
		 southComposite.setLayoutData(new
		 BorderLayout.BorderData(1));
		 southComposite.setLayout(new GridLayout());
		 
		 Composite composite_1 = new Composite(southComposite, SWT.BORDER);
			composite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			// Two columns put the buttons side by side; both grab extra width, the first aligned
			// right and the second aligned left, so they meet near the middle.
			composite_1.setLayout(new GridLayout(2, false));
			
			Button btnButton = new Button(composite_1, SWT.PUSH);
			btnButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));
			btnButton.setText("点击1");
			
			Button btnButton2 = new Button(composite_1, SWT.PUSH);
			btnButton2.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false));
			btnButton2.setText("点击2");
		
		Text button = new Text(shell, SWT.BORDER| SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		button.setText("Center");
		button.setLayoutData(new BorderLayout.BorderData(2));
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	public static void main(String[] args) {
		new BorderLayoutSample();
	}

}
