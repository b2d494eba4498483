/*
 * Loads a domain's workflow configuration XML through ResourceManager when constructed and streams
 * it with StAX into a list of Workflow objects, each holding WorkflowState and WorkflowAction
 * children. Parsing runs constructor, init, parseXML, buildWorkflow, buildWorkflowState,
 * buildAction; all of them share one reader, and each nested builder consumes events up to its own
 * closing tag before handing control back to its caller's loop. Actions are run by loading the
 * configured class by reflection and caching one instance per class name. The two item queries
 * pass straight through to TLDataAccess.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.ResourceManager;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.Workflow;
import com.renvetro.tms.bdl.shared.WorkflowAction;
import com.renvetro.tms.bdl.shared.WorkflowActionTypes;
import com.renvetro.tms.bdl.shared.WorkflowInstance;
import com.renvetro.tms.bdl.shared.WorkflowState;
import com.renvetro.tms.bdl.shared.WorkflowStateTypes;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Manages workflow configuration information contained in the domain's WorkflowConfig.xml file.
 * Allows to execute workflow actions (classes implementing WorkflowActionInterface).
 * Provides an interface for obtaining the configured workflows.
 */
public class WorkflowManager {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(WorkflowManager.class);
    /**
     * Stays null when the configuration resource is missing, because parseXML returns before
     * creating the list; after a parse error it keeps whatever workflows were added before the
     * failure.
     */
    private ArrayList<Workflow> domainWorkflow = null;

	/**
	 * Appended directly to the domain name, so domain "FX" reads the resource
	 * "FXWorkflowConfig.xml".
	 */
	private static final String WORKFLOW_CONFIG = "WorkflowConfig.xml";

	private static final String WORKFLOW_TAG = "workflow";
	private static final String NAME_TAG = "name";
	private static final String DESC_TEG = "description";
	private static final String TYPE_TAG = "type";
	private static final String WORKFLOW_STATE_TAG = "workflowState";

	private static final String ACTION_TAG = "action";
	private static final String ACTIONS_TAG = "actions";
	private static final String CLASS_TAG = "class";
	private static final String NEXT_STATE_TAG = "nextState";
	private static final String COMMENT_REQUIRED = "commentRequired";
	private static final String WORKFLOW_REFRESH_REQUIRED = "workflowRefreshRequired";

	/**
	 * One shared instance per action class name, reused by every later call and thread, so action
	 * implementations must tolerate concurrent doAction calls.
	 */
	private Map<String,WorkflowActionInterface> actionsMap = new ConcurrentHashMap<String, WorkflowActionInterface>();
	private String xmlConfig = null;
	private String domainName = null;

	/**
	 * Constructor, loads and parses the configuration file once the object is created.
	 */
	public WorkflowManager(String domainName) {
		this.domainName = domainName;
		// Parsing happens here, so the workflow list is ready (or null) as soon as the constructor
		// returns.
		init();
	}

	/**
	 * Returns the internal list itself, so callers' changes alter the manager's configuration.
	 */
	public ArrayList<Workflow> getWorkflow() {
		return this.domainWorkflow;
	}

	/**
	 * Gets the instance of the class which allows to execute operations
	 * on the Workflow Instances.
	 * The classes are loaded once and stored in a Map, so
	 * there is no expensive dynamic loading each time the method is called.
	 * @param actionClassName fully qualified name of the action class
	 * @return WorkflowActionInterface object that corresponds to the action class
	 */
	private WorkflowActionInterface getAction(String actionClassName) throws Exception
	{
		// The first check runs without the lock, and ConcurrentHashMap makes that read safe, so
		// already cached classes cost no synchronization.
		if(!actionsMap.containsKey(actionClassName))
		{
			synchronized(this)
			{
				// Repeated inside the lock so that two threads racing for the same new class
				// create and store only one instance.
				if(!actionsMap.containsKey(actionClassName))
				{
					try
					{
						@SuppressWarnings("unchecked")
						Class<WorkflowActionInterface> actionClass =(Class<WorkflowActionInterface>) Class.forName(actionClassName);
						WorkflowActionInterface action = actionClass.newInstance();
						actionsMap.put(actionClassName, action);
					}
					catch (Throwable e)
					{
						// Nothing is stored on failure, so the next call for the same name tries
						// to load it again.
						throw new Exception("Failed to create action class "+actionClassName+"! "+e.getMessage(), e);
					}
				}
			}
		}
		return actionsMap.get(actionClassName);
	}

	/**
	 * The method should be used with extremely care. It allows execution of any available operation on a
	 * specified workflow instance. Access control must be handled by the caller.
	 * @param wa WorkflowAction description object, the action of the operation
	 * @param ua the user which executes the operation
	 * @param workflowInstance the instance on which the operation is executed
	 * @throws Exception if the action cannot be created or fails
	 */
	public void executeAction(WorkflowAction wa, UserAccess ua, WorkflowInstance workflowInstance) throws Exception {
		LOGGER.info("User "+ua.getUserID()+" requested to execute "+wa.getActionClass()+" on Doamin "+this.domainName+" for DomainElementRevisionID "+workflowInstance.getDomainElementRevisionID()+". Comments: "+workflowInstance.getComments());
		try {
			// The class name is resolved on every call, so the first execution of each action also
			// pays the loading cost.
			WorkflowActionInterface action = getAction(wa.getActionClass());
			action.doAction(workflowInstance, ua);
			LOGGER.info("Succeeed to execute action "+wa.getActionClass()+" requested by user "+ua.getUserID()+" on Doamin "+this.domainName+" for DomainElementRevisionID "+workflowInstance.getDomainElementRevisionID()+". Comments: "+workflowInstance.getComments()+"! ");
		} catch(Exception e) {
			LOGGER.error("Error executing action "+wa.getActionClass()+" requested by user "+ua.getUserID()+" on Doamin "+this.domainName+" for DomainElementRevisionID "+workflowInstance.getDomainElementRevisionID()+". Comments: "+workflowInstance.getComments()+"! "+e.getMessage(), e);
			// Checked and runtime exceptions are logged and rethrown unchanged, while errors reach
			// the next catch and are wrapped, so callers only ever see Exception.
			throw e;
		} catch(Throwable e) {
			LOGGER.error("Error executing action "+wa.getActionClass()+" requested by user "+ua.getUserID()+" on Doamin "+this.domainName+" for DomainElementRevisionID "+workflowInstance.getDomainElementRevisionID()+". Comments: "+workflowInstance.getComments()+"! "+e.getMessage(), e);
			throw new Exception(e.getMessage(), e);
		}
	}



	/**
	 * Loads the configuration and builds the workflow data from it
	 */
	private void init() {
		// A null result leaves domainWorkflow null, since parseXML then does nothing.
		xmlConfig = ResourceManager.getInstance().getResourceAsString(this.domainName+WORKFLOW_CONFIG);
		parseXML();
	}

 	/**
	 * Parse the xml containing the workflow tree and builds the workflow tree object collection
	 */
	private void parseXML() {
		if(this.xmlConfig == null) {
			return;
		}
		this.domainWorkflow = new ArrayList<Workflow>();
		StringReader sr = new StringReader(this.xmlConfig);
		XMLStreamReader xmlReader = null;
		try {
			XMLInputFactory inputFactory=XMLInputFactory.newInstance();
			// external entities are not resolved
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlReader=inputFactory.createXMLStreamReader(sr);
			// Only workflow start tags are looked at here; everything inside a workflow is
			// consumed by buildWorkflow, so this loop resumes after the closing workflow tag.
			while(xmlReader.hasNext()) {
				Integer eventType=xmlReader.next();
				if (eventType.equals(XMLStreamConstants.START_ELEMENT)) {
					String nodeName = xmlReader.getLocalName();
					if(WORKFLOW_TAG.equals(nodeName)) {
						Workflow wflow = new Workflow();
						domainWorkflow.add(wflow);
						buildWorkflow(wflow, xmlReader);
					}
				}
			}
		} catch(Throwable ex)
		{
			// Every failure, including an unknown enum name, is logged and swallowed, so
			// construction never fails and the list may be partial.
			LOGGER.error("Error parsing "+this.domainName+WORKFLOW_CONFIG+"! "+ex.getMessage(), ex);
		} finally {
			try {
				xmlReader.close();
			} catch(Exception x) {
				LOGGER.error("Error closing StringReader for "+this.domainName+WORKFLOW_CONFIG+"! "+x.getMessage(), x);
			}
		}
	}

	private void buildWorkflow(Workflow wflow, XMLStreamReader xmlReader) throws XMLStreamException {
		Integer eventType;
		String nodeName;
		String nodeValue;

		while(xmlReader.hasNext()) {
			eventType=xmlReader.next();
			if (eventType.equals(XMLStreamConstants.START_ELEMENT)) {
				nodeName = xmlReader.getLocalName();
				// Handled before getElementText because getElementText accepts only text-only
				// elements and workflowState contains child elements.
				if(WORKFLOW_STATE_TAG.equals(nodeName)) {
					WorkflowState ws = new WorkflowState();
					wflow.addWorkflowState(ws);
					buildWorkflowState(ws, xmlReader);
					continue;
				}
				// Reads the text and leaves the reader on this element's end tag; text-only tags
				// that are not recognized are read and dropped.
				nodeValue = xmlReader.getElementText();
				if(NAME_TAG.equals(nodeName)) {
					wflow.setName(nodeValue);
					continue;
				}
				if(TYPE_TAG.equals(nodeName)) {
					// Enum valueOf throws IllegalArgumentException for an unknown or misspelled
					// name, which ends the whole parse in parseXML's catch.
					wflow.setType(FieldTypeEnumeration.valueOf(nodeValue));
					continue;
				}
				if(DESC_TEG.equals(nodeName)) {
					wflow.setDescription(nodeValue);
					continue;
				}
			} else {
				if (eventType.equals(XMLStreamConstants.END_ELEMENT)) {
					nodeName = xmlReader.getLocalName();
					// The closing tags of name, type and description were already consumed by
					// getElementText, so the closing workflow tag is the one that ends this loop.
					if(WORKFLOW_TAG.equals(nodeName)) {
						return;
					}
				}
			}
		}
	}

	private void buildWorkflowState(WorkflowState ws, XMLStreamReader xmlReader) throws XMLStreamException {
		Integer eventType;
		String nodeName;
		String nodeValue;

		while(xmlReader.hasNext()) {
			eventType=xmlReader.next();
			if (eventType.equals(XMLStreamConstants.START_ELEMENT)) {
				nodeName = xmlReader.getLocalName();
				// The actions wrapper is skipped rather than descended into, so its action
				// children arrive in this same loop and its end tag is ignored.
				if(ACTIONS_TAG.equals(nodeName)) {
					continue;
				}
				if(ACTION_TAG.equals(nodeName)) {
					WorkflowAction wa = new WorkflowAction();
					ws.addWorkflowAction(wa);
					buildAction(wa, xmlReader);
					continue;
				} else {
					// Any element other than action must be text-only here, otherwise
					// getElementText throws and the parse stops.
					nodeValue = xmlReader.getElementText();
					if(NAME_TAG.equals(nodeName)) {
						ws.setName(WorkflowStateTypes.valueOf(nodeValue));
						continue;
					}
					if(DESC_TEG.equals(nodeName)) {
						ws.setDescription(nodeValue);
						continue;
					}
				}
			} else {
				if (eventType.equals(XMLStreamConstants.END_ELEMENT)) {
					nodeName = xmlReader.getLocalName();
					if(WORKFLOW_STATE_TAG.equals(nodeName)) {
						return;
					}
				}

			}
		}
	}

	/**
	 * Every child of an action is read with getElementText, so all of them must contain only text.
	 */
	private void buildAction(WorkflowAction wa, XMLStreamReader xmlReader) throws XMLStreamException {
		Integer eventType;
		String nodeName;
		String nodeValue;

		while(xmlReader.hasNext()) {
			eventType=xmlReader.next();
			if (eventType.equals(XMLStreamConstants.START_ELEMENT)) {
				nodeName = xmlReader.getLocalName();
				nodeValue = xmlReader.getElementText();
				if(NAME_TAG.equals(nodeName)) {
					wa.setName(WorkflowActionTypes.valueOf(nodeValue));
					continue;
				}
				if(CLASS_TAG.equals(nodeName)) {
					wa.setActionClass(nodeValue);
					continue;
				}
				if(NEXT_STATE_TAG.equals(nodeName)) {
					wa.setNextState(WorkflowStateTypes.valueOf(nodeValue));
					continue;
				}
				if(COMMENT_REQUIRED.equals(nodeName)) {
					// Boolean.parseBoolean yields true only for "true" in any letter case; any
					// other text gives false.
					wa.setCommentRequired(Boolean.parseBoolean(nodeValue));
					continue;
				}
				if(WORKFLOW_REFRESH_REQUIRED.equals(nodeName)) {
					wa.setWorkflowRefreshRequired(Boolean.parseBoolean(nodeValue));
					continue;
				}
				// Unrecognized tags are ignored; their text has already been read.
				continue;
			}
			if (eventType.equals(XMLStreamConstants.END_ELEMENT)) {
				nodeName = xmlReader.getLocalName();
				if(ACTION_TAG.equals(nodeName)) {
					return;
				}
			}
		}
	}

	public WorkflowInstance[] getWorkflowItems(int domainID, String filterName) {
		// Passes the domain ID and filter name unchanged to TLDataAccess.getDomainTemplates and
		// returns its array as is.
		return TLDataAccess.getInstance().getDomainTemplates(domainID, filterName);
	}

	public WorkflowInstance[] getWorkflowItemsDetails(int domainID, int domainElementRevisionID) {
		return TLDataAccess.getInstance().getWorkflowItemsDetails(domainID, domainElementRevisionID);
	}

}
