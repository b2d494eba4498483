/*
 * Declares an empty class with no fields or methods.
 */
package com.renvetro.tms.document.docx.merge;

public class DocxMergeFootnoteEndnotePart {
	
}
