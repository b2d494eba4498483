/*
 * Splices the body of a sub-template into a content control of a main template. preMerge always
 * runs first, so the sub-template's sections carry the main template's header and footer
 * references. A run-level control then receives a flattened inline copy of the sub body. Block and
 * cell controls instead go through section handling when needed, then part merging via
 * DocxMergePartHelper, and finally content replacement. Section handling works on positions in the
 * main body's block list, using the index of currentRootElement.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateSectPr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.Body;
import org.docx4j.wml.Br;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Tr;

public class DocxMerger {

	public void merge(Template mainDoc, Object currentRootElement, TemplateNode mainDocNode, Template subDoc) {

		// Headers and footers are rewritten before the branch, so both the inline and the block
		// path see them. Cell controls share the block path, and any other type leaves the node
		// untouched.
		preMerge(mainDoc, subDoc);
		switch (DocxSdtUtils.getSdtType(mainDocNode.getElement())) {
		case SDT_BLOCK:
			replaceSdtBlock(mainDoc, currentRootElement, mainDocNode, subDoc);
			break;
		case SDT_RUN:
			replaceSdtRun(mainDoc, currentRootElement, mainDocNode, subDoc);
			break;
		case SDT_CELL:
			replaceSdtBlock(mainDoc, currentRootElement, mainDocNode, subDoc);
			break;
		default:
			break;
		}
	}

	/**
	 * Each SectPr found in the sub body that has a non-null reference list gets the main
	 * template's last-section header/footer references. The sub-template's own last section is
	 * skipped in the loop and overwritten afterwards.
	 */
	private void preMerge(Template mainDoc, Template subDoc) {
		TemplateSectPr mainDocSectPr = mainDoc.getLastSectPr();
		TemplateSectPr subDocSectPr = subDoc.getLastSectPr();

		List<Object> sectPrs = DocxUtils.getElements(subDoc.getBody(), SectPr.class, true);
		for (Object object : sectPrs) {
			SectPr sectPr = (SectPr) object;
			if (sectPr.getEGHdrFtrReferences() != null && !subDocSectPr.getSectPr().equals(sectPr)) {
				sectPr.getEGHdrFtrReferences().clear();
				sectPr.getEGHdrFtrReferences().addAll(mainDocSectPr.getSectPr().getEGHdrFtrReferences());
			}
		}
		subDocSectPr.getSectPr().getEGHdrFtrReferences().clear();
		subDocSectPr.getSectPr().getEGHdrFtrReferences().addAll(mainDocSectPr.getSectPr().getEGHdrFtrReferences());

	}

	private void replaceSdtRun(Template mainDoc, Object currentRootElement, TemplateNode mainDocNode, Template subDoc) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : subDoc.getBody().getEGBlockLevelElts()) {
			toInline(o, result);
		}
		mainDocNode.setContent(result);
	}

	/**
	 * Recursively flattens block content into inline content appended to result. Paragraph
	 * boundaries vanish and only their children are kept. Block, row and cell controls become
	 * SdtRun wrappers that keep their SdtPr. A table gets a Br before it and after each row, and a
	 * tab after each cell: cells A, B / C, D give Br, A, Tab, B, Tab, Br, C, Tab, D, Tab, Br.
	 * Anything else, such as a run, is appended as is.
	 */
	private void toInline(Object o, List<Object> result) {
		if (o instanceof JAXBElement<?>) {
			o = ((JAXBElement) o).getValue();
		}
		if (o instanceof P) {
			for (Object child : ((P) o).getParagraphContent()) {
				toInline(child, result);
			}
		} else if (o instanceof SdtBlock) {
			SdtRun sdt = new SdtRun();
			sdt.setSdtPr(((SdtBlock) o).getSdtPr());
			List<Object> childResult = new ArrayList<Object>();
			for (Object child : ((SdtBlock) o).getSdtContent().getContent()) {
				toInline(child, childResult);
			}
			sdt.setSdtContent(new CTSdtContentRun());
			sdt.getSdtContent().getContent().addAll(childResult);
			result.add(sdt);
		} else if (o instanceof Tbl) {
			result.add(new Br());
			for (Object row : ((Tbl) o).getEGContentRowContent()) {
				toInline(row, result);
				result.add(new Br());
			}
		} else if (o instanceof Tr) {
			for (Object cell : ((Tr) o).getEGContentCellContent()) {
				toInline(cell, result);
				result.add(new R.Tab());
			}
		} else if (o instanceof Tc) {
			for (Object cellElement : ((Tc) o).getEGBlockLevelElts()) {
				toInline(cellElement, result);
			}
		} else if (o instanceof CTSdtRow) {
			SdtRun sdt = new SdtRun();
			sdt.setSdtPr(((CTSdtRow) o).getSdtPr());
			sdt.setSdtContent(new CTSdtContentRun());
			for (Object child : ((CTSdtRow) o).getSdtContent().getContent()) {
				List<Object> childResult = new ArrayList<Object>();
				toInline(child, childResult);
				sdt.getSdtContent().getContent().addAll(childResult);
			}
			result.add(sdt);
		} else if (o instanceof CTSdtCell) {
			SdtRun sdt = new SdtRun();
			sdt.setSdtPr(((CTSdtCell) o).getSdtPr());
			sdt.setSdtContent(new CTSdtContentRun());
			for (Object child : ((CTSdtCell) o).getSdtContent().getContent()) {
				List<Object> childResult = new ArrayList<Object>();
				toInline(child, childResult);
				sdt.getSdtContent().getContent().addAll(childResult);
			}
			result.add(sdt);
		} else {
			result.add(o);
		}
	}

	/**
	 * The order matters: section paragraphs are placed first, then parts are merged, and only then
	 * is the sub body attached to the node.
	 */
	private void replaceSdtBlock(Template mainDoc, Object currentRootElement, TemplateNode mainDocNode, Template subDoc) {

		if (isNeedModifySection(mainDocNode)) {
			handleSectionsForInsertion(mainDoc, currentRootElement, subDoc);
		}

		DocxMergePartHelper.mergeParts(mainDoc, subDoc);

		insertContent(mainDoc, mainDocNode, currentRootElement, subDoc);

	}

	private void insertContent(Template mainDoc, TemplateNode mainDocNode, Object currentRootElement, Template subDoc) {

		Body subBody = subDoc.getBody();
		List<Object> subRootElements = subBody.getEGBlockLevelElts();

		applyNumberingFromMainDocToSubDoc(mainDocNode, subDoc);

		// The node receives the sub body's own block list, not a copy built here.
		mainDocNode.setContent(subRootElements);
	}

	private void applyNumberingFromMainDocToSubDoc(TemplateNode mainDocNode, Template subDoc) {
		// numbering is currently not carried over
	}

	/**
	 * Section splitting is skipped for cell controls, for blocks inside a table cell and for list
	 * paragraphs. The SdtBlock cast relies on the cell case having been excluded first.
	 */
	private boolean isNeedModifySection(TemplateNode docNode) {
		if (docNode.getElement() instanceof CTSdtCell) {
			return false;
		}
		if (((SdtBlock) docNode.getElement()).getParent() instanceof Tc) {
			return false;
		}
		if (DocxUtils.isListParagraph((SdtBlock) docNode.getElement())) {
			return false;
		}
		return true;
	}

	/**
	 * Example with 5 body elements and the control at index 2: a cloned current-section paragraph
	 * is added at 2, and since 3 is not 5, the sub's last section paragraph is added at 3. With
	 * the control at index 4, the body-level SectPr is replaced instead. At index 0, no previous
	 * section is added.
	 */
	private void handleSectionsForInsertion(Template mainDoc, Object currentRootElement, Template subDoc) {
		// if insert at the beginning of document, no need handle previous part
		// of the document
		int index = 0;
		if (!isBeginOfDoc(mainDoc, currentRootElement)) {
			index = insertSectPrPrevious(mainDoc, currentRootElement);
		}

		if (isEndOfDoc(mainDoc, index)) {
			// if insert at the end of document, it needs merge sectPr of
			// document level of the two document
			mergeDocSectPr(mainDoc, subDoc);
		} else {
			insertSectPrCurrent(mainDoc, subDoc, index + 1, currentRootElement);
		}

	}

	/**
	 * When the sub-template's body-level SectPr has no type, it is set to continuous, so the
	 * section does not start a new page.
	 */
	private void mergeDocSectPr(Template mainDoc, Template subDoc) {
		Body mainDocBody = mainDoc.getBody();
		Body subDocBody = subDoc.getBody();

		SectPr subSectPr = subDocBody.getSectPr();
		SectPr.Type type = subSectPr.getType();
		if (type == null) {
			type = new SectPr.Type();
			type.setVal("continuous");
			subSectPr.setType(type);
		}
		mainDocBody.setSectPr(subSectPr);
	}

	private int insertSectPrPrevious(Template mainDoc, Object currentRootElement) {
		List<Object> mainRootElements = mainDoc.getBody().getEGBlockLevelElts();
		int index;
		TemplateSectPr mainCurrentSectPr = mainDoc.getSectPr(currentRootElement);

		// Page break is switched off only when isDocDetault is true, and a clone of the section
		// paragraph, not the original, goes to addSection.
		if (mainCurrentSectPr.isDocDetault()) {
			mainCurrentSectPr.setPageBreak(false);
		}
		index = mainRootElements.indexOf(currentRootElement);
		addSection(mainDoc, index, mainCurrentSectPr.clone().getSectPrParagraph());
		return index;
	}

	private void insertSectPrCurrent(Template mainDoc, Template subDoc, int i, Object currentRootElement) {

		TemplateSectPr subDocLastSectPr = subDoc.getLastSectPr();
		subDocLastSectPr.setPageBreak(false);
		addSection(mainDoc, i, subDocLastSectPr.getSectPrParagraph());
	}

	private void addSection(Template mainDoc, int i, Object object) {
		mainDoc.addSection(i, object);
	}

	private boolean isBeginOfDoc(Template mainDoc, Object rootElement) {
		return mainDoc.getBody().getEGBlockLevelElts().indexOf(rootElement) == 0;
	}

	private boolean isEndOfDoc(Template mainDoc, int index) {
		List<Object> mainRootElements = mainDoc.getBody().getEGBlockLevelElts();
		if (index + 1 == mainRootElements.size()) {
			return true;
		}
		return false;
	}
}
