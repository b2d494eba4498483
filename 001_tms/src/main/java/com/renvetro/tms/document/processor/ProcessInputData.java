/*
 * Reads field values and evaluates conditions against one domain input, using the domain
 * definition to turn element ids into XPaths. Callers pass encoded keys, which TmsHelper decodes
 * into a field or loop bean. The bean's XPath maps to instance XPaths in the input, and the
 * element at an instance XPath is formatted with its own format. Loop reads find the repetitive
 * element's XPath from its id, then rebase each field's XPath under every matching instance.
 * Failures are logged to both the class logger and the caller's TemplateLogger, and come back as
 * null, false or an empty list rather than as exceptions.
 */
package com.renvetro.tms.document.processor;

import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.server.TmsHelper;
import com.renvetro.tms.server.condition.CriteriaConditionFunctionEvaluator;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessInputData {
   /**
    * The class logger receives the exception itself, while the per-call TemplateLogger only gets
    * the message text.
    */
   private static ICustomLogger LOGGER = OTCLogManager.registerClass(ProcessInputData.class);
   private DomainInput domainInput;
   private DomainDefinition domainDefinition;

   public ProcessInputData(DomainDefinition domainDefinition, DomainInput domainInput) {
      this.domainDefinition = domainDefinition;
      this.domainInput = domainInput;
   }

   public String getDomainName() {
      return this.domainInput.getDomainName();
   }

   public DomainElement getDomainElementFromDefinition(int fieldId) {
      return this.domainDefinition.getDomainElementById(fieldId);
   }

   /**
    * Decodes key into a FieldBean and reads the value at the first instance XPath the input
    * returns for the bean's XPath. If several instances match, a warning is logged and the rest
    * are ignored. Returns null when decoding fails or the input has no instance list for the
    * XPath.
    */
   public String getFieldValue(String key, TemplateLogger logger) {
      FieldBean fieldBean;
      try {
         fieldBean = TmsHelper.decodeDomainElementFormat(key);
      } catch (Exception e) {
         LOGGER.error("Failed to decode domain element format.", e);
         logger.error("Failed to decode domain element format. Exception: " + e.getMessage());
         return null;
      }

      Collection<String> instanceXpaths = this.domainInput.getInputElements(fieldBean.getXpath());
      if (instanceXpaths != null) {
         if (instanceXpaths.size() > 1) {
            logger.warn("Input data has more than one value found. XPath:" + fieldBean.getXpath());
         }
         String instanceXpath = instanceXpaths.iterator().next();
         return getFieldValue(fieldBean, instanceXpath, logger);
      } else {
         logger.error("Failed to get Field XPaths. XPath:" + fieldBean.getXpath());
      }
      return null;
   }

   /**
    * Looks up the element at one concrete instance XPath, and falls back to the element's default
    * value when its value is null. If formatting throws FunctionInvalidParameterException, the
    * unformatted value is returned and an error is logged. A missing element gives null.
    */
   public String getFieldValue(FieldBean fieldBean, String instanceXpath, TemplateLogger logger) {
      String result = null;
      DomainElement domainElement = this.domainInput.getDomainElement(instanceXpath);
      if (domainElement != null) {
         String value = domainElement.getValue();
         if (value == null) {
            value = this.domainInput.getDomainElement(instanceXpath).getDefaultValue();
         }
         try {
            result = TmsHelper.formatField(fieldBean, value, domainElement.getFormat());
         } catch (FunctionInvalidParameterException e) {
            result = value;
            logger.error("Failed to format field. XPath:" + fieldBean.getXpath() + ", InstanceXpath:"
                  + instanceXpath + ", value:" + value);
         }
      } else {
         logger.error(
               "Failed to get DomainElement. XPath:" + fieldBean.getXpath() + ", InstanceXpath:" + instanceXpath);
      }
      return result;
   }

   /**
    * Evaluates the condition against the whole input. An evaluator failure counts as not
    * satisfied, and unlike the other methods the template logger may be null here.
    */
   public boolean isSatisfiedCondition(String condition, TemplateLogger logger) {
      CriteriaConditionFunctionEvaluator evaluator = new CriteriaConditionFunctionEvaluator();
      try {
         return evaluator.evaluateConditionalCriteria(this.domainInput, condition);
      } catch (FunctionInvalidParameterException e) {
         LOGGER.error("Failed to evaluateConditionalCriteria. Condition: " + condition, e);
         if (logger != null) {
            logger.error("Failed to evaluateConditionalCriteria. Condition: " + condition + ". Exception:" + e.getMessage());
         }
         return false;
      }
   }

   /**
    * Like isSatisfiedCondition, but the evaluator also gets the loop's context XPath and the row
    * index, so the condition is checked for one repetition.
    */
   public boolean isSatisfiedRepetitiveCondition(String condition, String contextXPath, int index, TemplateLogger logger) {
      CriteriaConditionFunctionEvaluator evaluator = new CriteriaConditionFunctionEvaluator();
      try {
         return evaluator.evaluateRepetitiveConditionalCriteria(this.domainInput, contextXPath, index, condition);
      } catch (FunctionInvalidParameterException e) {
         LOGGER.error("Failed to evaluateConditionalCriteria. Condition: " + condition, e);
         if (logger != null) {
            logger.error("Failed to evaluateConditionalCriteria. Condition: " + condition + ". Exception:" + e.getMessage());
         }
         return false;
      }
   }

   /**
    * Builds one row per instance of the repetitive element, in the order the input returns them,
    * mapping each raw field key to its formatted value. A key that fails to decode is left out of
    * that row only. A failure to decode contextKey, or a missing instance list, returns an empty
    * list.
    */
   public List<Map<String, String>> getForLoopValue(String contextKey, List<String> fieldKeys, TemplateLogger logger) {
      List<Map<String, String>> result = new ArrayList<Map<String, String>>();
      ForLoopBean forLoopBean = null;
      try {
         forLoopBean = TmsHelper.decodeForLoopBean(contextKey);
      } catch (Exception e) {
         LOGGER.error("Failed to decode for loop information", e);
         logger.error("Failed to decode for loop information. Exception:" + e.getMessage());
         return result;
      }

      // The loop bean holds an element id, so the definition is needed to turn it into the BDL
      // XPath the input is keyed by.
      DomainElement repDomainElement = this.domainDefinition.getDomainElementById(forLoopBean.getRepetitiveElement());
      String contextBdlXpath = repDomainElement.getXpath();
      Collection<String> contextInstanceXpaths = this.domainInput.getInputElements(contextBdlXpath);
      if (contextInstanceXpaths != null) {
         int index = 0;
         for (String contextInstanceXpath : contextInstanceXpaths) {
            Map<String, String> loopRow = new HashMap<String, String>();
            for (String fieldKey : fieldKeys) {
               FieldBean fieldBean = null;
               try {
                  fieldBean = TmsHelper.decodeDomainElementFormat(fieldKey);
               } catch (Exception e) {
                  LOGGER.error("Failed to decode field information", e);
                  logger.error("Failed to decode field information. Exception: " + e.getMessage());
                  continue;
               }
               // A field whose BDL XPath is not under the context yields a null instance XPath
               // here, so its value is logged as not found.
               String fieldInstanceXpath = createFieldInstanceXpath(contextBdlXpath,
                                                                       contextInstanceXpath,
                                                                       fieldBean.getXpath(),
                                                                       index,
                                                                       logger);
               String fieldValue = getFieldValue(fieldBean, fieldInstanceXpath, logger);
               // The key is put even when the value is null, so the row still lists the field.
               loopRow.put(fieldKey, fieldValue);
            }
            result.add(loopRow);
            index++;
         }
      } else {
         logger.error("Context Instance XPaths is not found for BDL XPath:[" + contextBdlXpath + "]");
      }

      return result;
   }

   /**
    * Returns the repetitive element's instance XPaths rather than field values, in the input's
    * order. The result is empty on a decode failure or when the input has none.
    */
   public Collection<String> getMSForLoopValue(String contextKey, List<String> fieldKeys, TemplateLogger logger) {
      Collection<String> result = new ArrayList<String>();
      ForLoopBean forLoopBean = null;
      try {
         forLoopBean = TmsHelper.decodeForLoopBean(contextKey);
      } catch (Exception e) {
         LOGGER.error("Failed to decode for loop information", e);
         logger.error("Failed to decode for loop information. Exception:" + e.getMessage());
         return result;
      }

      DomainElement repDomainElement = this.domainDefinition.getDomainElementById(forLoopBean.getRepetitiveElement());
      String contextBdlXpath = repDomainElement.getXpath();
      Collection<String> contextInstanceXpaths = this.domainInput.getInputElements(contextBdlXpath);
      if (contextInstanceXpaths != null) {
         result.addAll(contextInstanceXpaths);
      } else {
         logger.error("Context Instance XPaths is not found for BDL XPath:[" + contextBdlXpath + "]");
      }

      return result;
   }

   /**
    * Strips the context's BDL prefix from the field's BDL XPath, indexes each remaining step with
    * [1] and appends the result to the context instance XPath. Example: context /a/b, instance
    * /a[1]/b[2] and field /a/b/c/d give relative /c/d, which becomes /c[1]/d[1], so the result is
    * /a[1]/b[2]/c[1]/d[1]. If the field is not under the context, an error is logged and null is
    * returned.
    */
   public static String createFieldInstanceXpath(String contextBdlXpath,
                                                 String contextInstanceXpath,
                                                 String fieldBdlXpath,
                                                 int index,
                                                 TemplateLogger logger) {
      if (fieldBdlXpath.startsWith(contextBdlXpath)) {
         String relFieldBdlXpath = fieldBdlXpath.substring(contextBdlXpath.length());
         String relFieldInstanceXpath = addIndexToXpath(relFieldBdlXpath, 1);
         return contextInstanceXpath + relFieldInstanceXpath;
      } else {
         logger.error("fieldBdlXpath [" + fieldBdlXpath + "] does not match contextBdlXpath [" + contextBdlXpath +
                      "].");
         return null;
      }
   }

   /**
    * Puts [index] after every step by suffixing each separator, then appends it once more unless
    * the path ends with a separator. A leading separator is kept bare so no empty first step gets
    * indexed. For example, /c/d with 1 becomes /c[1]/d[1], and c/ becomes c[1]/.
    */
   public static String addIndexToXpath(String xpath, int index) {
      if (xpath == null) {
         return null;
      }
      String separator = "/";
      String indexStr = "[" + index + "]";
      String result = null;
      if (xpath.startsWith(separator)) {
         result = separator + xpath.substring(1).replaceAll(separator, indexStr + separator);
      } else {
         result = xpath.replaceAll(separator, indexStr + separator);
      }
      if (!result.endsWith(separator)) {
         result = result + indexStr;
      }
      return result;
   }
}
