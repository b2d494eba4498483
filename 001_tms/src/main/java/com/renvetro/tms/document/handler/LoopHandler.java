/*
 * Fetches the rows for a for-loop node from the input data by its key and field keys, with each
 * row a map of field key to value. It logs the decoded key and row count, then hands the rows to
 * the node to build its repeated content.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeLoop;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;

import java.util.List;
import java.util.Map;

public class LoopHandler extends DocumentHandler
{
	@Override
	public void evaluate( TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node)
	{
		TemplateNodeLoop loopNode = (TemplateNodeLoop) node;

		List<Map<String, String>> value = inputData.getForLoopValue(loopNode.getKey(), loopNode.getFieldKeys(), document.getLogger());
		// size() is called directly, so getForLoopValue must return a list, empty rather than null
		// when there are no rows.
		document.getLogger().info("Replaces ForLoop [" +getDecodedValue(TemplateNodeTypeEnum.FORLOOP,  node.getKey())+ "], Row Count [" +  value.size() + "]");
		loopNode.setContent(value);
	}
}
