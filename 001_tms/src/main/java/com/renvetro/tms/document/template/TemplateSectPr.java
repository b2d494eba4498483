package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxUtils;

import org.docx4j.XmlUtils;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.SectPr;

/**
 * This class is an encapsulation of {@link SectPr}, which can construct a new TemplateSectPr object from a clone of a {@link SectPr} object.
 * In this way, multiple templates can be added into one docx with separated section properties.
 * <p>
 * In design, the {@link #sectPr} should not be the physical instance in a jaxb tree, because some attribute of a jaxb object is the reference to its
 * parent. But {@link SectPr} will be inserted into a jaxb tree as a child. So we can't clone the physical one into a jaxb tree.
 * <p>
 * In order to change section break simply, it is better to move {@link SectPr} into a {@link PPr} and keep a reference of the {@link SectPr} object
 * inside {@link PPr} as {@link #sectPr}, so we can only change the type attribute of the sectPr next to a content to the mode of "Page".
 */

public class TemplateSectPr {
    private P sectPrParagraph;
    private SectPr sectPr;

    // Flag to indicate that the SectPr is document detault or not. If it is true, this object should be excluded from SectPr list.
    private boolean isDocDetault;

    /**
     * The given SectPr is wrapped, not copied, so setPageBreak changes that same object.
     */
    private TemplateSectPr(SectPr sectPr) {
        this.sectPr = sectPr;
        this.isDocDetault = false;
        createSectPrParagraph(sectPr);
    }

    private void createSectPrParagraph(SectPr sectPr) {
        sectPrParagraph = new P();
        // The paragraph reuses the section's rsidR for both revision ids.
        sectPrParagraph.setRsidR(sectPr.getRsidR());
        sectPrParagraph.setRsidRDefault(sectPr.getRsidR());

        PPr pPr = new PPr();
        pPr.setSectPr(sectPr);
        sectPrParagraph.setPPr(pPr);
    }

    /**
     * @return the sectPrParagraph
     */
    public P getSectPrParagraph() {
        return sectPrParagraph;
    }

    /**
     * @return the sectPr
     */
    public SectPr getSectPr() {
        return sectPr;
    }

    /**
     * Set page break of the SectPr of the object.
     * 
     * @param isPageBreak
     *            true: indicate a page break before the region.<br>
     *            false: no break before the region.
     */
    public void setPageBreak(boolean isPageBreak) {
        // false sets the type to "continuous", creating the Type when absent. true removes the
        // type, which WordprocessingML treats as a next-page break.
        SectPr.Type type = sectPr.getType();
        if (!isPageBreak) {
            if (type == null) {
                type = new SectPr.Type();
                sectPr.setType(type);
            }
            type.setVal("continuous");
        } else {
            // Use default setting, which will add a page break before a region.
            sectPr.setType(null);
        }
    }

    @Override
    public TemplateSectPr clone() {
        // Return a new TemplateSectPr object, which includes cloned sectPrParagraph.
        return new TemplateSectPr((SectPr) XmlUtils.deepCopy(sectPrParagraph.getPPr().getSectPr()));
    }

    public boolean isDocDetault() {
        return isDocDetault;
    }

    private void setDocDetault(boolean isDocDetault) {
        this.isDocDetault = isDocDetault;
    }

    /**
     * Get a TemplateSectPr object from a {@link SectPr} object or a {@link P} object.
     * 
     * @param element
     *            A SectPr object or P object(for next section), other types of object are not allowed.
     * @return A TemplateSectPr.
     */
    public static TemplateSectPr valueOf(Object element) {
        // Only a root-level SectPr is flagged as document default; one taken from a paragraph
        // never is. Null, a P without sectPr and any other type throw IllegalArgumentException.
        if (element instanceof SectPr) {
            TemplateSectPr ttSectPr = new TemplateSectPr((SectPr) element);

            if (DocxUtils.isRootElement(element)) {
                ttSectPr.setDocDetault(true);
            }
            return ttSectPr;

        } else if (element instanceof P) {
            PPr pPr = ((P) element).getPPr();
            if (pPr != null && pPr.getSectPr() != null) {
                return new TemplateSectPr(pPr.getSectPr());
            }
        }

        throw new IllegalArgumentException("Invalid SectPr: "
                + (element != null ? element.getClass() : "element is null."));
    }

    /**
     * Accepts exactly the inputs valueOf accepts, so true means valueOf will not throw.
     */
    public static boolean isSectPr(Object element) {
        if (element != null) {
            if (element instanceof SectPr) {
                return true;
            } else if (element instanceof P) {
                PPr pPr = ((P) element).getPPr();
                if (pPr != null && pPr.getSectPr() != null) {
                    return true;
                }
            }
        }
        return false;
    }

}
