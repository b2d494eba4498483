/*
 * Wraps one loaded docx4j WordprocessingML package together with the bookkeeping that merging
 * templates into it needs: per-type part sequences, counters for new numbering, abstract numbering
 * and footnote ids, pending section breaks, content control ids, and the chain of parent
 * templates. Methods such as getBody, getProperty and getPart read the package or the parts map
 * that init fills, so one of the open methods has to run first. Identity and metadata such as
 * domain id, template id, name and revision live in custom document properties and are read back
 * through getProperty. During processing, sections and references are collected; finishProcess
 * then inserts the sections, renumbers content controls and strips hidden tables.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.EligibilityResultObject;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.docx.merge.DocxMergeNumberingPart;
import com.renvetro.tms.document.docx.merge.DocxMergeTemplateUtil;
import com.renvetro.tms.document.processor.TemplateLogger;
import com.renvetro.tms.document.template.partref.TemplatePartRef;
import com.renvetro.tms.document.template.partref.TemplatePartTypeEnum;
import com.renvetro.tms.server.TmsHelper;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.bind.JAXBException;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.DocPropsCustomPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.Parts;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.wml.Body;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;

public class Template {	
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(Template.class);
	
	/**
	 * Names of custom document properties; DOMAIN_ID and TEMPLATE_ID are written by
	 * TemplateFactory and parsed back by valueOf.
	 */
	public static final String DOMAIN_ID = "domainId";
	public static final String DOMAIN_NAME = "domainName";
	public static final String TEMPLATE_ID = "templateId";
	public static final String TEMPLATE_NAME = "templateName";
	public static final String TEMPLATE_REVISION_ID = "templateRevisionId";
	public static final String TEMPLATE_SESSION_ID = "sessionID";
	public static final String SERVER_URL = "serverURL";
	public static final String TEMPLATES_COOKIES = "templatescookie";
	
	public static final String TEMPLATE_NAVIGATE_URL = "templateNavigateURL";
	
	public static final String STP_ELIGIBILITY = "WordSTPEligibility";
	public static final String STP_ELIGIBILITY_INVISIBLE = "WordSTPEligibilityInvisible";
	public static final String POST_PROCESSING_CONTROL = "POSTPROCESSINGCONTROL";
	public static final String POST_PROCESSING_CODE = "CODE";
	public static final String POST_PROCESSING_CONTENT= "CONTENT";
	
	private int domainId;
	private int templateId;
	
	private TemplateLogger templateLogger;
	private DomainDefinition domainDefinition;
	
	/**
	 * Maps a reference path such as "/10/25" to the template id at its end; filled by
	 * addParentTemplate and searched by getAncestorTemplatePaths.
	 */
	private Map<String, Integer> parentTemplateMap = new HashMap<String, Integer>();
	private String referencePath;
	
	private WordprocessingMLPackage wmlPkg;
	
	/**
	 * Part references grouped by type in the order added; a type with nothing added has no entry,
	 * so getTemplatePartRefs returns null for it.
	 */
	private Map<TemplatePartTypeEnum, List<TemplatePartRef>> partRefs = new HashMap<TemplatePartTypeEnum, List<TemplatePartRef>>();
	private Map<TemplatePartTypeEnum, Integer> partSequences = new HashMap<TemplatePartTypeEnum, Integer>();
	
	private List<PPrBase.NumPr.NumId> templateNumIds = new ArrayList<PPrBase.NumPr.NumId>();
	/**
	 * Seeded by init from the package's current maximum ids; the next methods pre-increment before
	 * returning.
	 */
	private int newNumberingNumSequence = 0;
	private int newNumberingAbstractNumSequence = 1;
	
	private List<R.FootnoteRef> templateFootnoteRef = new ArrayList<R.FootnoteRef>();
	/**
	 * Not seeded from the package: it starts at 0, so the first nextFootnoteSequence call returns
	 * 1.
	 */
	private int newFootnoteSequence = 0;
	
	/**
	 * Keyed by body position; the TreeMap keeps keys ascending, which processNewAddedSections
	 * relies on when shifting later positions.
	 */
	private TreeMap<Integer, Object> newSections = new TreeMap<Integer, Object>();
	
	private Map<String, Part> parts;
	
	private DocPropsCustomPart customPart;
	
	/**
	 * Null until the first getNextContentControlId call seeds it.
	 */
	private BigInteger contentControlId = null;
	
	private Map<TemplateNodeTypeEnum, Set<String>> dependencies;
	
	private List<EligibilityResultObject> eligibilityList = new ArrayList<EligibilityResultObject>();
	
	private String workflowAction = null;
	
	public Template(int domainId, int templateId) {
		this.domainId = domainId;
		this.templateId = templateId;
	}
	
	private Template() {
		
	}
	
	/**
	 * Resets relationship id allocation, then starts the numbering counters one past the highest
	 * ids already in the package so new ids don't collide: with a highest num id of 4 the field
	 * becomes 5 and the first nextNumberingNumSequence returns 6. If the package has no
	 * "/docProps/custom.xml", customPart stays null.
	 */
	private void init() {
		getMainDocumentPart().getRelationshipsPart().resetIdAllocator();
		newNumberingNumSequence = DocxMergeNumberingPart.getMaxNumberingNumId(this) + 1; 
		newNumberingAbstractNumSequence = DocxMergeNumberingPart.getMaxNumberingAbstractNumId(this) + 1;
		parts = DocxUtils.getParts(wmlPkg);
		customPart = (DocPropsCustomPart)parts.get("/docProps/custom.xml");
		
		removeTextEffects();
	}
	
	/**
	 * A null package skips init, so parts and customPart stay null and getProperty returns null.
	 */
	public void open(WordprocessingMLPackage wmlPkg) {
		this.wmlPkg = wmlPkg;
		if (wmlPkg != null)
			init();
	}
	
	/**
	 * A null format falls back to DOCM; any load failure is wrapped in a TemplateException that
	 * names the format.
	 */
	public void open(byte[] content, WordFileFormatEnum format)
			throws TemplateException {
		if (format == null)
			format = WordFileFormatEnum.DOCM;
		try {
			this.wmlPkg = DocxUtils.load(content, format);
		} catch (Exception e1) {
			throw new TemplateException("Failed to load template. Format: "
					+ format, e1);
		}
		open(wmlPkg);
	}
	
	/**
	 * Unlike the byte-array overload, only docx4j and JAXB exceptions are wrapped, and without a
	 * message.
	 */
	public void open(InputStream content, WordFileFormatEnum format)
			throws TemplateException {
		if (format == null)
			format = WordFileFormatEnum.DOCM;
		WordprocessingMLPackage wmlPkg;
		try {
			wmlPkg = DocxUtils.load(content, format);
		} catch (Docx4JException e) {
			throw new TemplateException(e);
		} catch (JAXBException e) {
			throw new TemplateException(e);
		}
		
		open(wmlPkg);
	}
	
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	
	public int getDomainId() {
		return this.domainId;
	}
	
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
	
	public int getTemplateId() {
		return this.templateId;
	}
	
	public WordprocessingMLPackage getWmlPkg() {
		return wmlPkg;
	}
	
	public MainDocumentPart getMainDocumentPart() {
		return wmlPkg.getMainDocumentPart();
	}
	
	public Body getBody() {
		return wmlPkg.getMainDocumentPart().getJaxbElement().getBody();
	}
	
	/**
	 * Counters are independent per type and start at 1: the first call for a type returns 1, the
	 * next 2.
	 */
	public int nextPartSequence(TemplatePartTypeEnum type) {
		Integer seq = partSequences.get(type);
		if (seq == null)
			seq = new Integer(0);
		seq = seq + 1;
		partSequences.put(type, seq);
		return seq;
	}
	
	public BigInteger nextNumberingNumSequence() {
		return BigInteger.valueOf(++newNumberingNumSequence);
	}
	
	public BigInteger nextNumberingAbstractNumSequence() {
		return BigInteger.valueOf(++newNumberingAbstractNumSequence);
	}
	
	public BigInteger nextFootnoteSequence() {
		return BigInteger.valueOf(++newFootnoteSequence);
	}
	
	/**
	 * Positions of 0 or less are ignored; otherwise the section paragraph goes before the element
	 * now at that position, shifting later elements up by one.
	 */
	public void addDocumentSectPr(int index, TemplateSectPr documentSectPr) {
		if(index <= 0) {
			return;
		}
		List<Object> elements = getBody().getEGBlockLevelElts();
		elements.add(index, documentSectPr.getSectPrParagraph());
	}

	public void save(File file) throws Exception {
		DocxUtils.save(wmlPkg, file);
	}
	
	/**
	 * Only the package is copied; counters, part refs and the parent map collected here are not
	 * carried over, and init runs again on the copy. Returns null after logging if cloning fails.
	 */
	public Template clone() {
		Template newTemplate = null;
		try {
			newTemplate = new Template(domainId, templateId);
			newTemplate.open(DocxUtils.cloneWmlPkg(wmlPkg));
		} catch (Exception e) {
			LOGGER.error("Failed to clone template. Template ID:" + templateId, e);
		}
		return newTemplate;
	}
	
	public byte[] getByteArray(WordFileFormatEnum format) throws TemplateException {
		try {
			return DocxUtils.getByteArrayFromWmlPkg(wmlPkg, format);
		} catch (Exception e) {
			throw new TemplateException("Failed to generate byte array for template " + getTemplateId(), e);
		}
	}
	
	/**
	 * Searching starts after position 0, so this returns the first section break after the first
	 * body element.
	 */
	public TemplateSectPr getFirstSectPr() {
		return getSectPr(null);
	}
	
	public TemplateSectPr getLastSectPr() {
		return TemplateSectPr.valueOf(getBody().getSectPr());
	}
	
	/**
	 * The element is first mapped to its top-level body element; a null element gives index 0, and
	 * one not found in the body gives -1, which starts the search at position 0.
	 */
	public TemplateSectPr getSectPr(Object element) {
		Object rootElement = DocxUtils.getRootElement(element);
		int index = 0;
		if(rootElement != null) {
			index = getBody().getEGBlockLevelElts().indexOf(rootElement);
		}
		return getSectPr(index);
	}
	
	/**
	 * Skips every element up to and including rootElementIndex and returns the first section break
	 * after it: index 2 with breaks at 1 and 5 returns the one at 5. With none after it, the
	 * body-level sectPr that closes the last section is returned.
	 */
	public TemplateSectPr getSectPr(int rootElementIndex) {
		List<Object> elements = getBody().getEGBlockLevelElts();
		int i =0;
		for (Object rElement : elements) {
			if(i++ <= rootElementIndex) {
				continue;
			}
			if (TemplateSectPr.isSectPr(rElement)) {
				return TemplateSectPr.valueOf(rElement);
			}
		}
		return TemplateSectPr.valueOf(getBody().getSectPr());
	}
	
	/**
	 * A null type or part ref is ignored without error.
	 */
	public void addTemplatePartRef(TemplatePartTypeEnum type, TemplatePartRef partRef) {
		if (type == null || partRef == null)
			return;
		
		List<TemplatePartRef> partRefList = partRefs.get(type);
		if (partRefList == null) {
			partRefList = new ArrayList<TemplatePartRef>();
			partRefs.put(type, partRefList);
		}
		partRefList.add(partRef);
	}
	
	public List<TemplatePartRef> getTemplatePartRefs(TemplatePartTypeEnum type) {
		return partRefs.get(type);
	}
	
	public void addTemplateNumIds(PPrBase.NumPr.NumId numId) {
		templateNumIds.add(numId);
	}
	
	public List<PPrBase.NumPr.NumId> getTemplateNumIds() {
		return templateNumIds;
	}
	
	public void addTemplateFootnoteRef(R.FootnoteRef footnoteRef) {
		templateFootnoteRef.add(footnoteRef);
	}
	
	public List<R.FootnoteRef> getTemplateFootnoteRefs() {
		return templateFootnoteRef;
	}
	
	public void addSection(int index, Object sectPr) {
		newSections.put(index, sectPr);
	}
	
	/**
	 * Sections are inserted first so content control renumbering and hidden-table removal work on
	 * the final body.
	 */
	public void finishProcess() {
		processNewAddedSections();
		
		DocxUtils.adjustContentControlID(this, getBody());
		
		//Hidden tables are removed from the body.
		DocxUtils.removeHiddenTables(getBody());
	}
	
	/**
	 * Entries at index 0 or 1 are skipped. Each insertion pushes later elements down by one, so
	 * offset adds the count already inserted: keys 3 and 5 land at positions 3 and 6.
	 */
	private void processNewAddedSections() {
		int offset = 0;
		for (Integer index : newSections.keySet()) {
			if (index > 1) {
				int pos = index + offset;
				getBody().getEGBlockLevelElts().add(pos, newSections.get(index));
				offset++;
			}
		}
	}
	
	public String getProperty(String key) {
		if(customPart != null) {
			return customPart.getProperty(key);
		}
		return null;
	}
	
	public void setProperty(String key, String value) {
		customPart.setProperty(key, value);
	}
	
	/**
	 * Every name from propertyNames, defaults included, is written through setProperty.
	 */
	public void setProperties(Properties properties) {
		Enumeration<?> pNames = properties.propertyNames();
		while(pNames.hasMoreElements()) {
			String n = (String) pNames.nextElement();
			String v = properties.getProperty(n);
			setProperty(n, v);
		}
	}
	
	/**
	 * The first id comes from the current time in milliseconds; each later call adds one, so ids
	 * within one template are consecutive.
	 */
	public BigInteger getNextContentControlId() {
		if(contentControlId == null) {
			contentControlId = BigInteger.valueOf(System.currentTimeMillis());
		} else {
			contentControlId = BigInteger.valueOf(contentControlId.longValue() + 1);
		}
		return contentControlId;
	}
	
	public BigInteger getCurrentContentControlId() {
		return contentControlId;
	}
	
	/**
	 * The next getNextContentControlId returns this id plus one, or reseeds from the clock if id
	 * is null.
	 */
	public void setCurrentContentControlId(BigInteger id) {
		this.contentControlId = id;
	}
	
	/**
	 * Collects, sorted, every path whose mapped id as text equals templateId; "25" matches
	 * "/10/25".
	 */
	public Set<String> getAncestorTemplatePaths(String templateId) {
		Set<String> ancestorTemplatePaths = new TreeSet<String>();
		for(String ancestorTemplatePath : parentTemplateMap.keySet()){
			if(templateId.equals(String.valueOf(parentTemplateMap.get(ancestorTemplatePath)))) {
				ancestorTemplatePaths.add(ancestorTemplatePath);
			}
		}
		
		return ancestorTemplatePaths;
	}
	
	/**
	 * Inherits the parent's whole map and the parent's own path, then extends the parent's path
	 * with this id. For example, a parent path of "/10" and an id of 25 give "/10" mapped to 10
	 * and "/10/25" mapped to 25.
	 */
	public void addParentTemplate(Template parentTemplate) {
		parentTemplateMap.putAll(parentTemplate.getParentTemplateMap());
		parentTemplateMap.put(parentTemplate.getReferencePath(), parentTemplate.getTemplateId());
		
		//Concatenate reference path by using '/' as the separator
		this.referencePath = parentTemplate.getReferencePath() + "/" + templateId;
		
		// This template's own path is entered too, so getAncestorTemplatePaths finds it under its
		// own id.
		parentTemplateMap.put(referencePath, templateId);
	}
	
	public Map<String, Integer> getParentTemplateMap() {
		return parentTemplateMap;
	}
	
	/**
	 * Without a parent the path is "/" plus the id, for example "/10".
	 */
	public String getReferencePath() {
		return referencePath == null ? "/" + templateId : referencePath;
	}
	
	@Override
	public String toString() {
		return String.valueOf(templateId);
	}

	public void setDocumentTemplate(String documentTemplateUrl) throws InvalidFormatException {
		DocxUtils.setDocumentTemplate(wmlPkg, documentTemplateUrl);
	}
	
	public void setDocumentTemplate(Template dotmTemplate) throws InvalidFormatException {
		DocxMergeTemplateUtil.copyTemplateControls(dotmTemplate, this);
	}
	
	/**
	 * Clears both the package's document template link and the template controls copied into this
	 * template.
	 */
	public void removeDocumentTemplate() {
		DocxUtils.removeDocumentTemplate(wmlPkg);
		DocxMergeTemplateUtil.removeTemplateControls(this);
	}
	
	public void setDomainDefinition(DomainDefinition domainDefinition) {
		this.domainDefinition = domainDefinition;
	}
	
	/**
	 * Built once and cached, so later edits to content controls don't change the returned map.
	 * FIELD holds domain element ids from fields and IF conditions; TEMPLATE holds sub-templates.
	 */
	public Map<TemplateNodeTypeEnum, Set<String>> getDependencies() throws Exception{
		if(dependencies == null){
			Map<TemplateNodeTypeEnum, List<TemplateNode>> ccMap = DocxUtils.getContentControls(this);
			
			Set<String> fields = getTemplateFields(ccMap);
			Set<String> subTemplates = DocxUtils.getTemplateSubTemplates(ccMap);
	
			dependencies = new HashMap<TemplateNodeTypeEnum, Set<String>>();
			dependencies.put(TemplateNodeTypeEnum.FIELD, fields);
			dependencies.put(TemplateNodeTypeEnum.TEMPLATE, subTemplates);
		}
		
		return dependencies;
	}
	
	@SuppressWarnings("deprecation")
	private Set<String> getTemplateFields(Map<TemplateNodeTypeEnum, List<TemplateNode>> ccMap) throws Exception {
		Set<String> result = new HashSet<String>();
		for(TemplateNode node : ccMap.get(TemplateNodeTypeEnum.FIELD)) {
			result.add(TmsHelper.decodeDomainElementFormat(node.getKey()).getDomainElementId() + "");
		}
		for(TemplateNode node : ccMap.get(TemplateNodeTypeEnum.IF)) {
			TemplateNodeCondition conditionNode = (TemplateNodeCondition) node;
			for(TemplateNodeConditionUnit unit : conditionNode.getConditionUnits()) {
				Set<String> unitFields = TmsHelper.getConditionFields(domainDefinition, unit.getKey());
				result.addAll(unitFields);
			}
		}
		return result;
	}
	
	/**
	 * The ids come from custom properties; a missing or non-numeric value makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static Template valueOf(byte[] content, WordFileFormatEnum format) throws TemplateException {
		Template template = new Template();
		template.open(content, format);
		template.domainId = Integer.parseInt(template.getProperty(DOMAIN_ID));
		template.templateId = Integer.parseInt(template.getProperty(TEMPLATE_ID));
		return template;
	}

	public String getTemplateRevisionId() {
		return this.getProperty(Template.TEMPLATE_REVISION_ID);
	}
	
	/**
	 * Created on first call with the ids, revision and name current at that moment; later changes
	 * to them do not reach the logger.
	 */
	public TemplateLogger getLogger(){
		if(templateLogger == null) {
			templateLogger = new TemplateLogger(domainId, templateId, getTemplateRevisionId());
			templateLogger.setTemplateName(this.getProperty(Template.TEMPLATE_NAME));
		}
		return templateLogger;
	}
	
	public Part getPart(String name) {
		return parts.get(name);
	}
	
	public void addEligibility(EligibilityResultObject efb) {
		eligibilityList.add(efb);
	}
	
	public List<EligibilityResultObject> getEligibilityList() {
		return eligibilityList;
	}
	
	/**
	 * Each part whose name ends in "/stylesWithEffects.xml" loses its relationship from the owning
	 * part and is then removed. Removal happens after the loop because changing the parts map
	 * while iterating its key set would throw ConcurrentModificationException.
	 */
	public void removeTextEffects() {
		List<Part> removeParts = new ArrayList<Part>();
		Parts parts = this.wmlPkg.getParts();
		for (PartName partName : parts.getParts().keySet()) {
			if (partName.getName().endsWith("/stylesWithEffects.xml")) {
				Part part = parts.getParts().get(partName);
				Relationship rl = part.getOwningRelationshipPart().getRelationshipByType("http://schemas.microsoft.com/office/2007/relationships/stylesWithEffects");
				part.getOwningRelationshipPart().removeRelationship(rl);
				removeParts.add(part);
			}
		}
		for(Part part : removeParts){
			parts.remove(part.getPartName());
		}
	}
	
	public String getWorkflowAction() {
		return workflowAction;
	}

	/**
	 * Only values starting with "WorkflowAction " are kept, minus that prefix: "WorkflowAction
	 * Approve" stores "Approve". Any other value, null included, leaves the previous one in place.
	 */
	public void setWorkflowAction(String workflowAction) {
		if(workflowAction != null && workflowAction.startsWith("WorkflowAction ")) {
			this.workflowAction = workflowAction.substring("WorkflowAction ".length());
		}
	}
	
}
