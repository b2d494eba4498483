package com.renvetro.tms.document.template.partref;

import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.Map;

import org.docx4j.dml.Graphic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.wml.Drawing;

/**
 * Class for the reference to the objects including Diagram, Image and Chart(contained in {@link org.docx4j.wml.Drawing}).
 * <p>
 * {@link org.docx4j.wml.Drawing} is a container of other drawing objects including Diagram, Image and Chart(contained in {@link org.docx4j.dml.Graphic}).
 * <p>
 * Since Draw object can be {@link org.docx4j.dml.wordprocessingDrawing.Anchor} or {@link org.docx4j.dml.wordprocessingDrawing.Inline}, different operations have to be executed.
 */

public abstract class TemplateDrawingPartRef extends TemplatePartRef {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateDrawingPartRef.class);
    protected Drawing drawing;

    /**
     * extractPartRIds runs inside this constructor, before subclass field initializers. Subclasses
     * must create their fields inside extractPartRIds(Graphic) and give them no initial values, or
     * the extracted values would be overwritten.
     */
    public TemplateDrawingPartRef(Drawing drawing) {
        this.drawing = drawing;
        extractPartRIds();
    }

    @Override
    protected void extractPartRIds() {
        Graphic graphic = null;
        // The Drawing could contain other objects as Anchor or Inline
        // Here we suppose the object always inside Anchor or Inline, and ignore other possible container.

        if (drawing.getAnchorOrInline().get(0) instanceof Anchor) {
            Anchor anchor = (Anchor) drawing.getAnchorOrInline().get(0);
            graphic = anchor.getGraphic();
        } else if (drawing.getAnchorOrInline().get(0) instanceof Inline) {
            Inline inline = (Inline) drawing.getAnchorOrInline().get(0);
            graphic = inline.getGraphic();
        } else {
            LOGGER.warn(" Didn't get Inline object. " + drawing.getAnchorOrInline().get(0).getClass().getName());
        }

        // Get PartRIds of an object contained in drawing.
        extractPartRIds(graphic);
    }

    abstract protected void extractPartRIds(Graphic graphic);

    public Drawing getDrawing() {
        return drawing;
    }

    /**
     * Subclasses override only the accessors their part kind supports. Every other accessor throws
     * IllegalAccessError.
     */
    @Override
    public String getPartRId() {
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

    @Override
    public String getPartRId(String type) {
        throw new IllegalAccessError("Invalid invoke.");
    }

    @Override
    public Map<String, Object> getPartRIds() {
        throw new IllegalAccessError("Invalid invoke.");
    }

    @Override
    public void setPartRId(String type, String partRId) {
        throw new IllegalAccessError("Invalid invoke.");

    }
}
