/*
 * Describes one circular template reference as four strings: the host template and its reference
 * path, plus the sub template and the ancestor path where it already appears. Every field starts
 * null and is filled through setters, which TemplateValidator calls before wrapping the object in
 * a TemplateCircularReferenceException, whose message is this object's toString text.
 */
package com.renvetro.tms.document.processor.validation;

/**
 * Abstraction of logic circular reference relationship.
 * 
 */
public class TemplateCircularReference {
    private String hostTemplateName;            // name of host template
    private String hostTemplatePath;            // reference path of host template
    private String subTemplateName;             // name of sub template
    private String subTemplateAncestorPath;     // ancestor path in which the sub template already appears

    public String getHostTemplateName() {
        return hostTemplateName;
    }

    /**
     * Stores the given id as the host template name, so getHostTemplateName returns exactly this
     * value.
     */
    public void setHostTemplateId(String hostTemplateId) {
        this.hostTemplateName = hostTemplateId;
    }

    public String getHostTemplatePath() {
        return hostTemplatePath;
    }

    public void setHostTemplatePath(String hostTemplatePath) {
        this.hostTemplatePath = hostTemplatePath;
    }

    public String getSubTemplateName() {
        return subTemplateName;
    }

    /**
     * Stores the given id as the sub template name, read back by getSubTemplateName.
     */
    public void setSubTemplateId(String subTemplateId) {
        this.subTemplateName = subTemplateId;
    }

    public String getSubTemplateAncestorPath() {
        return subTemplateAncestorPath;
    }

    public void setSubTemplateAncestorPath(String subTemplateAncestorPath) {
        this.subTemplateAncestorPath = subTemplateAncestorPath;
    }

    @Override
    public String toString() {
        // A field never set shows as null inside its brackets, because StringBuilder.append writes
        // "null" for a null String.
        return new StringBuilder()
            .append("HostTemplateName [").append(hostTemplateName).append("], HostTemplatePath [")
            .append(hostTemplatePath).append("], ")
            .append("SubTemplateName [").append(subTemplateName)
            .append("], SubTemplateAncestorPath [").append(subTemplateAncestorPath)
            .append("]")
        .toString();
    }
}
