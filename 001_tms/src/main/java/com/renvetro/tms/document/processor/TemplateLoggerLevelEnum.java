/*
 * Severity levels for TemplateLogger entries; each name becomes the entry's tag.
 */
package com.renvetro.tms.document.processor;

public enum TemplateLoggerLevelEnum {
   ERROR,
   WARN,
   INFO,
   DEBUG
}
