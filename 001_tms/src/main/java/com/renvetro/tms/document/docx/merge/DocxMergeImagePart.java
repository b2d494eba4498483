/*
 * Copies image parts from a sub document into the main document. For each image reference it takes
 * a new sequence number from mainDoc, and it imports the part its rId named in the sub document.
 * It then repoints the reference at mainDoc's new relationship id, so content using that reference
 * resolves in the merged package.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.relationships.Relationship;

public class DocxMergeImagePart extends DocxMergePart {

	@Override
	protected void setPartType() {
		partType = TemplatePartTypeEnum.IMAGE;
	}

	@Override
	public void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType); 
		if(subDocParts==null || subDocParts.size()==0) return;
		
		Map<String, Part> partMap = createPartMap(subDoc);
		for(TemplatePartRef templatePartRef: subDocParts){
			// One number per image: three image references draw three successive calls to
			// nextPartSequence.
			int newPartSeq = mainDoc.nextPartSequence(partType);
			

    		//add new part refered by templatePartRef.
    		Part part = partMap.get(templatePartRef.getPartRId());
    		Relationship rel = importPart(mainDoc, newPartSeq, part, templatePartRef);
    		
    		//reset new partRId.
    		templatePartRef.setPartRId(rel.getId());
			
		}//end of one part type
	}
	
}
