/*
 * Fills a table from a list of data maps. It finds the first table in the loop content, takes the
 * row at index 1 as the setting row, and builds one TemplateNodeField per cell control in it.
 * setContent deep-copies the setting row once per map, appends each copy at the end of the table,
 * fills its FIELD controls by key, and finally deletes the setting row.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.CTHeight;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.STHeightRule;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;

/**
 * TemplateNodeLoopBody is part of loop node. It is a table. we have a setting
 * row and a set of data rows. The setting row is dropped once data rows are added.
 * 
 */
public class TemplateNodeLoopBody {
	private Template template;
	private Object loopBody;
	private Tr loopSettingRow;
	private Tbl table;
	private List<TemplateNodeField> loopColumns;

	/**
	 * Shared by extraction and by removal in setContent. The table needs at least two rows, or
	 * extraction throws IndexOutOfBoundsException.
	 */
	private static int loopSettngRowIndex = 1;

	public TemplateNodeLoopBody(Template template, Object loopBody) {
		this.template = template;
		this.loopBody = loopBody;
		extractInfo();
	}

	private void extractInfo() {
		this.table = (Tbl) DocxUtils.getElements(this.loopBody, Tbl.class, true).get(0);
		List<Object> tableRows = DocxUtils.getElements(this.table, Tr.class, true);
		this.loopSettingRow = (Tr) tableRows.get(loopSettngRowIndex);
		this.loopColumns = new ArrayList<TemplateNodeField>();
		List<Object> columns = DocxUtils.getElements(this.loopSettingRow, CTSdtCell.class, true);
		for (Object column : columns) {
			loopColumns.add(new TemplateNodeField(template, column));
		}
	}

	public List<TemplateNodeField> getLoopColumns() {
		return this.loopColumns;
	}

	/**
	 * A null list leaves the setting row in place, while an empty list removes it and adds
	 * nothing. For example, with three maps and a table of header plus setting row, three copies
	 * are appended and index 1 is removed, which leaves header and three data rows.
	 */
	public void setContent(List<Map<String, String>> content) {
		if (content != null) {
			for (Map<String, String> dataRow : content) {
				addTableRow(dataRow);
			}
			// Appending always goes to the end, so index 1 still points at the setting row here.
			table.getEGContentRowContent().remove(loopSettngRowIndex); // Get rid of the style row.
		}
	}

	/**
	 * Fields are built fresh on the copy because those in loopColumns point at the setting row
	 * itself. A key absent from the map yields null, which TemplateNodeField.setContent writes as
	 * an empty string.
	 */
	private void addTableRow(Map<String, String> dataRow) {
		Tr newRow = addTableRow();
		List<Object> cells = DocxSdtUtils.getSdtElements(newRow, "FIELD", true);
		for (Object cell : cells) {
			TemplateNodeField field = new TemplateNodeField(template, cell);
			String value = dataRow.get(field.getKey());
			field.setContent(value);
		}
	}

	/**
	 * deepCopy carries over the cell controls. The row properties, however, are replaced by a new
	 * TrPr holding only an auto height rule, so the setting row's own row properties are not kept.
	 */
	private Tr addTableRow() {
		Tr newRow = (Tr) XmlUtils.deepCopy(loopSettingRow);
		
		ObjectFactory wmlObjectFactory = Context.getWmlObjectFactory();
		TrPr trPr = new TrPr();
		CTHeight ctHeight = new CTHeight();
		ctHeight.setHRule(STHeightRule.AUTO);
		JAXBElement<CTHeight> jaxbElement = wmlObjectFactory.createCTTrPrBaseTrHeight(ctHeight);
		trPr.getCnfStyleOrDivIdOrGridBefore().add(jaxbElement);
		
		newRow.setTrPr(trPr);		

		this.table.getEGContentRowContent().add(newRow);

		return newRow;
	}
}
