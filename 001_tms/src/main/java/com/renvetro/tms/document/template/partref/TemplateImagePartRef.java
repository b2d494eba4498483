/*
 * Wraps a picture drawing so its image relationship ID can be read and rewritten: extractPartRIds
 * keeps the Pic from the graphic data and reads its blip's embed ID, and setPartRId writes a new
 * ID back into that same blip.
 */
package com.renvetro.tms.document.template.partref;

import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.picture.Pic;
import org.docx4j.wml.Drawing;

public class TemplateImagePartRef extends TemplateDrawingPartRef {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateImagePartRef.class);
	private Pic pic;
	private String partRId;

	public TemplateImagePartRef(Drawing drawing) {
		super(drawing);
	}

	@Override
	protected void extractPartRIds(Graphic graphic) {
		pic = graphic.getGraphicData().getPic();
		if (pic.getBlipFill().getBlip().getEmbed() != null) {
			partRId = pic.getBlipFill().getBlip().getEmbed();
		} else {
			LOGGER.warn("Failed to extractPartRIds.");
		}
	}

	@Override
	public String getPartRId() {
		return this.partRId;
	}

	@Override
	public void setPartRId(String partRId) {
		if (this.pic != null) {
			this.pic.getBlipFill().getBlip().setEmbed(partRId);
			this.partRId = partRId;
		} else {
			LOGGER.warn("Failed to set PartRId because Pic is null. Old PartRId:" + this.partRId + ", New PartRId:" + partRId);
		}
	}
}
