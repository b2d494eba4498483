/*
 * Turns a docx4j WordprocessingML package or raw document bytes into PDF. The main path serialises
 * the package to memory, hands the bytes to Aspose.Words with its licence and fonts folder set,
 * and writes the bytes that come back to the caller's stream. A second path converts with docx4j's
 * own XSL-FO conversion and does not use Aspose. The licence and fonts folder are looked up
 * through ResourceManager on every conversion.
 */
package com.renvetro.tms.document.docx;

import com.aspose.words.Document;
import com.aspose.words.FontSettings;
import com.aspose.words.License;
import com.renvetro.tms.bdl.server.ResourceManager;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import org.docx4j.convert.out.pdf.viaXSLFO.Conversion;
import org.docx4j.convert.out.pdf.viaXSLFO.PdfSettings;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

public class PDFConverter {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(PDFConverter.class);
	
	/**
	 * Name of the fonts directory handed to ResourceManager. It is public and not final, so the
	 * lookup follows whatever value it holds when convert runs.
	 */
	public static String FONTS_DIR = "Fonts";
	
	/**
	 * Convert by Aspose words
	 * @param wmlPkg
	 * @param outputStream
	 * @throws Exception 
	 */
	public static void convert(WordprocessingMLPackage wmlPkg, OutputStream outputStream) throws Exception{
		// Holds the serialised package; it is closed in finally, while the caller's outputStream
		// is written to but never closed here.
		ByteArrayOutputStream out = null;
		try{
			out = DocxUtils.getOutputStreamFromWmlPkg(wmlPkg);  //Save object to memory.
			byte[] result = convert(out.toByteArray());
			outputStream.write(result);
		}finally{
			if(out!=null) out.close();
		}
		
	}

	public static byte[] convert(byte[] data) throws Exception{
		// Runs on every call, before loading. A missing licence file only logs a warning and
		// conversion still goes ahead.
		loadAsposeLicence(); //Load Aspose.Words license file.
		
		File fDir = ResourceManager.getInstance().getDirectory(FONTS_DIR);
		// Fails before any parsing when ResourceManager resolves no directory for FONTS_DIR.
		if(fDir==null){
			throw new Exception("Fonts folder for Aspose does not exist: " + FONTS_DIR);
		}
		byte[] result = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//output to file or byte 
		ByteArrayInputStream in = null;
		try{
		    in = new ByteArrayInputStream(data);
		    Document doc = new Document(in);
		    
		    // Called statically after the document is loaded and before save, so the folder is in
		    // place when fonts are laid out. The second argument asks Aspose to search the
		    // folder's subfolders too.
		    FontSettings.setFontsFolder(fDir.getAbsolutePath(), true);  //Set fonts folder path.
		    doc.save(outputStream, 40);//output to file or byte 
		    result = outputStream.toByteArray();
		}finally{
			if(in!=null) in.close();
			if(outputStream!=null)outputStream.close();
		}
		return result;
	}
	
	public static void loadAsposeLicence() throws Exception{
		// The licence file name is fixed; ResourceManager resolves where it lives.
		File licenseFile = ResourceManager.getInstance().getReadFile("Aspose.Words.Java.lic");
		if(licenseFile!=null){
			LOGGER.info("PDF licenseFile:" + licenseFile.getAbsolutePath());
		    License license = new License();
		    license.setLicense(licenseFile.getAbsolutePath());
		}else{
	    	LOGGER.warn("PDF licenseFile does not exist.");
	    }
	}
	
	public static void convertByDocx4j(WordprocessingMLPackage wmlPkg, OutputStream outputStream) throws Exception{
		  
        //Set a mapper to physical fonts
	        wmlPkg.setFontMapper(new IdentityPlusMapper());
		    
	        Conversion pdfConverter = new Conversion( wmlPkg );
	        
		    pdfConverter.output(outputStream, new PdfSettings());
	}
	
}
