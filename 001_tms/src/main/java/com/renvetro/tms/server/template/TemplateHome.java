/*
 * Backs template screens and test document generation. retrieveGeneratedDocument checks that the
 * requested names stay under testOut and loads the stored domain input. It then runs the latest
 * template library over that input in generateDocument, writes the document and its log, and reads
 * the written bytes back. The retrieveTemplateContent overloads load a stored revision as a DOCM
 * template tagged with domain, session, URL and revision properties, and the URL builders derive
 * servlet links from the caller's current URL. Database work goes through TLDataAccess and file
 * work through ResourceManager, and most failures end in a null result rather than an exception.
 */
package com.renvetro.tms.server.template;

import com.renvetro.tms.bdl.server.DomainMapping;
import com.renvetro.tms.bdl.server.ResourceManager;
import com.renvetro.tms.bdl.server.TLTestingManager;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.bdl.shared.TemplateTypeEnum;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateProcessor;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateFactory;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateLibraryLoader;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

public class TemplateHome {

  private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateHome.class);

  /**
   * Created eagerly at class load; the class has no instance fields, so one instance serves every
   * caller.
   */
  private static TemplateHome instance = new TemplateHome();

  public static TemplateHome instance() {
    return instance;
  }

  private TemplateHome() {
  }

  public ArrayList<TemplateInformation> getRevisionHistory(int domainID, String name) {
    return TLDataAccess.getInstance().getRevisionHistory(domainID, name);
  }

  public byte[] retrieveGeneratedDocument(String fileName, String domainName) {
    // Both names are joined into a file path below, so they are checked to stay under testOut
    // before anything is read or written.
    if (!isWithinOutputFolder(domainName, fileName)) {
      LOGGER.debug("Rejected document path for domain: " + domainName + ", file: " + fileName);
      return null;
    }
    // The input name is the file name with its last extension swapped for .xml, so "letter.docx"
    // becomes "letter.xml"; a name with no '.' makes substring throw here, outside the try.
    String fileIn = fileName.substring(0, fileName.lastIndexOf('.')) + ".xml";

    TLTestingManager tlt = new TLTestingManager();
    DomainInput di = tlt.getDomainInput(domainName, fileIn);

    String filePathOut = "testOut/" + domainName + "/" + fileName;
    byte[] resultOut = null;
    try {
      // The document must be written before it is read back; on any failure the error is logged
      // and null is returned.
      generateDocument(di, filePathOut);
      //read the generated file
      resultOut = ResourceManager.getInstance().getResourceAsBytes(filePathOut);
    } catch (Exception e) {
      LOGGER.error("Failed to generate document: " + filePathOut, e);
    }
    return resultOut;
  }

  /**
   * Resolves both names against the relative base testOut and normalizes away "." and ".."
   * segments. It then requires the domain folder to lie strictly inside testOut and the file
   * strictly inside that folder, with Path.startsWith comparing whole segments. "sales" and
   * "letter.docx" pass; a domain of "../x" becomes "x" and fails, "." becomes testOut itself and
   * fails, and an absolute name replaces the base and fails. Names the platform cannot turn into a
   * path also count as outside.
   */
  private static boolean isWithinOutputFolder(String domainName, String fileName) {
    try {
      Path base = Paths.get("testOut");
      Path domainDir = base.resolve(domainName).normalize();
      Path file = domainDir.resolve(fileName).normalize();
      return domainDir.startsWith(base) && !domainDir.equals(base)
          && file.startsWith(domainDir) && !file.equals(domainDir);
    } catch (InvalidPathException e) {
      return false;
    }
  }

  private void generateDocument(DomainInput domainInput, String fileName) throws Exception {

    Map<Integer, TemplateDomain> domains = TLDataAccess.getInstance().getDomains();
    Integer domainId = null;
    TemplateDomain templateDomain = null;
    // Matches the domain by exact name; domainId is used only in the log line, and with no match
    // templateDomain stays null when it is passed to loadLatest.
    for (TemplateDomain domain : domains.values()) {
      if (domain.getDomainName().equals(domainInput.getDomainName())) {
        domainId = domain.getDomainId();
        templateDomain = domain;
        break;
      }
    }

    LOGGER.debug("Loading Template Library for Domain: " + domainId);
    // retrieve template library
    TemplateLibraryLoader templateLibraryLoader = new TemplateLibraryLoader();
    TemplateLibrary templateLibrary = templateLibraryLoader.loadLatest(templateDomain);

    // prepare input with file content and domain
    ProcessInputData inputData = new ProcessInputData(templateLibrary.getDomainDefinition(), domainInput);

    TemplateProcessor templateProcessor = new TemplateProcessor();
    LOGGER.debug("Generating document.");
    Template document = templateProcessor.process(templateLibrary, inputData);

    LOGGER.debug("Saving document, output file: " + fileName);

    // The document is saved first, then its generation log beside it under the same name plus
    // ".log.xml", such as testOut/sales/letter.docx.log.xml.
    File file = ResourceManager.getInstance().getWriteFile(fileName);
    document.save(file);

    // Save the generation log
    file = ResourceManager.getInstance().getWriteFile(fileName + ".log.xml");
    document.getLogger().save(file);
  }

  /**
   * Looks up the current revision id for the template name, parses that revision's bytes as a DOCM
   * template and sets its properties. Any exception, including a crtUrl with too few parts, is
   * printed and gives null.
   */
  public Template retrieveTemplateContent(String domainName, String templateName, String crtUrl, String callbackUrl,
      String sessionID, boolean isReadonly) {
  	Template template = null;
  	try{
  		String[] urlComp = crtUrl.split("/");
  	  StringBuilder url = new StringBuilder(urlComp[0]);
  	  url.append("//");
  	  url.append(urlComp[2]);
  	  url.append("/").append(urlComp[3]).append("/");
  	  int domainElementRevisionID = TLDataAccess.getInstance().getTemplateRevisionID(domainName, templateName);
  	  byte[] result = TLDataAccess.getInstance().getTemplateContent(domainName, domainElementRevisionID);
  	  template = Template.valueOf(result, WordFileFormatEnum.DOCM);
  		template.setProperty("domainId", "" + DomainMapping.getInstance().getDomainID(domainName));
  		// TMSDomainURL and serverURL receive the same rebuilt URL.
  		template.setProperty("TMSDomainURL", url.toString());
  	  template.setProperty("sessionID", sessionID);
  		template.setProperty("serverURL", url.toString());
  		template.setProperty("templateRevisionId", ""+domainElementRevisionID);
  		if (!isReadonly) {
  			// The document template is attached only when the template is opened for editing.
  			template.setDocumentTemplate(TemplateFactory.getInstance().getDocumentTemplate());
  		}
  		template.setProperty("templateNavigateURL", callbackUrl);
  	} catch (Exception ex){
  		template = null;
  		ex.printStackTrace();
  	}
  	return template;
  }
  
  /**
   * Works like the name-based overload, but for a revision id the caller already has, and without
   * setting TMSDomainURL.
   */
  public Template retrieveTemplateContent(String domainName, int domainElementRevisionID , String crtUrl, String callbackUrl,
      String sessionID, boolean isReadonly) {
    Template template = null;
    try{
      String[] urlComp = crtUrl.split("/");
      StringBuilder url = new StringBuilder(urlComp[0]);
      url.append("//");
      url.append(urlComp[2]);
      url.append("/").append(urlComp[3]).append("/");
      byte[] result = TLDataAccess.getInstance().getTemplateContent(domainName, domainElementRevisionID);
      template = Template.valueOf(result, WordFileFormatEnum.DOCM);
      template.setProperty("domainId", "" + DomainMapping.getInstance().getDomainID(domainName));
      template.setProperty("sessionID", sessionID);
      template.setProperty("serverURL", url.toString());
      template.setProperty("templateRevisionId", ""+domainElementRevisionID);
      if (!isReadonly) {
        template.setDocumentTemplate(TemplateFactory.getInstance().getDocumentTemplate());
      }
      template.setProperty("templateNavigateURL", callbackUrl);
    } catch (Exception ex){
      template = null;
      ex.printStackTrace();
    }
    return template;
  }


  public String getDocumentURL(String crtUrl, String sessionID, String domainName, String testFileName, String domainVersion) {
    String[] urlComp = crtUrl.split("/");
    StringBuilder url = new StringBuilder(urlComp[0]);
    url.append("//");
    url.append(urlComp[2]);
    url.append("/tms/servlet/templateViewServlet;jsessionid=");
    url.append(sessionID);
    url.append("?name=");
    url.append(testFileName);
    url.append("&domain=");
    url.append(domainName);
    url.append("&domainVersion=");
    url.append(domainVersion);
    url.append("&type=");
    url.append("LETTER");
    return url.toString();
  }

  /**
   * Like getDocumentURL, but it points the same servlet at a template revision and passes viewOnly
   * through as the viewonly parameter.
   */
  public String getTemplateBodyURL(String crtUrl, String sessionID, String domainName, int domainElementRevisionID ,String viewOnly)
      throws MalformedURLException {
    String[] urlComp = crtUrl.split("/");
    StringBuilder url = new StringBuilder(urlComp[0]);
    url.append("//");
    url.append(urlComp[2]);
    url.append("/tms/servlet/templateViewServlet;");
    url.append("jsessionid=");
    url.append(sessionID);
    url.append("?");
    url.append("domain=");
    url.append(domainName);
    url.append("&domainElementRevisionID=");
    url.append(domainElementRevisionID);
    url.append("&viewonly=");
    url.append(viewOnly);
    return url.toString();
  }


  /**
   * Creates a template record and returns its domain, its name and the revision id read back from
   * the created template's templateRevisionId property. A null template, a missing or non-numeric
   * property, or any other exception gives null.
   */
  public TemplateInformation saveElement(int domainID, String name, String crtUrl, String soeid, TemplateTypeEnum templateType) {
    TemplateInformation tiResult = new TemplateInformation();
    try {
      loadTemplateDocument();
      Template createdTemplate = TLDataAccess.getInstance().createTemplate(domainID, name, name, soeid, templateType);
      if (createdTemplate == null) {
        return null;
      }
  	  tiResult.setDomainElementRevisionID(Integer.valueOf(createdTemplate.getProperty("templateRevisionId")));
      tiResult.setDomainID(domainID);
      tiResult.setName(name);
      return tiResult;
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
  
  private Template loadTemplateDocument() {
    return null;
  }
}
