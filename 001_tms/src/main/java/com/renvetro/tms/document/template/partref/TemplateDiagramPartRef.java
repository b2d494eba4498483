/*
 * Tracks the four relationship ids a diagram drawing holds in its CTRelIds element, keyed by the
 * r:dm, r:lo, r:qs and r:cs type strings. extractPartRIds, run from the superclass constructor,
 * finds the first CTRelIds in the graphic data and copies its ids into a map; setPartRId updates
 * both the map and the element, and getPartRId reads the element itself.
 */
package com.renvetro.tms.document.template.partref;

import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.diagram.CTRelIds;
import org.docx4j.wml.Drawing;

public class TemplateDiagramPartRef extends TemplateDrawingPartRef {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateDiagramPartRef.class);

    /**
     * These strings are both the map keys and the only partType values the typed methods act on;
     * they name the data, layout, quick style and colors relationship attributes of a diagram.
     */
    public static final String PART_TYPE_DM = "r:dm";
    public static final String PART_TYPE_LO = "r:lo";
    public static final String PART_TYPE_QS = "r:qs";
    public static final String PART_TYPE_CS = "r:cs";

    /**
     * Both fields are filled from the superclass constructor and have no initializer, so that
     * value is kept; the map holds the id strings copied at that moment.
     */
    private Map<String, Object> partRIds;
    private CTRelIds relIdsInContent;

    public TemplateDiagramPartRef(Drawing drawing) {
        super(drawing);
    }

    /**
     * @param graphic
     * @see com.renvetro.tms.document.template.partref.TemplateDrawingPartRef#extractPartRIds(org.docx4j.dml.Graphic)
     */
    @Override
    protected void extractPartRIds(Graphic graphic) {

        // The map is created before the search, so it is empty but not null when no CTRelIds is
        // found, and the warnings below can still read it.
        partRIds = new HashMap<String, Object>();
        List<Object> subObjList = graphic.getGraphicData().getAny();
        for (Object subObj : subObjList) {
            if (subObj instanceof JAXBElement) {
                if (((JAXBElement<?>) subObj).getValue() instanceof CTRelIds) {
                    this.relIdsInContent = (CTRelIds) (((JAXBElement<?>) subObj).getValue());
                    partRIds.put(PART_TYPE_DM, relIdsInContent.getDm());
                    partRIds.put(PART_TYPE_LO, relIdsInContent.getLo());
                    partRIds.put(PART_TYPE_QS, relIdsInContent.getQs());
                    partRIds.put(PART_TYPE_CS, relIdsInContent.getCs());
                    break;
                }
            }
        }

        if (relIdsInContent == null) {
            LOGGER.warn("Failed to get CTRelIds object for diagram in content.");
        }
    }

    /**
     * @return the partRIds
     */
    @Override
    public Map<String, Object> getPartRIds() {
        return partRIds;
    }

    /**
     * @param partType
     * @param partRId
     */
    @Override
    public void setPartRId(String partType, String partRId) {

        if (relIdsInContent != null) {
            // The map entry is written before the type is checked, so an unknown type still lands
            // in the map while the element is left unchanged.
            partRIds.put(partType, partRId);
            if (PART_TYPE_DM.equals(partType)) {
                relIdsInContent.setDm(partRId);
            } else if (PART_TYPE_CS.equals(partType)) {
                relIdsInContent.setCs(partRId);
            } else if (PART_TYPE_LO.equals(partType)) {
                relIdsInContent.setLo(partRId);
            } else if (PART_TYPE_QS.equals(partType)) {
                relIdsInContent.setQs(partRId);
            } else {
                LOGGER.warn("Unknown RelId type:" + partType + ", partyRId:" + partRId);
            }
        } else {
            LOGGER.warn("Failed to set PartRId because relIdsInContent is null. PartType:" + partType
                    + ", OldPartRId:" + partRIds.get(partType) + ", NewPartRId:" + partRId);
        }

    }

    /**
     * @param type
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRId(java.lang.String)
     */
    @Override
    public String getPartRId(String type) {
        String result = null;

        // Reads the element, not the map, so the two agree only while every change goes through
        // setPartRId.
        if (relIdsInContent != null) {
            if (PART_TYPE_DM.equals(type)) {
                result = relIdsInContent.getDm();
            } else if (PART_TYPE_CS.equals(type)) {
                result = relIdsInContent.getCs();
            } else if (PART_TYPE_LO.equals(type)) {
                result = relIdsInContent.getLo();
            } else if (PART_TYPE_QS.equals(type)) {
                result = relIdsInContent.getQs();
            } else {
                LOGGER.warn("getPartRId: Unknown RelId type:" + type);
            }
        } else {
            LOGGER.warn("Failed to get PartRId because relIdsInContent is null. PartType:" + type + ", OldPartRId:"
                    + partRIds.get(type));
        }

        return result;
    }

}
