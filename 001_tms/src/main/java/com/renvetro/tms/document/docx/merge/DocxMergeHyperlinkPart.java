/*
 * Carries hyperlink relationships from a sub document into the main document. For each hyperlink
 * reference, the sub-document relationship its rId names is looked up and added to mainDoc's
 * package. The reference is then given that relationship's id. Unlike image and chart merging, no
 * part is imported.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.util.List;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.relationships.Relationship;

public class DocxMergeHyperlinkPart extends DocxMergePart {
	@Override
	protected void setPartType() {
		partType = TemplatePartTypeEnum.HYPERLINK;
	}

	@Override
	public void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType); 
		if(subDocParts==null || subDocParts.size()==0) return;
		
		for(TemplatePartRef templatePartRef: subDocParts){
			Relationship subRel = DocxUtils.getRelationship(subDoc.getWmlPkg(), templatePartRef.getPartRId());
			DocxUtils.addRelationship(mainDoc.getWmlPkg(), subRel);
			
    		//reset new partRId.
    		templatePartRef.setPartRId(subRel.getId());
		}//end of one part type
	}
}
