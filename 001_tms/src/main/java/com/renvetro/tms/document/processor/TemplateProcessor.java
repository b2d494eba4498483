/*
 * Fills a template from input data and then finishes the result. A handler from
 * TemplateHandlerFactory processes the template body against the library and the input.
 * Post-processing then adjusts the body's content controls and the package returned by getWmlPkg.
 * The template's own logger times the whole run, post-processing included.
 */
package com.renvetro.tms.document.processor;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.handler.DocumentHandler;
import com.renvetro.tms.document.handler.TemplateHandlerFactory;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;

public class TemplateProcessor {

   public TemplateProcessor() {
   }

   /**
    * Starts from the library's domain root template. A null root reaches the check below and
    * raises ProcessException.
    */
   public Template process(TemplateLibrary templateLibrary, ProcessInputData inputData) throws ProcessException {
      Template mainDoc = templateLibrary.getDomainRootTemplate();
      return process(templateLibrary, inputData, mainDoc);
   }

   /**
    * Throws before timing starts if no template is given. Otherwise the template is changed in
    * place and the same object is returned.
    */
   public Template process(TemplateLibrary templateLibrary, ProcessInputData inputData, Template processingTemplate) throws ProcessException {

      if (processingTemplate == null) {
         throw new ProcessException("processingTemplate does not exist. Processing is terminated.");
      }
         
      processingTemplate.getLogger().start();

      DocumentHandler handler = TemplateHandlerFactory.getInstance().createHandler();
      // The null argument is passed for the handler's fourth parameter, since the run starts at
      // the template's top-level body.
      handler.process(templateLibrary, inputData, processingTemplate, null, processingTemplate.getBody());

      postProcess(processingTemplate);

      processingTemplate.getLogger().end();
      
      return processingTemplate;
   }

   /**
    * The steps on the body and on the template run before removeDocumentTemplate. The last two
    * calls work on the package from getWmlPkg.
    */
   private void postProcess(Template doc) {
      DocxSdtUtils.adjustSdtLockStatus(doc.getBody());

      DocxSdtUtils.setEligibility(doc);
      DocxSdtUtils.getWorkflowAction(doc);
      
      doc.removeDocumentTemplate();
      DocxSdtUtils.removeCCLocks(doc.getWmlPkg());
      DocxSdtUtils.processDoc(doc.getWmlPkg());
   }

}
