/*
 * Shows a modal SWT dialog that lists objects sharing classification values and asks whether to
 * continue creating. open builds the window, spins a nested event loop until the shell is
 * disposed, and returns OK or CEL. The Yes and No buttons and the window's close handler set the
 * shared result field before the shell goes away.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class MyMessageBox extends Dialog {

	public static final int OK = SWT.YES;
	public static final int CEL = SWT.NO;

	/**
	 * Written by the button and close handlers and read by open once the event loop ends.
	 */
	private int result = 1;
	private Shell shell;

	private String[] msgList;
	private String title;

	public MyMessageBox(Shell parent, int style, String title, String[] msgList) {
		super(parent, style);
		this.title = title;
		this.msgList = msgList;
	}

	/**
	 * Blocks the caller while dispatching events on the parent's display, so it has to run on the
	 * UI thread; it returns only after a handler disposes the shell or the shell is closed.
	 */
	public int open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	private void createContents() {
		shell = new Shell(getParent(), getStyle());
		// The size is set before toCenter, which reads it to compute the position.
		shell.setSize(610, 215);
		shell.setLayout(new BorderLayout());
		toCenter(shell);
		shell.setText(title);

		// BorderData区域: 0=北, 1=南, 2=中
		Label label_tip = new Label(shell, SWT.PUSH);
		label_tip.setText("存在以下对象具有相同的分类属性,是否继续创建?");
		label_tip.setLayoutData(new BorderLayout.BorderData(0));

		List messageList = new List(shell, SWT.BORDER | SWT.V_SCROLL);
		// Each string of msgList becomes one row; the list takes the centre region and scrolls
		// vertically when the rows overflow.
		messageList.setItems(msgList);
		messageList.setLayoutData(new BorderLayout.BorderData(2));

		Composite southComposite = new Composite(shell, SWT.TOP);
		southComposite.setLayoutData(new BorderLayout.BorderData(1));
		southComposite.setLayout(new GridLayout());

		Composite composite = new Composite(southComposite, SWT.BORDER);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		composite.setLayout(new GridLayout(2, false));

		Button yesButton = new Button(composite, SWT.NONE);
		yesButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true,
				false));
		yesButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				result = OK;
				// Disposing the shell directly does not raise a close event, so button clicks skip
				// the confirmation in shellClosed.
				shell.dispose();
			}
		});
		yesButton.setSize(80, 27);
		yesButton.setText("     是     ");

		Button noButton = new Button(composite, SWT.NONE);
		noButton.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true,
				false));
		noButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				result = CEL;
				shell.dispose();
			}
		});
		noButton.setSize(80, 27);
		noButton.setText("     否     ");

		// Closing from the title bar asks for confirmation; doit stays true either way, so the
		// window always closes and only the returned result depends on the answer.
		shell.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				boolean isContinue = MessageDialog.openConfirm(shell, "关闭提示", "是否继续创建？");
				if (isContinue) {
					e.doit = true;
					result = OK;
				} else {
					e.doit = true;
					result = CEL;
				}
			}
		});
	}

	public void toCenter(Shell shell) {
		int width = shell.getMonitor().getClientArea().width;
		int height = shell.getMonitor().getClientArea().height;
		int x = shell.getSize().x;
		int y = shell.getSize().y;

		if (x > width) {
			shell.getSize().x = width;
		}
		if (y > height) {
			shell.getSize().y = height;
		}
		// Centres the shell on the monitor's client area: for a 1920x1080 area and this 610x215
		// shell, the shell goes to (655, 432).
		shell.setLocation((width - x) / 2, (height - y) / 2);
	}
}
