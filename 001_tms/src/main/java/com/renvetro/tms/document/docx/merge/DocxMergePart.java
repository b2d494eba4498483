package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;

public abstract class DocxMergePart {
	protected static final String TMS = "_tms";
	
	protected TemplatePartTypeEnum partType;
	
	/**
	 * setPartType runs before subclass field initializers, so implementations must not depend on
	 * subclass instance fields.
	 */
	public DocxMergePart() {
		setPartType();
	}
	
	/**
	 * subclass change this to override it's TemplatePartTypeEnum type
	 */
	protected abstract void setPartType();
	
	public abstract void merge(Template mainDoc, Template subDoc) throws InvalidFormatException;
	
	/**
	 * For example, "/word/media/image1.png" with ext "png" and seq 3 gives
	 * "/word/media/image1_tms3.png". Renaming "/word/media/image1_tms3.png" with seq 5 replaces
	 * the old suffix and gives "/word/media/image1_tms5.png". A "_tms" at index 0 is not treated
	 * as a suffix.
	 */
	protected String generateNewPartNameForImportedPart(String importedPartNameStr, String importedPartNameExt, int seq) {
		int pos = importedPartNameStr.lastIndexOf(TMS);
		String rootName = null;
		if(pos > 0)
			rootName = importedPartNameStr.substring(0, pos);
		else
			rootName = importedPartNameStr.substring(0, importedPartNameStr.lastIndexOf(importedPartNameExt)-1);
		return rootName+TMS+seq+"."+importedPartNameExt;
	}
	
	protected Relationship importPart(Template mainDoc, int newPartSeq, Part part, TemplatePartRef partRef) throws InvalidFormatException {
		// add partRef to mainDoc's PartRef map
		mainDoc.addTemplatePartRef(partType, partRef);
		
		// add the part to the RelsPart, which will automatically update the contentTypeManager
		RelationshipsPart mainRelsPart = mainDoc.getMainDocumentPart().getRelationshipsPart();
		String partNameStr = generateNewPartNameForImportedPart(part.getPartName().getName(), part.getPartName().getExtension(), newPartSeq);
		// A part's content is read from subDoc's package, under its old name, when first used, so
		// it is read before the part object is renamed in place and mainDoc's relationships part
		// takes it.
		if(part instanceof BinaryPart) {
			((BinaryPart) part).getBuffer();
		} else if(part instanceof JaxbXmlPart) {
			((JaxbXmlPart<?>) part).getJaxbElement();
		}
		part.setPartName(new PartName(partNameStr));
		return mainRelsPart.addPart(part, RelationshipsPart.AddPartBehaviour.RENAME_IF_NAME_EXISTS, mainDoc.getWmlPkg().getContentTypeManager(), mainRelsPart.getNextId());
	}
	
	/**
	 * Keyed by relationship id. A repeated rId keeps only the last part.
	 */
	protected Map<String, Part> createPartMap(Template subDoc) {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType);
		Map<String, Part> partMap = new HashMap<>();
		for(TemplatePartRef templatePart : subDocParts) {
			Part part = subDoc.getMainDocumentPart().getRelationshipsPart().getPart(templatePart.getPartRId());
			partMap.put(templatePart.getPartRId(), part);
		}
		return partMap;
	}
}
