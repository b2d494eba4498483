/*
 * Looks up the field's value in the input data by the node's key, logs the decoded key with that
 * value, and writes the string into the node; no content is walked afterwards.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;

public class FieldHandler extends DocumentHandler
{
	@Override
	public void evaluate(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node)
	{
		String value = inputData.getFieldValue(node.getKey(), document.getLogger());
		document.getLogger().info("Replaces Field [" + getDecodedValue(TemplateNodeTypeEnum.FIELD, node.getKey()) + "], Value [" + value + "]");
		node.setContent(value);
	}
}
