/*
 * Shows a Teamcenter list of values as an SWT tree, where each value's filter list becomes its
 * child nodes, and returns the entry that was picked. open builds the widgets, runs the event loop
 * until the shell is disposed, then returns the shared LovKeyValue result. Selecting a node copies
 * its display text into the read-only text field and its stored value into data. OK copies both
 * into result, and Cancel sets both to null. A msg that equals a display value preselects that
 * value's key.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class ShowLovDialog extends Dialog {

    protected Shell shell;
    private Tree lovTree;
    /**
     * This is created once in the constructor and returned by open however the dialog closes.
     */
    protected final LovKeyValue result;
    private Text text;
    private String msg;
    /**
     * Holds the raw LOV value, not its display text. It starts from data.toString() and is
     * overwritten by a msg match or a tree selection.
     */
    private String data;
    private Point p;
    private TCComponentListOfValues lov;

    /**
     * Create the dialog.
     *
     * @param parent
     * @param style
     */
    public ShowLovDialog(Shell parent, int style, String msg, Object data, Point p,
                         TCComponentListOfValues lov) {
        super(parent, style);
        this.result = new LovKeyValue();
        this.msg = msg;

        this.p = p;
        this.lov = lov;
        if (data != null) {
            this.data = data.toString();
        }
    }

    /**
     * Open the dialog.
     *
     * @return the result
     */
    public Object open() {
        createContents();
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        // Blocks until OK or Cancel disposes the shell.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    private void initLovTree(Widget lovTree, TCComponentListOfValues lov) {


        if (lov != null) {
            try {
                // A TCException at any level is printed and stops that level's filling, but the
                // items already added stay.
                ListOfValuesInfo info = lov.getListOfValues();
                String[] valuesList = info.getStringListOfValues();
                for (String v : valuesList) {
                    String displayValue = info.getDisplayableValue(v);
                    // If several display values equal msg, the last one visited wins, and visits
                    // go depth-first.
                    if (msg != null && displayValue.equals(msg)) {
                        data = v;
                    }
                    TreeItem treeItem = null;
                    // The top call passes the Tree and recursive calls pass the parent TreeItem.
                    // Items are appended in LOV order.
                    if (lovTree instanceof Tree) {
                        treeItem = new TreeItem((Tree) lovTree, SWT.NONE);
                    } else {
                        treeItem = new TreeItem((TreeItem) lovTree, SWT.NONE);
                    }
                    treeItem.setText(displayValue);
                    // The stored raw value is what ends up in result.key on OK.
                    treeItem.setData(v);
                    // Recursion stops at values that have no filter LOV.
                    TCComponentListOfValues filterLov = lov.getListOfFilterOfValue(v);
                    if (filterLov != null) {
                        initLovTree(treeItem, filterLov);
                    }
                }
            } catch (TCException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Create contents of the dialog.
     */
    private void createContents() {
        shell = new Shell(getParent(), getStyle());
        shell.setSize(335, 281);
        // The setBounds call overrides the earlier setSize, placing the shell at point p at 330 by
        // 270.
        shell.setBounds(p.x, p.y, 330, 270);
        shell.setText(getText());

        lovTree = new Tree(shell, SWT.BORDER);
        lovTree.setBounds(10, 10, 304, 168);
        initLovTree(lovTree, lov);
        lovTree.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                if (event.detail == SWT.CHECK) {
                    text.setText(((TreeItem) event.item).getText());
                    data = ((TreeItem) event.item).getData().toString();
                } else {
                    text.setText(((TreeItem) event.item).getText());
                    data = ((TreeItem) event.item).getData().toString();
                }
            }
        });

        Button okButton = new Button(shell, SWT.NONE);
        okButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // If OK is pressed with nothing selected, value is the text field's empty content
                // and key is whatever data held from construction or a msg match.
                result.value = text.getText();
                result.key = data;
                shell.dispose();
            }
        });
        okButton.setBounds(38, 228, 80, 27);
        okButton.setText("确定");

        Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                result.key = null;
                result.value = null;
                shell.dispose();
            }
        });
        cancelButton.setBounds(199, 228, 80, 27);
        cancelButton.setText("取消");

        // The selection listener and the OK handler read this field only when events fire, after
        // createContents has finished, so creating it last is enough.
        text = new Text(shell, SWT.BORDER);
        text.setEditable(false);
        text.setBounds(10, 191, 304, 23);
    }


}
