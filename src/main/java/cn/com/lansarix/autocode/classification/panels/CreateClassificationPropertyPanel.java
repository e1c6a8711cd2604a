/*
 * Builds a scrollable form of input controls for the properties of one classification class,
 * chosen by its id, and keeps lookups of those controls. The constructor makes the empty scroll
 * pane and an "ICM" application object. Each createPropertyPanel call empties the form and all
 * kept collections, opens the Base view for the id and adds one row per property description. Each
 * row is recorded by property name in two maps and, in view order, in a list, and mandatory
 * controls are gathered separately. The getters hand out these same collections, so callers see
 * them change on the next call.
 */
package cn.com.lansarix.autocode.classification.panels;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class CreateClassificationPropertyPanel {

	JPanel mainPanel;
	JScrollPane scrollPane;
	ICSApplicationObject icsapplicationobject;
	ICSView icsView;
	List<Object> notNullClassificationPropTextField; // 必填ICS字段控件实例集合

	HashMap<String, JComponent> propHashMap = new HashMap<String, JComponent>();
	TCClassificationService classificationService;
	HashMap<String, ICSPropertyDescription> iCSPropertyDescriptions = new HashMap<String, ICSPropertyDescription>();
	/**
	 * Property names in the order the view lists them, since the two maps keep no order.
	 */
	List icsPropList = new ArrayList();

	public TCSession getSession() {
		return (TCSession) AifrcpPlugin.getSessionService().getDefaultSession();
	}

	public CreateClassificationPropertyPanel() {

		notNullClassificationPropTextField = new ArrayList<Object>();

		mainPanel = new JPanel(new BorderLayout());
		scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(mainPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		classificationService = getSession().getClassificationService();

		try {

			icsapplicationobject = classificationService.newICSApplicationObject("ICM");

		} catch (final TCException e) {
			e.printStackTrace();
		}
	}

	public JScrollPane getPropertyPanel() {
		return scrollPane;
	}
	
	public ICSApplicationObject getICSApplicationObject() {
		return icsapplicationobject;
	}
	
	public ICSView getICSView() {
		return icsView;
	}
	
	public TCClassificationService getClassificationService() {
		return classificationService;
	}

	public List<Object> getNotNullClassificationPropTextField() {
		return notNullClassificationPropTextField;
	}

	public void setNotNullClassificationPropTextField(final List<Object> notNullClassificationPropTextField) {
		this.notNullClassificationPropTextField = notNullClassificationPropTextField;
	}

	public JScrollPane createPropertyPanel(final String icsName, final String icsID, final NewItemDialog newItemDialog) {
		try {
			
			// The controls and what was kept of them belong to the earlier selection.
			mainPanel.removeAll();
			notNullClassificationPropTextField.clear();
			propHashMap.clear();
			iCSPropertyDescriptions.clear();
			icsPropList.clear();
			
			icsapplicationobject.setView("Base", icsID);
			icsView = icsapplicationobject.getView();
			// With no view the form stays empty, because removeAll has already run.
			if (icsView == null) {
				return scrollPane;
			}
			
			ICSPropertyDescription[] propertyDescriptions = icsView.getPropertyDescriptions();
			
			final JLabel jlabel = new JLabel(icsName);
			final JPanel formPanel = new JPanel();
			
			if (propertyDescriptions != null && propertyDescriptions.length > 0) {
				formPanel.setLayout(new VerticalLayout(propertyDescriptions.length));

				for(int i = 0; i < propertyDescriptions.length; i++){

					final String displayName = propertyDescriptions[i].getDisplayName();
					final boolean isMandatory = propertyDescriptions[i].isMandatory();
					final ICSFormat format = propertyDescriptions[i].getFormat();
					// With rows fixed at 1, GridLayout derives the column count from the
					// components added, so the label, button panel, value field and unit become
					// four equal columns.
					final JPanel panel = new JPanel(new GridLayout(1, 2, 2, 2));

					panel.setPreferredSize(new Dimension(0, 25));
					final JLabel labelDisplayName = new JLabel(displayName);
					final JLabel labelUnit = new JLabel(propertyDescriptions[i].getUnit());

					// Text field width is the format size capped at 20 columns: a size of 8 gives
					// 8, and a size of 64 gives 20. List formats do not use it.
					final int length = format.getSize() > 20 ? 20 : format.getSize();

					JComponent valueField = null;
					if (format.isList()) {

						// List formats offer the key LOV's key values. The selection is then set
						// to -1 so that the combo starts empty rather than on the first value.
						final String[] keyLovs = format.getKeyLov().getKeyValues();
						if (isMandatory) {

							// Mandatory controls paint normally and then draw the required marker
							// over themselves.
							valueField = new JComboBox(keyLovs) {
								private static final long serialVersionUID = 1L;

								@Override
								public void paint(final Graphics g) {
									super.paint(g);
									Painter.paintIsRequired(this, g);
								}
							};
						} else {
							valueField = new JComboBox(keyLovs);
						}
						((JComboBox) valueField).setSelectedIndex(-1);

					} else if (isMandatory) {

						valueField = new JTextField(length) {
							private static final long serialVersionUID = 1L;

							@Override
							public void paint(final Graphics g) {
								super.paint(g);
								Painter.paintIsRequired(this, g);
							}
						};
					} else {
						valueField = new JTextField(length);
					}

					panel.add(labelDisplayName);

					// The button is given the view, the description and the value field of its
					// row, and it sits centred between two padding labels.
					final ListValuesButton listValuesButton = new ListValuesButton(icsView,
							propertyDescriptions[i], valueField, labelDisplayName);
					listValuesButton.setPreferredSize(new Dimension(28, 25));

					final JPanel valuePanel = new JPanel(new PropertyLayout());
					valuePanel.add("1.1.left.center", new JLabel("   "));
					valuePanel.add("1.2.center.center", listValuesButton);
					valuePanel.add("1.3.right.center", new JLabel("   "));

					panel.add(valuePanel);
					if (isMandatory) {
						notNullClassificationPropTextField.add(valueField);
					}

					panel.add(valueField);

					panel.add(labelUnit);
					
					// 如果所选分类为抽象父类，则不能进行属性输入
					if (icsapplicationobject.getView().isAbstract()) {
						for (final Component component : panel.getComponents()) {
							component.setEnabled(false);
						}
					}
					
					formPanel.add("top.bind.left.top", panel);

					// 保存属性控件及ICSPropertyDescription
					final String propName = propertyDescriptions[i].getName();
					// A repeated property name replaces the earlier entry in both maps but is
					// listed twice in icsPropList.
					propHashMap.put(propName, valueField);
					iCSPropertyDescriptions.put(propName, propertyDescriptions[i]);
					icsPropList.add(propName);
				}
			}

			// BorderLayout places the class name above the form, and validate lays out the newly
			// added children.
			mainPanel.add(jlabel, "North");
			mainPanel.add(formPanel, "Center");
			mainPanel.repaint();
			mainPanel.validate();
			scrollPane.repaint();
			scrollPane.validate();

		} catch (final TCException e) {
			e.printStackTrace();
		}

		// The same scroll pane is returned on every call, including after a TCException, which is
		// printed.
		return scrollPane;
	}

	public HashMap<String, JComponent> getPropertyInfos() {
		return propHashMap;
	}
	
	public HashMap<String, ICSPropertyDescription> getICSPropertyDescriptions() {
		return iCSPropertyDescriptions;
	}

	public List getIcsPropList() {
		return icsPropList;
	}

}
