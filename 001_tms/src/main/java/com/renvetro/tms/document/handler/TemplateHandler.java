/*
 * Expands a sub-template reference by looking the sub-template up in the library by the node's
 * key, processing its body with a fresh handler, and merging the result into the host at the node.
 * The sub-template's logger is attached under the host's. The content-control id counter is handed
 * to the sub-template and taken back afterwards. A circular-reference check guards the expansion,
 * and when it fails the sub-template is only logged and not merged.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.bdl.server.ResourceManager;
import com.renvetro.tms.document.docx.merge.DocxMerger;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.validation.TemplateCircularReference;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.File;
import java.util.Set;

import org.docx4j.wml.Body;

public class TemplateHandler extends DocumentHandler
{
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateHandler.class);

	@Override
	public void evaluate(TemplateLibrary templateLibrary, ProcessInputData inputData, Template document, Object rootElement, TemplateNode node)
	{
		Template subDoc = templateLibrary.getTemplate(node.getKey());
		// When the sub-template is missing, the error goes to the host log and the node is left
		// unexpanded; the sub-template logger is never started in this case.
		if ( subDoc == null )
		{
			document.getLogger().error("Sub Template [" + node.getKey() + "] does not exist.");
			return;
		}
		
		document.getLogger().info("Replaces Sub Template ID [" + subDoc.getTemplateId() + "]");

		document.getLogger().addChildLogger(subDoc.getLogger());
		subDoc.getLogger().start();
        
		if ( validateCircularReference(document, subDoc) )
		{
			// Copying the counter in here and back out below keeps content-control ids continuing
			// in one sequence across host and sub-template.
			subDoc.setCurrentContentControlId(document.getCurrentContentControlId());
	 
			Body body = subDoc.getBody();
			DocumentHandler handler = TemplateHandlerFactory.getInstance().createHandler();
			// The root starts as null because the sub-template walk is fresh; process sets it once
			// it meets a root element in the sub-template body.
			handler.process(templateLibrary, inputData, subDoc, null, body);
			// Merging happens only after the sub-template is fully processed, using the host's
			// current root element and this node as the insertion point.
			new DocxMerger().merge(document, rootElement, node, subDoc);
			
			document.setCurrentContentControlId(subDoc.getCurrentContentControlId());
		}
		else
		{
			LOGGER.warn("Template circular reference is found. Main Template ID:" + document.getTemplateId() + ", Sub Template ID:" +  subDoc.getTemplateId());
		}
		
		// Runs on both the valid and circular branches, pairing with start above.
		subDoc.getLogger().end();
	}
	
	@SuppressWarnings("unused")
	private void debug(Template document, String type)
	{
		File tmpFile = ResourceManager.getInstance().getWriteFile("testOut/Oasys/" + document.getTemplateId() + type + ".docx");
		try
		{
			LOGGER.info("Saving tmpFile: " + tmpFile.getAbsolutePath());
			document.save(tmpFile);
			LOGGER.info("Saving tmpFile: " + tmpFile.getAbsolutePath() + ". Saved.");
		}
		catch (Exception e)
		{
			LOGGER.error("Failed to save tmpFile: " + tmpFile.getAbsolutePath(), e);
		}
	}
		
	/**
	 * Returns false when the host reports any ancestor path for this sub-template id, logging one
	 * error per path. The host is added as the sub-template's parent in every case.
	 */
	private boolean validateCircularReference(Template parentTemplate, Template template )
	{
		boolean isValid = true;
		Set<String> ancestorTemplatePaths = parentTemplate.getAncestorTemplatePaths(String.valueOf(template.getTemplateId()));
		if (ancestorTemplatePaths.size()>0)
		{
			for (String ancestorTemplatePath : ancestorTemplatePaths)
			{
				TemplateCircularReference tcr = new TemplateCircularReference();
				tcr.setHostTemplateId(String.valueOf(parentTemplate.getTemplateId()));
				tcr.setHostTemplatePath(parentTemplate.getReferencePath());
				tcr.setSubTemplateId(String.valueOf(template.getTemplateId()));
				tcr.setSubTemplateAncestorPath(ancestorTemplatePath);
				template.getLogger().error("TemplateCircularReferenceException. " + tcr.toString());
				isValid = false;
			}
		}
		template.addParentTemplate(parentTemplate);
		return isValid;
	}
}
