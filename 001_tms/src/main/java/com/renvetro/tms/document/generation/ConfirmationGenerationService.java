/*
 * Entry point for generating confirmation documents, as an eagerly created singleton on
 * AbstractGenerationService. Callers either pass a prepared DomainInput or let one be built from
 * the confirmation ID, using the BDL revision found in templateInformation. Generation then runs
 * through the inherited pipeline. getDocumentURL also stores the result as a test document and
 * returns a viewer servlet address for it.
 */
package com.renvetro.tms.document.generation;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;

public class ConfirmationGenerationService extends AbstractGenerationService {
    /** application logger **/
    private static ICustomLogger LOGGER = OTCLogManager
            .registerClass(ConfirmationGenerationService.class);
    private static ConfirmationGenerationService service = new ConfirmationGenerationService();

    private ConfirmationGenerationService() {

    }

    public static ConfirmationGenerationService getInstance() {
        return service;
    }
	
	/**
	 * Takes the first BDL entry in templateInformation, or -1 (latest) when the list is null or
	 * has none. Generation errors are logged with the domain and confirmation IDs, and null is
	 * returned.
	 */
	private byte[] doGenerateDocument(String confirmID, int domainID, ArrayList<TemplateInformation> templateInformation,
			String fileType, DomainInput domainInput) {

		byte[] resultOut = null;
		
		// Find bdl revision.
		int bdlRevID = -1;
		if (templateInformation != null)
			for (TemplateInformation ti : templateInformation) {
				if (FieldTypeEnumeration.BDL == ti.getType()) {
					bdlRevID = ti.getDomainElementRevisionID();
					break;
				}
			}
		if(domainInput ==null)
			domainInput = getDomainInput(domainID, confirmID, bdlRevID);
		try {
			resultOut = generateDocument(domainInput, templateInformation,
					fileType);
		} catch (Exception e) {
			LOGGER.error("Failed to generate document: domainID="+domainID
					+ ";confirmID=" + confirmID, e);
		}
		return resultOut;
	}

	/**
	 * A revision of -1 makes the input service use the latest BDL revision.
	 */
	public DomainInput getDomainInput(int domainID, String confirmID) {
		return getDomainInput(domainID, confirmID, -1);
	}
	
    public DomainInput getDomainInput(int domainID, String confirmID,
            int bdlRevID) {
        return ConfirmationGenerationInputService.getInstance()
                .getGenerationInput(domainID, confirmID, bdlRevID);
    }

    public byte[] getGeneratedTestDocument(int domainID, String confirmID,
            ArrayList<TemplateInformation> templateInformation, String fileType,
            DomainInput domainInput) {
        return doGenerateDocument(confirmID, domainID, templateInformation,
                fileType, domainInput);
    }

	public byte[] getGeneratedDocument(int domainID, String confirmID, String fileType) {
		return doGenerateDocument(confirmID, domainID, null, fileType, null);
	}

	/**
	 * The input is resolved before generation, so getGeneratedTestDocument reuses it rather than
	 * rebuilding it. A test ID is created first. The bytes go in the second saveTestDocument
	 * argument for pdf and the first for docx; other types are not saved.
	 */
	public String getDocumentURL(String crtUrl, String sessionID, int domainID,
			String confirmID, DomainInput domainInput,
			ArrayList<TemplateInformation> templateInformation, String fileType, String userID)
			throws Exception {
		if (domainInput == null) {
			int bdlRevID = -1;
			if (templateInformation != null)
				for (TemplateInformation ti : templateInformation) {
					if (FieldTypeEnumeration.BDL == ti.getType()) {
						bdlRevID = ti.getDomainElementRevisionID();
						break;
					}
				}
			domainInput = getDomainInput(domainID, confirmID, bdlRevID);
		}
		int domainTestID = TLDataAccess.getInstance().createDomainTestID(
				domainID, confirmID, templateInformation, userID);

		byte[] doc = ConfirmationGenerationService.getInstance().getGeneratedTestDocument(domainID, confirmID,
				templateInformation, fileType, domainInput);
		if ("pdf".equalsIgnoreCase(fileType)) {
			TLDataAccess.getInstance().saveTestDocument(null, doc,
					domainInput, domainID, domainTestID);
		} else if ("docx".equalsIgnoreCase(fileType)) {
			TLDataAccess.getInstance().saveTestDocument(doc, null,
					domainInput, domainID, domainTestID);
		}

		String[] urlComp = crtUrl.split("/");
		StringBuilder url = new StringBuilder(urlComp[0]);

		url.append("//");
		url.append(urlComp[2]);
		url.append("/tms");

		url.append("/servlet/templateViewServlet;jsessionid=");
		url.append(sessionID);
		url.append("?domainID=");
		url.append(domainID);
		url.append("&domainTestID=");
		url.append(domainTestID);
		url.append("&type=");
		url.append("TEST");
		url.append("&filetype=");
		url.append(fileType);
		return url.toString();
	}

}
