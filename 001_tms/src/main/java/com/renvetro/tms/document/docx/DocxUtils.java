package com.renvetro.tms.document.docx;

import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateNode;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.docx4j.XmlUtils;
import org.docx4j.convert.in.FlatOpcXmlImporter;
import org.docx4j.convert.out.flatOpcXml.FlatOpcXmlCreator;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.contenttype.ContentType;
import org.docx4j.openpackaging.contenttype.ContentTypes;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPart;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.openpackaging.parts.WordprocessingML.DocumentSettingsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.w15.CTSdtAppearance;
import org.docx4j.w15.STSdtAppearance;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.Body;
import org.docx4j.wml.Br;
import org.docx4j.wml.CTRel;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.CTSettings;
import org.docx4j.wml.Document;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Id;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtPr;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Text;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * Static helpers over docx4j packages and their object trees: loading and saving in each
 * {@link WordFileFormatEnum}, walking the tree, finding the TMS content controls, plain text,
 * hidden content, content control ids, the attached document template, relationships and the
 * text, header and footer replacements applied to a finished document.
 * <p>
 * The tree is walked reflectively: a docx element's children are whatever its public no-argument
 * getters return (see {@link #hasChildElements(Method)}), and a JAXBElement's child is its value.
 */
public class DocxUtils {

	/**
	 * Relationship type of the VBA project part of a macro-enabled document.
	 */
	private static final String REL_TYPE_VBA_PROJECT = "http://schemas.microsoft.com/office/2006/relationships/vbaProject";

	/**
	 * Prefix of the Word 2012 namespace (w15), which holds the content control appearance.
	 */
	private static final String W15_PREFIX = "w15";

	/**
	 * Tags of the header and footer content controls filled by replaceHeader and replaceFooter.
	 */
	private static final String HEADER_BARCODE_TAG = "BARCODE";
	private static final String HEADER_LOGO_TAG = "LOGO";
	private static final String FOOTER_TAG = "FOOTER";

	/**
	 * Child getters per class, worked out once per class because the walk visits every node.
	 */
	private static final Map<Class<?>, List<Method>> CHILD_GETTERS = new ConcurrentHashMap<Class<?>, List<Method>>();

	private static final org.docx4j.w15.ObjectFactory W15_FACTORY = new org.docx4j.w15.ObjectFactory();

	// ------------------------------------------------------------------------------------------
	// Loading, saving, cloning
	// ------------------------------------------------------------------------------------------

	public static WordprocessingMLPackage load(byte[] content, WordFileFormatEnum format)
			throws Docx4JException, JAXBException {
		return load(new ByteArrayInputStream(content), format);
	}

	/**
	 * DOCX and DOCM (and any other zipped package, a .dotm for one) are read as zip packages; the
	 * main part keeps whichever content type the package declares. XML is a Flat OPC document
	 * (pkg:package). A PDF cannot be read back and throws Docx4JException, as does a null format.
	 */
	public static WordprocessingMLPackage load(InputStream content, WordFileFormatEnum format)
			throws Docx4JException, JAXBException {
		if (format == null) {
			throw new Docx4JException("No file format given.");
		}
		switch (format) {
		case DOCX:
		case DOCM:
			WordprocessingMLPackage wmlPkg = WordprocessingMLPackage.load(content);
			// Binary parts are read from the zip only when first used: read them now, so that a part
			// handed on to another package (the macros of a document template) keeps its content.
			for (Part part : wmlPkg.getParts().getParts().values()) {
				if (part instanceof BinaryPart) {
					((BinaryPart) part).getBuffer();
				}
			}
			return wmlPkg;
		case XML:
			return (WordprocessingMLPackage) new FlatOpcXmlImporter(content).get();
		default:
			throw new Docx4JException("Cannot load a Word package from format " + format);
		}
	}

	/**
	 * The format follows the file's extension (.docx, .docm, .xml, .pdf), so a template read as
	 * DOCM and saved to a .docx file is written as a plain document without its macros. Any other
	 * extension writes the package as it is.
	 */
	public static void save(WordprocessingMLPackage wmlPkg, File file) throws Exception {
		WordFileFormatEnum format = getFormatByFileName(file.getName());
		if (format == null) {
			wmlPkg.save(file);
			return;
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(getByteArrayFromWmlPkg(wmlPkg, format));
		} finally {
			out.close();
		}
	}

	/**
	 * The package as it is, zipped.
	 */
	public static byte[] getByteArrayFromWmlPkg(WordprocessingMLPackage wmlPkg) throws Docx4JException, IOException {
		ByteArrayOutputStream out = getOutputStreamFromWmlPkg(wmlPkg);
		out.close();
		return out.toByteArray();
	}

	/**
	 * DOCX and DOCM differ in the main part's content type, and a DOCX may hold no VBA project:
	 * when the package does not match the requested format, a copy is converted and written, so
	 * the package itself is left as it is. XML gives a Flat OPC document and PDF goes through
	 * {@link PDFConverter#convert(WordprocessingMLPackage, OutputStream)}.
	 */
	public static byte[] getByteArrayFromWmlPkg(WordprocessingMLPackage wmlPkg, WordFileFormatEnum format) throws Exception {
		if (format == null) {
			return getByteArrayFromWmlPkg(wmlPkg);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (format) {
		case DOCX:
		case DOCM:
			toFormat(wmlPkg, format).save(out);
			break;
		case XML:
			new FlatOpcXmlCreator(wmlPkg).marshal(out);
			break;
		case PDF:
			PDFConverter.convert(wmlPkg, out);
			break;
		default:
			throw new Docx4JException("Unknown file format " + format);
		}
		out.close();
		return out.toByteArray();
	}

	/**
	 * The package as it is, zipped into memory.
	 */
	public static ByteArrayOutputStream getOutputStreamFromWmlPkg(WordprocessingMLPackage wmlPkg) throws Docx4JException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wmlPkg.save(out);
		return out;
	}

	/**
	 * A full copy made by writing the package out and reading it back, so no object of the copy is
	 * shared with the original.
	 */
	public static WordprocessingMLPackage cloneWmlPkg(WordprocessingMLPackage wmlPkg) throws Docx4JException {
		ByteArrayOutputStream out = getOutputStreamFromWmlPkg(wmlPkg);
		return WordprocessingMLPackage.load(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Every part of the package keyed by its part name, for example "/docProps/custom.xml".
	 */
	public static Map<String, Part> getParts(WordprocessingMLPackage wmlPkg) {
		Map<String, Part> result = new HashMap<String, Part>();
		for (Map.Entry<PartName, Part> entry : wmlPkg.getParts().getParts().entrySet()) {
			result.put(entry.getKey().getName(), entry.getValue());
		}
		return result;
	}

	private static WordFileFormatEnum getFormatByFileName(String fileName) {
		String name = fileName.toLowerCase();
		for (WordFileFormatEnum format : WordFileFormatEnum.values()) {
			if (name.endsWith("." + format.name().toLowerCase())) {
				return format;
			}
		}
		return null;
	}

	/**
	 * Returns the package itself when it already is in the format, otherwise a converted copy:
	 * the main part gets the format's content type and, for DOCX, the VBA project part is
	 * dropped.
	 */
	private static WordprocessingMLPackage toFormat(WordprocessingMLPackage wmlPkg, WordFileFormatEnum format)
			throws Docx4JException {
		String contentType = format == WordFileFormatEnum.DOCX ? ContentTypes.WORDPROCESSINGML_DOCUMENT
				: ContentTypes.WORDPROCESSINGML_DOCUMENT_MACROENABLED;
		MainDocumentPart mainPart = wmlPkg.getMainDocumentPart();
		boolean dropVba = format == WordFileFormatEnum.DOCX && mainPart.getRelationshipsPart() != null
				&& mainPart.getRelationshipsPart().getRelationshipByType(REL_TYPE_VBA_PROJECT) != null;
		if (contentType.equals(mainPart.getContentType()) && !dropVba) {
			return wmlPkg;
		}

		WordprocessingMLPackage copy = cloneWmlPkg(wmlPkg);
		MainDocumentPart copyMainPart = copy.getMainDocumentPart();
		copyMainPart.setContentType(new ContentType(contentType));
		copy.getContentTypeManager().addOverrideContentType(copyMainPart.getPartName().getURI(), contentType);
		if (dropVba) {
			RelationshipsPart rp = copyMainPart.getRelationshipsPart();
			Relationship vbaRel = rp.getRelationshipByType(REL_TYPE_VBA_PROJECT);
			Part vbaPart = rp.getPart(vbaRel);
			if (vbaPart != null) {
				// The part and the parts only it refers to go, and so do their content types.
				for (PartName removed : rp.removePart(vbaPart.getPartName())) {
					copy.getContentTypeManager().removeContentType(removed);
				}
			} else {
				rp.removeRelationship(vbaRel);
			}
		}
		return copy;
	}

	// ------------------------------------------------------------------------------------------
	// Walking the tree
	// ------------------------------------------------------------------------------------------

	/**
	 * Collects, depth first and in document order, every object under root (root included) that is
	 * an instance of clazz. JAXBElements are unwrapped, so the result holds the values. With
	 * isReturnWhenFound, the walk does not descend into a match, so nested matches are left out:
	 * for a table, its own rows but not the rows of tables inside its cells.
	 */
	public static List<Object> getElements(Object root, Class<?> clazz, boolean isReturnWhenFound) {
		List<Object> result = new ArrayList<Object>();
		collectElements(root, new Class<?>[] { clazz }, isReturnWhenFound, result);
		return result;
	}

	private static void collectElements(Object node, Class<?>[] classes, boolean isReturnWhenFound, List<Object> result) {
		node = unwrap(node);
		if (node == null) {
			return;
		}
		for (Class<?> clazz : classes) {
			if (clazz.isInstance(node)) {
				result.add(node);
				if (isReturnWhenFound) {
					return;
				}
				break;
			}
		}
		for (Object child : getChildElements(node)) {
			collectElements(child, classes, isReturnWhenFound, result);
		}
	}

	/**
	 * True for a JAXBElement and for an object of a docx4j model class (any org.docx4j package but
	 * the packaging layer); enumerations are values, not elements.
	 */
	public static boolean isDocxElement(Object element) {
		if (element == null) {
			return false;
		}
		if (element instanceof JAXBElement) {
			return true;
		}
		return isDocxClass(element.getClass());
	}

	private static boolean isDocxClass(Class<?> clazz) {
		String name = clazz.getName();
		return !clazz.isEnum() && name.startsWith("org.docx4j.") && !name.startsWith("org.docx4j.openpackaging.");
	}

	/**
	 * True for a public, non-static getter without parameters that can lead to child elements: one
	 * returning a collection, a JAXBElement, a plain Object (the value of a JAXBElement) or a docx4j
	 * model type. getParent is left out, or the walk would climb back up, and so are bridge methods
	 * and deprecated getters: docx4j 3 keeps the old list getters (getParagraphContent,
	 * getEGBlockLevelElts, getRunContent ...) as deprecated aliases of getContent, and visiting them
	 * would visit every child twice.
	 */
	public static boolean hasChildElements(Method method) {
		if (method == null || method.getParameterTypes().length != 0) {
			return false;
		}
		int modifiers = method.getModifiers();
		if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge() || method.isSynthetic()) {
			return false;
		}
		if (method.isAnnotationPresent(Deprecated.class)) {
			return false;
		}
		String name = method.getName();
		if (!name.startsWith("get") || "getParent".equals(name) || "getClass".equals(name)) {
			return false;
		}
		Class<?> type = method.getReturnType();
		if (Collection.class.isAssignableFrom(type) || JAXBElement.class.isAssignableFrom(type) || type == Object.class) {
			return true;
		}
		return isDocxClass(type);
	}

	/**
	 * The children of a node: the items of a collection, the value of a JAXBElement, or what the
	 * child getters of a docx element return (nulls left out). Anything else has none.
	 */
	private static List<Object> getChildElements(Object node) {
		List<Object> children = new ArrayList<Object>();
		if (node instanceof Collection) {
			children.addAll((Collection<?>) node);
		} else if (node instanceof JAXBElement) {
			children.add(((JAXBElement<?>) node).getValue());
		} else if (isDocxElement(node)) {
			for (Method method : getChildGetters(node.getClass())) {
				try {
					Object child = method.invoke(node);
					if (child != null) {
						children.add(child);
					}
				} catch (Exception e) {
					throw new IllegalStateException("Failed to read " + method.getName() + " of " + node.getClass().getName(), e);
				}
			}
		}
		return children;
	}

	private static List<Method> getChildGetters(Class<?> clazz) {
		List<Method> getters = CHILD_GETTERS.get(clazz);
		if (getters == null) {
			getters = new ArrayList<Method>();
			for (Method method : clazz.getMethods()) {
				if (hasChildElements(method)) {
					getters.add(method);
				}
			}
			CHILD_GETTERS.put(clazz, getters);
		}
		return getters;
	}

	private static Object unwrap(Object element) {
		while (element instanceof JAXBElement) {
			element = ((JAXBElement<?>) element).getValue();
		}
		return element;
	}

	/**
	 * True for a direct child of the document body: the body's sectPr, an unwrapped entry of its
	 * content (its parent is the body), or a JAXBElement entry, such as a table, whose scope is
	 * the body. The value inside such a JAXBElement is not itself a body entry. It relies on the
	 * parent links docx4j sets when it reads a document.
	 */
	public static boolean isRootElement(Object element) {
		if (element instanceof JAXBElement) {
			return ((JAXBElement<?>) element).getScope() == Body.class;
		}
		if (!(element instanceof Child)) {
			return false;
		}
		Object parent = ((Child) element).getParent();
		if (!(parent instanceof Body)) {
			return false;
		}
		Body body = (Body) parent;
		if (body.getSectPr() == element) {
			return true;
		}
		for (Object o : body.getContent()) {
			if (o == element) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Climbs the parent links from element to the body entry it lies in; null gives null. docx4j
	 * makes a JAXBElement the parent of the object it wraps (a table, a cell, a run content control
	 * ...) and a JAXBElement has no parent, so the climb stops at the first wrapper on the way: that
	 * wrapper is returned, which is the body entry when the wrapper's scope is the body (a table of
	 * the body). An element without a parent is returned as it is.
	 */
	public static Object getRootElement(Object element) {
		Object current = element;
		while (current != null && !(current instanceof JAXBElement)) {
			Object parent = current instanceof Child ? ((Child) current).getParent() : null;
			if (parent == null || parent instanceof Body) {
				break;
			}
			current = parent;
		}
		return current;
	}

	// ------------------------------------------------------------------------------------------
	// TMS content controls
	// ------------------------------------------------------------------------------------------

	/**
	 * The node type named by the tag of a block, run or cell content control, for example a control
	 * tagged "FIELD" gives FIELD. Any other object or tag, a row control included, gives null.
	 */
	public static TemplateNodeTypeEnum getTemplateNodeType(Object element) {
		SdtPr sdtPr = null;
		if (element instanceof SdtBlock) {
			sdtPr = ((SdtBlock) element).getSdtPr();
		} else if (element instanceof SdtRun) {
			sdtPr = ((SdtRun) element).getSdtPr();
		} else if (element instanceof CTSdtCell) {
			sdtPr = ((CTSdtCell) element).getSdtPr();
		}
		if (sdtPr == null || sdtPr.getTag() == null || sdtPr.getTag().getVal() == null) {
			return null;
		}
		String tag = sdtPr.getTag().getVal();
		for (TemplateNodeTypeEnum type : TemplateNodeTypeEnum.values()) {
			if (type.toString().equals(tag)) {
				return type;
			}
		}
		return null;
	}

	public static boolean isTmsElement(Object element) {
		return getTemplateNodeType(element) != null;
	}

	/**
	 * Every TMS content control of the template's body, nested ones included, as template nodes by
	 * type in document order; each type has a list, empty when there is none. Building a node edits
	 * its control (labels are removed, controls hidden), so this is meant for a template that is
	 * not filled afterwards, such as a library copy.
	 */
	public static Map<TemplateNodeTypeEnum, List<TemplateNode>> getContentControls(Template template) {
		Map<TemplateNodeTypeEnum, List<TemplateNode>> result = new EnumMap<TemplateNodeTypeEnum, List<TemplateNode>>(TemplateNodeTypeEnum.class);
		for (TemplateNodeTypeEnum type : TemplateNodeTypeEnum.values()) {
			result.put(type, new ArrayList<TemplateNode>());
		}
		List<Object> sdts = new ArrayList<Object>();
		collectElements(template.getBody(), new Class<?>[] { SdtBlock.class, SdtRun.class, CTSdtCell.class }, false, sdts);
		List<Object> tmsElements = new ArrayList<Object>();
		for (Object sdt : sdts) {
			if (isTmsElement(sdt)) {
				tmsElements.add(sdt);
			}
		}
		for (Object element : tmsElements) {
			TemplateNode node = TemplateNode.createTemplateNode(template, element);
			if (node != null) {
				result.get(node.getType()).add(node);
			}
		}
		return result;
	}

	/**
	 * The keys (template ids) of the TEMPLATE nodes.
	 */
	public static Set<String> getTemplateSubTemplates(Map<TemplateNodeTypeEnum, List<TemplateNode>> contentControls) {
		Set<String> result = new TreeSet<String>();
		List<TemplateNode> nodes = contentControls.get(TemplateNodeTypeEnum.TEMPLATE);
		if (nodes != null) {
			for (TemplateNode node : nodes) {
				result.add(node.getKey());
			}
		}
		return result;
	}

	// ------------------------------------------------------------------------------------------
	// Text and visibility
	// ------------------------------------------------------------------------------------------

	/**
	 * The text of the w:t elements under obj in document order; tabs give "\t", breaks "\n", and
	 * paragraphs are separated by "\n". Field codes and deleted text are left out. Without
	 * isIncludeHiddenText, runs marked hidden (vanish) are left out too. Null gives "".
	 */
	public static String getContentPlainText(Object obj, boolean isIncludeHiddenText) {
		PlainTextBuilder builder = new PlainTextBuilder();
		appendPlainText(obj, isIncludeHiddenText, builder);
		return builder.toString();
	}

	private static void appendPlainText(Object node, boolean isIncludeHiddenText, PlainTextBuilder builder) {
		node = unwrap(node);
		if (node == null) {
			return;
		}
		if (node instanceof R) {
			R r = (R) node;
			if (!isIncludeHiddenText && isHidden(r.getRPr())) {
				return;
			}
			for (Object item : r.getContent()) {
				Object value = unwrap(item);
				if (value instanceof Text) {
					// Field codes (instrText) and deleted text (delText) share the Text class.
					if (item instanceof JAXBElement && !"t".equals(((JAXBElement<?>) item).getName().getLocalPart())) {
						continue;
					}
					builder.append(((Text) value).getValue());
				} else if (value instanceof R.Tab) {
					builder.append("\t");
				} else if (value instanceof Br || value instanceof R.Cr) {
					builder.append("\n");
				}
			}
			return;
		}
		for (Object child : getChildElements(node)) {
			appendPlainText(child, isIncludeHiddenText, builder);
		}
		if (node instanceof P) {
			builder.endParagraph();
		}
	}

	/**
	 * Joins text, putting one line break between paragraphs that hold text.
	 */
	private static class PlainTextBuilder {
		private StringBuilder text = new StringBuilder();
		private boolean paragraphEnded = false;

		void append(String s) {
			if (s == null || s.length() == 0) {
				return;
			}
			if (paragraphEnded && text.length() > 0) {
				text.append('\n');
			}
			paragraphEnded = false;
			text.append(s);
		}

		void endParagraph() {
			paragraphEnded = true;
		}

		@Override
		public String toString() {
			return text.toString();
		}
	}

	private static boolean isHidden(RPr rPr) {
		return rPr != null && rPr.getVanish() != null && rPr.getVanish().isVal();
	}

	private static boolean isHidden(ParaRPr rPr) {
		return rPr != null && rPr.getVanish() != null && rPr.getVanish().isVal();
	}

	public static void showContent(Object obj, boolean isShow) {
		showContent(obj, isShow, false);
	}

	/**
	 * Shows or hides (w:vanish) every run under obj; with isIncludeParagraphMarks also the mark of
	 * every paragraph under obj, so that a hidden paragraph takes no line. Showing removes the
	 * vanish mark.
	 */
	public static void showContent(Object obj, boolean isShow, boolean isIncludeParagraphMarks) {
		for (Object o : getElements(obj, R.class, false)) {
			R r = (R) o;
			if (isShow) {
				if (r.getRPr() != null) {
					r.getRPr().setVanish(null);
				}
			} else {
				if (r.getRPr() == null) {
					RPr rPr = new RPr();
					rPr.setParent(r);
					r.setRPr(rPr);
				}
				r.getRPr().setVanish(new BooleanDefaultTrue());
			}
		}
		if (!isIncludeParagraphMarks) {
			return;
		}
		for (Object o : getElements(obj, P.class, false)) {
			P p = (P) o;
			if (isShow) {
				if (p.getPPr() != null && p.getPPr().getRPr() != null) {
					p.getPPr().getRPr().setVanish(null);
				}
			} else {
				if (p.getPPr() == null) {
					PPr pPr = new PPr();
					pPr.setParent(p);
					p.setPPr(pPr);
				}
				if (p.getPPr().getRPr() == null) {
					ParaRPr rPr = new ParaRPr();
					rPr.setParent(p.getPPr());
					p.getPPr().setRPr(rPr);
				}
				p.getPPr().getRPr().setVanish(new BooleanDefaultTrue());
			}
		}
	}

	/**
	 * Hides the content control itself, not its content: the control gets the appearance
	 * "hidden" (w15:appearance), so Word shows neither its box nor its tags. Objects other than
	 * content controls are ignored.
	 */
	public static void hideContentControl(Object element) {
		SdtPr sdtPr = getSdtPr(unwrap(element));
		if (sdtPr == null) {
			return;
		}
		List<Object> properties = sdtPr.getRPrOrAliasOrLock();
		for (int i = properties.size() - 1; i >= 0; i--) {
			if (unwrap(properties.get(i)) instanceof CTSdtAppearance) {
				properties.remove(i);
			}
		}
		CTSdtAppearance appearance = W15_FACTORY.createCTSdtAppearance();
		appearance.setVal(STSdtAppearance.HIDDEN);
		appearance.setParent(sdtPr);
		properties.add(W15_FACTORY.createAppearance(appearance));
	}

	private static SdtPr getSdtPr(Object element) {
		if (element instanceof SdtBlock) {
			return ((SdtBlock) element).getSdtPr();
		} else if (element instanceof SdtRun) {
			return ((SdtRun) element).getSdtPr();
		} else if (element instanceof CTSdtCell) {
			return ((CTSdtCell) element).getSdtPr();
		} else if (element instanceof CTSdtRow) {
			return ((CTSdtRow) element).getSdtPr();
		}
		return null;
	}

	/**
	 * True when the first paragraph of the control is a list paragraph: it has numbering or the
	 * ListParagraph style.
	 */
	public static boolean isListParagraph(SdtBlock sdtBlock) {
		List<Object> paragraphs = getElements(sdtBlock.getSdtContent(), P.class, true);
		if (paragraphs.isEmpty()) {
			return false;
		}
		PPr pPr = ((P) paragraphs.get(0)).getPPr();
		if (pPr == null) {
			return false;
		}
		PPrBase.NumPr numPr = pPr.getNumPr();
		if (numPr != null && numPr.getNumId() != null) {
			return true;
		}
		return pPr.getPStyle() != null && "ListParagraph".equals(pPr.getPStyle().getVal());
	}

	/**
	 * Gives every content control under element a unique id: the first control holding an id keeps
	 * it, and a later control with the same id (copied loop rows and sections, for example) gets
	 * the template's next content control id. Controls without an id are left to Word. When a
	 * control is hidden through w15:appearance, w15 is also declared ignorable on the document, so
	 * that Word versions before 2013 skip the mark instead of refusing the file.
	 */
	public static void adjustContentControlID(Template template, Object element) {
		List<Object> sdts = new ArrayList<Object>();
		collectElements(element, new Class<?>[] { SdtBlock.class, SdtRun.class, CTSdtCell.class, CTSdtRow.class }, false, sdts);
		Set<BigInteger> ids = new HashSet<BigInteger>();
		boolean hasAppearance = false;
		for (Object sdt : sdts) {
			SdtPr sdtPr = getSdtPr(sdt);
			if (sdtPr == null) {
				continue;
			}
			for (Object property : sdtPr.getRPrOrAliasOrLock()) {
				if (unwrap(property) instanceof CTSdtAppearance) {
					hasAppearance = true;
				}
			}
			Id id = sdtPr.getId();
			if (id == null || id.getVal() == null) {
				continue;
			}
			if (!ids.add(id.getVal())) {
				BigInteger newValue = template.getNextContentControlId();
				while (ids.contains(newValue)) {
					newValue = template.getNextContentControlId();
				}
				Id newId = new Id();
				newId.setVal(newValue);
				newId.setParent(sdtPr);
				sdtPr.setId(newId);
				ids.add(newValue);
			}
		}
		if (hasAppearance && template.getWmlPkg() != null) {
			Document document = template.getMainDocumentPart().getJaxbElement();
			String ignorable = document.getIgnorable();
			if (ignorable == null || ignorable.trim().length() == 0) {
				document.setIgnorable(W15_PREFIX);
			} else if (!(" " + ignorable + " ").contains(" " + W15_PREFIX + " ")) {
				document.setIgnorable(ignorable + " " + W15_PREFIX);
			}
		}
	}

	/**
	 * Removes every table under element whose content is all hidden: each paragraph mark and each
	 * run in it carries vanish (see showContent). Such a table would still show its empty rows.
	 */
	public static void removeHiddenTables(Object element) {
		element = unwrap(element);
		if (element instanceof List) {
			List<?> list = (List<?>) element;
			for (int i = 0; i < list.size(); i++) {
				Object item = unwrap(list.get(i));
				if (item instanceof Tbl && isHiddenTable((Tbl) item)) {
					list.remove(i);
					i--;
				} else {
					removeHiddenTables(item);
				}
			}
		} else if (isDocxElement(element)) {
			for (Object child : getChildElements(element)) {
				removeHiddenTables(child);
			}
		}
	}

	private static boolean isHiddenTable(Tbl tbl) {
		List<Object> paragraphs = getElements(tbl, P.class, false);
		if (paragraphs.isEmpty()) {
			return false;
		}
		for (Object o : paragraphs) {
			PPr pPr = ((P) o).getPPr();
			if (pPr == null || !isHidden(pPr.getRPr())) {
				return false;
			}
		}
		for (Object o : getElements(tbl, R.class, false)) {
			if (!isHidden(((R) o).getRPr())) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------
	// Attached template and relationships
	// ------------------------------------------------------------------------------------------

	/**
	 * Attaches the document template at documentTemplateUrl: an external attachedTemplate
	 * relationship of the settings part, referred to by w:attachedTemplate in the settings. A
	 * template attached before is replaced, and a missing settings part is created.
	 */
	public static void setDocumentTemplate(WordprocessingMLPackage wmlPkg, String documentTemplateUrl) throws InvalidFormatException {
		removeDocumentTemplate(wmlPkg);
		MainDocumentPart mainPart = wmlPkg.getMainDocumentPart();
		DocumentSettingsPart settingsPart = mainPart.getDocumentSettingsPart();
		if (settingsPart == null) {
			settingsPart = new DocumentSettingsPart();
			settingsPart.setJaxbElement(Context.getWmlObjectFactory().createCTSettings());
			mainPart.addTargetPart(settingsPart);
		}
		RelationshipsPart rp = settingsPart.getRelationshipsPart(true);
		Relationship rel = new org.docx4j.relationships.ObjectFactory().createRelationship();
		rel.setType(DocxContants.HTTP_SCHEMAS_OPENXMLFORMATS_ORG_OFFICE_DOCUMENT_2006_RELATIONSHIPS_ATTACHED_TEMPLATE);
		rel.setTarget(documentTemplateUrl);
		rel.setTargetMode("External");
		rel.setId(rp.getNextId());
		rp.addRelationship(rel);

		CTRel attachedTemplate = Context.getWmlObjectFactory().createCTRel();
		attachedTemplate.setId(rel.getId());
		settingsPart.getJaxbElement().setAttachedTemplate(attachedTemplate);
	}

	/**
	 * Detaches the document template: drops w:attachedTemplate from the settings and the
	 * attachedTemplate relationships of the settings part. Does nothing without a settings part.
	 */
	public static void removeDocumentTemplate(WordprocessingMLPackage wmlPkg) {
		DocumentSettingsPart settingsPart = wmlPkg.getMainDocumentPart().getDocumentSettingsPart();
		if (settingsPart == null) {
			return;
		}
		CTSettings settings = settingsPart.getJaxbElement();
		if (settings != null) {
			settings.setAttachedTemplate(null);
		}
		RelationshipsPart rp = settingsPart.getRelationshipsPart();
		if (rp != null) {
			rp.removeRelationshipsByType(DocxContants.HTTP_SCHEMAS_OPENXMLFORMATS_ORG_OFFICE_DOCUMENT_2006_RELATIONSHIPS_ATTACHED_TEMPLATE);
		}
	}

	/**
	 * The relationship of the main document part with the given id, or null.
	 */
	public static Relationship getRelationship(WordprocessingMLPackage wmlPkg, String relId) {
		RelationshipsPart rp = wmlPkg.getMainDocumentPart().getRelationshipsPart();
		if (rp == null || relId == null) {
			return null;
		}
		return rp.getRelationshipByID(relId);
	}

	/**
	 * Adds the relationship to the main document part under the next free id of that part; the
	 * relationship object itself takes the new id, so the caller can read it back from it.
	 */
	public static void addRelationship(WordprocessingMLPackage wmlPkg, Relationship relationship) {
		RelationshipsPart rp = wmlPkg.getMainDocumentPart().getRelationshipsPart(true);
		relationship.setId(rp.getNextId());
		rp.addRelationship(relationship);
	}

	// ------------------------------------------------------------------------------------------
	// Replacements in a finished document
	// ------------------------------------------------------------------------------------------

	/**
	 * Replaces every occurrence of text by replacement in the body, headers and footers. A match
	 * may run over several runs of one paragraph: the replacement then takes the first run's
	 * formatting. A null replacement counts as empty; an empty text does nothing.
	 */
	public static void replaceText(WordprocessingMLPackage wmlPkg, String text, String replacement) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (replacement == null) {
			replacement = "";
		}
		for (Object root : getStoryRoots(wmlPkg, true, true, true)) {
			for (Object p : getElements(root, P.class, false)) {
				replaceTextInParagraph((P) p, text, replacement);
			}
		}
	}

	private static void replaceTextInParagraph(P p, String text, String replacement) {
		List<Text> texts = new ArrayList<Text>();
		for (Object r : getElements(p, R.class, false)) {
			for (Object item : ((R) r).getContent()) {
				Object value = unwrap(item);
				if (value instanceof Text
						&& (!(item instanceof JAXBElement) || "t".equals(((JAXBElement<?>) item).getName().getLocalPart()))) {
					texts.add((Text) value);
				}
			}
		}
		int from = 0;
		while (true) {
			StringBuilder joined = new StringBuilder();
			int[] starts = new int[texts.size()];
			for (int i = 0; i < texts.size(); i++) {
				starts[i] = joined.length();
				if (texts.get(i).getValue() != null) {
					joined.append(texts.get(i).getValue());
				}
			}
			int index = joined.indexOf(text, from);
			if (index < 0) {
				return;
			}
			int end = index + text.length();
			boolean replaced = false;
			for (int i = 0; i < texts.size(); i++) {
				Text t = texts.get(i);
				String value = t.getValue() == null ? "" : t.getValue();
				int start = starts[i];
				int stop = start + value.length();
				if (stop <= index || start >= end || value.length() == 0) {
					continue;
				}
				String before = index > start ? value.substring(0, index - start) : "";
				String after = end < stop ? value.substring(end - start) : "";
				t.setValue(before + (replaced ? "" : replacement) + after);
				t.setSpace("preserve");
				replaced = true;
			}
			from = index + replacement.length();
		}
	}

	/**
	 * Writes footerText into the footer content controls tagged "FOOTER", in the formatting of the
	 * control's first run. A null text leaves the footers as they are.
	 */
	public static void replaceFooter(WordprocessingMLPackage wmlPkg, String footerText) {
		if (footerText == null) {
			return;
		}
		for (Object root : getStoryRoots(wmlPkg, false, false, true)) {
			for (Object sdt : DocxSdtUtils.getSdtElements(root, FOOTER_TAG, true)) {
				List<Object> runs = getElements(sdt, R.class, true);
				R r = new R();
				if (!runs.isEmpty() && ((R) runs.get(0)).getRPr() != null) {
					r.setRPr(XmlUtils.deepCopy(((R) runs.get(0)).getRPr()));
				}
				Text t = new Text();
				t.setValue(footerText);
				t.setSpace("preserve");
				r.getContent().add(Context.getWmlObjectFactory().createRT(t));
				setSdtRun(sdt, r);
			}
		}
	}

	/**
	 * Puts the barcode image into the header content controls tagged "BARCODE" and the logo into
	 * those tagged "LOGO". Each image part is related from its own header part. A null or empty
	 * image leaves its controls as they are.
	 */
	public static void replaceHeader(WordprocessingMLPackage wmlPkg, byte[] barcode, byte[] logo) throws Docx4JException {
		int id = 1000;
		// A copy of the part list, because each image adds a part to the package.
		for (Part part : new ArrayList<Part>(wmlPkg.getParts().getParts().values())) {
			if (!(part instanceof HeaderPart)) {
				continue;
			}
			HeaderPart headerPart = (HeaderPart) part;
			id = putImage(wmlPkg, headerPart, barcode, HEADER_BARCODE_TAG, id);
			id = putImage(wmlPkg, headerPart, logo, HEADER_LOGO_TAG, id);
		}
	}

	private static int putImage(WordprocessingMLPackage wmlPkg, HeaderPart headerPart, byte[] image, String tag, int id)
			throws Docx4JException {
		if (image == null || image.length == 0) {
			return id;
		}
		for (Object sdt : DocxSdtUtils.getSdtElements(headerPart.getJaxbElement(), tag, true)) {
			Inline inline;
			try {
				BinaryPartAbstractImage imagePart = BinaryPartAbstractImage.createImagePart(wmlPkg, headerPart, image);
				inline = imagePart.createImageInline(tag, tag, id, id + 1, false);
			} catch (Exception e) {
				throw new Docx4JException("Failed to create the " + tag + " image of " + headerPart.getPartName(), e);
			}
			id += 2;
			Drawing drawing = Context.getWmlObjectFactory().createDrawing();
			drawing.getAnchorOrInline().add(inline);
			R r = new R();
			r.getContent().add(Context.getWmlObjectFactory().createRDrawing(drawing));
			setSdtRun(sdt, r);
		}
		return id;
	}

	/**
	 * Replaces the content of a content control by the one run: directly for a run control, in a
	 * paragraph (keeping the first paragraph's properties) for a block control, in the cell's
	 * paragraph for a cell control.
	 */
	private static void setSdtRun(Object sdt, R r) {
		if (sdt instanceof SdtRun) {
			List<Object> content = ((SdtRun) sdt).getSdtContent().getContent();
			content.clear();
			content.add(r);
			return;
		}
		List<Object> paragraphs = getElements(sdt, P.class, true);
		P p = new P();
		if (!paragraphs.isEmpty() && ((P) paragraphs.get(0)).getPPr() != null) {
			p.setPPr(((P) paragraphs.get(0)).getPPr());
		}
		p.getContent().add(r);
		if (sdt instanceof SdtBlock) {
			List<Object> content = ((SdtBlock) sdt).getSdtContent().getContent();
			content.clear();
			content.add(p);
		} else if (sdt instanceof CTSdtCell) {
			List<Object> cells = getElements(((CTSdtCell) sdt).getSdtContent(), Tc.class, true);
			if (!cells.isEmpty()) {
				List<Object> content = ((Tc) cells.get(0)).getContent();
				content.clear();
				content.add(p);
			}
		}
	}

	/**
	 * The roots of the document's stories asked for: the body, the header parts, the footer parts.
	 */
	private static List<Object> getStoryRoots(WordprocessingMLPackage wmlPkg, boolean isBody, boolean isHeaders, boolean isFooters) {
		List<Object> roots = new ArrayList<Object>();
		if (isBody) {
			roots.add(wmlPkg.getMainDocumentPart().getJaxbElement().getBody());
		}
		for (Part part : wmlPkg.getParts().getParts().values()) {
			if (isHeaders && part instanceof HeaderPart) {
				roots.add(((HeaderPart) part).getJaxbElement());
			} else if (isFooters && part instanceof FooterPart) {
				roots.add(((FooterPart) part).getJaxbElement());
			}
		}
		return roots;
	}
}
