/*
 * Singleton that builds Template objects from bundled files found through ResourceManager: a blank
 * base document for new templates, and document templates such as "cms.dotm". Each load reads the
 * file again, parses it as DOCM and opens a new Template, so every caller gets an independent
 * copy. The base-template methods write domain and template ids into custom properties so
 * Template.valueOf can read them back later.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.bdl.server.ResourceManager;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;

import java.io.File;
import java.nio.file.Files;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

public class TemplateFactory {
	
	/**
	 * Created when the class loads; the constructor loads "cms.dotm", so a failure there surfaces
	 * as an IllegalStateException during class initialization.
	 */
	private static TemplateFactory instance = new TemplateFactory();
	
	private static Template documentTemplate;
	
	private TemplateFactory() {
		try {
			loadDocumentTemplate();
		} catch (TemplateException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public static TemplateFactory getInstance() {
		return instance;
	}
	
	public Template createBaseEmptyTemplate(int domainId, int templateId) throws TemplateException {
		Template template = loadBaseEmptyTemplate(domainId, templateId);
		
		template.setProperty(Template.DOMAIN_ID, String.valueOf(domainId));
		template.setProperty(Template.TEMPLATE_ID, String.valueOf(templateId));
		
		return template;
	}
		
	/**
	 * The document template link is set after the ids are written; a bad URL becomes a
	 * TemplateException naming domain, template and URL.
	 */
	public Template createBaseEmptyTemplate(int domainId, int templateId, String documentTemplateUrl) throws TemplateException {
		Template template = loadBaseEmptyTemplate(domainId, templateId);
		
		template.setProperty(Template.DOMAIN_ID, String.valueOf(domainId));
		template.setProperty(Template.TEMPLATE_ID, String.valueOf(templateId));
		
		try {	
			template.setDocumentTemplate(documentTemplateUrl);
		} catch (InvalidFormatException e) {
			throw new TemplateException("Failed to assign Document Template. DomainID:"
					+ domainId + ", TemplateID:" + templateId + ", Url:"
					+ documentTemplateUrl, e);
		}
		
		return template;
	}
	
	private void loadDocumentTemplate() throws TemplateException {
		documentTemplate = loadTemplate(-1, -1, "cms.dotm");
	}
	
	private Template loadBaseEmptyTemplate(int domainId, int templateId)
			throws TemplateException {
		return loadTemplate(domainId, templateId,
				"EmptyTemplate.docm");
	}
	
	/**
	 * The ids only label error messages and the new Template; document templates pass -1. A
	 * missing file and a failed parse both become TemplateException.
	 */
	private Template loadTemplate(int domainId, int templateId, String filename)
			throws TemplateException {
		File templateFile = ResourceManager.getInstance().getReadFile(filename);
		if (templateFile == null) {
			throw new TemplateException(
					"Failed to load empty template for DomainID:" + domainId
							+ ", TemplateID:" + templateId + ", Filename:"
							+ filename + ". TemplateFile is not found.");
		}
		
		WordprocessingMLPackage wmlPkg;
		
		try {
			wmlPkg = DocxUtils.load(Files.readAllBytes(templateFile.toPath()), WordFileFormatEnum.DOCM);
		} catch (Exception e) {
			throw new TemplateException("Failed to load empty template for DomainID:" + domainId
					+ ", TemplateID:" + templateId + ", Filename:"
					+ filename + ". With Exception.", e);
		}
		
		Template template = new Template(domainId, templateId);
		template.open(wmlPkg);
		
		return template;
		
	}
	
	public Template getDocumentTemplate() {
		return getDocumentTemplate("cms.dotm");
	}
	
	/**
	 * Loads a new copy on each call; on failure the stack trace is printed and null is returned.
	 */
	public Template getDocumentTemplate(String documentTemplateName) {
		try {
			return loadTemplate(-1, -1, documentTemplateName);
		} catch (TemplateException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
