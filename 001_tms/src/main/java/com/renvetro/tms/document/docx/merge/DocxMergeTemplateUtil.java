/*
 * Moves the VBA project and custom ribbon UI from one template package to another.
 * copyTemplateControls first clears toTemplate's existing controls with removeTemplateControls. It
 * then registers content types and copies the customUI part, the VBA project, the ribbon images,
 * vbaData and the signature. Finally cleanRelsRels prunes package relationships. Failures are
 * collected as messages and returned rather than thrown, so one failed part does not stop the
 * others.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.exceptions.InvalidOperationException;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.Parts;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;

public class DocxMergeTemplateUtil {
	public static List<String> copyTemplateControls(Template fromTemplate, Template toTemplate) {
        List<String> errors = new ArrayList<String>();
        // Clearing first frees the fixed relationship id "customUIRelID" and drops the old
        // vbaProject relationship before new ones are added.
        DocxMergeTemplateUtil.removeTemplateControls(toTemplate);
        // Default content types apply by extension, so every .bin and .png part in the package is
        // covered.
        toTemplate.getWmlPkg().getContentTypeManager().addDefaultContentType("bin", "application/vnd.ms-office.vbaProject");
        toTemplate.getWmlPkg().getContentTypeManager().addDefaultContentType("png", "image/png");
        try {
            toTemplate.getWmlPkg().getContentTypeManager().addOverrideContentType(new URI("/word/vbaData.xml"), "application/vnd.ms-word.vbaData+xml");
            toTemplate.getWmlPkg().getContentTypeManager().addOverrideContentType(new URI("/word/vbaProjectSignature.bin"), "application/vnd.ms-office.vbaProjectSignature");
        }
        catch (URISyntaxException e1) {
            e1.printStackTrace();
            errors.add("Failed to add content_types: " + e1.getMessage());
        }
        Part fromCustomUIPart = fromTemplate.getPart("/customUI/customUI.xml");
        // The relationship type is set on the part before addPart, so the package relationship
        // created next carries the ribbon extensibility type.
        fromCustomUIPart.setRelationshipType("http://schemas.microsoft.com/office/2006/relationships/ui/extensibility");
        RelationshipsPart toRp = toTemplate.getWmlPkg().getRelationshipsPart();
        try {
            // The fixed id "customUIRelID" is the one removeTemplateControls looks up, so a later
            // copy can find and replace this relationship.
            toRp.addPart(fromCustomUIPart, RelationshipsPart.AddPartBehaviour.RENAME_IF_NAME_EXISTS, toTemplate.getWmlPkg().getContentTypeManager(), "customUIRelID");
        }
        catch (InvalidFormatException e) {
            e.printStackTrace();
            errors.add("Failed to add part: " + fromCustomUIPart.getPartName().getName() + ". Error: " + e.getMessage());
        }
        Part fromVbaProjectPart = fromTemplate.getPart("/word/vbaProject.bin");
        try {
            toTemplate.getWmlPkg().getMainDocumentPart().addTargetPart(fromVbaProjectPart);
        }
        catch (InvalidFormatException e) {
            e.printStackTrace();
            errors.add("Failed to add part: " + fromVbaProjectPart.getPartName().getName() + ". Error: " + e.getMessage());
        }
        Parts fromParts = fromTemplate.getWmlPkg().getParts();
        for (PartName partName : fromParts.getParts().keySet()) {
            // Ribbon images, vbaData and the signature are added at package level. Each copy error
            // is recorded separately and the loop continues.
            if (partName.getName().startsWith("/customUI/images/") || partName.getName().equals("/word/vbaData.xml") || partName.getName().equals("/word/vbaProjectSignature.bin")) {
                Part part = fromParts.getParts().get(partName);
                try {
                    toTemplate.getWmlPkg().addTargetPart(part);
                }
                catch (InvalidFormatException e) {
                    e.printStackTrace();
                    errors.add("Failed to add part: " + partName + ". Error: " + e.getMessage());
                }
                catch (InvalidOperationException e) {
                    e.printStackTrace();
                    errors.add("Failed to add part: " + partName + ". Error: " + e.getMessage());
                }
            }
            // Only names under /customUI/ and the VBA project binary reach the next line, which
            // removes that name's entry from toTemplate's content type manager.
            if (!partName.getName().startsWith("/customUI/") && !partName.getName().equals("/word/vbaProject.bin")) continue;
            toTemplate.getWmlPkg().getContentTypeManager().removeContentType(partName);
        }
        // Adding parts at package level gave each copied image, vbaData and signature part a
        // package relationship, and cleanRelsRels takes those out again.
        DocxMergeTemplateUtil.cleanRelsRels(toTemplate);
        return errors;
    }
	
	private static void cleanRelsRels(Template toTemplate) {
        // Matches are collected first and removed afterwards, because removing from the live list
        // while iterating over it would throw ConcurrentModificationException.
        List<Relationship> removedRels = new ArrayList<Relationship>();
        List<Relationship> rels = toTemplate.getWmlPkg().getRelationshipsPart().getRelationships().getRelationship();
        for (Relationship r : rels) {
            // Targets are compared without a leading slash, unlike the part names above.
            if (!r.getTarget().startsWith("customUI/images/") && !r.getTarget().equals("word/vbaProjectSignature.bin") && !r.getTarget().equals("word/vbaData.xml")) continue;
            removedRels.add(r);
        }
        for (Relationship r : removedRels) {
            rels.remove(r);
        }
    }
	
	/**
	 * Removes any earlier controls. These are the two VBA override content types, the package
	 * relationship with id "customUIRelID" and the main document's vbaProject relationship. Each
	 * step does nothing when its target is absent.
	 */
	public static void removeTemplateControls(Template template) {
        DocxMergeTemplateUtil.removeOverridenContentType(template, "application/vnd.ms-word.vbaData+xml");
        DocxMergeTemplateUtil.removeOverridenContentType(template, "application/vnd.ms-office.vbaProjectSignature");
        Relationship rel = template.getWmlPkg().getRelationshipsPart().getRelationshipByID("customUIRelID");
        if (rel != null) {
            template.getWmlPkg().getRelationshipsPart().removeRelationship(rel);
        }
        // Only the one relationship returned for the vbaProject type is removed.
        if ((rel = template.getWmlPkg().getMainDocumentPart().getRelationshipsPart().getRelationshipByType("http://schemas.microsoft.com/office/2006/relationships/vbaProject")) != null) {
            template.getWmlPkg().getMainDocumentPart().getRelationshipsPart().removeRelationship(rel);
        }
    }
	
	 private static void removeOverridenContentType(Template template, String contentType) {
	        // Looks up the part name that carries this override content type and removes only that
	        // entry. A failure is logged through the template's logger and not rethrown.
	        URI partNameURI = template.getWmlPkg().getContentTypeManager().getPartNameOverridenByContentType(contentType);
	        if (partNameURI != null) {
	            try {
	                template.getWmlPkg().getContentTypeManager().removeContentType(new PartName(partNameURI, true));
	            }
	            catch (InvalidFormatException e) {
	                e.printStackTrace();
	                template.getLogger().error("Failed to remove Content Type: " + contentType + ", Error: " + e.getMessage());
	            }
	        }
	    }
}
