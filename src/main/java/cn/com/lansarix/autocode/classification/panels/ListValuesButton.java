/*
 * Implements a popup button that lists the values available for one classification property and
 * writes the chosen value back into an attribute field. Opening the popup (postUp) puts a
 * placeholder row in the list and queues a background operation. That operation calls loadValues,
 * which builds a class-id search and asks the session's classification service for values, storing
 * them in m_values and in a static options map. The listener callbacks then update the list on the
 * Swing thread: endOperation fills the list and installs the renderer, while exceptionThrown shows
 * the error and sets a flag that stops endOperation from overwriting it. The inner list panel
 * copies the selection into the text field or combo box, splits any trailing unit text off into
 * the unit label, and prunes the static map.
 */
package cn.com.lansarix.autocode.classification.panels;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.classification.common.TCClassificationViewer;
import com.teamcenter.rac.classification.common.form.G4MUnitLabel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAutoFilterValue;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The constructor fixes icsView, propertyDescription, jComponent and jComponentLabel, and every
 * inner class reads them. The background load writes m_values, and the Swing-thread callbacks read
 * it; the flag m_exceptionThrown passes between those same two threads.
 */
public class ListValuesButton extends AbstractPopupPanel implements InterfaceAIFOperationExecutionListener {

    ICSView icsView;

    ICSPropertyDescription propertyDescription;

    JComponent jComponent;

    JComponent jComponentLabel;

    private ValueListBox m_listPanel;

    private List m_values;

    private boolean m_exceptionThrown;

    private ImageIcon m_icon;

    private ImageIcon m_editIcon;

    private boolean m_refOnEdit;

    /**
     * Static, so all instances share one map. Each constructor call and each findValues call
     * replaces it, and cleanMap removes entries from whichever map is current at the time.
     */
    public static HashMap m_optStorageValuesMap = null;

    private class ValueListBox extends JPanel implements ActionListener {

        private JList m_list;

        JButton m_okbutton;

        JButton m_cancelbutton;

        JButton m_clearbutton;

        /**
         * Every one of the three buttons ends in closeDialog. Only OK writes the selection into
         * the field, cancel leaves the field untouched, and clear empties it; for a combo box,
         * clearing means selecting the empty string.
         */
        public void actionPerformed(ActionEvent actionevent) {
            if (actionevent.getSource() == m_okbutton) {
                setSelectedValue();
                closeDialog();
            } else if (actionevent.getSource().equals(m_cancelbutton)) {
                postDown();
                closeDialog();
            } else if (actionevent.getSource().equals(m_clearbutton)) {
                if (jComponent instanceof JTextField) {
                    JTextField jtextfield = (JTextField) jComponent;
                    jtextfield.setText("");
                } else if (jComponent instanceof JComboBox) {
                    JComboBox jcombobox = (JComboBox) jComponent;
                    jcombobox.setSelectedItem("");
                }
                postDown();
                closeDialog();
            }
        }

        /**
         * Plain string rows (the loading placeholder, the error rows or the no-values row) write
         * nothing into the field. A combo-box field also gets nothing written, only unit stripping
         * and postDown. When nothing is selected and the field is a text field, the null check
         * turns this into a no-op.
         */
        private void setSelectedValue() {
            if (m_list.getSelectedValue() instanceof String || jComponent instanceof JComboBox) {
                clearUnitFromAttrField();
                postDown();
            } else {
                ICSAutoFilterValue icsautofiltervalue = (ICSAutoFilterValue) m_list.getSelectedValue();
                if (icsautofiltervalue != null) {
                    if (jComponent instanceof JTextField) {
                        JTextField jtextfield = (JTextField) jComponent;
                        jtextfield.setText(icsautofiltervalue.getValue());
                    } else if (jComponent instanceof JComboBox) {
                        JComboBox jcombobox = (JComboBox) jComponent;
                        jcombobox.setSelectedItem(icsautofiltervalue);
                    }
                    // Of the map entries for this property, only the one keyed by the property id
                    // and the chosen value is kept.
                    cleanMap(icsautofiltervalue.getValue());
                    clearUnitFromAttrField();
                    postDown();
                }
            }

        }

        /**
         * The keys are copied to an array first, so entries can be removed while the loop runs.
         * Example: property id 1000, value "5" and keys 1000_3, 1000_5 and 10000_3. Only 1000_3 is
         * removed, because the underscore stops 10000_3 from matching the prefix 1000_.
         */
        public void cleanMap(String value) {
            Object[] keys = m_optStorageValuesMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].toString().startsWith(propertyDescription.getId() + "_")
                        && !(keys[i].toString().equals(propertyDescription.getId() + "_" + value))) {
                    m_optStorageValuesMap.remove(keys[i].toString());
                }
            }

        }

        /**
         * Acts only for numeric attributes that have a unit; in that case jComponent is cast to a
         * JTextField and jComponentLabel to a G4MUnitLabel. The first letter in the trimmed text
         * marks where the unit begins. For "12.5 mm", 'm' is found at index 5, "mm" is looked up
         * by id or label, that unit's id is set on the label, and "12.5" stays in the field. Text
         * that contains no letter is left unchanged.
         */
        public void clearUnitFromAttrField() {
            if (propertyDescription.isAttributeNumericAndHasUnit()) {
                JTextField jtextfield = (JTextField) jComponent;
                String text = jtextfield.getText().trim();
                char[] c = text.toCharArray();

                G4MUnitLabel g4munitlabel = (G4MUnitLabel) jComponentLabel;
                for (int i = 0; i < c.length; i++) {
                    if (Character.isLetter(c[i])) {
                        ICSUnitDefinitions icsunitdefinitions = getSession().getClassificationService()
                                .getUnitDefinitions();
                        ICSUnitDefinition icsunitdefinition = icsunitdefinitions.getUnitByIdOrLabel(text.substring(i)
                                .trim());
                        g4munitlabel.setUnit(icsunitdefinitions, icsunitdefinition.getId());
                        jtextfield.setText(text.substring(0, i).trim());
                        break;
                    }
                }
            }
        }

        public JList getList() {
            return m_list;
        }

        /**
         * Builds a scrolling single-selection list with a row of buttons below it. A double click
         * applies the selection the same way OK does, but it does not call closeDialog.
         */
        ValueListBox() {
            super(new BorderLayout());
            m_list = new JList();
            m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            MouseAdapter mouseadapter = new MouseAdapter() {
                public void mouseClicked(MouseEvent mouseevent) {
                    if (mouseevent.getClickCount() == 2) {
                        setSelectedValue();
                    }
                }
            };
            m_list.addMouseListener(mouseadapter);
            JScrollPane jscrollpane = new JScrollPane(m_list);
            add("Center", jscrollpane);
            JPanel jpanel = new JPanel();
            new BoxLayout(jpanel, BoxLayout.X_AXIS);
            m_okbutton = new JButton("ok");
            m_okbutton.addActionListener(this);
            m_cancelbutton = new JButton("cancel");
            m_cancelbutton.addActionListener(this);
            m_clearbutton = new JButton("clear");
            m_clearbutton.addActionListener(this);
            jpanel.add(Box.createHorizontalGlue());
            jpanel.add(m_clearbutton);
            jpanel.add(Box.createHorizontalGlue());
            jpanel.add(m_cancelbutton);
            jpanel.add(m_okbutton);
            add("South", jpanel);
            setPreferredSize(new Dimension(250, 120));

        }
    }

    /**
     * Queued on the session by postUp. The listener registered there (this button) receives the
     * operation's end or its exception.
     */
    private class LoadValuesOperation extends AbstractAIFOperation {

        public void executeOperation() throws Exception {
            loadValues();

        }
    }

    /**
     * endOperation installs this renderer only for real, integer and list formats.
     */
    private class ListValueRenderer extends JLabel implements ListCellRenderer {
        private ImageIcon m_metricIcon = Registry.getRegistry(TCClassificationViewer.class).getImageIcon(
                "g4mAutoFilterButton.METRIC_ICON");

        private ImageIcon m_nonMetricIcon = Registry.getRegistry(TCClassificationViewer.class).getImageIcon(
                "g4mAutoFilterButton.NONMETRIC_ICON");

        private ImageIcon m_deprecateIcon = Registry.getRegistry(TCClassificationViewer.class).getImageIcon(
                "DeprecatedKeyLOVNode.ICON");

        public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
            try {
                // The placeholder row is skipped, so the label keeps whatever it last showed. Any
                // other row that is not an ICSAutoFilterValue fails the cast; the catch logs that
                // failure, and the label is still returned.
                if (!obj.toString().equalsIgnoreCase("Loading Values...")) {
                    ICSAutoFilterValue icsautofiltervalue = (ICSAutoFilterValue) obj;
                    // Values in list format show their display value, and deprecated ones also get
                    // the deprecated icon.
                    if (icsautofiltervalue.getFormat() != null && icsautofiltervalue.getFormat().isList()) {
                        if (icsautofiltervalue.isDeprecated()) {
                            setIcon(m_deprecateIcon);
                            setText(icsautofiltervalue.getDisplayValue());
                            setEnabled(false);
                        } else {
                            setIcon(null);
                            setText(icsautofiltervalue.getDisplayValue());
                        }
                    } else if (icsautofiltervalue.isNative()) {
                        if (icsautofiltervalue.getValue() != "" && icsautofiltervalue.getValue() != null) {
                            if (icsautofiltervalue.isMetric()) {
                                setIcon(m_metricIcon);
                            } else if (!icsautofiltervalue.isMetric()) {
                                setIcon(m_nonMetricIcon);
                            }
                            setText(icsautofiltervalue.getValue());
                        }
                    } else if (!icsautofiltervalue.isNative() && icsautofiltervalue.getValue() != ""
                            && icsautofiltervalue.getValue() != null && icsautofiltervalue.getNativeValue() != ""
                            && icsautofiltervalue.getNativeValue() != null) {
                        // Non-native values add the native value and the label of the unit given
                        // by getAltUnit. For example, value "25.4", native value "1" and unit
                        // label "in" give "25.4  (1 in)". If no unit definition is found, the text
                        // is "25.4  (1)".
                        String undertext = icsautofiltervalue.getValue() + "  " + "("
                                + icsautofiltervalue.getNativeValue();
                        if (icsautofiltervalue.isMetric()) {
                            setIcon(m_metricIcon);
                        } else if (!icsautofiltervalue.isMetric()) {
                            setIcon(m_nonMetricIcon);
                        }
                        ICSUnitDefinition icsunitdefinition = getSession().getClassificationService()
                                .getUnitDefinitions().getUnitDefinition(propertyDescription.getAltUnit());
                        if (icsunitdefinition != null) {
                            undertext = undertext.concat(" " + icsunitdefinition.getLabel());
                        }
                        setText(undertext + ")");
                    }
                    // Selected rows use the list's selection colours. Deprecated rows get a
                    // foreground two steps darker than the list background.
                    if (isSelected) {
                        setBackground(jlist.getSelectionBackground());
                        setForeground(jlist.getSelectionForeground());
                    } else if (icsautofiltervalue.isDeprecated()) {
                        setForeground(jlist.getBackground().darker().darker());
                        setBackground(jlist.getBackground());
                    } else {
                        setBackground(jlist.getBackground());
                        setForeground(jlist.getForeground());
                    }
                    setEnabled(jlist.isEnabled());

                }
            } catch (Exception exception) {
                Debug.println("An Error occured in G4MListValuesButton: " + exception);
            }
            return this;
        }

        public ListValueRenderer() {
            setOpaque(true);
        }
    }

    /**
     * valueField receives the chosen value, and unitLabel receives the unit that
     * clearUnitFromAttrField splits off. Each new instance replaces the shared static options map.
     */
    public ListValuesButton(ICSView icsview, ICSPropertyDescription icspropertydescription, JComponent valueField, JComponent unitLabel) {
        icsView = icsview;
        propertyDescription = icspropertydescription;
        jComponent = valueField;
        jComponentLabel = unitLabel;
        m_optStorageValuesMap = new HashMap();
        if (m_icon == null) {
            m_icon = Registry.getRegistry(TCClassificationViewer.class).getImageIcon("g4mAutoFilterButton.ICON");
        }
        if (m_editIcon == null) {
            m_editIcon = Registry.getRegistry(TCClassificationViewer.class)
                    .getImageIcon("g4mAutoFilterButton.EDIT_ICON");
        }
        setIcon(m_icon);
        // A non-empty Ext1 lets setMode show the edit icon for modes 4 and 8, and loadValues4edit
        // uses Ext1 as the class to search.
        m_refOnEdit = icspropertydescription.getExt1().length() != 0;
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        setPinnableButtonVisible(false);
        m_listPanel = new ValueListBox();
    }

    /**
     * LoadValuesOperation calls this on the session's operation queue, not from the Swing thread.
     */
    public void loadValues() {
        loadValues4edit(icsView, propertyDescription);
    }

    /**
     * With no Ext1 the search uses this view's class id and the property's own id. Otherwise it
     * searches the class named in Ext1 with the fixed id -599. In both cases attributeIds and
     * attributeValues hold exactly one entry, and -600 is paired with the class id.
     */
    public void loadValues4edit(ICSView icsview, ICSPropertyDescription icspropertydescription) {
        int[] attributeIds = new int[1];
        String[] attributeValues = new String[1];
        int propertyId = icspropertydescription.getId();
        String classId = icspropertydescription.getExt1();
        if (classId == null || classId.length() == 0) {
            classId = icsview.getClassID();
            attributeIds[0] = -600;
            attributeValues[0] = classId;
        } else {
            propertyId = -599;
            attributeIds[0] = -600;
            attributeValues[0] = classId;
        }
        findValues(icspropertydescription, attributeIds, attributeValues, propertyId);
    }

    /**
     * Each call looks up the default session from the plugin's session service again; the result
     * is not stored.
     */
    public TCSession getSession() {
        return (TCSession) AifrcpPlugin.getSessionService().getDefaultSession();
    }

    private void findValues(ICSPropertyDescription icspropertydescription, int[] attributeIds, String[] attributeValues,
            int propertyId) {
        try {
            ICSKeyLov icskeylov = null;
            // Each search passes a fresh map to the service, so entries from the previous opening
            // of the popup are dropped.
            m_optStorageValuesMap = new HashMap();
            if (icspropertydescription.getFormat().isList()) {
                icskeylov = icspropertydescription.getFormat().getKeyLov();
            }
            int activeUnitSystem = icsView.getActiveUnitsystem();
            int classUnitSystem = icsView.getClassUnitSystem();
            // The class unit system is used unless it is 2 and the property has no numeric unit,
            // in which case the active system is used. For any class unit system other than 2, the
            // 0x20 bit is added. Examples: class 0 with active 1 gives 0x20, class 2 with a
            // numeric unit gives 2, and class 2 without one gives the active system.
            int unitSystem = classUnitSystem;
            if (classUnitSystem == 2 && !icspropertydescription.isAttributeNumericAndHasUnit()) {
                unitSystem = activeUnitSystem;
            }
            if (classUnitSystem != 2) {
                unitSystem |= 0x20;
            }
            m_values = getSession().getClassificationService().findValues(attributeIds, attributeValues,
                    activeUnitSystem, unitSystem, propertyId, icspropertydescription, icskeylov, m_optStorageValuesMap);
        } catch (TCException tcexception) {

            // Because the exception is caught here, it never reaches exceptionThrown. m_values
            // keeps the previous result, or stays null, which leads endOperation to show the
            // no-values row.
            tcexception.printStackTrace();
        }
    }

    /**
     * True when the first character is <, > or !. For example, "<5" and "!x" match, while "5", an
     * empty string and null do not.
     */
    private boolean isSearchExpression(String s) {

        if (s != null && !s.equals("") && s.substring(0, 1).matches("[<>!]"))
            return true;
        else
            return false;
    }

    /**
     * Mode 2 hides the button. Modes 4 and 8 show the edit icon only if Ext1 was set when the
     * button was built.
     */
    public void setMode(int mode) {
        setVisible(mode != 2);
        if (m_refOnEdit && (mode == 4 || mode == 8))
            setIcon(m_editIcon);
        else
            setIcon(m_icon);
    }

    public void initPopupWindow() {
        try {
            // Adds the list panel to the popup's panel. If this fails, the failure is printed and
            // the title is still set, using the registry default if the key is missing.
            getPanel().add(m_listPanel);
        } catch (Exception exception) {
            System.out.println("G4MTreeSearchClassPanel() throws " + exception);
        }
        setPopupTitle(Registry.getRegistry(TCClassificationViewer.class).getString("g4mListValueButton.TITLE",
                "!!!List of Values"));
    }

    public void postUp() {
        m_listPanel.getList().setListData(new String[] { "Loading Values..." });
        // Resetting the flag before queueing keeps a failure from an earlier opening from
        // suppressing the new results in endOperation.
        m_exceptionThrown = false;
        LoadValuesOperation loadvaluesoperation = new LoadValuesOperation();
        loadvaluesoperation.addOperationListener(this);
        TCSession tcsession = getSession();
        tcsession.queueOperation(loadvaluesoperation);
        super.postUp();
    }

    public void exceptionThrown(final Exception e) {

        try {
            // Changes the list on the Swing thread. The first row uses the placeholder text, which
            // the renderer skips; if the renderer is already installed, the other rows fail its
            // cast and are logged.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    String rows[] = new String[3];
                    rows[0] = "Loading Values...";
                    rows[1] = "Exception thrown";
                    rows[2] = e.toString();
                    m_listPanel.getList().setListData(rows);
                    m_listPanel.getList().repaint();
                    // invokeLater tasks run in the order they were posted, so when exceptionThrown
                    // is called before endOperation, this flag is set before endOperation's task
                    // checks it.
                    m_exceptionThrown = true;
                }
            });
        } catch (Exception exception) {
            // Prints the operation's exception, not the one caught from invokeLater.
            e.printStackTrace();
        }
    }

    public void startOperation(String s) {

    }

    public void endOperation() {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!m_exceptionThrown) {
                        if (m_values != null) {
                            // The title gains the value count, for example "List of Values (12)"
                            // with the registry default. An empty result gives "(0)" and an empty
                            // list, while a null result shows the no-values row instead.
                            setPopupTitle(Registry.getRegistry(TCClassificationViewer.class).getString(
                                    "g4mListValueButton.TITLE", "!!!List of Values")
                                    + " (" + m_values.size() + ")");
                            ICSAutoFilterValue aicsautofiltervalue[] = new ICSAutoFilterValue[m_values.size()];
                            m_values.toArray(aicsautofiltervalue);
                            m_listPanel.getList().setListData(aicsautofiltervalue);
                            ICSFormat icsformat = propertyDescription.getFormat();
                            // Formats that are not real, integer or list keep whatever renderer
                            // the list already has.
                            if (icsformat.isReal() || icsformat.isInteger()) {
                                m_listPanel.getList().setCellRenderer(new ListValueRenderer());
                            }
                            if (icsformat.isList()) {
                                m_listPanel.getList().setCellRenderer(new ListValueRenderer());
                            }
                            m_listPanel.getList().repaint();
                            m_listPanel.getList().validate();
                        } else {
                            String rows[] = new String[1];
                            rows[0] = "No Values found!";
                            m_listPanel.getList().setListData(rows);
                            m_listPanel.getList().repaint();
                        }
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static final Logger logger = Logger.getLogger("com/teamcenter/rac/classification/common/form/G4MListValuesButton");

    static {
        // When the G4M debug flag is on, the logger is set to DEBUG as the class loads, unless
        // debug output is already enabled.
        if (Debug.isOn("G4M")) {
            if (!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        }
    }
}
