/*
 * Turns an IF content control into an ordered list of CONDITION units and an optional DEFAULT,
 * then during evaluate keeps the content of the first unit whose check passes and detaches every
 * other unit, and the default when a unit matched. Parsing runs once from the constructor and
 * already mutates the document by dropping the control's first child; evaluate prunes it further,
 * so a second evaluate would act on already-pruned content. The CONTENT element that survives is
 * kept in satisfiedConditionElement and read back through getContent. Block, inline and table-cell
 * controls are handled, each with its own way of detaching children.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateLogger;
import com.renvetro.tms.server.TmsHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;

/**
 * Represents an If template node.
 */
public class TemplateNodeCondition extends TemplateNode {

    /**
     * Constant key, so every condition node reports "IF" from getKey whatever its criteria.
     */
    private String templateKey = "IF";

    /**
     * Units in document order; evaluate relies on this order because the first passing unit wins.
     */
    private List<TemplateNodeConditionUnit> conditionUnits;
    /**
     * Stays null when the control has no DEFAULT child, which evaluate treats as "show nothing if
     * no unit passes".
     */
    private TemplateNodeConditionDefault conditionDefault;

    /**
     * Null until evaluate runs, and still null afterwards when no unit passed and there is no
     * default.
     */
    private Object satisfiedConditionElement = null;

    public TemplateNodeCondition(Template template, Object element) {
        super(template, element);
        this.extractInfo();
    }

    /**
     * Each control shape repeats the same scan: drop the first child, then sort the remaining
     * children by tag value into units or the default. Children tagged with anything else are
     * ignored, and each SdtRun or SdtBlock child must have a tag, since getTag().getVal() is read
     * without a null check.
     */
    private void extractInfo() {
        this.conditionUnits = new ArrayList<TemplateNodeConditionUnit>();

        // The first child is discarded before scanning, so it can never become a unit or default;
        // the content list must hold at least one child or remove(0) throws.
        if (element instanceof SdtBlock) {
            ((SdtBlock) element).getSdtContent()
                    .getContent()
                    .remove(0);
            for (Object item : ((SdtBlock) element).getSdtContent().getContent()) {
                // Children may arrive wrapped in JAXBElement; unwrapping lets the instanceof
                // checks see the real control, while evaluate later removes the wrapper through
                // getParent.
                if (item instanceof JAXBElement) {
                    item = ((JAXBElement<?>) item).getValue();
                }
                if (item instanceof SdtRun) {
                    if ("CONDITION"
                            .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                                    .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        // A later DEFAULT overwrites an earlier one, so with several DEFAULT
                        // children only the last is kept.
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                } else if (item instanceof SdtBlock) {
                    if ("CONDITION"
                            .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                                    .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                }
            }
        } else if (element instanceof SdtRun) {
            ((SdtRun) element).getSdtContent()
                    .getContent()
                    .remove(0);
            for (Object item : ((SdtRun) element).getSdtContent().getContent()) {
                if (item instanceof JAXBElement) {
                    item = ((JAXBElement<?>) item).getValue();
                }
                if (item instanceof SdtRun) {
                    if ("CONDITION"
                            .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                                    .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                } else if (item instanceof SdtBlock) {
                    if ("CONDITION"
                            .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                                    .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                }
            }
        } else if (element instanceof CTSdtCell) {
            ((CTSdtCell) element).getSdtContent()
                    .getContent()
                    .remove(0);
            // Cell controls additionally accept CTSdtCell children, which block and inline
            // controls do not look for.
            for (Object item : ((CTSdtCell) element).getSdtContent().getContent()) {
                if (item instanceof JAXBElement) {
                    item = ((JAXBElement<?>) item).getValue();
                }
                if (item instanceof SdtRun) {
                    if ("CONDITION"
                            .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                            .equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                } else if (item instanceof SdtBlock) {
                    if ("CONDITION"
                            .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                            .equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                } else if (item instanceof CTSdtCell) {
                    // Cell content holds cells, so its units are cell controls.
                    if ("CONDITION"
                            .equals(((CTSdtCell) item).getSdtPr().getTag().getVal())) {
                        conditionUnits.add(new TemplateNodeConditionUnit(item));
                    } else if ("DEFAULT"
                            .equals(((CTSdtCell) item).getSdtPr().getTag().getVal())) {
                        conditionDefault = new TemplateNodeConditionDefault(item);
                    }
                }
            }
        } else if (element instanceof CTSdtRow) {
        }
    }

    @Override
    public String getKey() {
        return this.templateKey;
    }

    /**
     * Walks the units in order, keeps the first that passes and detaches every later one, even
     * those that would also pass, then keeps or detaches the default. Worked example for an inline
     * control holding [A, R, B, R, D]: A passes, so the R after it is removed giving [A, B, R, D];
     * B is removed with its trailing R giving [A, D]; D is removed because a unit matched, leaving
     * [A].
     */
    public void evaluate(ProcessInputData inputData, TemplateLogger logger) {
        DocxUtils.hideContentControl(element);
        // For inline controls a leading plain run left in front of the first unit is dropped
        // before the loop.
        if (element instanceof SdtRun) {
            if (((SdtRun) element).getSdtContent()
                    .getContent()
                    .get(0) instanceof R) {
                ((SdtRun) element).getSdtContent()
                        .getContent()
                        .remove(0);
            }
        }

        boolean found = false;
        for (TemplateNodeConditionUnit unit : conditionUnits) {
            // Once found is true, later units skip evaluation altogether and go to the detach
            // branch below.
            if (!found && unit.evaluate(inputData, logger)) {
                unit.show();
                // Records the unit's CONTENT element, not the unit control itself.
                this.satisfiedConditionElement = unit.getContent();
                found = true;
                logger.info("Condition is satisfied: " + TmsHelper.decodeCriteria(unit.getKey()));
                // Only inline controls prune the run that follows the kept unit; for block and
                // cell controls the matched unit is left in place with no extra removal.
                if (element instanceof SdtRun) {
                    SdtRun run = (SdtRun) unit.getElement();
                    // When the unit is wrapped, its position in the list is the wrapper's, so the
                    // index is taken from getParent; index points one past the unit.
                    if (run.getParent() instanceof JAXBElement<?>) {
                        int index = ((SdtRun) element).getSdtContent()
                                .getContent()
                                .indexOf(run.getParent())
                                + 1;
                        // The size check guards against the kept unit being the last child, where
                        // no following run exists.
                        if (((SdtRun) element).getSdtContent().getContent().size() > index
                                && ((SdtRun) element).getSdtContent()
                                        .getContent()
                                        .get(index) instanceof R) {
                            ((SdtRun) element).getSdtContent().getContent().remove(index);
                        }
                    } else {
                        int index = ((SdtRun) element).getSdtContent()
                                .getContent()
                                .indexOf(run)
                                + 1;
                        if (((SdtRun) element).getSdtContent().getContent().size() > index
                                && ((SdtRun) element).getSdtContent()
                                        .getContent()
                                        .get(index) instanceof R) {
                            ((SdtRun) element).getSdtContent().getContent().remove(index);
                        }
                    }
                }
            } else {
                // Detach path for a unit that failed or came after the match; block controls
                // remove the wrapper when there is one, else the unit itself.
                if (element instanceof SdtBlock) {
                    SdtBlock run = (SdtBlock) unit.getElement();
                    if (run.getParent() instanceof JAXBElement<?>) {
                        ((SdtBlock) element).getSdtContent()
                                .getContent()
                                .remove(run.getParent());
                    } else {
                        ((SdtBlock) element).getSdtContent()
                                .getContent()
                                .remove(unit.getElement());
                    }
                } else if (element instanceof SdtRun) {
                    // Inline removal takes the unit out by index and then, at the same index,
                    // drops a plain run that followed it, since removal shifts that run into the
                    // unit's old position.
                    SdtRun run = (SdtRun) unit.getElement();
                    if (run.getParent() instanceof JAXBElement<?>) {
                        int index = ((SdtRun) element).getSdtContent()
                                .getContent()
                                .indexOf(run.getParent());
                        ((SdtRun) element).getSdtContent().getContent().remove(index);
                        if (((SdtRun) element).getSdtContent().getContent().size() > index
                                && ((SdtRun) element).getSdtContent()
                                        .getContent()
                                        .get(index) instanceof R) {
                            ((SdtRun) element).getSdtContent().getContent().remove(index);
                        }
                    } else {
                        int index = ((SdtRun) element).getSdtContent()
                                .getContent()
                                .indexOf(run);
                        ((SdtRun) element).getSdtContent().getContent().remove(index);
                        if (((SdtRun) element).getSdtContent().getContent().size() > index
                                && ((SdtRun) element).getSdtContent()
                                        .getContent()
                                        .get(index) instanceof R) {
                            ((SdtRun) element).getSdtContent().getContent().remove(index);
                        }
                    }
                } else if (element instanceof CTSdtCell) {
                    // Cell controls delegate to removeCell, which handles the wrapper case the
                    // same way as the block branch.
                    removeCell((CTSdtCell) element, (CTSdtCell) unit.getElement());
                }
                // Logs once for every unit that ends up detached, including units after the match
                // that were never evaluated.
                logger.info("Condition is not satisfied: " + TmsHelper.decodeCriteria(unit.getKey()));
            }
        }
        // No unit passed: the default's content is shown and becomes the result; when there is no
        // default nothing is shown and nothing is logged.
        if (!found && conditionDefault != null) {
            conditionDefault.show();
            this.satisfiedConditionElement = conditionDefault.getContent();
            logger.info("No condition is satisfied. Uses default content. ");
        } else if (conditionDefault != null) {
            // Reached only when a unit matched and a default exists, so the default is detached
            // using the same wrapper-aware removal as the units, without trimming any following
            // run.
            if (element instanceof SdtBlock) {
                SdtBlock run = (SdtBlock) conditionDefault.getElement();
                if (run.getParent() instanceof JAXBElement<?>) {
                    ((SdtBlock) element).getSdtContent()
                            .getContent()
                            .remove(run.getParent());
                } else {
                    ((SdtBlock) element).getSdtContent()
                            .getContent()
                            .remove(run);
                }
            } else if (element instanceof SdtRun) {
                SdtRun run = (SdtRun) conditionDefault.getElement();
                if (run.getParent() instanceof JAXBElement<?>) {
                    int index = ((SdtRun) element).getSdtContent()
                            .getContent()
                            .indexOf(run.getParent());
                    ((SdtRun) element).getSdtContent().getContent().remove(index);
                } else {
                    int index = ((SdtRun) element).getSdtContent()
                            .getContent()
                            .indexOf(run);
                    ((SdtRun) element).getSdtContent().getContent().remove(index);
                }
            } else if (element instanceof CTSdtCell) {
                removeCell((CTSdtCell) element, (CTSdtCell) conditionDefault.getElement());
            }
            logger.info("No condition is satisfied. No default content. ");
        }
    }

    /** Detaches a cell unit or default from the condition's content, through its wrapper where it has one. */
    private static void removeCell(CTSdtCell condition, CTSdtCell cell) {
        // List.remove(Object) drops the first equal entry and leaves the list unchanged if the
        // cell is not found.
        condition.getSdtContent().getContent()
                .remove(cell.getParent() instanceof JAXBElement<?> ? cell.getParent() : cell);
    }

    /**
     * Live list, not a copy; callers that change it change what evaluate walks.
     */
    public List<TemplateNodeConditionUnit> getConditionUnits() {
        return this.conditionUnits;
    }

    @Override
    public void setContent(Object content) {
       
    }

    /**
     * Meaningful only after evaluate; see satisfiedConditionElement for when it is null.
     */
    public Object getContent() {
        return this.satisfiedConditionElement;
    }

    @Override
    public TemplateNodeTypeEnum getType() {
        return TemplateNodeTypeEnum.IF;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    /**
     * Reads the text of the whole control element, not of the chosen content.
     */
    @Override
    public String getContentPlainText() {
        return DocxUtils.getContentPlainText(element, false);
    }

   
}
