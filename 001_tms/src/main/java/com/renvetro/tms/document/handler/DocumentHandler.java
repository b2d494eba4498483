/*
 * Walks a docx object tree recursively and hands each TMS element to a type-specific handler from
 * TemplateHandlerFactory. While walking, it records drawings, numbering ids, footnote refs,
 * embedded objects and hyperlinks on the Template, and renumbers content controls. process does
 * the bookkeeping for one element, then either calls a subclass's evaluate or recurses through
 * traverse, which feeds each child back into process. The nearest root element is threaded down
 * the recursion. A pass that starts at the template body ends with finishProcess.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.docx.DocxDrawingUtils;
import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;
import com.renvetro.tms.document.template.partref.TemplateChartPartRef;
import com.renvetro.tms.document.template.partref.TemplateDiagramPartRef;
import com.renvetro.tms.document.template.partref.TemplateEmbeddedObjectPartRef;
import com.renvetro.tms.document.template.partref.TemplateHyperlinkPartRef;
import com.renvetro.tms.document.template.partref.TemplateImagePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;
import com.renvetro.tms.server.TmsHelper;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTObject;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;

public abstract class DocumentHandler
{
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(DocumentHandler.class);
	/**
	 * Subclasses fill in or expand one TMS node; rootElement is the nearest enclosing root element
	 * met on the way down, which TemplateHandler passes to the merge.
	 */
	public abstract void evaluate(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node);

	public void process(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object currentRootElement, Object element)
	{
		if(element == null)
			return;

		// Matching the body marks the start and end of a whole template pass, so these log lines
		// and finishProcess run once per template rather than once per child.
		if (element.equals(document.getBody()))
		{
			LOGGER.info("Processing Template ID: " + document.getTemplateId());
		}

		if ( DocxUtils.isRootElement(element) )
		{
			// Reassigning the parameter only affects this call and its descendants; sibling
			// elements keep the root that was passed in.
			currentRootElement = element;
		}

		// Runs for every non-null element, TMS or not, before it is dispatched or descended into.
		processSpecialElement(document, element);

		if ( DocxSdtUtils.isSdt(element) )
		{
			// Process the Content Control
			processSdt(document, element);
		}
		
		// A TMS element is not traversed here; its handler decides whether its content is walked,
		// as ConditionHandler does, while FieldHandler only sets content.
		if ( DocxUtils.isTmsElement(element) )
		{
			//Process the TMS template elements
			TemplateNode documentNode = TemplateNode.createTemplateNode(document, element);
			DocumentHandler handler = createHandler(documentNode);
			handler.evaluate(templateLibrary, inputData, document, currentRootElement, documentNode);
		} 
		else 
		{
			traverse(templateLibrary, inputData, document, currentRootElement, element);
		}
		
		if (element.equals(document.getBody()))
		{
			document.finishProcess();
			LOGGER.info("Processing Template ID: " + document.getTemplateId() + ". Processed.");
		}

	}
	
	/**
	 * Drawings are classified by DocxDrawingUtils into image, diagram or chart part refs, and any
	 * other kind is only logged; the else-if chain files an element under at most one category.
	 */
	private void processSpecialElement(Template document, Object element)
	{
		if ( element instanceof Drawing )
		{
			Drawing drawing = (Drawing)element;
			switch(DocxDrawingUtils.getType(drawing))
			{
				case IMAGE:
				{
					document.addTemplatePartRef(TemplatePartTypeEnum.IMAGE, new TemplateImagePartRef(drawing));
					break;
				}
				case DIAGRAM:
				{
					document.addTemplatePartRef(TemplatePartTypeEnum.DIAGRAM, new TemplateDiagramPartRef(drawing));
					break;
				}
				case CHART:
				{
					document.addTemplatePartRef(TemplatePartTypeEnum.CHART, new TemplateChartPartRef(drawing));
					break;
				}
				default:
				{
					LOGGER.warn("Unhandled Drawing is encountered for doc:" + document.getTemplateId());
				}
			}
		}
		else if ( element instanceof PPrBase.NumPr.NumId )
		{
			document.addTemplateNumIds((PPrBase.NumPr.NumId)element);
		}
		else if ( element instanceof R.FootnoteRef )
		{
			document.addTemplateFootnoteRef((R.FootnoteRef)element);
		}
		else if ( element instanceof CTObject )
		{
			document.addTemplatePartRef(TemplatePartTypeEnum.EMBEDDED_OBJECT, new TemplateEmbeddedObjectPartRef((CTObject)element));
		}
		else if ( element instanceof P.Hyperlink )
		{
			document.addTemplatePartRef(TemplatePartTypeEnum.HYPERLINK, new TemplateHyperlinkPartRef((P.Hyperlink)element));
		}
	}
	
	private void processSdt(Template document, Object element)
	{
		// Each content control takes the next id from the Template, so ids follow traversal order;
		// TemplateHandler carries this counter into and back out of sub-templates.
		DocxSdtUtils.setSdtPrId(element, document.getNextContentControlId());
	}
	
	/**
	 * Overridable hook for choosing the handler of a TMS node.
	 */
	protected DocumentHandler createHandler(TemplateNode documentNode)
	{
		return TemplateHandlerFactory.getInstance().createHandler(documentNode);
	}
	
	private void traverse(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, Object element)
	{
		// Collections are walked item by item in iteration order, and the collection itself is not
		// checked as a docx element.
		if (element instanceof Collection)
		{
			Iterator<?> elementIterator = ((Collection<?>)element).iterator();
			while(elementIterator.hasNext())
				process(templateLibrary, inputData, document, rootElement, elementIterator.next());
			return;
		}

		// Objects that are not docx elements, such as strings returned by getters, end the
		// recursion here.
		if (!DocxUtils.isDocxElement(element))
			return;
		
		// Walk the child-element getters of the docx element
		Method [] method = element.getClass().getMethods();
		// getMethods returns public methods in no particular order, so this loop fixes no child
		// order; only methods accepted by DocxUtils.hasChildElements are invoked.
		for(int i = 0; i < method.length; i++)
		{
			if (!DocxUtils.hasChildElements(method[i]))
				continue;
			
			// A failing getter is logged and skipped, and the remaining getters are still walked.
			try
			{
				Object subElement = method[i].invoke(element);
				// Children are often wrapped in JAXBElement; unwrapping lets the root,
				// special-element and TMS checks see the real object.
				if(subElement instanceof JAXBElement<?>)
				{
					subElement = ((JAXBElement<?>)subElement).getValue();
				}
				process(templateLibrary, inputData, document, rootElement, subElement);
			}
			catch (Throwable e)
			{
				LOGGER.error("Failed to traverse template. Template ID: " +  document.getTemplateId(), e);
			}
		}
	}
	/**
	 * Turns a stored key into readable log text: TEMPLATE keys are shown as they are, FIELD,
	 * FORLOOP and IF keys go through TmsHelper.decodeCriteria, and any other type gives an empty
	 * string.
	 */
	protected String getDecodedValue(TemplateNodeTypeEnum type, String encode)
	{
		String value = "";		
		switch(type)
		{
			case TEMPLATE: value = encode; break;
			case FIELD: 
			case FORLOOP:
			case IF: value = TmsHelper.decodeCriteria(encode); break;
			default: break;
		}
		return value;
		
	}
}
