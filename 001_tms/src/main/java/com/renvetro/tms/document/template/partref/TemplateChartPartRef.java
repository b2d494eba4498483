/*
 * Tracks the relationship id by which a chart drawing refers to its chart part, found among the
 * graphic data children and read or rewritten through the single-id methods.
 */
package com.renvetro.tms.document.template.partref;

import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.chart.CTRelId;
import org.docx4j.wml.Drawing;

public class TemplateChartPartRef extends TemplateDrawingPartRef {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateChartPartRef.class);

    /**
     * Set by extractPartRIds during the superclass constructor; it has no initializer, so that
     * value is kept, and adding one would reset it.
     */
    private CTRelId relId;

    public TemplateChartPartRef(Drawing drawing) {
        super(drawing);
    }

    /**
     * @param graphic
     * @see com.renvetro.tms.document.template.partref.TemplateDrawingPartRef#extractPartRIds(org.docx4j.dml.Graphic)
     */
    @Override
    protected void extractPartRIds(Graphic graphic) {
        List<Object> subObjList = graphic.getGraphicData().getAny();
        // Only the first CTRelId found is kept; if none is found the field stays null and a
        // warning is logged.
        for (Object subObj : subObjList) {
            if (subObj instanceof JAXBElement) {
                if (((JAXBElement<?>) subObj).getValue() instanceof CTRelId) {
                    relId = (CTRelId) (((JAXBElement<?>) subObj).getValue());
                    break;
                }
            }
        }
        if (relId == null) {
            LOGGER.warn("Failed to get Chart RelId object in content.");
        }
    }

    /**
     * @param partRId
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#setPartRId(java.lang.String)
     */
    @Override
    public void setPartRId(String partRId) {
        // Writes into the CTRelId held in the drawing, so the document itself then refers to
        // partRId.
        relId.setId(partRId);
    }

    /**
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRId()
     */
    @Override
    public String getPartRId() {
        return relId.getId();
    }
}
