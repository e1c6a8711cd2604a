/*
 * Mutable holder passed between code-generation steps. It carries the segment node the code was
 * built from, the generated code with its related strings, and the caller's input fields for ID,
 * revision and name. Each field has a plain getter and setter with no checks, and every field
 * starts null.
 */
package cn.com.lansarix.autocodemanager.common;

import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import com.teamcenter.rac.util.iTextField;

import javax.swing.JTextField;

/**
 * 生成的编码及其描述, 以及调用方的ID、版本、名称输入框
 */
public class PackCodeDescInfos {

	/**
	 * Tree node of the segment that the code was generated from; it stays null until it is set.
	 */
	private AbstractTreeData selectedSegmentNode;
	private String generateID;
	private String idDesc;
	private String idjl;
	private String codetz;
	private String codeStyle;
	/**
	 * Each input has both an iTextField slot and a JTextField slot. A caller sets the one that
	 * matches its own field type and the other stays null, so readers cannot assume that either
	 * one is set.
	 */
	private iTextField idValueIText;
	private JTextField idValueJText;
	private iTextField revValueIText;
	private JTextField revValueJText;
	private iTextField nameValueIText;
	private JTextField nameValueJText;

	public AbstractTreeData getSelectedSegmentNode() {
		return selectedSegmentNode;
	}

	public void setSelectedSegmentNode( AbstractTreeData selectedSegmentNode ) {
		this.selectedSegmentNode = selectedSegmentNode;
	}

	public String getGenerateID() {
		return generateID;
	}

	public void setGenerateID( String generateID ) {
		this.generateID = generateID;
	}

	public String getIdDesc() {
		return idDesc;
	}

	public void setIdDesc( String idDesc ) {
		this.idDesc = idDesc;
	}

	public String getIdjl() {
		return idjl;
	}

	public void setIdjl( String idjl ) {
		this.idjl = idjl;
	}

	public String getCodetz() {
		return codetz;
	}

	public void setCodetz( String codetz ) {
		this.codetz = codetz;
	}

	public String getCodeStyle() {
		return codeStyle;
	}

	public void setCodeStyle( String codeStyle ) {
		this.codeStyle = codeStyle;
	}

	public iTextField getIdValueIText() {
		return idValueIText;
	}

	public void setIdValueIText( iTextField idValueIText ) {
		this.idValueIText = idValueIText;
	}

	public JTextField getIdValueJText() {
		return idValueJText;
	}

	public void setIdValueJText( JTextField idValueJText ) {
		this.idValueJText = idValueJText;
	}

	public iTextField getRevValueIText() {
		return revValueIText;
	}

	public void setRevValueIText( iTextField revValueIText ) {
		this.revValueIText = revValueIText;
	}

	public JTextField getRevValueJText() {
		return revValueJText;
	}

	public void setRevValueJText( JTextField revValueJText ) {
		this.revValueJText = revValueJText;
	}

	public iTextField getNameValueIText() {
		return nameValueIText;
	}

	public void setNameValueIText( iTextField nameValueIText ) {
		this.nameValueIText = nameValueIText;
	}

	public JTextField getNameValueJText() {
		return nameValueJText;
	}

	public void setNameValueJText( JTextField nameValueJText ) {
		this.nameValueJText = nameValueJText;
	}
}
