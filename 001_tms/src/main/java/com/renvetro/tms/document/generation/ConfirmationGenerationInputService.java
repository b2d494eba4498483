/*
 * Builds the domain input for a confirmation. The confirmation ID is turned into raw deal XML
 * through a remote EJB looked up by JNDI. BDLEnrichment enriches that XML for the domain and BDL
 * revision, and UploadInputXMLHandler parses the result into a DomainInput. The class is an
 * eagerly created singleton, and failures are caught and logged or printed rather than thrown.
 */
package com.renvetro.tms.document.generation;

import com.renvetro.tms.bdl.server.BDLEnrichment;
import com.renvetro.tms.bdl.server.UploadInputXMLHandler;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.TradeInformation;
import com.citigroup.ejb.PaperTransformationDocumentService;
import com.citigroup.ejb.PaperTransformationDocumentServiceHome;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ConfirmationGenerationInputService extends AbstractGenerationInputService {
	/** application logger **/
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(ConfirmationGenerationInputService.class);
	private static ConfirmationGenerationInputService service = new ConfirmationGenerationInputService();

	private ConfirmationGenerationInputService() {

	}

	public static ConfirmationGenerationInputService getInstance() {
		return service;
	}

	@Override
	public DomainInput getGenerationInput(int domainID, String confirmID, int bdlRevID) {
		if (confirmID == null)
			return null;
		else {
			DomainInput di = null;
			String enrichedXML = null;
			try {
				UploadInputXMLHandler handler = null;
				// latest BDL revision
				if (bdlRevID < 0)
					handler = new UploadInputXMLHandler(domainID);
				else
					// specific BDL revision
					handler = new UploadInputXMLHandler(domainID, bdlRevID);
				// Generate XML file based on the raw XML file and the BDL xml
				// configuration.
				if ((confirmID != null) && (confirmID.trim().length() > 0)) {
					String rawXML = getXMLByConfirmID(Integer.parseInt(confirmID));
					BDLEnrichment bdl = new BDLEnrichment();
					enrichedXML = bdl.enrichXML(domainID, bdlRevID, rawXML);
				}

				// Read data from the source XML
				di = handler.getDomainInput(enrichedXML);
				di.setSourceXML(enrichedXML);

			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			return di;
		}
	}

	@Override
	public void search(Object searchKey) {

	}

	/**
	 * Delegates trade search by field name and value to TLDataAccess.
	 */
	public ArrayList<TradeInformation> search(String fieldName, String fieldValue) {
		return TLDataAccess.getInstance().searchTrade(fieldName, fieldValue);
	}

	/**
	 * Errors from the lookup or the remote call are logged and null is returned, so enrichXML then
	 * receives a null raw XML.
	 */
	public String getXMLByConfirmID(int confirmID) {
		String xml = null;
		try {
			xml = getEnrichedXMLByConfirmID(confirmID);
		}  catch (Exception e)
        {
            LOGGER.error("Failed to generate Enriched DealXML: " + e, e);
        }
		return xml;
	}
	
	 /**
	  * Each call looks up the home interface, creates a new bean and asks it for the transformed
	  * document. The finally block removes the bean and closes the context, discarding their
	  * failures so they neither hide the returned XML nor replace an earlier exception.
	  */
	 private String getEnrichedXMLByConfirmID(int confirmID) throws RemoteException, ClassCastException,
	            CreateException, NamingException {
	        String JNDI_NAME = "ejb/PaperTransformationDocumentServiceHome";

	        Context context = null; // JNDI context for lookup	
	        PaperTransformationDocumentService srv = null;

	        try {
	            context = initializeInitialContext();
	            Object hm = context.lookup(JNDI_NAME);
	            PaperTransformationDocumentServiceHome home = (PaperTransformationDocumentServiceHome) PortableRemoteObject
	                    .narrow(hm, PaperTransformationDocumentServiceHome.class);
	            srv = (PaperTransformationDocumentService) PortableRemoteObject.narrow(
	                    home.create(), PaperTransformationDocumentService.class);

	            try {
	                return srv.createTransformedDocFromConfirmID(confirmID);
	            } catch (NumberFormatException e) {
	                return srv.createTransformedDocFromConfirmID(confirmID);
	            }
	        } finally {
	            try {
	                if (srv != null) {
	                    srv.remove();
	                }
	            } catch (RemoteException e) {
	                // do nothing
	            } // when done, remove the stateful process object
	            catch (RemoveException e) {
	                // do nothing
	            }

	            try {
	                if (context != null) {
	                    context.close();
	                }
	            } catch (NamingException e) {
	                // do nothing
	            }
	        }
	    }
	 
}
