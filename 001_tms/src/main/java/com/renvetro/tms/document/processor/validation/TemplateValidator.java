package com.renvetro.tms.document.processor.validation;

import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validator for the templates. Always moves from parent to child. It checks logic circular reference.
 * Call the traverse private function recursively to traverse the logic circular reference.
 * 
 */
public class TemplateValidator {

    /**
     * To validate the logic circular reference.
     * 
     * @param templateLibrary loaded template library
     * @param template        start template
     * @return
     *     Return the list of template exception.
     */
    public static List<Exception> validate(TemplateLibrary templateLibrary, Template template) {
        // Errors accumulate over the whole tree; an empty list means no cycle was found.
        List<Exception> errors = new ArrayList<Exception>();

        // The root has no parent, so the cycle check starts at its children.
        traverse(templateLibrary, null, template, errors);

        return errors;
    }

    /**
     * To validate the logic circular reference.
     * 
     * @param templateLibrary loaded template library
     * @param parentTemplate  parent template
     * @param template        sub template
     * @param errors          error collection
     */
    private static void traverse(TemplateLibrary templateLibrary, Template parentTemplate, Template template, List<Exception> errors) {
        // check that the template and all its ancestors do not have the same sub-template id
        if (parentTemplate != null) {
            // One error is raised per ancestor path in which the sub-template id already appears.
            Set<String> ancestorTemplatePaths = parentTemplate.getAncestorTemplatePaths(String.valueOf(template.getTemplateId()));
            if (ancestorTemplatePaths.size() > 0) {
                for (String ancestorTemplatePath : ancestorTemplatePaths) {
                    TemplateCircularReference tcr = new TemplateCircularReference();
                    tcr.setHostTemplateId(String.valueOf(parentTemplate.getTemplateId()));
                    tcr.setHostTemplatePath(parentTemplate.getReferencePath());
                    tcr.setSubTemplateId(String.valueOf(template.getTemplateId()));
                    tcr.setSubTemplateAncestorPath(ancestorTemplatePath);
                    errors.add(new TemplateCircularReferenceException(tcr));

                    template.getLogger().error("TemplateCircularReferenceException. " + tcr.toString());
                }

                // Stops descent into this branch; recursing into a cycle would never end.
                return;
            }
            // Recorded only for a non-cyclic link, before its children are visited.
            template.addParentTemplate(parentTemplate);
        }

        Map<TemplateNodeTypeEnum, List<TemplateNode>> contentControls = DocxUtils.getContentControls(template);

        // TEMPLATE
        List<TemplateNode> subTemplates = contentControls.get(TemplateNodeTypeEnum.TEMPLATE);

        for (TemplateNode templateNode : subTemplates) {
            String subTemplateId = templateNode.getKey();
            Template subTemplate = templateLibrary.getTemplate(subTemplateId);

            // Ids not found in the library are skipped without an error.
            if (subTemplate != null) {
                traverse(templateLibrary, template, subTemplate, errors);
            }
        }
    }
}
