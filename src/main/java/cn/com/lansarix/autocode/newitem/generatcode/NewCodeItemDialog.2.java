package cn.com.lansarix.autocode.newitem.generatcode;

import cn.com.lansarix.autocode.xmlutil.CNProperty;
import cn.com.lansarix.autocodemanager.common.CreateCompositeUtil;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;
import cn.com.lansarix.autocodemanager.common.tree.TreeViewOperation;
import cn.com.lansarix.autocodemanager.views.treecodeview.NewItemTreeCodeView;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class NewCodeItemDialog extends Dialog {

	private NewItemTreeCodeView treeView;
	private TreeViewOperation treeViewOperation;
	private TCSession session;
	private String codeDesc = "";

	private Map<String, String> unitMap;

	/**
	 * 分群码Map
	 */
	private Map<String, String> groupingCodeMap;

	/**
	 * 品牌Map
	 */
	private Map<String, List<String>> brandMap;

	private Text oldText = null;

	public List<Label> classLabelList = new ArrayList<Label>();
	public List<Widget> classTextList = new ArrayList<Widget>();
	public List<CNClassPropBean> classPropList = new ArrayList<CNClassPropBean>();

	private Composite objPropComposite;
	private Composite classPropComposite;
	private static TCClassificationService classService;
	private static ICSAdminClass adminClass;
	private List<CNProperty> cnpropList;

	/**
	 * 选择树节点时候触发的增加显示界面上的分类属性的方法
	 */
	public void addClassPropComosite(String classID) {

		// Label and widget lists are filled in step, one pair per attribute, so index i disposes a
		// matching pair. Widgets from the previous class must be disposed before new ones are
		// added to the same composite.
		for (int i = 0; i < classLabelList.size(); i++) {
			Label label = classLabelList.get(i);
			Widget text = classTextList.get(i);
			label.dispose();
			text.dispose();
		}

		classPropList.clear();
		classLabelList.clear();
		classTextList.clear();
		// A blank class ID clears the previous class widgets and leaves the area empty.
		if (classID == null || classID.replace(" ", "").equals(""))
			return;

		AbstractTreeData selectedTD = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
		String currentNodeValue = "";
		String currentNodeDesc = "";
		currentNodeValue = replaceSpecialValue(selectedTD.getPackCodeNodeInfo().node_value);
		if (currentNodeValue.length() > 0) {
			currentNodeDesc = currentNodeValue + "::" + selectedTD.getPackCodeNodeInfo().getNode_name();
		}
		String codeNum = "";
		if (currentNodeDesc.trim().length() > 0) {
			// codeDesc holds the ancestors' "value::name" lines, so appending the current node
			// gives the complete path. If the current node has no value, codeNum stays empty and
			// sb ends up empty.
			codeNum = codeDesc + currentNodeDesc;
		}

		List<String> list = new ArrayList<String>();
		// Each line of codeNum has the form "value::name"; only the value part is kept, and the
		// values are concatenated into the full code path used as a lookup key.
		String codeNum1[] = codeNum.split("\n");
		if (codeNum1 != null) {
			for (int j = 0; j < codeNum1.length; j++) {
				list.add(codeNum1[j].split("::")[0]);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			sb.append(list.get(j));
		}
		System.out.println("sb=============" + sb.toString());
		try {
			// The classification service and admin class are static and created lazily, so all
			// dialog instances share one ICSAdminClass, which is reloaded for each class ID.
			if (session == null)
				session = (TCSession) AIFUtility.getCurrentApplication().getSession();
			if (classService == null)
				classService = session.getClassificationService();
			if (adminClass == null) {
				adminClass = classService.newICSAdminClass();
			}

			adminClass.load(classID);
			ICSAdminClassAttribute[] icsAttrS = adminClass.getAttributes();

			if (icsAttrS != null) {
				for (ICSAdminClassAttribute attr : icsAttrS) {
					// Reference attributes get no input control, so classPropList only holds
					// attributes that have a widget at the same index.
					if (attr.isReferenceAttribute() || attr.isReference())
						continue;
					CNClassPropBean propBean = new CNClassPropBean(attr);
					classPropList.add(propBean);
					Label label = CreateCompositeUtil.createNewLabel(classPropComposite, propBean.propDisName);
					label.getParent().layout();
					classLabelList.add(label);
					Widget tempW = null;
					if (!propBean.isLov) {
						if (propBean.attrType == 0) {
							Text text = null;

							// The unit field is prefilled from unitMap by exact match of the full
							// code path, and is left empty when no key matches.
							if ("单位".equals(propBean.propDisName)) {
								String unit = "";
								for (Map.Entry<String, String> entry : unitMap.entrySet()) {
									String mapKey = entry.getKey();
									if (mapKey.equals(sb.toString())) {
										unit = entry.getValue();
										break;
									}
								}
								text = CreateCompositeUtil.createNewText(classPropComposite, unit);
							} else {
								text = CreateCompositeUtil.createNewText(classPropComposite, "");
							}
							text.getParent().layout();
							tempW = text;
							// For this attribute ID, typed text that is a single lowercase letter
							// is rejected; backspace (key code 8) is always allowed.
							if (propBean.propID == -500292) {
								text.addVerifyListener(new VerifyListener() {

									@Override
									public void verifyText(VerifyEvent e) {

										if (e.keyCode != 8) {
											String allstr = "abcdefghijklmnopqrstuvwxyz";
											boolean isNum = allstr.indexOf(e.text) >= 0;
											e.doit = !isNum;
										} else {
											// 退格键
											e.doit = true;
										}

									}
								});
							}
						} else if (propBean.attrType == 2) {

							int intL = propBean.intsize;
							System.out.println(intL);
							int floatL = propBean.floatsize;
							System.out.println(floatL);
							final StringBuffer number = new StringBuffer();
							// Builds the largest value allowed by the digit counts, e.g. intL 3
							// and floatL 2 give "999.99". If either count is zero the limit is
							// "0".
							if (intL > 0 && floatL > 0) {
								for (int k = 0; k < intL; k++) {
									number.append("9");
								}
								number.append(".");
								for (int k = 0; k < floatL; k++) {
									number.append("9");
								}

							} else {
								number.append("0");
							}
							System.out.println(propBean.formate);
							System.out.println(number.toString());
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();
							txt.addVerifyListener(new VerifyListener() {

								@Override
								public void verifyText(VerifyEvent e) {

									String textlimit = "0123456789.";
									boolean isLimit = textlimit.indexOf(e.text) >= 0;
									e.doit = isLimit;
									System.out.println(isLimit + " | " + e.keyCode + " | " + txt.getText().length()
											+ "|" + intL + "|" + floatL);
									// 非退格键输入时限制总长度
									if (e.keyCode != 8 && isLimit && txt.getText().length() > intL + floatL - 1) {
										e.doit = false;
										return;
									}
									if (isLimit && e.text.equals(".") && txt.getText().contains(".")) {
										e.doit = false;
										return;
									}

									if (e.doit == true) {

										try {
											// A trailing "0" is appended so that a lone "." or
											// text ending in "." still parses; for example "12."
											// becomes "12.0".
											float f = Float.parseFloat(txt.getText() + e.text + "0");
											// The upper limit is rebuilt on every keystroke, and
											// each call appends another "0" to the shared buffer,
											// so the allowed maximum grows by a factor of ten with
											// every accepted or rejected check.
											float upperLimit = Float.parseFloat(number.append("0").toString());
											if (f > upperLimit) {

												e.doit = false;
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
								}
							});
							tempW = txt;

						} else if (propBean.attrType == 1) {
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();

							txt.addVerifyListener(new VerifyListener() {

								@Override
								public void verifyText(VerifyEvent e) {
									// Integer attributes accept digits only. Text containing
									// several characters, such as a paste, is refused unless it is
									// itself a substring of the digit string.
									String allstr = "0123456789";
									boolean isNum = allstr.indexOf(e.text) >= 0;
									e.doit = isNum;

								}
							});
							tempW = txt;
						} else {
							Text txt = CreateCompositeUtil.createNewText(classPropComposite, "");
							txt.getParent().layout();

							tempW = txt;

						}
					} else {
						Combo combo = null;
						if ("品牌".equals(propBean.propDisName)) {

							String[] comboValues = propBean.keyList.toArray(new String[propBean.keyList.size()]);
							List<String> brandList = brandMap.get(classID);
							if (brandList != null && brandList.size() > 0) {

								for (int k = 0; k < brandList.size(); k++) {
									for (int g = 0; g < comboValues.length; g++) {
										// Each brand from the map replaces the first combo entry
										// that it contains, so the combo shows the mapped text in
										// place of the bare LOV key. Only one entry is replaced
										// per brand.
										if (brandList.get(k).contains(comboValues[g])) {
											comboValues[g] = brandList.get(k);
											break;
										}
									}

								}
							}

							combo = CreateCompositeUtil.createNotFillNewCombo(classPropComposite, comboValues);
							combo.getParent().layout();

							// Assumes the LOV has at least one key; an empty keyList makes this
							// index throw.
							combo.setText(comboValues[0]);
						} else {
							combo = CreateCompositeUtil.createNotFillNewCombo(classPropComposite,
									propBean.keyList.toArray(new String[propBean.keyList.size()]));
							combo.getParent().layout();

							// As above, an empty keyList throws here instead of leaving the combo
							// blank.
							combo.setText(propBean.keyList.get(0));
							String strcombo = combo.getText();
							System.out.println("strcombo=================" + strcombo);
						}

						tempW = combo;
					}
					classTextList.add(tempW);
				}
			}

		} catch (TCException e) {
			e.printStackTrace();
		}
		classPropComposite.update();
		classPropComposite.layout();
	}

	public List<Label> generalPropLabelList = new ArrayList<Label>();
	public List<Widget> generalPropTextList = new ArrayList<Widget>();
	public TCUserService userservice;
	private Composite composite;

	/**
	 * Rebuilds the general property controls for the selected node. Each control's index in
	 * generalPropTextList matches its CNProperty in cnpropList.
	 */
	public void addGeneralPropComosite() {
		for (int i = 0; i < generalPropLabelList.size(); i++) {
			Label label = generalPropLabelList.get(i);
			Widget text = generalPropTextList.get(i);
			label.dispose();
			text.dispose();
		}
		generalPropLabelList.clear();
		generalPropTextList.clear();
		AbstractTreeData selectedTD = treeViewOperation.getSelectedTreeNode(treeView.treeViewer);
		String currentNodeValue = "";
		String currentNodeDesc = "";
		currentNodeValue = replaceSpecialValue(selectedTD.getPackCodeNodeInfo().node_value);
		if (currentNodeValue.length() > 0) {
			currentNodeDesc = currentNodeValue + "::" + selectedTD.getPackCodeNodeInfo().getNode_name();
		}
		String codeNum = "";
		if (currentNodeDesc.trim().length() > 0) {
			codeNum = codeDesc + currentNodeDesc;
		}

		List<String> list = new ArrayList<String>();
		String codeNum1[] = codeNum.split("\n");
		if (codeNum1 != null) {
			for (int j = 0; j < codeNum1.length; j++) {
				list.add(codeNum1[j].split("::")[0]);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			sb.append(list.get(j));
		}

		System.out.println("sb=============" + sb.toString());
		if (cnpropList != null) {

			for (CNProperty cnProp : cnpropList) {

				Label label = CreateCompositeUtil.createNewLabel(objPropComposite,
						cnProp.getIsMust() ? cnProp.getDisplayName() + "(必填)" : cnProp.getDisplayName());
				generalPropLabelList.add(label);

				Widget ctrlw = null;
				if (!cnProp.getIsLov()) {
					// 不是lov
					if (cnProp.getPropertyType().toUpperCase().equals("STRING")) {
						Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());
						text.setText(cnProp.getDefaultValue());
						ctrlw = text;
						// The old-item-number text field is kept in oldText so it can be reached
						// after this rebuild.
						if (cnProp.getDisplayName().contains("旧品号")) {
							oldText = text;
						}
					} else if (cnProp.getPropertyType().toUpperCase().equals("INTEGER")) {

						Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());

						// Integer and double fields always start at "0", overwriting any default
						// value.
						text.setText("0");
						ctrlw = text;
						text.addVerifyListener(new VerifyListener() {

							@Override
							public void verifyText(VerifyEvent e) {
								String textlimit = "0123456789";
								boolean isLimit = textlimit.indexOf(e.text) >= 0;
								e.doit = isLimit;

							}
						});

					} else if (cnProp.getPropertyType().toUpperCase().equals("DOUBLE")) {

						final Text text = CreateCompositeUtil.createNewText(objPropComposite, cnProp.getDefaultValue());

						text.setText("0");
						ctrlw = text;
						text.addVerifyListener(new VerifyListener() {

							@Override
							public void verifyText(VerifyEvent e) {
								String textlimit = "0123456789.";
								boolean isLimit = textlimit.indexOf(e.text) >= 0;
								e.doit = isLimit;
								if (isLimit && e.text.equals("."))
									if (text.getText().contains("."))
										e.doit = false;

							}
						});
					} else if (cnProp.getPropertyType().toUpperCase().equals("DATE")) {

						DateTime text = new DateTime(objPropComposite, SWT.DATE);
						ctrlw = text;

					} else if (cnProp.getPropertyType().toUpperCase().equals("BOOLEAN")) {

						Combo comb = CreateCompositeUtil.createNotFillNewCombo(objPropComposite,
								new String[] { "true", "false" });
						comb.setText(cnProp.getDefaultValue());
						ctrlw = comb;

					}
				} else {
					// 是lov
					TCComponentListOfValues cnProplov = cnProp.lov;
					boolean isMutilLov = false;
					// The LOV counts as multi-level when any of its values has a filter LOV. In
					// that case a button opening ShowLovDialog is shown instead of a flat combo.
					if (cnProplov != null) {
						try {
							ListOfValuesInfo info = cnProplov.getListOfValues();
							String[] valuesList = info.getStringListOfValues();

							for (String valueName : valuesList) {
								TCComponentListOfValues cLov = cnProplov.getListOfFilterOfValue(valueName);
								if (cLov != null) {
									isMutilLov = true;
									break;
								}
							}
						} catch (TCException e) {
							e.printStackTrace();
						}

					}

					if (isMutilLov) {

						final Button comb = CreateCompositeUtil.createButton(objPropComposite,
								cnProp.getDefaultValue(), 20, 240);
						comb.addSelectionListener(new SelectionAdapter() {

							@Override
							public void widgetSelected(SelectionEvent e) {
								Point p = objPropComposite
										.toDisplay(((Button) e.getSource()).getLocation());
								ShowLovDialog dialog = new ShowLovDialog(objPropComposite
										.getShell(),
										0, comb.getText(), comb.getData(), p, cnProplov);

								((Button) e.getSource()).setEnabled(false);

								Object resault = dialog.open();
								((Button) e.getSource()).setEnabled(true);
								if (resault != null && resault instanceof LovKeyValue
										&& ((LovKeyValue) resault).value != null) {
									LovKeyValue kv = (LovKeyValue) resault;
									((Button) e.getSource()).setData(kv.key);
									((Button) e.getSource()).setText(kv.value);
									System.out.println(
											"LOV=>KEY>" + kv.key + "|VALUE=>V>" + kv.value);

								} else {
									System.out.println("LovKeyValue  NULL");
								}
							}
						});
						ctrlw = comb;
						if ("分群码".equals(cnProp.getDisplayName())) {
							String unit = "";
							for (Map.Entry<String, String> entry : groupingCodeMap.entrySet()) {
								String mapKey = entry.getKey();
								String classID = sb.toString();
								// Only the first two characters of the code path pick the grouping
								// code. substring throws StringIndexOutOfBoundsException when the
								// path is shorter than two characters, for example when the
								// selected node has no value.
								String ids = classID.substring(0, 2);
								System.out.println("ids===========" + ids);
								if (mapKey.equals(ids)) {
									unit = entry.getValue();
									break;
								}
							}
							comb.setText(unit);
						} else {
							comb.setText(cnProp.getDefaultValue());
						}
					} else {

						Combo comb = CreateCompositeUtil.createNotFillNewCombo(objPropComposite,
								cnProp.lovDisplayValueList
										.toArray(new String[cnProp.lovDisplayValueList.size()]));
						ctrlw = comb;
						if ("分群码".equals(cnProp.getDisplayName())) {
							String unit = "";
							for (Map.Entry<String, String> entry : groupingCodeMap.entrySet()) {
								String mapKey = entry.getKey();
								String classID = sb.toString();
								String ids = classID.substring(0, 2);
								System.out.println("ids===========" + ids);
								if (mapKey.equals(ids)) {
									unit = entry.getValue();
									break;
								}
							}
							comb.setText(unit);
						} else {
							comb.setText(cnProp.getDefaultValue());
						}
						// Selecting by index makes the default value take effect when it appears
						// in the display list, using its last occurrence.
						if (cnProp.getDefaultValue() != null && !cnProp.getDefaultValue().equals("")) {
							int dindex = cnProp.lovDisplayValueList.lastIndexOf(cnProp.getDefaultValue());
							if (dindex >= 0)
								comb.select(dindex);
						}

					}
				}
				generalPropTextList.add(ctrlw);
			}
		}

		objPropComposite.update();
		objPropComposite.layout();
	}
}
