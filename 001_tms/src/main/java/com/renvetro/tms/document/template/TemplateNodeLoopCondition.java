/*
 * Handles an IF control inside a loop. On construction it drops the first child, the IF key, and
 * sorts the remaining CONDITION and DEFAULT children into units and one default. evaluate walks
 * the units in order, shows the first one whose test passes and records its content, then deletes
 * every other unit from the control. Afterwards the default is shown when no unit passed, or
 * removed when one did. getContent returns the chosen content, or null before evaluate, or when
 * nothing passed and there is no default.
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
 * TemplateNodeLoopCondition is a conditional node under the loop. It has a set
 * of condition sub nodes and one optional default node.
 * 
 */
public class TemplateNodeLoopCondition extends TemplateNode {
	/**
	 * Fixed key returned by getKey, whatever the document text says.
	 */
	private String templateKey = "IF";
	private List<TemplateNodeLoopConditionUnit> conditionUnits;
	private TemplateNodeConditionDefault conditionDefault;

	/**
	 * Set only by evaluate.
	 */
	private Object satisfiedConditionElement = null;

	public TemplateNodeLoopCondition(Template template, Object element) {
		super(template, element);

		extractInfo();
	}

	/**
	 * Index 0 is removed before the scan, so the IF key is never mistaken for a unit. Children
	 * wrapped in JAXBElement are unwrapped before checking. Items that are neither SdtRun nor
	 * SdtBlock, or that carry another tag, are skipped, and a second DEFAULT replaces the first. A
	 * CTSdtRow element yields no units and no default.
	 */
	private void extractInfo() {
		conditionUnits = new ArrayList<TemplateNodeLoopConditionUnit>();

		if (this.element instanceof SdtBlock) {
			// Remove key - "IF" element
			((SdtBlock) this.element).getSdtContent().getContent().remove(0);
			for (Object item : ((SdtBlock) this.element).getSdtContent().getContent()) {
				if (item instanceof JAXBElement) {
					item = ((JAXBElement<?>) item).getValue();
				}
				
				if (item instanceof SdtRun) {
					if ("CONDITION".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				} else if (item instanceof SdtBlock) {
					if ("CONDITION".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				}
			}
		} else if (this.element instanceof SdtRun) {
			// Remove key - "IF" element
			((SdtRun) this.element).getSdtContent().getContent().remove(0);
			// Same scan as for a block, over the run control's content.
			for (Object item : ((SdtRun) this.element).getSdtContent().getContent()) {
				if (item instanceof JAXBElement) {
					item = ((JAXBElement<?>) item).getValue();
				}
				
				if (item instanceof SdtRun) {
					if ("CONDITION".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				} else if (item instanceof SdtBlock) {
					if ("CONDITION".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				}
			}
		} else if (this.element instanceof CTSdtCell) {
			// Remove key - "IF" element
			((CTSdtCell) this.element).getSdtContent().getContent().remove(0);
			// Same scan again, over the cell control's content.
			for (Object item : ((CTSdtCell) this.element).getSdtContent().getContent()) {
				if (item instanceof JAXBElement) {
					item = ((JAXBElement<?>) item).getValue();
				}
				
				if (item instanceof SdtRun) {
					if ("CONDITION".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtRun) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				} else if (item instanceof SdtBlock) {
					if ("CONDITION".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionUnits.add(new TemplateNodeLoopConditionUnit(item));
					} else if ("DEFAULT".equals(((SdtBlock) item).getSdtPr().getTag().getVal())) {
						conditionDefault = new TemplateNodeConditionDefault(item);
					}
				}
			}
		} else if (this.element instanceof CTSdtRow) {

		}
	}

	public String getKey() {
		return this.templateKey;
	}

	public void evaluate(ProcessInputData inputData, String contextXPath, int indexValue, TemplateLogger logger) {
		// For a run control, a plain R left at position 0 is dropped so it does not show beside
		// the chosen content.
		DocxUtils.hideContentControl(this.element);
		if (this.element instanceof SdtRun
				&& ((SdtRun) this.element).getSdtContent().getContent().get(0) instanceof R) {
			((SdtRun) this.element).getSdtContent().getContent().remove(0);
		}
		// Once found is true, the && stops later units from being evaluated at all, so they go to
		// the removal branch even if they would pass.
		boolean found = false;
		for (TemplateNodeLoopConditionUnit unit : conditionUnits) {
			if (!found && unit.evaluate(inputData, contextXPath, indexValue, logger)) {
				unit.show();
				satisfiedConditionElement = unit.getContent();
				found = true;
				logger.info("Condition is satisfied: " + TmsHelper.decodeCriteria(unit.getKey()));

				// The unit appears in the parent list either directly or as its JAXBElement
				// wrapper, so indexOf uses whichever form is present. The entry right after it is
				// dropped when it is a plain R; for example, in [U, R, V] with U chosen, index 1
				// is an R and is removed.
				if (this.element instanceof SdtRun) {
					SdtRun run = (SdtRun) unit.getElement();
					if (run.getParent() instanceof JAXBElement<?>) {
						int index = ((SdtRun) this.element).getSdtContent().getContent()
								.indexOf(run.getParent()) + 1;
						if (((SdtRun) this.element).getSdtContent().getContent().size() > index
								&& (((SdtRun) this.element).getSdtContent().getContent()
										.get(index)) instanceof R) {
							((SdtRun) this.element).getSdtContent().getContent().remove(index);
						}
					} else {
						int index = ((SdtRun) this.element).getSdtContent().getContent().indexOf(run) + 1;
						if (((SdtRun) this.element).getSdtContent().getContent().size() > index
								&& (((SdtRun) this.element).getSdtContent().getContent()
										.get(index)) instanceof R) {
							((SdtRun) this.element).getSdtContent().getContent().remove(index);
						}
					}
				}
			} else {
				// Remove the unsatisfied condition element
				if (this.element instanceof SdtBlock) {
					// For a block, the wrapper is removed when the unit's parent is a JAXBElement,
					// because the list holds the wrapper rather than the unwrapped SdtBlock. No
					// trailing run is touched, and for a cell control nothing is removed here.
					SdtBlock run = (SdtBlock) unit.getElement();
					if (run.getParent() instanceof JAXBElement<?>) {
						((SdtBlock) this.element).getSdtContent().getContent().remove(run.getParent());
					} else {
						((SdtBlock) this.element).getSdtContent().getContent().remove(unit.getElement());
					}
				} else if (this.element instanceof SdtRun) {
					// The unit is removed first, and then any R that slid into its place. For
					// example, in [A, R1, B, R2] with B at 2, removing B gives [A, R1, R2], and
					// index 2 is now R2, which is removed as well.
					SdtRun run = (SdtRun) unit.getElement();
					if (run.getParent() instanceof JAXBElement<?>) {
						int index = ((SdtRun) this.element).getSdtContent().getContent()
								.indexOf(run.getParent());
						((SdtRun) this.element).getSdtContent().getContent().remove(index);
						if (((SdtRun) this.element).getSdtContent().getContent().size() > index
								&& (((SdtRun) this.element).getSdtContent().getContent()
										.get(index)) instanceof R) {
							((SdtRun) this.element).getSdtContent().getContent().remove(index);
						}
					} else {
						int index = ((SdtRun) this.element).getSdtContent().getContent().indexOf(run);
						((SdtRun) this.element).getSdtContent().getContent().remove(index);
						if (((SdtRun) this.element).getSdtContent().getContent().size() > index
								&& (((SdtRun) this.element).getSdtContent().getContent()
										.get(index)) instanceof R) {
							((SdtRun) this.element).getSdtContent().getContent().remove(index);
						}
					}

				}

				// The unit key is logged after passing through TmsHelper.decodeCriteria.
				logger.info("Condition is not satisfied: " + TmsHelper.decodeCriteria(unit.getKey()));
			}
		}

		// The default is shown only when no unit passed; otherwise it is removed the same way as
		// an unsatisfied unit, but without dropping a following run.
		if (!found && conditionDefault != null) {
			conditionDefault.show();
			satisfiedConditionElement = conditionDefault.getContent();
			logger.info("No condition is satisfied. Uses default content. ");
		} else if (conditionDefault != null) {
			// Remove the conditionDefault element
			if (this.element instanceof SdtBlock) {
				SdtBlock run = (SdtBlock) conditionDefault.getElement();
				if (run.getParent() instanceof JAXBElement<?>) {
					((SdtBlock) this.element).getSdtContent().getContent().remove(run.getParent());
				} else {
					((SdtBlock) this.element).getSdtContent().getContent().remove(run);
				}
			} else if (this.element instanceof SdtRun) {
				SdtRun run = (SdtRun) conditionDefault.getElement();
				if (run.getParent() instanceof JAXBElement<?>) {
					int index = ((SdtRun) this.element).getSdtContent().getContent().indexOf(run.getParent());
					((SdtRun) this.element).getSdtContent().getContent().remove(index);
				} else {
					int index = ((SdtRun) this.element).getSdtContent().getContent().indexOf(run);
					((SdtRun) this.element).getSdtContent().getContent().remove(index);
				}

			}

			logger.info("No condition is satisfied. No default content. ");
		}

	}

	/**
	 * Does nothing; for this node, content is chosen by evaluate instead.
	 */
	@Override
	public void setContent(Object content) {
	}

	public Object getContent() {
		return satisfiedConditionElement;
	}

	public TemplateNodeTypeEnum getType() {
		return TemplateNodeTypeEnum.IF;
	}

	public boolean isInline() {
		return false;
	}

	/**
	 * Reads the whole element, so the result reflects whatever evaluate has left in place.
	 */
	public String getContentPlainText() {
		return DocxUtils.getContentPlainText(this.element, false);
	}

}
