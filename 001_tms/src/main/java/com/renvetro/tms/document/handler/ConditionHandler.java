/*
 * Evaluates a conditional node against the input data. When the node yields content, it walks that
 * content with the shared traversal, so fields, loops and sub-templates nested inside it are
 * filled in as well.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeCondition;

public class ConditionHandler extends DocumentHandler
{
	@Override
	public void evaluate(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node)
	{
		TemplateNodeCondition condition = (TemplateNodeCondition)node;
		condition.evaluate(inputData, document.getLogger());
		
		Object content = condition.getContent();
		// Null content means the condition left nothing to walk, so nothing below this node is
		// processed.
		if ( content != null )
		{
			process(templateLibrary, inputData, document, rootElement, content);
		}
	}
}
