/*
 * Copies OLE embedded objects from a sub document into the main document. Each reference gets one
 * new sequence number from mainDoc. Every part its rIds name is imported under that number, and
 * its rId entries are rewritten to mainDoc's new relationship ids. The reference's shape ids are
 * then reset from the same number, so its shapes and parts stay numbered alike.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplateEmbeddedObjectPartRef;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.relationships.Relationship;

public class DocxMergeEmbeddedObjectPart extends DocxMergeMultiParts {

	@Override
	protected void setPartType() {
		partType = TemplatePartTypeEnum.EMBEDDED_OBJECT;

	}

	@Override
	public void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType);
		if(subDocParts==null || subDocParts.size()==0) return;
		
		Map<String, Part> partMap = createPartMap(subDoc);
		for(TemplatePartRef templatePartRef: subDocParts){
			int newPartSeq = mainDoc.nextPartSequence(partType);
			
			Map<String, Object> partRIds = templatePartRef.getPartRIds();	
			// The loop variable partType hides the partType field, so inside the loop it is the
			// sub-part key, not the embedded-object type.
			for( String partType: partRIds.keySet()){
				Part part = partMap.get(templatePartRef.getPartRId(partType));
	    		Relationship rel = importPart(mainDoc, newPartSeq, part, templatePartRef);
	    		templatePartRef.setPartRId(partType, rel.getId());
	    		
	    		//reset new shapeid
	    		((TemplateEmbeddedObjectPartRef)templatePartRef).setShapeIds(newPartSeq);
			}
		}
	}

}
