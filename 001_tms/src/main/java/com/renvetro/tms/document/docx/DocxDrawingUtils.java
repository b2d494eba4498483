/*
 * Sorts a Word drawing into image, diagram or chart by reading the graphicData uri of its first
 * anchored or inline child. The uri is compared with the namespace constants in DocxContants. A
 * null drawing, an unrecognised child type or an unmatched uri all yield null, and the last two
 * also log a warning.
 */
package com.renvetro.tms.document.docx;

import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.wml.Drawing;

public class DocxDrawingUtils{
	
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(DocxDrawingUtils.class);
	
	/**
	 * Returns null for a null drawing; otherwise the anchor-or-inline list must hold at least one
	 * element, because only element 0 is read.
	 */
	public static  TemplatePartTypeEnum getType(Drawing drawing){
		TemplatePartTypeEnum type = null;  
		if(drawing==null)return type;
		
		Anchor anchor;
		Inline inline;
		String uri = null;
		if(drawing.getAnchorOrInline().get(0) instanceof Anchor){
			anchor = (Anchor)drawing.getAnchorOrInline().get(0);
			uri = anchor.getGraphic().getGraphicData().getUri();
		}else if(drawing.getAnchorOrInline().get(0) instanceof Inline){
			inline = (Inline)drawing.getAnchorOrInline().get(0);
			uri = inline.getGraphic().getGraphicData().getUri();
	    }else{
	    	LOGGER.warn("Inline object is not found. "+drawing.getAnchorOrInline().get(0).getClass().getName());
	    }
		
		if(DocxContants.NS_IMAGE.equals(uri)){
			type = TemplatePartTypeEnum.IMAGE;
		}else if(DocxContants.NS_DIAGRAM.equals(uri)){
			type = TemplatePartTypeEnum.DIAGRAM;
		}else if(DocxContants.NS_CHART.equals(uri)){
			type = TemplatePartTypeEnum.CHART;
		}else{
            LOGGER.warn("Unknown URI:"+uri);
        }
		
		return type;
	}

}
