/*
 * Node kinds whose constant names are matched against content-control tag values.
 */
package com.renvetro.tms.document.template;

public enum TemplateNodeTypeEnum {
    TEMPLATE, FIELD, IF, FORLOOP, MSFORLOOP
}
