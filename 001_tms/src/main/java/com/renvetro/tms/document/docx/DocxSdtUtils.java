/*
 * Reads and rewrites Word content controls (structured document tags) in docx4j object trees, and
 * adds document-level helpers for barcodes, locks, table-cell repair and file reading. The
 * recursive getSdtElements walk is the hub: it collects block, run and cell controls by tag, and
 * the content, image, lock and post-processing methods act on what it returns. Controls tagged
 * POSTPROCESSINGCONTROL hold CODE and CONTENT child controls, and their text becomes a workflow
 * action or ineligibility records. Most editors assume a fixed shape (first paragraph, first run,
 * first text) and rewrite the control down to that one run.
 */
package com.renvetro.tms.document.docx;

import com.renvetro.tms.bdl.shared.EligibilityResultObject;
import com.renvetro.tms.document.template.Template;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;
import com.j4l.rdatamatrix.RDataMatrix;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.media.jai.JAI;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.docx4j.XmlUtils;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.jaxb.XPathBinderAssociationIsPartialException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTLock;
import org.docx4j.wml.CTSdtCell;
import org.docx4j.wml.CTSdtContentCell;
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.CTSdtRow;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Id;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.STLock;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtPr;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Text;

/**
 * All members are static and the class keeps no state apart from the logger, so the methods can be
 * called in any order on any loaded package.
 */
public class DocxSdtUtils {

    private static final ICustomLogger LOGGER = OTCLogManager.registerClass(DocxSdtUtils.class);

    /**
     * Needs the control's SdtPr and its tag to be present; unlike getSdtElements, no null check is
     * made on them. Anything that is not a block, run or cell control, including a row control,
     * yields null.
     */
    public static String getSdtTag(Object element) {
        if (element instanceof SdtBlock) {
            return ((SdtBlock) element).getSdtPr().getTag().getVal();
        } else if (element instanceof SdtRun) {
            return ((SdtRun) element).getSdtPr().getTag().getVal();
        } else if (element instanceof CTSdtCell) {
            return ((CTSdtCell) element).getSdtPr().getTag().getVal();
        }

        return null;
    }

    /**
     * Row controls are not mapped here even though isSdt accepts them, so a CTSdtRow gets null
     * like any non-SDT object.
     */
    public static SdtTypeEnum getSdtType(Object element) {
        if (element instanceof SdtBlock) {
            return SdtTypeEnum.SDT_BLOCK;
        } else if (element instanceof SdtRun) {
            return SdtTypeEnum.SDT_RUN;
        } else if (element instanceof CTSdtCell) {
            return SdtTypeEnum.SDT_CELL;
        }

        return null;
    }

    /**
     * The title Word shows for a control is its alias, so each branch pulls the SdtPr property
     * list and hands it to getSdtAlias.
     */
    public static String getSdtTitle(Object element) {
        String result = null;
        if (element instanceof SdtBlock) {
            final List<Object> list = ((SdtBlock) element).getSdtPr().getRPrOrAliasOrLock();
            result = getSdtAlias(list);
        } else if (element instanceof SdtRun) {
            final List<Object> list = ((SdtRun) element).getSdtPr().getRPrOrAliasOrLock();
            result = getSdtAlias(list);
        } else if (element instanceof CTSdtCell) {
            final List<Object> list = ((CTSdtCell) element).getSdtPr().getRPrOrAliasOrLock();
            result = getSdtAlias(list);
        }

        return result;
    }

    /**
     * Scans the mixed SdtPr list for the first JAXBElement declared as SdtPr.Alias and returns its
     * value; returns null if none exists, and stops at the first match even when several are
     * present.
     */
    private static String getSdtAlias(List<Object> list) {
        String result = null;
        for (final Object object : list) {
            if (object instanceof JAXBElement
                    && ((JAXBElement) object).getDeclaredType().equals(SdtPr.Alias.class)) {
                result = ((SdtPr.Alias) ((JAXBElement) object).getValue()).getVal();
                break;
            }
        }

        return result;
    }

    /**
     * For a non-SDT element getSdtType returns null, and a switch on a null enum throws
     * NullPointerException, so the default branch is only reached by an enum value added later.
     */
    public static Object getSdtContent(Object element) {
        final SdtTypeEnum sdtType = getSdtType(element);
        Object subElement;
        switch (sdtType) {
            case SDT_RUN:
                subElement = ((SdtRun) element).getSdtContent();
                break;
            case SDT_BLOCK:
                subElement = ((SdtBlock) element).getSdtContent();
                break;
            case SDT_CELL:
                subElement = ((CTSdtCell) element).getSdtContent();
                break;
            default:
                throw new IllegalArgumentException("Unknown SDT type: " + sdtType);
        }

        return subElement;
    }

    /**
     * Only run-level controls sit inside a paragraph; block and cell controls count as not inline.
     * A non-SDT element makes the switch throw NullPointerException because getSdtType returns
     * null.
     */
    public static boolean isInline(Object element) {
        boolean isInline = false;
        switch (getSdtType(element)) {
            case SDT_RUN:
                isInline = true;
                break;
            default:
                isInline = false;
        }

        return isInline;
    }

    public static String getSdtContentPlainText(Object element,
            boolean isIncludeHiddenText) {
        return DocxUtils.getContentPlainText(element, isIncludeHiddenText);
    }

    /**
     * Dispatches on the runtime type of content: a String rewrites the existing text run, a List
     * replaces the whole content. Any other content type, including null, leaves the control
     * unchanged.
     */
    public static void setSdtContent(Object element, Object content) {
        if (element == null) {
            return;
        }
        if (content instanceof String) {
            setSdtContent(element, (String) content);
        } else if (content instanceof List) {
            setSdtContent(element, (List) content);
        }
    }

    /**
     * Keeps the formatting of the first run by editing its text in place and then discarding every
     * sibling. Example: a block control holding two paragraphs with runs "Dear" and " Sir" becomes
     * one paragraph with the single run "X" after setSdtContent(block, "X"). The first child must
     * be a paragraph whose first child is a run whose first item wraps a Text, otherwise a cast or
     * index exception is thrown.
     */
    private static void setSdtContent(Object sdtObject, String content) {
        if (sdtObject instanceof SdtBlock) {
            final SdtContentBlock blockContent = (SdtContentBlock) ((SdtBlock) sdtObject).getSdtContent();
            final P p = (P) blockContent.getEGContentBlockContent().get(0);
            final R r = (R) p.getParagraphContent().get(0);
            final JAXBElement<Text> element = (JAXBElement) r.getRunContent().get(0);
            element.getValue().setValue(content);

            // The paragraph and block content are cleared only after the text has been set, so the
            // kept run and paragraph are taken out of the old lists before the rest is dropped.
            p.getParagraphContent().clear();
            p.getParagraphContent().add(r);

            blockContent.getEGContentBlockContent().clear();
            blockContent.getEGContentBlockContent().add(p);
        } else if (sdtObject instanceof SdtRun) {
            final CTSdtContentRun runContent = (CTSdtContentRun) ((SdtRun) sdtObject).getSdtContent();
            // Run content can hold wrapped or nested runs, so the run is located through
            // DocxUtils.getElements rather than by index; the first run returned becomes the only
            // one kept.
            final List<Object> rList = DocxUtils.getElements(runContent.getParagraphContent(),
                    R.class, true);
            final R r = (R) rList.get(0);

            @SuppressWarnings("unchecked") final JAXBElement<Text> element = (JAXBElement) r.getRunContent()
                    .get(0);
            element.getValue().setValue(content);

            runContent.getParagraphContent().clear();
            runContent.getParagraphContent().add(r);
        } else if (sdtObject instanceof CTSdtCell) {
            // Only the first cell of the cell control is edited; its block content shrinks to the
            // first paragraph holding the first run, the same way as the block branch.
            final CTSdtContentCell contentCell = (CTSdtContentCell) ((CTSdtCell) sdtObject).getSdtContent();
            final JAXBElement<Tc> elementTc = (JAXBElement) contentCell.getEGContentCellContent()
                    .get(0);
            final Tc tc = elementTc.getValue();
            final P p = (P) tc.getEGBlockLevelElts().get(0);
            final R r = (R) p.getParagraphContent().get(0);
            final JAXBElement<Text> element = (JAXBElement) r.getRunContent().get(0);
            element.getValue().setValue(content);

            p.getParagraphContent().clear();
            p.getParagraphContent().add(r);

            tc.getEGBlockLevelElts().clear();
            tc.getEGBlockLevelElts().add(p);
        }
    }

    /**
     * Replaces the content wholesale with the given objects, so the caller supplies fully built
     * paragraphs, runs or block elements suited to the control type; nothing is checked or
     * wrapped.
     */
    private static void setSdtContent(Object sdtObject, List<?> content) {
        if (sdtObject instanceof SdtBlock) {
            final SdtContentBlock blockContent = (SdtContentBlock) ((SdtBlock) sdtObject).getSdtContent();

            blockContent.getEGContentBlockContent().clear();
            blockContent.getEGContentBlockContent().addAll(content);
        } else if (sdtObject instanceof SdtRun) {
            ((SdtRun) sdtObject).getSdtContent().getContent().clear();
            ((SdtRun) sdtObject).getSdtContent().getContent().addAll(content);
        } else if (sdtObject instanceof CTSdtCell) {
            // For a cell control the list goes into the first cell's block-level elements, not
            // into the control's own content list, so further cells are left as they were.
            final CTSdtContentCell contentCell = (CTSdtContentCell) ((CTSdtCell) sdtObject).getSdtContent();
            final JAXBElement<Tc> elementTc = (JAXBElement) contentCell.getEGContentCellContent()
                    .get(0);
            final Tc tc = elementTc.getValue();
            tc.getEGBlockLevelElts().clear();
            tc.getEGBlockLevelElts().addAll(content);
        }
    }

    /**
     * Collects matching controls in depth-first order into a fresh list. A null tag matches every
     * block, run and cell control; row controls never match. With isReturnWhenFound set, a matched
     * control's own subtree is not searched, but the search still carries on through its siblings,
     * so several results are still possible.
     */
    public static List<Object> getSdtElements(Object node, String sdtTag,
            boolean isReturnWhenFound) {
        final List<Object> result = new ArrayList<Object>();
        getSdtElements(node, sdtTag, result, isReturnWhenFound);
        return result;
    }

    /**
     * Each node is tested before its children, so an outer control always comes before the
     * controls nested in it.
     */
    private static void getSdtElements(Object node, String sdtTag, List<Object> expectedElements,
            boolean isReturnWhenFound) {
        if (node == null) {
            return;
        }

        boolean isFound = false;

        if (node instanceof SdtRun) {
            // With a tag given, a control lacking SdtPr or a tag simply does not match instead of
            // throwing.
            isFound = (sdtTag == null) ||
                    ((((SdtRun) node).getSdtPr() != null) &&
                            (((SdtRun) node).getSdtPr().getTag() != null) && sdtTag.equals(((SdtRun) node)
                            .getSdtPr().getTag().getVal()));
        } else if (node instanceof SdtBlock) {
            isFound = (sdtTag == null) ||
                    ((((SdtBlock) node).getSdtPr() != null) &&
                            (((SdtBlock) node).getSdtPr().getTag() != null) && sdtTag.equals(((SdtBlock) node)
                            .getSdtPr().getTag().getVal()));
        } else if (node instanceof CTSdtCell) {
            isFound = (sdtTag == null) ||
                    ((((CTSdtCell) node).getSdtPr() != null) &&
                            (((CTSdtCell) node).getSdtPr().getTag() != null) && sdtTag.equals(((CTSdtCell) node)
                            .getSdtPr().getTag().getVal()));
        }

        if (isFound) {
            expectedElements.add(node);
            if (isReturnWhenFound) {
                return;
            }
        }

        // Plain collections (the content lists of the object model) are walked element by element,
        // which is how the search crosses from a node's getter into its children.
        if (node instanceof Collection) {
            for (final Object subElement : (Collection) node) {
                getSdtElements(subElement, sdtTag, expectedElements, isReturnWhenFound);
            }
        } else if (DocxUtils.isDocxElement(node)) {
            // Walk the child-element getters reflectively
            final Method[] method = node.getClass().getMethods();
            for (int i = 0; i < method.length; i++) {
                final Method m = method[i];
                if (DocxUtils.hasChildElements(m)) {
                    Object subElement;
                    try {
                        subElement = method[i].invoke(node);
                        getSdtElements(subElement, sdtTag, expectedElements, isReturnWhenFound);
                    } catch (final Throwable e) {
                        LOGGER.error("Failed to invoke method : " + m.getName(), e);
                    }
                }
            }
        }
    }

    /**
     * Broader than getSdtType: row controls count here, so a row passes this check but is never
     * returned by getSdtElements.
     */
    public static boolean isSdt(Object element) {
        return ((element != null) &&
                ((element instanceof SdtRun) || (element instanceof SdtBlock)
                        || (element instanceof CTSdtCell) || (element instanceof CTSdtRow)));
    }

    /**
     * Replaces any existing id with a new Id object; the control must already have an SdtPr,
     * otherwise the call fails with NullPointerException. Non-SDT objects are ignored.
     */
    public static void setSdtPrId(Object sdtElement, BigInteger id) {
        final Id newId = new Id();
        newId.setVal(id);

        if (sdtElement instanceof SdtRun) {
            ((SdtRun) sdtElement).getSdtPr().setId(newId);
        } else if (sdtElement instanceof SdtBlock) {
            ((SdtBlock) sdtElement).getSdtPr().setId(newId);
        } else if (sdtElement instanceof CTSdtCell) {
            ((CTSdtCell) sdtElement).getSdtPr().setId(newId);
        } else if (sdtElement instanceof CTSdtRow) {
            ((CTSdtRow) sdtElement).getSdtPr().setId(newId);
        }
    }

    /**
     * Routes each control type, including rows, to its SdtPr property list; a null lockType
     * removes the lock entry instead of setting one.
     */
    public static void setSdtLockStatus(Object sdtElement, STLock lockType) {
        if (sdtElement instanceof SdtRun) {
            setSdtLockStatus(((SdtRun) sdtElement).getSdtPr().getRPrOrAliasOrLock(), lockType);
        } else if (sdtElement instanceof SdtBlock) {
            setSdtLockStatus(((SdtBlock) sdtElement).getSdtPr().getRPrOrAliasOrLock(), lockType);
        } else if (sdtElement instanceof CTSdtCell) {
            setSdtLockStatus(((CTSdtCell) sdtElement).getSdtPr().getRPrOrAliasOrLock(), lockType);
        } else if (sdtElement instanceof CTSdtRow) {
            setSdtLockStatus(((CTSdtRow) sdtElement).getSdtPr().getRPrOrAliasOrLock(), lockType);
        }
    }

    /**
     * The loop breaks right after touching the first lock entry, which also keeps the for-each
     * from continuing over a list just changed by remove. Only the first lock is updated or
     * removed.
     */
    private static void setSdtLockStatus(List<Object> attributes, STLock lockType) {
        boolean isLockTypeFound = false;

        for (final Object attr : attributes) {
            if (attr instanceof JAXBElement) {
                if (((JAXBElement) attr).getDeclaredType().equals(CTLock.class)) {
                    if (lockType == null) {
                        attributes.remove(attr);
                    } else {
                        final CTLock ctLock = (CTLock) ((JAXBElement) attr).getValue();
                        ctLock.setVal(lockType);
                    }

                    isLockTypeFound = true;
                    break;
                }
            }
        }
        // No existing lock and a non-null type means a new w:lock element is appended, built with
        // the WordprocessingML main namespace so it marshals as a standard lock property.
        if (!isLockTypeFound && (lockType != null)) {
            final CTLock ctLock = new CTLock();
            ctLock.setVal(lockType);

            final QName qName = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                    "lock");
            final JAXBElement<?> jElement = new JAXBElement(qName, CTLock.class, ctLock);

            attributes.add(jElement);
        }
    }

    /**
     * Order matters: every control is first set to SDT_LOCKED (cannot be deleted), then each
     * STATIC-tagged control and everything inside it is switched to SDT_CONTENT_LOCKED (contents
     * cannot be edited), overwriting the first pass.
     */
    public static void adjustSdtLockStatus(Object element) {
        List<Object> sdts = getSdtElements(element, null, false);
        for (final Object sdt : sdts) {
            setSdtLockStatus(sdt, STLock.SDT_LOCKED);
        }
        sdts = getSdtElements(element, "STATIC", false);
        for (final Object sdt : sdts) {
            setSdtLockStatus(sdt, STLock.SDT_CONTENT_LOCKED);
            // A null tag also matches the STATIC control itself, so it is set twice to the same
            // value along with each nested control.
            List<Object> sdtStatics = getSdtElements(sdt, null, false);
            for (final Object sdtStatic : sdtStatics) {
                setSdtLockStatus(sdtStatic, STLock.SDT_CONTENT_LOCKED);
            }
        }
    }

    /**
     * Adds a new image part to the package on every call. The control name is used both as
     * filename hint and alt text, idx supplies both drawing ids, and false embeds the image rather
     * than linking it. Any failure is logged and reported as null.
     */
    public final static Drawing generateDrawing(WordprocessingMLPackage wmlPkg, byte[] imageContent,
            String contentControlName, int idx) {
        Inline inline = null;
        try {
            final BinaryPartAbstractImage imagePart = BinaryPartAbstractImage.createImagePart(
                    wmlPkg, imageContent);
            inline = imagePart.createImageInline(contentControlName, contentControlName, idx, idx,
                    false);

        } catch (final Throwable ex) {
            LOGGER.error("cannot create image: " + contentControlName, ex);
            return null;
        }

        final ObjectFactory factory = new ObjectFactory();

        final Drawing drawing = factory.createDrawing();
        drawing.getAnchorOrInline().add(inline);

        return drawing;
    }

    /**
     * Every control tagged with contentControlName gets its own image part and a drawing with ids
     * 0, 1, 2 in encounter order. A control qualifies only if its first run still shows the
     * control name as placeholder text or already holds a drawing. The method returns false at the
     * first failure, keeping the replacements already made, and returns false when no control
     * matches.
     */
    public static boolean replaceImage(WordprocessingMLPackage wmlPkg, byte[] imageContent,
            String contentControlName) {
        boolean result = false;
        if ((wmlPkg == null) || (imageContent == null) || (imageContent.length == 0)
                || (contentControlName == null)) {
            return result;
        }
        final List<Object> sdts = getSdtElements(wmlPkg.getMainDocumentPart().getJaxbElement().getBody(),
                contentControlName, false);

        int idx = 0;

        for (final Object sdt : sdts) {
            if (sdt instanceof SdtBlock) {
                final Drawing drawing = generateDrawing(wmlPkg, imageContent, contentControlName,
                        idx++);
                if (drawing == null) {
                    return false;
                }

                final SdtContentBlock runContent = (SdtContentBlock) ((SdtBlock) sdt).getSdtContent();
                final List<Object> rList = DocxUtils.getElements(runContent.getEGContentBlockContent(),
                        R.class, true);
                final R r = (R) rList.get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                // Accepting an existing Drawing lets the same control be filled again with a new
                // image; any other text means the control was already filled and is not
                // overwritten.
                if ((value == null) ||
                        !(((value instanceof Text) && contentControlName.equals(((Text) value).getValue())) ||
                                (value instanceof Drawing))) {
                    return false;
                }

                // The run keeps its properties; only its content is swapped for the drawing.
                r.getRunContent().clear();
                r.getRunContent().add(drawing);

                result = true;
            } else if (sdt instanceof SdtRun) {
                final Drawing drawing = generateDrawing(wmlPkg, imageContent, contentControlName,
                        idx++);
                if (drawing == null) {
                    return false;
                }

                final CTSdtContentRun runContent = (CTSdtContentRun) ((SdtRun) sdt).getSdtContent();
                final List<Object> rList = DocxUtils.getElements(runContent.getParagraphContent(),
                        R.class, true);
                final R r = (R) rList.get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                if ((value == null) ||
                        !(((value instanceof Text) && contentControlName.equals(((Text) value).getValue())) ||
                                (value instanceof Drawing))) {
                    return false;
                }

                r.getRunContent().clear();
                r.getRunContent().add(drawing);

                result = true;
            } else if (sdt instanceof CTSdtCell) {
                final Drawing drawing = generateDrawing(wmlPkg, imageContent, contentControlName,
                        idx++);
                if (drawing == null) {
                    return false;
                }

                // Cell controls follow the fixed first-cell, first-paragraph, first-run path, and
                // the cell is then cut back to that single paragraph holding the image run.
                final CTSdtContentCell contentCell = (CTSdtContentCell) ((CTSdtCell) sdt).getSdtContent();
                @SuppressWarnings("unchecked") final JAXBElement<Tc> elementTc = (JAXBElement) contentCell.getEGContentCellContent()
                        .get(0);
                final Tc tc = elementTc.getValue();
                final P p = (P) tc.getEGBlockLevelElts().get(0);
                final R r = (R) p.getParagraphContent().get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                if ((value == null) ||
                        !(((value instanceof Text) && contentControlName.equals(((Text) value).getValue())) ||
                                (value instanceof Drawing))) {

                    return false;
                }

                r.getRunContent().clear();
                r.getRunContent().add(drawing);

                p.getParagraphContent().clear();
                p.getParagraphContent().add(r);

                tc.getEGBlockLevelElts().clear();
                tc.getEGBlockLevelElts().add(p);

                result = true;
            }

        } // for
        return result;
    }

    /**
     * Returns true only when some control with this tag still shows its own tag as its first text,
     * that is, an unfilled placeholder. A control already holding other text or an image counts as
     * absent.
     */
    public static boolean contentControlExist(WordprocessingMLPackage wmlPkg,
            String contentControlName) {

        if ((wmlPkg == null) || (contentControlName == null)) {
            return false;
        }

        final List<Object> sdts = getSdtElements(wmlPkg.getMainDocumentPart().getJaxbElement().getBody(),
                contentControlName, false);

        for (final Object sdt : sdts) {
            if (sdt instanceof SdtBlock) {
                final SdtContentBlock runContent = (SdtContentBlock) ((SdtBlock) sdt).getSdtContent();
                final List<Object> rList = DocxUtils.getElements(runContent.getEGContentBlockContent(),
                        R.class, true);
                final R r = (R) rList.get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                if ((value != null) &&
                        (value instanceof Text) &&
                        contentControlName.equals(((Text) value).getValue())) {
                    return true;
                }
            } else if (sdt instanceof SdtRun) {
                final CTSdtContentRun runContent = (CTSdtContentRun) ((SdtRun) sdt).getSdtContent();
                final List<Object> rList = DocxUtils.getElements(runContent.getParagraphContent(),
                        R.class, true);
                final R r = (R) rList.get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                if ((value != null) &&
                        (value instanceof Text) &&
                        contentControlName.equals(((Text) value).getValue())) {
                    return true;
                }
            } else if (sdt instanceof CTSdtCell) {
                final CTSdtContentCell contentCell = (CTSdtContentCell) ((CTSdtCell) sdt).getSdtContent();
                @SuppressWarnings("unchecked") final JAXBElement<Tc> elementTc = (JAXBElement) contentCell.getEGContentCellContent()
                        .get(0);
                final Tc tc = elementTc.getValue();
                final P p = (P) tc.getEGBlockLevelElts().get(0);
                final R r = (R) p.getParagraphContent().get(0);
                final Object value = XmlUtils.unwrap(r.getRunContent().get(0));

                if ((value != null) &&
                        (value instanceof Text) &&
                        contentControlName.equals(((Text) value).getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches post-processing controls without descending into matched ones, then takes the first
     * CODE control inside each. Each match calls setWorkflowAction, so with several
     * post-processing controls the last one found wins.
     */
    public static void getWorkflowAction(Template doc) {
        if (doc == null) {
            return;
        }

        final List<Object> sdts = getSdtElements(doc.getBody(), "POSTPROCESSINGCONTROL",
                true);
        for (final Object postProcessSdt : sdts) {
            final List<Object> codeStds = getSdtElements(postProcessSdt, "CODE", false);
            if ((codeStds != null) && (codeStds.size() > 0)) {
                final Object codeStd = codeStds.get(0);

                doc.setWorkflowAction(getSdtText(codeStd));
            }
        }
    }

    /**
     * Each post-processing control with both a CODE and a CONTENT child adds one record marked not
     * STP eligible. The CODE text becomes the failure reason and the CONTENT text the reason data;
     * controls missing either child are skipped.
     */
    public static void setEligibility(Template doc) {
        if (doc == null) {
            return;
        }

        final List<Object> sdts = getSdtElements(doc.getBody(), "POSTPROCESSINGCONTROL",
                false);
        for (final Object postProcessSdt : sdts) {
            final List<Object> codeStds = getSdtElements(postProcessSdt, "CODE", false);
            final List<Object> cententStds = getSdtElements(postProcessSdt, "CONTENT", false);
            if ((codeStds != null) && (codeStds.size() > 0) && (cententStds != null)
                    && (cententStds.size() > 0)) {
                final Object codeStd = codeStds.get(0);
                final Object cententStd = cententStds.get(0);
                final EligibilityResultObject efb = new EligibilityResultObject();
                efb.setFailureReason(getSdtText(codeStd));
                efb.setFailureReasonData(getSdtText(cententStd));
                efb.setModule("WordSTPEligibility");
                efb.setSTPEligible(false);
                doc.addEligibility(efb);
            }
        }
    }

    /**
     * Same pairing as setEligibility but returns the records instead of storing them. A null
     * package gives null, while a document with no post-processing controls gives an empty list.
     */
    public static ArrayList<EligibilityResultObject> getVisibleEligibility(
            final WordprocessingMLPackage doc) {
        if (doc == null) {
            return null;
        }

        final ArrayList<EligibilityResultObject> result = new ArrayList<EligibilityResultObject>();
        final List<Object> sdts = getSdtElements(
                doc.getMainDocumentPart().getJaxbElement().getBody(),
                "POSTPROCESSINGCONTROL", false);
        for (final Object postProcessSdt : sdts) {
            final List<Object> codeStds = getSdtElements(postProcessSdt, "CODE", false);
            final List<Object> cententStds = getSdtElements(postProcessSdt, "CONTENT", false);
            if ((codeStds != null) && (codeStds.size() > 0) && (cententStds != null)
                    && (cententStds.size() > 0)) {
                final Object codeStd = codeStds.get(0);
                final Object cententStd = cententStds.get(0);
                final EligibilityResultObject efb = new EligibilityResultObject();
                efb.setFailureReason(getSdtText(codeStd));
                efb.setFailureReasonData(getSdtText(cententStd));
                efb.setModule("WordSTPEligibility");
                efb.setSTPEligible(false);
                result.add(efb);
            }
        }

        return result;
    }

    /**
     * Concatenates, in document order, the text of the first content item of each run found under
     * the control. Runs whose first item is not Text add nothing, and each run's first item is
     * cast to JAXBElement.
     */
    private static String getSdtText(Object std) {

        final List<Object> rList = DocxUtils.getElements(std, R.class, true);

        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < rList.size(); i++) {
            final R r = (R) rList.get(i);
            @SuppressWarnings("unchecked") final JAXBElement<?> element = (JAXBElement) r.getRunContent()
                    .get(0);
            final Object value = element.getValue();
            if ((value != null) && (value instanceof Text)) {
                result.append(((Text) value).getValue());
            }
        }

        return result.toString();
    }

    /**
     * A null file returns null. A read failure prints the stack trace and returns null.
     */
    public static byte[] retrieveFileContent(File file) {

        byte[] result = null;
        FileInputStream fi = null;

        try {
            if (file == null) {
                return result;
            }
            // Sizes the buffer from the file length, so the whole file is read into one array with
            // a single read call.
            result = new byte[(int) file.length()];
            fi = new FileInputStream(file);
            fi.read(result);
        } catch (final Exception ex) {
            ex.printStackTrace();
            result = null;
        } finally {
            try {
                fi.close();
            } catch (final Exception ex) {
            }
        }

        return result;
    }

    /**
     * Builds a Data Matrix symbol and renders it as a black-and-white image in barcodeFormat,
     * scaled so each module becomes a dotSize by dotSize square. With dotPixels at 1 the bitmap
     * holds one entry per module, so a 16-by-16 symbol with dotSize 4 gives a 64-by-64 image.
     */
    public static byte[] getBarcode(String barcodeValue, int dotSize, String barcodeFormat) {
        final RDataMatrix dm = new RDataMatrix();
        dm.dotPixels = 1;
        dm.encoding = RDataMatrix.E_AUTO;
        dm.barColor = Color.black;
        dm.code = barcodeValue;

        final int[][] bitmap = dm.generateBitmap();
        // The first bitmap index sets the width and the second the height, which matches the
        // drawing loop writing entry bitmap[j][i] at x = j times dotSize.
        final BufferedImage bim = new BufferedImage(bitmap.length * dotSize,
                bitmap[0].length * dotSize, BufferedImage.TYPE_BYTE_BINARY);

        final WritableRaster wraster = bim.getRaster();

        // Scale each matrix module up to a dotSize x dotSize block
        for (int i = 0; i < bitmap.length; i++) {
            for (int j = 0; j < bitmap[i].length; j++) {
                final int ii = i * dotSize;
                final int jj = j * dotSize;
                // Example with dotSize 4: the entry with j = 2 and i = 3 fills x 8 to 11 and y 12
                // to 15.
                if (bitmap[j][i] != 0) {
                    for (int k = ii;
                         k < (ii + dotSize);
                         k++) {
                        for (int l = jj;
                             l < (jj + dotSize);
                             l++) {
                            // A binary image has one band, so only the first sample of the array
                            // is used: 0 is black in the default binary palette.
                            wraster.setPixel(l, k, new int[]{0, 0, 0});
                        }
                    }
                } else {
                    for (int k = ii;
                         k < (ii + dotSize);
                         k++) {
                        for (int l = jj;
                             l < (jj + dotSize);
                             l++) {
                            // Sample 1 is white, so unset modules are painted explicitly rather
                            // than left at the raster's initial value.
                            wraster.setPixel(l, k, new int[]{1, 1, 1});
                        }
                    }
                }
            }
        }
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The JAI encode operation writes the image to the stream in the named format, and the
        // bytes are returned.
        JAI.create("encode", bim, bos, barcodeFormat, null);

        return bos.toByteArray();
    }

    /**
     * Removes at most one lock entry from every block and run control in the body, whether it is
     * stored wrapped in a JAXBElement or as a bare CTLock. Cell and row controls are not touched.
     */
    public static void removeCCLocks(WordprocessingMLPackage doc) {
        final List<Object> blocks = DocxUtils.getElements(
                doc.getMainDocumentPart().getJaxbElement().getBody(),
                SdtBlock.class, false);
        for (final Object o : blocks) {
            final SdtBlock block = (SdtBlock) o;
            // A control with no properties gets an empty SdtPr, so the package is changed even
            // when it held no locks.
            if (block.getSdtPr() == null) {
                block.setSdtPr(new SdtPr());
            }
            for (final Object prObj : block.getSdtPr().getRPrOrAliasOrLock()) {
                if (prObj instanceof JAXBElement) {
                    if (((JAXBElement<?>) prObj).getValue() instanceof CTLock) {
                        // Breaking right after remove stops the for-each before it continues over
                        // the modified list.
                        block.getSdtPr().getRPrOrAliasOrLock().remove(prObj);
                        break;
                    }
                } else {
                    if (prObj instanceof CTLock) {
                        block.getSdtPr().getRPrOrAliasOrLock().remove(prObj);
                        break;
                    }
                }
            }
        }
        final List<Object> runs = DocxUtils.getElements(
                doc.getMainDocumentPart().getJaxbElement().getBody(),
                SdtRun.class, false);
        for (final Object o : runs) {
            final SdtRun run = (SdtRun) o;
            if (run.getSdtPr() == null) {
                run.setSdtPr(new SdtPr());
            }
            for (final Object prObj : run.getSdtPr().getRPrOrAliasOrLock()) {
                if (prObj instanceof JAXBElement) {
                    if (((JAXBElement<?>) prObj).getValue() instanceof CTLock) {
                        run.getSdtPr().getRPrOrAliasOrLock().remove(prObj);
                        break;
                    }
                } else {
                    if (prObj instanceof CTLock) {
                        run.getSdtPr().getRPrOrAliasOrLock().remove(prObj);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Makes sure every table cell in the body holds a paragraph, whether stored directly or
     * wrapped in a JAXBElement. A cell with no paragraph is not valid WordprocessingML and Word
     * rejects the file.
     */
    public static void processDoc(WordprocessingMLPackage doc) {
        final List<Object> tcs = DocxUtils.getElements(
                doc.getMainDocumentPart().getJaxbElement().getBody(),
                Tc.class, false);
        for (final Object o : tcs) {
            final Tc tc = (Tc) o;
            boolean mustAddP = true;
            for (Object ob : tc.getEGBlockLevelElts()) {
                if (ob instanceof JAXBElement) {
                    ob = ((JAXBElement) ob).getValue();
                }
                if (ob instanceof P) {
                    mustAddP = false;
                    break;
                }
            }
            // A table cell without any paragraph gets a hidden empty one
            if (mustAddP) {
                final P p = new P();
                final PPr ppr = new PPr();
                final ParaRPr rpr = new ParaRPr();
                // The vanish flag on the paragraph-mark properties hides the added paragraph, so
                // the repair adds no visible empty line.
                rpr.setVanish(new BooleanDefaultTrue());
                ppr.setRPr(rpr);
                p.setPPr(ppr);
                tc.getEGBlockLevelElts().add(p);
            }
        }
    }

    /**
     * Delegates to the package overload using the template's underlying package.
     */
    public static boolean findTextOnlyinOutputFields(Template doc, String inputText) {
        return findTextOnlyinOutputFields(doc.getWmlPkg(), inputText);
    }

    /**
     * Case-insensitive substring search over the text runs of run-level controls tagged CONTENT;
     * block and cell controls with that tag are not checked. Every hit is logged with the
     * control's title and the scan continues, so the result just says whether any hit occurred.
     */
    public static boolean findTextOnlyinOutputFields(WordprocessingMLPackage doc, String inputText) {
        boolean result = false;

        // The XPath selects the property nodes, not the controls, so each match is mapped back to
        // its control through getParent.
        final String xpathOfNodesMatchingReplacement = "//w:sdtPr[w:tag[@w:val='CONTENT']]";
        try {
            // Passing false skips refreshing the XML view first, so the query runs on the document
            // as it was last bound.
            final List<Object> matchingObjects = doc.getMainDocumentPart()
                    .getJAXBNodesViaXPath(xpathOfNodesMatchingReplacement, false);

            if (matchingObjects == null || matchingObjects.isEmpty())
                return false;

            for (final Object matchingObject : matchingObjects) {
                if (((SdtPr) matchingObject).getParent() instanceof SdtRun) {
                    final SdtRun pa = (SdtRun) ((SdtPr) matchingObject).getParent();
                    try {
                        final CTSdtContentRun stdContent = (CTSdtContentRun) pa.getSdtContent();
                        final List<Object> ParagContents = stdContent.getParagraphContent();
                        for (final Object Parag : ParagContents) {
                            if (Parag instanceof R) {
                                final R run = (R) Parag;
                                final List<Object> runContents = run.getRunContent();
                                for (final Object runContent : runContents) {
                                    if (runContent instanceof JAXBElement) {
                                        final JAXBElement<?> jaxbElement = (JAXBElement<?>) runContent;
                                        if (jaxbElement.getValue() instanceof Text) {
                                            final Text text = (Text) jaxbElement.getValue();
                                            final String originalValue = text.getValue().toLowerCase();
                                            if (originalValue.contains(inputText.toLowerCase()))
                                            {
                                                result = true;
                                                // The log line reads the first SdtPr entry as the
                                                // alias, so the control's properties are expected to
                                                // start with its alias.
                                                final JAXBElement fieldElement = (JAXBElement) ((SdtPr) matchingObject).getRPrOrAliasOrLock()
                                                        .get(0);
                                                LOGGER.error(inputText + " found in field " + ((SdtPr.Alias) fieldElement.getValue()).getVal());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (final Exception e) {
                        LOGGER.error("Failed in findTextOnlyinOutputFields: ", e);
                    }

                }
            }
        } catch (final JAXBException | XPathBinderAssociationIsPartialException e) {
            LOGGER.error("Failed in findTextOnlyinOutputFields: ", e);
        }

        return result;
    }

    /**
     * Loads a docx from disk, saves a copy and converts the same package to PDF;
     * try-with-resources closes the PDF stream even when conversion fails.
     */
    public static void main(String[] args) {
        final File fIn = new File("C:/temp/Sample_PARALLEL.docx");
        final File fOut = new File("C:/temp/Sample_PARALLEL_out.docx");
        final File fPdf = new File("C:/temp/Sample_PARALLEL_docx.pdf");

        final byte[] docContent = retrieveFileContent(fIn);

        try {
            final WordprocessingMLPackage wmlPkg = DocxUtils.load(docContent, WordFileFormatEnum.DOCX);
            DocxUtils.save(wmlPkg, fOut);
            try (FileOutputStream pdfOut = new FileOutputStream(fPdf)) {
                PDFConverter.convert(wmlPkg, pdfOut);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
