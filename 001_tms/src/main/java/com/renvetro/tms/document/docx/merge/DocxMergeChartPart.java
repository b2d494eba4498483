package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.URIHelper;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.relationships.Relationship;
import org.docx4j.relationships.Relationships;

/**
 * Copies chart parts from a sub document into the main document, together with the binary parts
 * each chart embeds.
 */
public class DocxMergeChartPart extends DocxMergePart {

	@Override
	protected void setPartType() {
		partType = TemplatePartTypeEnum.CHART;
	}

	@Override
	public void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		List<TemplatePartRef> subDocParts = subDoc.getTemplatePartRefs(partType);

		if(subDocParts==null || subDocParts.size()==0) return;
		
		Map<String, Part> partMap = createPartMap(subDoc);
		for(TemplatePartRef templatePartRef: subDocParts){
			int newPartSeq = mainDoc.nextPartSequence(partType);
			
    		//add new part refered by templatePartRef.
    		Part part = partMap.get(templatePartRef.getPartRId());
    		Relationship rel = importPart(mainDoc, newPartSeq, part, templatePartRef);
    		
    		//reset template part's old rId with new one.
    		templatePartRef.setPartRId(rel.getId());

    		//Deal with the chart's embedded parts
    		processChartEmbeddedData(mainDoc, subDoc,  part);
    	
		}
	}

	private void processChartEmbeddedData(Template mainDoc, Template subDoc, Part chartPart) throws InvalidFormatException {
		//embedded data in chart
    	Relationships embRels = chartPart.getRelationshipsPart().getJaxbElement();
    	for( Relationship embRel: embRels.getRelationship()){
    		String resolvedPartUri = embRel.getTarget();
    		// Chart targets are relative to the charts folder. For example, "../embeddings/a.xlsx"
    		// becomes "/word/embeddings/a.xlsx" and a style part's "style1.xml" becomes
    		// "/word/charts/style1.xml".
    		resolvedPartUri = URIHelper.resolvePartUri(chartPart.getPartName().getURI(), URI.create(resolvedPartUri)).toString();
    		Part embPart = subDoc.getWmlPkg().getParts().get(new PartName(resolvedPartUri));
    		
    		// Embedded chart data draws from the EMBEDDED_OBJECT sequence, so it shares numbering
    		// with ordinary embedded objects.
    		int newEmbPartSeq = mainDoc.nextPartSequence(TemplatePartTypeEnum.EMBEDDED_OBJECT);
    		
    		Relationship rel = importPart(mainDoc, newEmbPartSeq, embPart, null);
    		
    		//Only the embedded binary part is merged; point the chart's relationship at the imported part.
    		embRel.setTarget("../" + rel.getTarget());
    	}
    	// The chart's relationships are looked up in their own package; the parts they now point
    	// at are in mainDoc's package, as the chart is.
    	chartPart.getRelationshipsPart().setPackage(mainDoc.getWmlPkg());
	}

}
