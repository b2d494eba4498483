package com.renvetro.tms.document.services;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.PDFConverter;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

/**
 * Helper service to handle barcode and signature 
 * 
 */
public class DocxHelperServices {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(DocxHelperServices.class);
    
    /**
     * This is to apply barcode and signature to document
     * 
     * @param docx
     * @param barcode
     * @param signature
     * @return byte[] the output docx document with replacements applied.
     */
    public static byte[] applyBarcodeAndSignature(byte[] docx, byte[] barcode, byte[] signature, 
        String footerText, Map <String, String> textReplacementMap, byte[] logoImageBytes) {
        
        // Stays null on any caught failure, so callers must check for null.
        byte[] ret = null;
        WordprocessingMLPackage wmlPkg;
        try {
            wmlPkg = DocxUtils.load(docx, WordFileFormatEnum.DOCX);
            
            // Both SDT image swaps run before text replacement.
            DocxSdtUtils.replaceImage(wmlPkg, barcode, "BARCODE");
            DocxSdtUtils.replaceImage(wmlPkg, signature, "SIGNATURE");

            // A null map skips text replacement; barcode and signature are still applied.
            if (textReplacementMap != null) {
                for (Map.Entry<String, String> entry : textReplacementMap.entrySet()) {
                    DocxUtils.replaceText(wmlPkg, entry.getKey(), entry.getValue());                
                }
            }
            
            // footer and header are replaced after the SDT and text replacements
            DocxUtils.replaceFooter(wmlPkg, footerText);
            // The barcode bytes are reused here for the header alongside the logo.
            DocxUtils.replaceHeader(wmlPkg, barcode, logoImageBytes);

            ret = DocxUtils.getByteArrayFromWmlPkg(wmlPkg);
        } catch (Docx4JException e) {
            LOGGER.error("Failed to replace barcode and signature Docxservices", e);
        } catch (JAXBException e) {
            LOGGER.error("Failed to replace barcode and signature Docxservices", e);
        } catch (IOException e) {
            LOGGER.error("Failed to replace barcode and signature Docxservices", e);
        }
        return ret;
    }
    
    @SuppressWarnings("unused")
    private static void saveFile(String filename, byte[] fileContent) throws IOException {
        File f = new File(filename);
 
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(fileContent);
        fos.close();
    }
    
    /**
     * This is to convert docx byte array to pdf byte array
     * 
     * @param docx
     * @return pdf
     */
    public static byte[] convertToPDF(byte[] docx) {
        
        byte[] ret = null;
        
        try {
            ret = PDFConverter.convert(docx);
        } catch (Docx4JException e) {
            LOGGER.error("Failed to convert to pdf Docxservices", e);
        } catch (JAXBException e) {
            LOGGER.error("Failed to convert to pdf Docxservices", e);
        } catch (IOException e) {
            LOGGER.error("Failed to convert to pdf Docxservices", e);
        } catch (Exception e) {
            LOGGER.error("Failed to convert to pdf Docxservices", e);
        }
        return ret;
    }
    
    /**
     * This is to check whether a content control with the given name exists
     * 
     * @param docx
     * @param controlName
     * @return boolean whether the named control exists or not
     */
    public static boolean checkContentControlExists(byte[] docx, String controlName){
        // Stays null if loading fails; the existence check below still runs with it.
        WordprocessingMLPackage wmlPkg = null;
        try {
            wmlPkg = DocxUtils.load(docx, WordFileFormatEnum.DOCX);
        } catch (Docx4JException e) {
            LOGGER.error("Failed to load package", e);
        } catch (JAXBException e) {
            LOGGER.error("Failed to load package", e);
        }
        return DocxSdtUtils.contentControlExist(wmlPkg, controlName);
    }
}
