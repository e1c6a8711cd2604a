// Stand-in of the host client's iTextField: a text field of the host's forms.
package com.teamcenter.rac.util;

import javax.swing.JTextField;

public class iTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
