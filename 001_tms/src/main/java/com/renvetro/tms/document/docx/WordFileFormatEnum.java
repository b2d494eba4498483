/*
 * Four Word-related file formats, named by their usual extensions.
 */
package com.renvetro.tms.document.docx;

public enum WordFileFormatEnum {
	
 DOCX, DOCM, XML, PDF
 
}
