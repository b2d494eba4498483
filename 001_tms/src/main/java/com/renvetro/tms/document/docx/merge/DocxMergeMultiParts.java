/*
 * Base for part kinds whose references hold several rIds keyed by sub-part type. Subclasses set
 * partType through setPartType and write merge; createPartMap gathers every rId of every reference
 * of that type and resolves each to its part. The resolution goes through the sub document's
 * main-part relationships.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.Part;

public abstract class DocxMergeMultiParts extends DocxMergePart {
	@Override
	protected abstract void setPartType();
	@Override
	public abstract void merge(Template mainDoc, Template subDoc) throws InvalidFormatException;

	@Override
	protected Map<String, Part> createPartMap(Template subDoc) {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType);
		
		Map<String, Part> partMap = new HashMap<String, Part>();
		// The diagram and embedded-object merges return on a null or empty list before calling
		// this, so from them the loop always has references.
		for(TemplatePartRef templatePartRef: subDocParts){
			Map<String, Object> partRIds = templatePartRef.getPartRIds();
			for( String subPartType: partRIds.keySet()){
				Part part = subDoc.getMainDocumentPart().getRelationshipsPart().getPart(templatePartRef.getPartRId(subPartType));
				// Keyed by rId, so references that share an rId map to one entry.
				partMap.put(templatePartRef.getPartRId(subPartType), part);
			}
		}

		return partMap;
	}
}
