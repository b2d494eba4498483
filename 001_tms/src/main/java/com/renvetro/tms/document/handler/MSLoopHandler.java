/*
 * Resolves an MS for-loop node to a collection of context XPath strings from the input data and
 * passes them, with the input data, to the node to build its content; no field keys are given, so
 * the second lookup argument is null.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeMSLoop;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;

import java.util.Collection;

public class MSLoopHandler extends DocumentHandler
{
	@Override
	public void evaluate(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node)
	{
		TemplateNodeMSLoop loopNode = (TemplateNodeMSLoop) node;

		Collection<String> contextXpaths = inputData.getMSForLoopValue(loopNode.getKey(), null, document.getLogger());
		// getDecodedValue has no MSFORLOOP case, so the key shows as an empty string here; size()
		// requires a non-null collection.
		document.getLogger().info("Replaces MSForLoop [" + getDecodedValue(TemplateNodeTypeEnum.MSFORLOOP, node.getKey())+ "],  Count ["+contextXpaths.size()+"]");
		loopNode.setContent(contextXpaths, inputData);
	}
}
