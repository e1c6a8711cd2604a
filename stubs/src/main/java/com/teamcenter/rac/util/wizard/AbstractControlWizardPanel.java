// Stand-in of the host client's wizard panel: the step links on the left (controlPanel), the current step on
// the right, and Back / Next / Finish buttons. The steps load when the panel is first shown.
package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class AbstractControlWizardPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	protected Vector stepPanels = new Vector();
	protected Vector controlLabels = new Vector();
	protected JPanel controlPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
	protected Icon unblockIcon;
	protected Font originalFont;
	protected int currentStep;
	/** Stand-in only: where the current step shows, and the wizard's buttons. */
	protected final JPanel stepArea = new JPanel( new BorderLayout() );
	public final JButton backButton = new JButton( "上一步" );
	public final JButton nextButton = new JButton( "下一步" );
	public final JButton finishButton = new JButton( "完成" );
	private boolean loaded;

	protected AbstractControlWizardPanel() {
		super( new BorderLayout() );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( backButton );
		buttons.add( nextButton );
		buttons.add( finishButton );
		add( buttons, BorderLayout.SOUTH );
		backButton.addActionListener( e -> controlLinkClicked( currentStep - 1 ) );
		nextButton.addActionListener( e -> controlLinkClicked( currentStep + 1 ) );
		finishButton.addActionListener( e -> finish() );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if ( !loaded ) {
			loaded = true;
			loadControlPanels();
		}
	}

	/** The steps, then one link per step, and the first step shown. */
	public void loadControlPanels() {
		loadPanels();
		for ( int i = 0; i < stepPanels.size(); i++ ) {
			int index = i;
			WizardControlLabel label = new WizardControlLabel( ( ( AbstractControlWizardStepPanel ) stepPanels.get( i ) ).getControlName(), unblockIcon, false );
			label.addActionListener( e -> controlLinkClicked( index ) );
			controlLabels.add( label );
			controlPanel.add( "top.nobind.left.top", label );
		}
		if ( !stepPanels.isEmpty() && beforeSetPanel( 0 ) ) {
			setPanel( 0 );
		}
		afterLoadControlPanels();
	}

	/** Stand-in only: fills stepPanels. */
	protected abstract void loadPanels();

	/** Stand-in only: what Finish does. */
	protected abstract void finish();

	protected void afterLoadControlPanels() {
	}

	protected void controlLinkClicked( int index ) {
		if ( index >= 0 && index < stepPanels.size() && beforeSetPanel( index ) ) {
			setPanel( index );
		}
	}

	protected boolean beforeSetPanel( int index ) {
		return true;
	}

	public void setPanel( int index ) {
		if ( index < 0 || index >= stepPanels.size() ) {
			return;
		}
		currentStep = index;
		AbstractControlWizardStepPanel step = ( AbstractControlWizardStepPanel ) stepPanels.get( index );
		step.controlWizardPanel = this;
		stepArea.removeAll();
		stepArea.add( step, BorderLayout.CENTER );
		backButton.setEnabled( index > 0 );
		nextButton.setEnabled( index < stepPanels.size() - 1 );
		stepArea.revalidate();
		stepArea.repaint();
	}

	public void next() {
		controlLinkClicked( currentStep + 1 );
	}
}
