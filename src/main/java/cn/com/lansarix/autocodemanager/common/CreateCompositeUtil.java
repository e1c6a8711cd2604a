/*
 * Factory methods that create SWT controls and give each one a GridData, so the parent must use a
 * GridLayout. Labels sit right-aligned and text fields stretch across spare width, while combos
 * and buttons keep their natural size unless hints are given.
 */
package cn.com.lansarix.autocodemanager.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 界面控件
 */
public class CreateCompositeUtil {

	public static Label createNewLabel( Composite parent, String text ) {
		Label label = new Label( parent, SWT.NONE );
		label.setText( text );
		label.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false ) );
		return label;
	}

	public static Text createNewText( Composite parent, String text ) {
		Text newText = new Text( parent, SWT.BORDER );
		newText.setText( text );
		newText.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
		return newText;
	}

	/**
	 * 可输入的下拉框, 空值略去
	 */
	public static Combo createNotFillNewCombo( Composite parent, String[] items ) {
		Combo combo = new Combo( parent, SWT.DROP_DOWN );
		// A null array gives an empty combo, and null entries are skipped rather than added.
		if ( items != null ) {
			for ( String item : items ) {
				if ( item != null ) {
					combo.add( item );
				}
			}
		}
		combo.setLayoutData( new GridData( SWT.LEFT, SWT.CENTER, false, false ) );
		return combo;
	}

	/**
	 * 按钮, 高 height 宽 width
	 */
	public static Button createButton( Composite parent, String text, int height, int width ) {
		Button button = new Button( parent, SWT.PUSH );
		button.setText( text );
		GridData data = new GridData( SWT.LEFT, SWT.CENTER, false, false );
		// Hints are in pixels; SWT.DEFAULT keeps the computed size.
		data.heightHint = height;
		data.widthHint = width;
		button.setLayoutData( data );
		return button;
	}

	/**
	 * 多行文本, lines 行高, 宽 width
	 */
	public static Text createTextArea( Composite parent, String text, int lines, int width ) {
		Text area = new Text( parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER );
		area.setText( text );
		GridData data = new GridData( SWT.FILL, SWT.FILL, true, false );
		// Height comes from the font's line height: 15-pixel lines with lines = 4 reserve 60
		// pixels. The area fills horizontally but does not take extra height.
		data.heightHint = area.getLineHeight() * lines;
		data.widthHint = width;
		area.setLayoutData( data );
		return area;
	}
}
