/*
 * Copies SmartArt diagrams from a sub document's package into the main document's package. Each
 * diagram reference carries several rIds keyed by sub-part type; every referenced part is imported
 * into mainDoc and the new relationship id is written back under the same key. The rId-to-part map
 * comes from DocxMergeMultiParts. For the data-model part, its extension list is also visited.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.util.List;
import java.util.Map;

import org.docx4j.XmlUtils;
import org.docx4j.dml.CTOfficeArtExtension;
import org.docx4j.dml.diagram.CTDataModel;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.DrawingML.DiagramDataPart;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.relationships.Relationship;

public class DocxMergeDiagramPart extends DocxMergeMultiParts {

	@Override
	protected void setPartType() {
		partType = TemplatePartTypeEnum.DIAGRAM;
	}

	@Override
	public void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType);
		if(subDocParts==null || subDocParts.size()==0) return;
		
		Map<String, Part> partMap = createPartMap(subDoc);
		for(TemplatePartRef templatePartRef: subDocParts){
			
			// Taken once per diagram, so all of that diagram's sub-parts (for example "r:dm" plus
			// the others in its map) are imported under one shared sequence number.
			int newPartSeq = mainDoc.nextPartSequence(partType);
			
			Map<String, Object> partRIds = templatePartRef.getPartRIds();
			for( String subPartType: partRIds.keySet()){
			
	    		//add new part refered by templatePartRef.
	    		Part part = partMap.get(templatePartRef.getPartRId(subPartType));
				
	    		Relationship rel = importPart(mainDoc, newPartSeq, part, templatePartRef);
	    		
	    		//reset template part's old rId with new one.
	    		templatePartRef.setPartRId(subPartType, rel.getId());
	    		
	    		// Only the "r:dm" entry, and only when it resolved to a DiagramDataPart, has its
	    		// extension list visited.
	    		if(subPartType.equals("r:dm") && part instanceof DiagramDataPart){
	    			processRelId(part);
	    		}
			}//pair of <partType, rId>
		}//SmartArt in one subdocument
	}

	private void processRelId(Part part) {
		JaxbXmlPart<?> ddPart = (JaxbXmlPart<?>) part;
		// The JAXB content may be wrapped in a JAXBElement; unwrap yields the CTDataModel either
		// way.
		CTDataModel dataModel = (CTDataModel)XmlUtils.unwrap(ddPart.getJaxbElement());
		// A data model without an extension list has nothing to visit.
		if(dataModel.getExtLst() == null) return;
		List<CTOfficeArtExtension> extList = dataModel.getExtLst().getExt();
		for(CTOfficeArtExtension ctOfficeArtExtension: extList){
			ctOfficeArtExtension.getAny();
		}
		
	}

}
