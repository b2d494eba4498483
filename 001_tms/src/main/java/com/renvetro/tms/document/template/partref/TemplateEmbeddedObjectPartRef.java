/*
 * Finds the relationship ids inside a VML embedded object: the image data of its shape under type
 * code 1 and the OLE object under code 2. The map holds those element objects, so getPartRId and
 * setPartRId read and write the ids on the document elements themselves. setShapeIds renames the
 * shape type and shape with a sequence suffix and relinks shape and OLE object to the new names;
 * the single-id methods throw IllegalAccessError.
 */
package com.renvetro.tms.document.template.partref;

import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.docx4j.vml.CTImageData;
import org.docx4j.vml.CTShape;
import org.docx4j.vml.CTShapetype;
import org.docx4j.vml.officedrawing.CTOLEObject;
import org.docx4j.wml.CTObject;

public class TemplateEmbeddedObjectPartRef extends TemplatePartRef {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateEmbeddedObjectPartRef.class);

    /**
     * Type codes used as map keys and as the type argument of the typed methods.
     */
    public static final String PART_TYPE_IMAGEDATA = "1";
    public static final String PART_TYPE_OLEOBJECT = "2";

    private Map<String, Object> partRIds;
    private CTObject ctObject;

    public TemplateEmbeddedObjectPartRef(CTObject object) {
        this.ctObject = object;
        extractPartRIds();
    }

    @Override
    protected void extractPartRIds() {
        // Stores the image data element itself rather than a copied id, so setPartRId writes
        // into the element directly. A later shape or OLE object replaces an earlier one in the
        // map.
        partRIds = new HashMap<String, Object>();
        for (Object child : ctObject.getAnyAndAny()) {
            if (child instanceof JAXBElement) {
                if (((JAXBElement<?>) child).getValue() instanceof CTShape) {
                    // Only the first CTImageData among a shape's elements is recorded.
                    List<JAXBElement<?>> shapeSubObjs = ((CTShape) ((JAXBElement<?>) child).getValue()).getEGShapeElements();
                    for (Object ssObj : shapeSubObjs) {
                        if (ssObj instanceof JAXBElement) {
                            if (((JAXBElement<?>) ssObj).getValue() instanceof CTImageData) {
                                CTImageData imageData = (CTImageData) ((JAXBElement<?>) ssObj).getValue();
                                partRIds.put(PART_TYPE_IMAGEDATA, imageData);

                                break;
                            }
                        }
                    }

                } else if (((JAXBElement<?>) child).getValue() instanceof CTOLEObject) {
                    partRIds.put(PART_TYPE_OLEOBJECT, (CTOLEObject) ((JAXBElement<?>) child).getValue());

                }
            }
        }

        // Both parts are expected, so fewer than two entries means the image data or the OLE
        // object was not found.
        if (partRIds.size() < 2) {
            LOGGER.warn("Failed to find parts for Embedded Object.");
        }
    }

    @Override
    public String getPartRId(String type) {
        // Returns null for an unknown type, a part the object lacks, or when the image data has no
        // r:id.
        if (PART_TYPE_IMAGEDATA.equals(type) && partRIds.get(type) != null) {
            CTImageData imageData = (CTImageData) partRIds.get(type);
            return imageData.getId();
        } else if (PART_TYPE_OLEOBJECT.equals(type) && partRIds.get(type) != null) {
            CTOLEObject oleObject = (CTOLEObject) partRIds.get(type);
            return oleObject.getId();

        } else {
            LOGGER.warn("Failed to get PartRId, type:" + type);
        }

        return null;
    }

    @Override
    public void setPartRId(String type, String partRId) {
        // An image data entry with no r:id only logs a warning, while the OLE object id is set
        // unconditionally.
        if (PART_TYPE_IMAGEDATA.equals(type) && partRIds.get(type) != null) {
            CTImageData imageData = (CTImageData) partRIds.get(type);
            boolean isFound = false;
            // Only an existing r:id is replaced; none is added when absent.
            if (imageData.getId() != null) {
                imageData.setId(partRId);
                isFound = true;
            }
            if (false == isFound) {
                LOGGER.warn("Failed to set PartRId, type:" + type + ", partRId:" + partRId);
            }
        } else if (PART_TYPE_OLEOBJECT.equals(type) && partRIds.get(type) != null) {
            CTOLEObject oleObject = (CTOLEObject) partRIds.get(type);
            oleObject.setId(partRId);

        } else {
            LOGGER.warn("Failed to set PartRId, type:" + type + ", partRId:" + partRId);
        }

    }

    /**
     * Makes the shape type and shape IDs unique by appending the sequence number, and links the OLE object to the renamed shape.
     */
    public void setShapeIds(int seq) {
        List<Object> children = ctObject.getAnyAndAny();
        String stid = null;
        CTShape shape = null;
        String sid = null;
        CTOLEObject oleObject = null;

        // If several shape types or shapes are present, each is renamed, and the last of each is
        // the one linked below.
        for (Object child : children) {
            if (child instanceof JAXBElement) {
                Object object = ((JAXBElement<?>) child).getValue();
                if (object instanceof CTShapetype) {
                    CTShapetype st = (CTShapetype) object;
                    // Example: a shape type with VML id st1 and seq 2 becomes st1_tms_st_2, and a
                    // shape with id s1 becomes s1_tms_s_2.
                    stid = st.getVmlId() + "_tms_st_" + seq;
                    st.setVmlId(stid);
                } else if (object instanceof CTShape) {
                    shape = (CTShape) object;
                    sid = shape.getVmlId() + "_tms_s_" + seq;
                    shape.setVmlId(sid);

                } else if (object instanceof CTOLEObject) {
                    oleObject = (CTOLEObject) object;
                }
            }
        }

        if (stid != null && shape != null) {
            // The shape refers to its shape type by id with a leading #, so in the example it gets
            // #st1_tms_st_2.
            shape.setType("#" + stid);
        }

        // The OLE object must name the renamed shape; without a shape or OLE object the renaming
        // above still stands and only a warning is logged.
        if (sid != null && oleObject != null) {
            oleObject.setShapeID(sid);
        } else {
            LOGGER.warn("Failed to set IDs for embedded object in the content. sid:" + sid + ", oleObject:" + oleObject);
        }
    }

    /**
     * @return the partRIds
     */
    @Override
    public Map<String, Object> getPartRIds() {
        // Unlike the diagram map, the values here are the CTImageData and CTOLEObject elements,
        // not id strings.
        return partRIds;
    }

    /**
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRId()
     */
    @Override
    public String getPartRId() {
        // This reference has two ids, so only the typed methods are supported.
        throw new IllegalAccessError("Invalid invoke.");
    }

    /**
     * @param partRId
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#setPartRId(java.lang.String)
     */
    @Override
    public void setPartRId(String partRId) {
        throw new IllegalAccessError("Invalid invoke.");
    }

}
