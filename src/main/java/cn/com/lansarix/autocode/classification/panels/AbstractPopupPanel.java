/*
 * A button that shows a popup window just below itself each time it is pressed. The window has a
 * title row, with the title label and a pin toggle, above the shared content panel, and it is
 * built on the first postUp. Subclasses fill getPanel() from initPopupWindow, which runs only when
 * the window is built. postDown hides the window and closeDialog disposes it, and neither acts
 * while the pin is selected.
 */
package cn.com.lansarix.autocode.classification.panels;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * 弹出按钮: 按下时在按钮下方弹出窗口, 窗口内容由子类在 initPopupWindow 中放入 getPanel()
 */
public abstract class AbstractPopupPanel extends JButton {

	private static final long serialVersionUID = 1L;
	private final JPanel panel = new JPanel( new BorderLayout() );
	private final JLabel titleLabel = new JLabel();
	private final JToggleButton pinButton = new JToggleButton( "固定" );
	private JWindow popupWindow;

	public AbstractPopupPanel() {
		addActionListener( e -> postUp() );
	}

	/**
	 * 放入弹出窗口的内容
	 */
	public abstract void initPopupWindow();

	public JPanel getPanel() {
		return panel;
	}

	public void setPopupTitle( String title ) {
		titleLabel.setText( title );
	}

	public void setPinnableButtonVisible( boolean visible ) {
		pinButton.setVisible( visible );
	}

	/**
	 * 弹出窗口
	 */
	public void postUp() {
		// A null window means none was built yet or closeDialog disposed it, so the window is
		// rebuilt and initPopupWindow runs again.
		if ( popupWindow == null ) {
			popupWindow = new JWindow( SwingUtilities.getWindowAncestor( this ) );
			JPanel title = new JPanel( new BorderLayout() );
			title.add( titleLabel, BorderLayout.CENTER );
			title.add( pinButton, BorderLayout.EAST );
			popupWindow.getContentPane().add( title, BorderLayout.NORTH );
			popupWindow.getContentPane().add( panel, BorderLayout.CENTER );
			initPopupWindow();
		}
		popupWindow.pack();
		// getLocationOnScreen needs the button to be on screen; otherwise the window is shown
		// where it already is.
		if ( isShowing() ) {
			Point location = getLocationOnScreen();
			popupWindow.setLocation( location.x, location.y + getHeight() );
		}
		popupWindow.setVisible( true );
	}

	/**
	 * 收起窗口, 固定时不收起
	 */
	public void postDown() {
		if ( popupWindow != null && !pinButton.isSelected() ) {
			popupWindow.setVisible( false );
		}
	}

	/**
	 * 关闭窗口
	 */
	public void closeDialog() {
		if ( popupWindow != null && !pinButton.isSelected() ) {
			popupWindow.dispose();
			// Cleared so that the next postUp builds a fresh window.
			popupWindow = null;
		}
	}

	/**
	 * 弹出窗口是否显示
	 */
	public boolean isPopupVisible() {
		return popupWindow != null && popupWindow.isVisible();
	}
}
