package com.renvetro.tms.document.docx;

/**
 * Constant order fixes ordinal values; reordering changes ordinal() and compareTo results.
 */
public enum SdtTypeEnum {
	
	/*
	There are three types of content controls:
	The Block-Level Content Control 

	The Run-Level Content Control 

	The Cell Level Content Control 
	*/
	SDT_RUN,
	SDT_BLOCK,
	SDT_CELL
}
