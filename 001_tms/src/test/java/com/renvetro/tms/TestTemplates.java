package com.renvetro.tms;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.condition.ConnectorCriteriaElement;
import com.renvetro.tms.bdl.shared.condition.ConnectorEnum;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.bdl.shared.condition.CriteriaElement;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateFactory;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.function.FunctionFactory;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import com.renvetro.tms.server.TmsHelper;
import com.renvetro.tms.server.condition.EnrichmentRuleHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.docx4j.XmlUtils;
import org.docx4j.wml.Document;

/**
 * Builds, for tests, templates whose content controls are tagged as the template code reads them,
 * and small domain definitions.
 * <ul>
 * <li>FIELD: an inline control holding an ENCODE control (the Base64 {@link FieldBean} key, hidden
 * text) and a CONTENT control (the placeholder the value replaces).</li>
 * <li>IF: a block control holding an "IF" label paragraph, CONDITION units and an optional DEFAULT.
 * A CONDITION holds a paragraph with its ENCODE (the Base64 criteria XML) and CRITERIA (the
 * label) controls, then a CONTENT block control. A DEFAULT holds a label paragraph, then a CONTENT
 * block control.</li>
 * <li>FORLOOP: a block control holding a paragraph with its ENCODE (the Base64 {@link ForLoopBean}
 * key) and CRITERIA controls, then a CONTENT block control holding a table: a header row and a
 * setting row of cell FIELD controls.</li>
 * <li>TEMPLATE: a block control titled "title (templateId)".</li>
 * </ul>
 * Templates start from the program's own empty template ({@link TemplateFactory}), so they carry
 * the custom properties domainId, templateId and templateName. Element ids of a definition are
 * domainId * 100 + n (the definition revision and its BDL element are domainId * 100).
 */
public final class TestTemplates {

	private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	private static final AtomicInteger SDT_IDS = new AtomicInteger(1000);

	private TestTemplates() {
	}

	// ---- templates ----

	/** An empty template (no paragraphs) with its ids and name in its custom properties. */
	public static Template template(int domainId, int templateId, String name) throws Exception {
		Template template = TemplateFactory.getInstance().createBaseEmptyTemplate(domainId, templateId);
		template.setProperty(Template.TEMPLATE_NAME, name);
		template.getBody().getContent().clear();
		return template;
	}

	/** Appends block-level WordML (paragraphs, tables, block controls, e.g. from the methods below) to the body. */
	public static Template add(Template template, String... blocks) throws Exception {
		StringBuilder xml = new StringBuilder("<w:document xmlns:w=\"" + W + "\"><w:body>");
		for (String block : blocks) {
			xml.append(block);
		}
		Document document = (Document) XmlUtils.unmarshalString(xml.append("</w:body></w:document>").toString());
		template.getBody().getContent().addAll(document.getBody().getContent());
		return template;
	}

	/** A paragraph of inline WordML: plain strings become runs, "&lt;w:" markup is taken as it is. */
	public static String paragraph(String... inlines) {
		StringBuilder sb = new StringBuilder("<w:p>");
		for (String inline : inlines) {
			sb.append(inline.startsWith("<w:") ? inline : run(inline, false));
		}
		return sb.append("</w:p>").toString();
	}

	/** An inline FIELD control for a definition element; formatName and format may be null. */
	public static String field(DomainElement element, String formatName, String format) {
		return "<w:sdt>" + sdtPr("FIELD", element.getName()) + "<w:sdtContent>"
				+ inlineSdt("ENCODE", fieldKey(element, formatName, format), true)
				+ inlineSdt("CONTENT", "[" + element.getName() + "]", false) + "</w:sdtContent></w:sdt>";
	}

	/** The key of a FIELD control: the Base64 FieldBean of the element. */
	public static String fieldKey(DomainElement element, String formatName, String format) {
		FieldBean bean = new FieldBean();
		bean.setDomainElementId(element.getElementID());
		bean.setXpath(element.getXpath());
		bean.setType(element.getType());
		bean.setFormatName(formatName == null ? "" : formatName);
		bean.setFormat(format == null ? "" : format);
		return TmsHelper.encodeBean(bean);
	}

	/** A CONDITION unit: shows the blocks when the criteria holds. */
	public static String condition(Criteria criteria, String... blocks) {
		return "<w:sdt>" + sdtPr("CONDITION", null) + "<w:sdtContent><w:p>"
				+ inlineSdt("ENCODE", TmsHelper.encodeCriteria(criteria.toXML()), true)
				+ inlineSdt("CRITERIA", "IF " + criteria.toXML(), false) + "</w:p>"
				+ blockSdt("CONTENT", blocks) + "</w:sdtContent></w:sdt>";
	}

	/** The DEFAULT of an IF: shows the blocks when no unit holds. */
	public static String otherwise(String... blocks) {
		return "<w:sdt>" + sdtPr("DEFAULT", null) + "<w:sdtContent>" + paragraph("DEFAULT")
				+ blockSdt("CONTENT", blocks) + "</w:sdtContent></w:sdt>";
	}

	/** An IF block control over CONDITION units and an optional DEFAULT (see condition, otherwise). */
	public static String ifBlock(String... unitsAndDefault) {
		StringBuilder sb = new StringBuilder("<w:sdt>" + sdtPr("IF", null) + "<w:sdtContent>" + paragraph("IF"));
		for (String unit : unitsAndDefault) {
			sb.append(unit);
		}
		return sb.append("</w:sdtContent></w:sdt>").toString();
	}

	/** A FORLOOP table over the repetitive element: a header row of column names, one row per instance. */
	public static String forLoop(DomainElement repetitive, DomainElement... columns) {
		ForLoopBean bean = new ForLoopBean();
		bean.setRepetitiveElement(repetitive.getElementID());
		StringBuilder header = new StringBuilder("<w:tr>");
		StringBuilder setting = new StringBuilder("<w:tr>");
		StringBuilder grid = new StringBuilder("<w:tblGrid>");
		for (DomainElement column : columns) {
			bean.addField(column.getElementID());
			grid.append("<w:gridCol w:w=\"2000\"/>");
			header.append("<w:tc>").append(paragraph(column.getName())).append("</w:tc>");
			setting.append("<w:sdt>").append(sdtPr("FIELD", column.getName())).append("<w:sdtContent><w:tc>")
					.append(paragraph(inlineSdt("ENCODE", fieldKey(column, null, null), true),
							inlineSdt("CONTENT", "[" + column.getName() + "]", false)))
					.append("</w:tc></w:sdtContent></w:sdt>");
		}
		String table = "<w:tbl><w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr>" + grid + "</w:tblGrid>" + header
				+ "</w:tr>" + setting + "</w:tr></w:tbl>";
		return "<w:sdt>" + sdtPr("FORLOOP", null) + "<w:sdtContent><w:p>"
				+ inlineSdt("ENCODE", TmsHelper.encodeBean(bean), true)
				+ inlineSdt("CRITERIA", "FOR EACH " + repetitive.getName(), false) + "</w:p>"
				+ blockSdt("CONTENT", table) + "</w:sdtContent></w:sdt>";
	}

	/** A TEMPLATE block control pulling in the template with this id. */
	public static String subTemplate(String title, int templateId) {
		return "<w:sdt>" + sdtPr("TEMPLATE", title + " (" + templateId + ")") + "<w:sdtContent>" + paragraph(title)
				+ "</w:sdtContent></w:sdt>";
	}

	/** Saves the blocks as the current revision of the stored template, submits and approves it; answers the revision. */
	public static int approve(int domainId, String name, String... blocks) throws Exception {
		TLDataAccess da = TLDataAccess.getInstance();
		int rev = da.saveTemplate(add(da.getTemplate(domainId, name), blocks), "saved", "maker1").getDomainElementRevisionID();
		da.executeSP(new Object[] { domainId, rev, "maker1", "submit" }, "TLWorkflowSubmit");
		da.executeSP(new Object[] { domainId, rev, "checker1", "ok" }, "TLWorkflowApprove");
		return rev;
	}

	/** A library of the templates, the first being the domain's root template, with the definition. */
	public static TemplateLibrary library(DomainDefinition definition, Template root, Template... others) {
		TemplateDomain domain = new TemplateDomain(root.getDomainId());
		domain.setDomainName(definition == null ? null : definition.getDomainName());
		domain.setRootTemplateId(String.valueOf(root.getTemplateId()));
		Map<Integer, Template> templates = new HashMap<Integer, Template>();
		templates.put(root.getTemplateId(), root);
		for (Template other : others) {
			templates.put(other.getTemplateId(), other);
		}
		TemplateLibrary library = new TemplateLibrary(domain, templates);
		library.setDomainDefinition(definition);
		return library;
	}

	// ---- criteria ----

	/**
	 * A function of a criteria or an enrichment rule. Parameters come as name, value pairs; a
	 * DomainElement value names that field (isField, its xpath), any other value is a literal.
	 */
	public static FunctionCriteria function(String functionId, FunctionTypeEnumeration type, Object... nameValues) {
		FunctionCriteria function = new FunctionCriteria();
		function.setFunctionID(functionId);
		function.setFunctionType(type);
		for (int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			if (value instanceof DomainElement) {
				DomainElement element = (DomainElement) value;
				function.setParameter((String) nameValues[i], element.getXpath(), element.getName(), true);
			} else {
				String text = value == null ? null : value.toString();
				function.setParameter((String) nameValues[i], text, text, false);
			}
		}
		function.setFunctionDescriptor(FunctionFactory.getFunction(functionId, type).getDescriptor());
		return function;
	}

	/** The criteria that the currency field equals the value (case-sensitive). */
	public static Criteria currencyIs(DomainElement currency, String value) {
		return criteria(function("STR_IS_EQUAL_TO", FunctionTypeEnumeration.CONDITIONAL, "first", currency, "second", value,
				"case-sensitive", "true"));
	}

	/** A connector over the elements. */
	public static ConnectorCriteriaElement connector(ConnectorEnum type, CriteriaElement... elements) {
		ConnectorCriteriaElement connector = new ConnectorCriteriaElement();
		connector.setConnector(type);
		for (CriteriaElement element : elements) {
			connector.addCriteriaElement(element);
		}
		return connector;
	}

	public static Criteria criteria(CriteriaElement element) {
		Criteria criteria = new Criteria();
		criteria.setCriteriaElement(element);
		return criteria;
	}

	// ---- domain definitions ----

	/** A definition holding only its root element (id domainId * 100 + 1). */
	public static DomainDefinition definition(int domainId, String domainName, String rootName) {
		DomainElement root = new DomainElement();
		root.setElementID(domainId * 100 + 1);
		root.setName(rootName);
		root.setXpath(rootName);
		root.setType(FieldTypeEnumeration.DOMAIN);
		return new DomainDefinition(domainId, domainId * 100, domainId * 100, domainName, root);
	}

	/**
	 * Adds an element at the xpath (its parent must be there already) with the next id, linked to
	 * its parent as TLDataAccess links the rows it reads. The caller sets further properties
	 * (repetitive, mandatory, enrichment, context ...) on the result.
	 */
	public static DomainElement element(DomainDefinition definition, String xpath, FieldTypeEnumeration type, String format) {
		DomainElement element = new DomainElement();
		element.setElementID(definition.getDomainID() * 100 + definition.getAllElements().size() + 1);
		element.setName(xpath.substring(xpath.lastIndexOf('/') + 1));
		element.setXpath(xpath);
		element.setType(type);
		element.setFormat(format);
		DomainElement parent = definition.getDomainElement(xpath.substring(0, xpath.lastIndexOf('/')));
		parent.addNode(xpath);
		element.setParentID(parent.getElementID());
		definition.addDomainElement(element);
		return element;
	}

	/**
	 * Writes the definition as ECDB.FieldProperty rows (one per element) under its BDL element and
	 * revision, so that TLDataAccess reads it back. The domain row must exist (TestDatabase.resetDomain).
	 */
	public static void store(DomainDefinition definition) throws Exception {
		for (DomainElement e : definition.getAllElements()) {
			TestDatabase.update("INSERT INTO ECDB.FieldProperty (DomainID, BDLDomainElementID, BDLDomainElementRevisionID,"
					+ " FieldDomainElementID, Type, Format, XmlPath, IsRepetitive, Description, UserDefinedListID, DefaultValue,"
					+ " IsMandatory, IsContext, ContextParentFieldID, ContextCriteria, Enrichment, Name, IsAttribute, ContextIndex)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					definition.getDomainID(), definition.getBdlID(), definition.getBdlRevisionID(), e.getElementID(),
					e.getType().ordinal(), e.getFormat(), e.getXpath(), e.isRepetitive() ? 1 : 0, e.getDescription(),
					e.getUserDefinedListID(), e.getDefaultValue(), e.isMandatory() ? 1 : 0, e.isEnrichedNode() ? 1 : 0,
					e.getContextParentElementID(), e.getContextCriteria() == null ? null : e.getContextCriteria().toXML(),
					EnrichmentRuleHelper.asXML(e.getEnrichmentRule()), e.getName(), e.isAttribute() ? 1 : 0,
					e.getContextIndex());
		}
	}

	// ---- WordML pieces ----

	/** Properties of a control; each control gets its own id, as Word gives it. */
	private static String sdtPr(String tag, String alias) {
		return "<w:sdtPr>" + (alias == null ? "" : "<w:alias w:val=\"" + escape(alias) + "\"/>") + "<w:tag w:val=\"" + tag
				+ "\"/><w:id w:val=\"" + SDT_IDS.incrementAndGet() + "\"/></w:sdtPr>";
	}

	private static String inlineSdt(String tag, String text, boolean hidden) {
		return "<w:sdt>" + sdtPr(tag, null) + "<w:sdtContent>" + run(text, hidden) + "</w:sdtContent></w:sdt>";
	}

	private static String blockSdt(String tag, String... blocks) {
		StringBuilder sb = new StringBuilder("<w:sdt>" + sdtPr(tag, null) + "<w:sdtContent>");
		for (String block : blocks) {
			sb.append(block);
		}
		return sb.append("</w:sdtContent></w:sdt>").toString();
	}

	private static String run(String text, boolean hidden) {
		return "<w:r>" + (hidden ? "<w:rPr><w:vanish/></w:rPr>" : "") + "<w:t xml:space=\"preserve\">" + escape(text)
				+ "</w:t></w:r>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
