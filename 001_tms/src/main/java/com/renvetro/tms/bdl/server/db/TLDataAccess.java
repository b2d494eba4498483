/*
 * Reads and writes template-library data through one eagerly created instance backed by a single
 * TLDataManager. The data covers domains, template elements and their binary content,
 * business-definition field properties, workflow instances, releases, dependencies and stored test
 * documents. Each public method that touches the database either opens its own DBTransaction or
 * delegates to an overload that does. It runs a stored procedure or SQL string from the constants
 * below, maps columns onto shared transfer objects by the label constants, commits, and closes the
 * result set and connection in finally. Many readers log and swallow failures, returning an empty
 * collection, null or -1. saveTemplate, saveDomainDefinition, releaseDomain, executeSP and the
 * test-document methods roll back and rethrow, and private helpers take the caller's transaction
 * so multi-step writes commit or roll back together.
 */
package com.renvetro.tms.bdl.server.db;

import com.renvetro.tms.bdl.server.DomainMapping;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainDependency;
import com.renvetro.tms.bdl.shared.DomainDependencyElement;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.ReleaseInformation;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.bdl.shared.TemplateTypeEnum;
import com.renvetro.tms.bdl.shared.TradeInformation;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowActionTypes;
import com.renvetro.tms.bdl.shared.WorkflowInstance;
import com.renvetro.tms.bdl.shared.WorkflowStateTypes;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationBrowserComponents;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationStateComponents;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateException;
import com.renvetro.tms.document.template.TemplateFactory;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;
import com.renvetro.tms.server.condition.CriteriaElementParser;
import com.renvetro.tms.server.condition.EnrichmentRuleHelper;
import com.citigroup.oasys.dbclient.DBTransaction;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Data layer for TL (Template Library)
 */

public class TLDataAccess  { 
	/**
	 * Shared logger for the class: methods trace entry at debug level and log caught exceptions at
	 * error level before they roll back.
	 */
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TLDataAccess.class);	
	
	/**
	 * Database identifier handed to every dataManager.execSP call; the plain SQL strings instead
	 * name their ECDB.. and other tables directly.
	 */
	private static final String ECDB_ID = "ECDB";
	/**
	 * Text that validate treats as an absent value, alongside null and the empty string, so a
	 * filter of "null" means no filter.
	 */
	private static final String NULL_VALUE = "null";
	private static final String BLANK_VALUE = " ";

	//procedures
	public static final String SP_TLGETTemplate = "TLGETTemplate";
	/**
	 * Stored procedure names run through dataManager.execSP. Because executeSP and
	 * isWorkflowActionValid take a procedure name as an argument, callers can run any of these
	 * public names in a fresh transaction, not only the ones this class calls by constant.
	 */
	public static final String SP_TLGetBDL = "TLGetBDL";
	public static final String SP_TLLoadBDL = "TLLoadBDL";
	public static final String SP_TLUpdateDomainElement = "TLUpdateDomainElement";
	public static final String SP_TLCreateTemplate = "TLCreateTemplate";
	public static final String SP_TLGetWorkflowElements = "TLGetWorkflowElements";
	public static final String SP_TLGetWorkflowDetails = "TLGetWorkflowDetails";
	public static final String SP_TLSearchTemplates = "TLSearchTemplates";
	public static final String SP_TLSaveTemplate= "TLSaveTemplate";
	public static final String SP_TLWorkflowSubmit= "TLWorkflowSubmit";
	public static final String SP_TLWorkflowApprove= "TLWorkflowApprove";
	public static final String SP_TLWorkflowBDLApprove= "TLWorkflowBDLApprove";
	public static final String SP_TLWorkflowReject= "TLWorkflowReject";
	public static final String SP_TLWorkflowRollback= "TLWorkflowRollback";
	public static final String SP_TLCreateReactivate  = "TLCreateReactivate";
	public static final String SP_TLWorkflowCancel= "TLWorkflowCancel";
	public static final String SP_TLSaveElementDependency= "TLSaveElementDependency";
	public static final String SP_TLGetTemplateDependency= "TLGetTemplateDependency";
	public static final String SP_TLGetTemplateRevisionID= "TLGetTemplateRevisionID";
	public static final String SP_TLGetRevisionHistory= "TLGetRevisionHistory";
	public static final String SP_TLGetDependencyOneDown= "TLGetDependencyOneDown";
	public static final String SP_TLGetDependencyOneUp= "TLGetDependencyOneUp";
	public static final String SP_TLGetDependencyOneUpForRelease= "TLGetDependencyOneUpForRelease";
	public static final String SP_TLWorkflowTemplateCheckout= "TLWorkflowTemplateCheckout";
	public static final String SP_TLWorkflowBDLCheckout= "TLWorkflowBDLCheckout";	
	public static final String SP_TLWorkflowBDLSave = "TLWorkflowBDLSave";
	public static final String SP_TLWorkflowDelete= "TLWorkflowDelete";
	public static final String SP_TLGetAllRelease= "TLGetAllRelease";
	public static final String SP_TLGetPendingReleaseElements= "TLGetPendingReleaseElements";
	public static final String SP_TLGetReleaseElements= "TLGetReleaseElements";
	public static final String SP_TLWorkflowReleaseDomain= "TLWorkflowReleaseDomain";
	public static final String SP_TLWorkflowReleaseDomainInitial= "TLWorkflowReleaseDomainInitial";
	public static final String SP_TLWorkflowReleaseElement= "TLWorkflowReleaseElement";
	public static final String SP_TLWorkflowReleaseElementDependency= "TLWorkflowReleaseElementDependency";
	public static final String SP_TLGetElementsForTest= "TLGetElementsForTest";
	public static final String SP_TLGetTestDocument= "TLGetTestDocument";
	public static final String SP_TLSaveTestDocument= "TLSaveTestDocument";
	public static final String SP_TLCreateDomainTest= "TLCreateDomainTest";
	public static final String SP_TLCreateDomainTestParam= "TLCreateDomainTestParam";
	public static final String SP_TLGetDomainElementRevision= "TLGetDomainElementRevision";
	
	//BDL Revision related sps
	public static final String SP_TLWorkflowBDLSubmit = "TLWorkflowBDLSubmit";
	/**
	 * Together with TLWorkflowBDLSubmit just above, these four names are not run by any method
	 * here under their own constant; a caller can run them through executeSP, which commits or
	 * rolls back around the single call.
	 */
	public static final String SP_TLWorkflowBDLRollback = "TLWorkflowBDLRollback";
	public static final String SP_TLWorkflowBDLReject = "TLWorkflowBDLReject";
	public static final String SP_TLWorkflowBDLReactivate = "TLWorkflowBDLReactivate";
	
	
	public static final String SP_TLWorkflowRename= "TLWorkflowRename";
	public static final String SP_TLCanRenameTemplate = "TLCanRenameTemplate";
	public static final String SP_TLGetReactivateVersion= "TLGetReactivateVersion";
	public static final String SP_TLValidateWorkflowReactivate= "TLValidateWorkflowReactivate";
	public static final String SP_TLIsLatestBDL= "TLIsLatestBDL";
	public static final String SP_TLGetTemplateID= "TLGetTemplateID";
	
	/**
	 * When one of these names is passed to isWorkflowActionValid it receives domain id, domain
	 * element revision id and user id in that order, and its first row must carry an IsValidAction
	 * column, read as invalid when zero.
	 */
	public static final String SP_TLValidateWorkflowBDLCheckout="TLValidateWorkflowBDLCheckout";
	public static final String SP_TLValidateWorkflowBDLApprove="TLValidateWorkflowBDLApprove";
	public static final String SP_TLValidateWorkflowBDLReactivate="TLValidateWorkflowBDLReactivate";
	public static final String SP_TLValidateWorkflowBDLRollback="TLValidateWorkflowBDLRollback";
	/**
	 * Run by getTemplateLatestRevisionID, which reads the first result column by position and
	 * compares it with a workflow track id, so the column name does not matter but its position
	 * does.
	 */
	public static final String SP_TLWorkflowMaxRevision="TLWorkflowMaxRevision";
	
	public static final String SP_TLGetLatestRevision="TLGetLatestRevision";
	
	/**
	 * Result-set column labels used by the row mapping code. DOMAIN_NAME and NAME hold the same
	 * label, Name, and each label must match the alias the procedure or query returns, or getInt
	 * and getString throw SQLException.
	 */
	private static final String DOMAIN_ELEMENT_REV_ID = "DomainElementRevisionID";
	private static final String DOMAIN_ID = "DomainID";
	private static final String DOMAIN_NAME = "Name";
	private static final String IS_NEW = "IsNew";
	private static final String DOMAIN_ELEMENT_ID = "DomainElementID";
	private static final String NAME = "Name";
	private static final String DESCRIPTION = "Description";
	private static final String REVISION_MAJOR = "RevisionMajor";
	private static final String REVISION_MINOR = "RevisionMinor";
	private static final String STATE_ID = "StateID";
	private static final String ACTION_ID = "Action";
	private static final String COMMENT = "Comment";
	private static final String RELEASED = "Released";
	private static final String MAKER = "MakerID";
	private static final String MAKER_TIME = "MakerTime";
	private static final String DATA_TYPE_ID = "DataTypeID";
	private static final String WORKFLOW_TRACK_ID = "WorkflowTrackID";
	private static final String WORKFLOW_INSTANCE_ID = "WorkflowInstanceID";
	private static final String DOMAIN_RELEASE_ID = "DomainReleaseID";
	private static final String OLD_DOMAIN_RELEASE_ID = "OldDomainReleaseID";	
	private static final String LABEL = "Label";
	private static final String USER_ID = "UserID";
	private static final String TIMESTAMP = "TimeStamp";
	private static final String RELEASE_ID = "ReleaseID";
	private static final String DOMAIN_TEST_ID = "DomainTestID";
	/**
	 * Value used by canRenameTemplate; it must equal, character for character, the column label
	 * returned by TLCanRenameTemplate, otherwise getInt throws and canRenameTemplate rethrows to
	 * its caller.
	 */
	private static final String CAN_RENAME_TEMPLATE = "CanRenameTemaplate";
	/**
	 * Read both by isWorkflowActionValid and by bIsLatestBDL; in each, a zero value maps to false
	 * and any other value to true.
	 */
	private static final String IS_VALID_ACTION = "IsValidAction";
	
	private static final String CHECKER = "CheckerID";
	private static final String CHECKER_TIME = "CheckerTime";
	
	
	/**
	 * Column labels of ECDB..Domain, read by all three getDomains overloads; they are public so
	 * other classes can refer to the same labels.
	 */
	public static final String ROOT_TEMPLATE_ID = "RootTemplateID";
	public static final String ACTIVE_DOMAIN_RELEASE_ID = "ActiveDomainReleaseID";
	public static final String ROOT_BDL_ID = "RootBDLID";
	
	/**
	 * Binary column labels: Content holds stored template bodies, while ResultWord and ResultPdf
	 * hold generated test documents, one of which retrieveGeneratedTestDocument picks from its
	 * file type argument.
	 */
	public static final String CONTENT = "Content";
	public static final String RESULT_WORD = "ResultWord";
	public static final String RESULT_PDF = "ResultPdf";
	
	/**
	 * Adds one content row per domain element revision. insertTemplate binds domain id, element
	 * id, revision id and the document bytes in exactly this placeholder order.
	 */
	private static final String INSERT_TEMPLATE = " INSERT INTO ECDB..DomainElementContent(DomainID, DomainElementID, DomainElementRevisionID, Content) VALUES( ?, ?, ?, ? ) ";
	/**
	 * Seven placeholders bound by saveTestDocument in column order: domain id, test id, the two
	 * document byte arrays, then the source, enriched and log XML from the DomainInput.
	 */
	private static final String INSERT_TEST_DOCUMENT = " INSERT INTO ECDB..DomainTestResult(DomainID, DomainTestID, ResultWord, ResultPdf, SourceXML, EnrichedXML, LogXML) VALUES( ?, ?, ?, ?, ? ,?, ? ) ";
	
	/**
	 * Name by id and id by name: getDomainName and getDomainID read the first column by position
	 * and keep only the first row.
	 */
	private static final String SELECT_DOMAIN_NAME = " SELECT Name FROM ECDB..Domain WHERE DomainID = ? ";
	private static final String SELECT_DOMAIN_ID = " SELECT DomainID FROM ECDB..Domain WHERE Name = ? ";
	/**
	 * Content of one revision limited to the named domain. The revision id is bound first and the
	 * domain name second, which is the order getTemplateContent fills its input array.
	 */
	private static final String SELECT_TEMPLATE  = " SELECT dec.Content FROM ECDB..DomainElementContent dec, ECDB..Domain d WHERE dec.DomainElementRevisionID = ? AND d.Name = ? AND d.DomainID = dec.DomainID";
	/**
	 * One row per element of a given release: each DomainReleaseElement row is joined to the
	 * content of the revision it references. The release id is bound first, then the domain name.
	 */
	private static final String SELECT_TEMPLATES_BY_RELEASE  = " SELECT DRE.DomainElementID, DEC.Content  FROM   ECDB..DomainReleaseElement DRE, ECDB..DomainElementContent DEC, ECDB..Domain D  WHERE  DRE.DomainElementRevisionID = DEC.DomainElementRevisionID  AND    DRE.DomainReleaseID = ?  AND    D.Name = ?  AND    DRE.DomainID = D.DomainID  AND    DEC.DomainID = D.DomainID ";

	/**
	 * For each element of the named domain, takes the content of the revision referenced by the
	 * current WorkflowTrack of its WorkflowInstance, so it can return working revisions that are
	 * not in any release. The parenthesised clause forces the DomainElementContent index for that
	 * table.
	 */
	private static final String SELECT_CURRENT_TEMPLATES_FOR_DOMAIN =  	" SELECT de.DomainElementID, dec.DomainElementRevisionID, dec.Content "
																+ " FROM ECDB..Domain d, "
																+ "      ECDB..DomainElement de , "
																+ "       ECDB..WorkflowInstance wi , "
																+ "      ECDB..WorkflowTrack wt , "
																+ "       ECDB..DomainElementContent dec (index DomainElementContent) "
																+ " WHERE d.Name = ? "
																+ " AND d.DomainID = de.DomainID "
																+ " AND wi.DomainID = d.DomainID "
																+ " AND wt.DomainID = d.DomainID "
																+ " AND dec.DomainID = d.DomainID "
																+ " AND de.DomainElementID = wi.DomainElementID "
																+ " AND wi.CurrentWorkflowTrackID = wt.WorkflowTrackID "
																+ " AND wt.DomainElementRevisionID = dec.DomainElementRevisionID ";
	
	/**
	 * Content of every element in the domain's active release whose TemplateType equals the second
	 * bound value, restricted by the literal DataTypeID in the last condition. It is bound with
	 * the domain name first, then the numeric value TemplateTypeEnum.getValue gives.
	 */
	private static final String SELECT_CURRENT_POST_PROCESS_TEMPLATES_FOR_DOMAIN =  	
															"	select dec.DomainElementID, dec.DomainElementRevisionID, dec.Content "
		+ "	from ECDB..DomainElementContent dec, ECDB..Domain d, ECDB..DomainElement de, ECDB..DomainReleaseElement dre "
		+ "	where d.Name =? "
		+ "	and d.DomainID = de.DomainID "
		+ "	and d.DomainID = dre.DomainID  "
		+ "	and d.DomainID = dec.DomainID  "
		+ "	and d.ActiveDomainReleaseID = dre.DomainReleaseID "
		+ "	AND de.TemplateType = ?  "
		+ "	and de.DomainElementID = dre.DomainElementID "
		+ "	and de.DomainElementID = dec.DomainElementID "
		+ "	and dec.DomainElementRevisionID = dre.DomainElementRevisionID "
		+ "	AND de.DataTypeID = 5  "

			;
																
																
	/**
	 * All domains ordered by id, used when no name filter is given; the PART1 and PART2 strings
	 * below produce the same columns with an IN filter.
	 */
	private static final String SELECT_DOMAINS = " SELECT DomainID, Name, RootTemplateID, ActiveDomainReleaseID, Description, RootBDLID from ECDB..Domain order by DomainID";	
	/**
	 * PART1 and PART2 bracket a run of placeholders built at runtime. For example, two names give
	 * "... where Name in ( ?,? ) order by DomainID", and the names are bound in list order.
	 */
	private static final String SELECT_DOMAINS_PART1 = " SELECT DomainID, Name, RootTemplateID, ActiveDomainReleaseID, Description, RootBDLID from ECDB..Domain where Name in (";																							
	private static final String SELECT_DOMAINS_PART2 = " ) order by DomainID ";																 				   													   		 
	
	/**
	 * Column labels of the trade search queries, matching the unaliased column names those queries
	 * select.
	 */
	private static final String ConfirmID="ConfirmID";
	private static final String Deal="Deal";
	private static final String TransactionID = "TransactionID" ;
	private static final String Product = "Product";
	private static final String State ="State";
	private static final String StateVersionNumber ="StateVersionNumber";
	private static final String OperationsFile="OperationsFile";
	
	
	/**
	 * For each element of the domain with the literal DataTypeID, the subquery takes the highest
	 * revision id among its WorkflowTrack rows with the literal StateID. The outer query returns
	 * that revision's content, and the domain name is bound twice, once for the outer query and
	 * once for the subquery.
	 */
	private static final String SELECT_AUTHORIZED_TEMPLATES_FOR_DOMAIN = "select dec.DomainElementID, dec.DomainElementRevisionID, dec.Content from ECDB..DomainElementContent dec , ECDB..Domain d "+
			"where d.Name = ? and d.DomainID = dec.DomainID "+
			"and  dec.DomainElementRevisionID in ( "+
			"SELECT max(wt.DomainElementRevisionID)  "+
			"FROM ECDB..Domain d, "+
			"      ECDB..DomainElement de, "+
			"      ECDB..WorkflowTrack wt "+
			" WHERE d.Name = ? "+
			" AND de.DomainID = d.DomainID "+
			" AND de.DataTypeID = 5 "+
			" AND wt.DomainID  = d.DomainID  "+
			" AND wt.DomainElementID = de.DomainElementID "+
			" AND wt.StateID=2  group by wt.DomainElementID)"
			
			;
	/**
	 * Content of one revision within a domain, bound as revision id then domain id; the index hint
	 * matches the one in SELECT_CURRENT_TEMPLATES_FOR_DOMAIN.
	 */
	private static final String SELECT_TEMLATE_BY_REVISION  = " SELECT  dec.DomainElementRevisionID, dec.Content  FROM  ECDB..DomainElementContent dec (index DomainElementContent)  WHERE  dec.DomainElementRevisionID =? and dec.DomainID =?";
	/**
	 * Same lookup as the line above, but it also joins DomainElement so that only a revision whose
	 * element has the bound TemplateType is returned; the parameters are revision id, domain id,
	 * then the type value.
	 */
	private static final String SELECT_TEMLATE_BY_REVISION_TYPE  = " SELECT  dec.DomainElementRevisionID, dec.Content  FROM  ECDB..DomainElementContent dec, ECDB..DomainElement de  WHERE  dec.DomainID = de.DomainID and dec.DomainElementID = de.DomainElementID  and dec.DomainElementRevisionID =? and dec.DomainID =? and de.TemplateType = ? ";
	/**
	 * Content of an element as recorded in its domain's active release, bound as element id then
	 * domain id; getTemplateContentByDomainElementID uses it when releaseID is -1.
	 */
	private static final String SELECT_TEMLATE_BY_DOMAIN_ELEMENT_ID  = " SELECT dec.Content  FROM ECDB..DomainElementContent dec, ECDB..Domain d, ECDB..DomainReleaseElement dre  WHERE dec.DomainElementID =? and dec.DomainID =?  and dec.DomainElementRevisionID = dre.DomainElementRevisionID  and d.DomainID = dec.DomainID  and d.DomainID = dre.DomainID  and d.ActiveDomainReleaseID = dre.DomainReleaseID  and dre.DomainElementID = dec.DomainElementID ";
	/**
	 * Content of an element as recorded in an explicitly given release, bound as element id,
	 * domain id, release id; chosen for any releaseID other than -1.
	 */
	private static final String SELECT_TEMLATE_BY_DOMAIN_ELEMENT_ID_RELEASE  = " SELECT dec.Content  FROM ECDB..DomainElementContent dec, ECDB..DomainReleaseElement dre  WHERE dec.DomainElementID =? and dec.DomainID =?  and dec.DomainElementRevisionID = dre.DomainElementRevisionID  and dec.DomainID = dre.DomainID  and dre.DomainReleaseID =?  and dre.DomainElementID = dec.DomainElementID ";

	/**
	 * The three trade searches share one select list and join confirmation state to the
	 * transaction table on both Deal and TransactionID. They differ only in the filtered column:
	 * deal, operations file or confirmation id.
	 */
	private static final String SELECT_BY_DEAL_ID=" SELECT cf.ConfirmID,cf.Deal,cf.TransactionID,cf.Product,cf.State,cf.StateVersionNumber,t.OperationsFile  FROM CFDB..ConfirmationState cf, ODB..TransactionTable t  WHERE t.Deal = ?  AND t.Deal = cf.Deal  AND t.TransactionID = cf.TransactionID";
	private static final String SELECT_BY_OPSFILE = " SELECT cf.ConfirmID,cf.Deal,cf.TransactionID,cf.Product,cf.State,cf.StateVersionNumber,t.OperationsFile  FROM CFDB..ConfirmationState cf, ODB..TransactionTable t  WHERE t.OperationsFile = ?  AND t.Deal = cf.Deal  AND t.TransactionID = cf.TransactionID";
	private static final String SELECT_BY_CONFIRM_ID = " SELECT cf.ConfirmID,cf.Deal,cf.TransactionID,cf.Product,cf.State,cf.StateVersionNumber,t.OperationsFile  FROM CFDB..ConfirmationState cf, ODB..TransactionTable t  WHERE cf.ConfirmID = ?  AND t.Deal = cf.Deal  AND t.TransactionID = cf.TransactionID";

	/**
	 * Nineteen placeholders. saveDomainElementToDB's insert branch fills them in this exact column
	 * order, with boolean flags as 1 or 0.
	 */
	private static final String INSERT_FIELD_PROPERTY = " INSERT INTO ECDB..FieldProperty (DomainID,BDLDomainElementID,BDLDomainElementRevisionID,FieldDomainElementID,Type,Format,XmlPath,IsRepetitive,Description,UserDefinedListID,DefaultValue,IsMandatory,IsContext,ContextParentFieldID,ContextCriteria,Enrichment,Name,IsAttribute,ContextIndex) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * The first fifteen placeholders are the SET values and the last four identify the row.
	 * saveDomainElementToDB's update branch therefore places domain id, field element id, BDL
	 * element id and new BDL revision id at indexes 15 to 18.
	 */
	private static final String UPDATE_FIELD_PROPERTY = " UPDATE ECDB..FieldProperty "
			+ " set Type = ?, " 
			+ " Format = ?, " 
			+ " XmlPath = ?, " 
			+ " IsRepetitive = ?, " 
			+ " Description = ?, " 
			+ " UserDefinedListID = ?, " 
			+ " DefaultValue = ?, " 
			+ " IsMandatory = ?, " 
			+ " IsContext = ?, " 
			+ " ContextParentFieldID = ?, " 
			+ " ContextCriteria = ?, " 
			+ " Enrichment = ?, " 
			+ " Name = ?, " 
			+ " IsAttribute = ?, " 
			+ " ContextIndex = ? "
			+ " where DomainID = ? "
			+ " and FieldDomainElementID = ? "
			+ " and BDLDomainElementID = ? "
			+ " and BDLDomainElementRevisionID = ? ";

	/**
	 * Set once by the constructor; if TLDataManager construction throws it stays null, and each
	 * database method then fails inside its own try block at beginTransaction.
	 */
	private TLDataManager dataManager = null;
	/**
	 * Created when the class is initialised, so the constructor and its TLDataManager setup run
	 * once and every getInstance caller shares this object and its dataManager.
	 */
	private static TLDataAccess instance = new TLDataAccess();

	/**
	 * Private so getInstance is the only way in; a failure to build the data manager is logged
	 * rather than thrown, so class initialisation never fails on it.
	 */
	private TLDataAccess() {
		LOGGER.debug("Creating TLDataAccess");
		
		try {
			dataManager = new TLDataManager();
		} catch (Exception ex) {
			LOGGER.error("Failed to create TLDataManager", ex);
		}
		LOGGER.debug("Creating TLDataAccess - done");
	}

	public static TLDataAccess getInstance() {
		return instance;
	}
	/**
	 * Returns element id and name for each row TLSearchTemplates yields for the domain. On failure
	 * it returns the rows mapped before the error, often an empty list, never null.
	 */
	public ArrayList<TemplateInformation> searchTemplates(int domainID){
		LOGGER.debug("searchTemplates");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		// The pattern here recurs in most methods: begin, run, map, commit; on error log and roll
		// back, ignoring any failure of the rollback itself. The finally block closes the result
		// set and releases the connection in separate try blocks, so a null rs or dbt left by an
		// early failure does not stop the other cleanup.
		try {
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[1];
			input[0] = domainID;
			rs = dataManager.execSP(SP_TLSearchTemplates,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setName(rs.getString(NAME));
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}	
	
	/**
	 * Lists workflow instances of a domain, optionally limited to one workflow state given by
	 * name. Returns null rather than an empty array when anything fails, because the array is only
	 * built after a successful commit.
	 */
	public WorkflowInstance[] getDomainTemplates(int domainID, String filterName){
		LOGGER.debug("getDomainTemplates");
		WorkflowInstance[] result = null;
		ArrayList<WorkflowInstance> alResult = new ArrayList<WorkflowInstance>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			// -1 is what the procedure receives when no state filter is set. A non-blank state
			// name becomes its ordinal, so the third constant of WorkflowStateTypes gives 2; an
			// unknown name makes valueOf throw IllegalArgumentException, which the catch turns
			// into a null result.
			int filterID = -1;
			if (validate(filterName).length() > 0) {
				filterID = WorkflowStateTypes.valueOf(filterName).ordinal();
			}		
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = filterID;
			rs = dataManager.execSP(SP_TLGetWorkflowElements,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				WorkflowInstance wi = new WorkflowInstance();
				alResult.add (wi);
				wi.setDomainID(rs.getInt(DOMAIN_ID));
				wi.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				wi.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				wi.setDescription(rs.getString(DESCRIPTION));
				wi.setName(rs.getString(NAME));
				wi.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				wi.setVersion(""+rs.getInt(REVISION_MINOR));
				wi.setMaker(rs.getString(MAKER));
				// A null maker time stays null; otherwise the Timestamp is copied into a
				// java.util.Date from its millisecond value, so sub-millisecond precision is
				// dropped.
				wi.setMakerTS(rs.getTimestamp(MAKER_TIME)!=null ? new Date(rs.getTimestamp(MAKER_TIME).getTime()) : null);
				wi.setChecker(rs.getString(CHECKER));
				wi.setCheckerTS(rs.getTimestamp(CHECKER_TIME)!=null ? new Date(rs.getTimestamp(CHECKER_TIME).getTime()) : null);
				// StateID and DataTypeID are stored as enum ordinals. A stored value outside the
				// enum's range throws ArrayIndexOutOfBoundsException, which ends the loop in the
				// catch and makes the method return null.
				wi.setState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				wi.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				wi.setComments(rs.getString(COMMENT));
				wi.setDomainID(rs.getInt(DOMAIN_ID));
				wi.setWorkflowTrackID(rs.getInt(WORKFLOW_TRACK_ID));
				wi.setWorkflowInstanceID(rs.getInt(WORKFLOW_INSTANCE_ID));
			}
			dataManager.commit(dbt);
			// The array is produced only after commit, so callers see either the full set of rows
			// or null, never a partial result.
			result = alResult.toArray(new WorkflowInstance[0]);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}	
	/**
	 * Returns the workflow rows TLGetWorkflowDetails gives for one revision of a domain element.
	 * It maps the same fields as getDomainTemplates except checker and data type, and returns null
	 * on failure.
	 */
	public WorkflowInstance[] getWorkflowItemsDetails(int domainID,int domainElementRevisionID){
		LOGGER.debug("getWorkflowItemsDetails");
		WorkflowInstance[] result = null;
		ArrayList<WorkflowInstance> alResult = new ArrayList<WorkflowInstance>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = domainElementRevisionID;
			rs = dataManager.execSP(SP_TLGetWorkflowDetails,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				WorkflowInstance wi = new WorkflowInstance();
				alResult.add (wi);
				wi.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				wi.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				wi.setDescription(rs.getString(DESCRIPTION));
				wi.setName(rs.getString(NAME));
				wi.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				wi.setVersion(""+rs.getInt(REVISION_MINOR));
				wi.setMaker(rs.getString(MAKER));
				wi.setMakerTS(rs.getTimestamp(MAKER_TIME)!=null ? new Date(rs.getTimestamp(MAKER_TIME).getTime()) : null);
				wi.setState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				wi.setComments(rs.getString(COMMENT));
				wi.setDomainID(rs.getInt(DOMAIN_ID));
				wi.setWorkflowTrackID(rs.getInt(WORKFLOW_TRACK_ID));
				wi.setWorkflowInstanceID(rs.getInt(WORKFLOW_INSTANCE_ID));
			}
			dataManager.commit(dbt);
			result = alResult.toArray(new WorkflowInstance[0]);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	/**
	 * Loads every domain into a map keyed by domain id. Release and root template ids are stored
	 * as strings built from getInt, and JDBC's getInt gives 0 for SQL NULL, so a missing id
	 * becomes "0". On failure the map holds whatever rows were read.
	 */
	public HashMap<Integer,TemplateDomain> getDomains(){
		LOGGER.debug("getDomains");
		DBTransaction dbt = null;
		ResultSet rs = null;
		HashMap<Integer,TemplateDomain> domains = new HashMap<Integer,TemplateDomain>();
		try {
			dbt = dataManager.beginTransaction();			
			rs = dataManager.execQuery(SELECT_DOMAINS, null, dbt);
			while (rs != null && rs.next()) {
				TemplateDomain domain = new TemplateDomain(rs.getInt(DOMAIN_ID));
				domain.setDomainName(rs.getString(NAME));
				domain.setActiveDomainReleaseId(""+rs.getInt(ACTIVE_DOMAIN_RELEASE_ID));
				domain.setRootTemplateId(""+rs.getInt(ROOT_TEMPLATE_ID));
				domain.setDescription(rs.getString(DESCRIPTION));
				domain.setRootBDLId(rs.getInt(ROOT_BDL_ID));
				domains.put(domain.getDomainId(),domain);
			}
			// Closing here and again in finally is harmless: JDBC defines close on an already
			// closed ResultSet as a no-op.
			if (rs != null) { 
				rs.close();
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				if (rs != null) { 
					rs.close();
				}
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domains;
	}	
	
	/**
	 * Looks up a single domain by exact name through a one-placeholder IN list. A null or empty
	 * name returns null, not an empty map; that return still runs the finally block, which
	 * releases the connection opened above without committing.
	 */
	public HashMap<Integer,TemplateDomain> getDomains(String domainName){
		LOGGER.debug("getDomains");
		DBTransaction dbt = null;
		ResultSet rs = null;
		HashMap<Integer,TemplateDomain> domains = new HashMap<Integer,TemplateDomain>();
		try {
			dbt = dataManager.beginTransaction();
			StringBuilder sql = new StringBuilder();
			if (domainName==null||domainName.length()==0){
				return null;
			} else {
				
				sql.append(SELECT_DOMAINS_PART1);
				sql.append("?");
				sql.append(SELECT_DOMAINS_PART2);
			}
			
			rs = dataManager.execQuery(sql.toString(), new Object[] { domainName }, dbt);
			while (rs != null && rs.next()) {
				TemplateDomain domain = new TemplateDomain(rs.getInt(DOMAIN_ID));
				domain.setDomainName(rs.getString(NAME));
				domain.setActiveDomainReleaseId(""+rs.getInt(ACTIVE_DOMAIN_RELEASE_ID));
				domain.setRootTemplateId(""+rs.getInt(ROOT_TEMPLATE_ID));
				domain.setDescription(rs.getString(DESCRIPTION));
				domain.setRootBDLId(rs.getInt(ROOT_BDL_ID));
				domains.put(domain.getDomainId(),domain);
			}
			if (rs != null) { 
				rs.close();
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				if (rs != null) { 
					rs.close();
				}
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domains;
	}	
	
	/**
	 * Loads the domains whose names appear in the list, keyed by domain id; names with no matching
	 * row are simply absent. A null or empty list yields an empty map, the null case because the
	 * debug call on the list throws inside the try block.
	 */
	public HashMap<Integer,TemplateDomain> getDomains(ArrayList<String> domainList){
		LOGGER.debug("getDomains");
		DBTransaction dbt = null;
		ResultSet rs = null;
		HashMap<Integer,TemplateDomain> domains = new HashMap<Integer,TemplateDomain>();
		try {
			LOGGER.debug(domainList.toString());
			dbt = dataManager.beginTransaction();
			StringBuilder sql = new StringBuilder();
			if ((domainList == null) || domainList.isEmpty()) {
				return domains;
			} else {
				sql.append(SELECT_DOMAINS_PART1);
				// Appends one placeholder per name, with a comma after all but the last; for three
				// names this yields "?,?,?" between the PART1 and PART2 strings.
				for (int i=0;i<domainList.size();i++) {
					if (i==domainList.size()-1){
						sql.append("?");
					} else {
						sql.append("?,");
					}
				}
				sql.append(SELECT_DOMAINS_PART2);
			}
			LOGGER.debug(sql.toString());
			// toArray binds the names in list order, one per placeholder built above, so the count
			// of placeholders and bound values always agree.
			rs = dataManager.execQuery(sql.toString(), domainList.toArray(), dbt);
			while (rs != null && rs.next()) {
				TemplateDomain domain = new TemplateDomain(rs.getInt(DOMAIN_ID));
				domain.setDomainName(rs.getString(NAME));
				domain.setActiveDomainReleaseId(""+rs.getInt(ACTIVE_DOMAIN_RELEASE_ID));
				domain.setRootTemplateId(""+rs.getInt(ROOT_TEMPLATE_ID));
				domain.setDescription(rs.getString(DESCRIPTION));
				domain.setRootBDLId(rs.getInt(ROOT_BDL_ID));
				domains.put(domain.getDomainId(),domain);
			}
			if (rs != null) { 
				rs.close();
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Database Error",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				if (rs != null) { 
					rs.close();
				}
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domains;
	}	
	
	/**
	 * Fetches one domain by name through the list overload. When no domain matches, or the lookup
	 * fails, the map is empty and iterator().next() throws NoSuchElementException to the caller.
	 */
	public TemplateDomain getDomain(String domain){
		ArrayList<String> domainList = new ArrayList<String>();
		domainList.add(domain);
		HashMap<Integer,TemplateDomain> domains = getDomains(domainList);
		return domains.values().iterator().next();
	}
	
	/**
	 * Returns a fresh empty base template stamped with the domain, template name, element id and
	 * current revision id found by TLGETTemplate; it does not load stored content. Returns null
	 * when the procedure yields no row or anything fails.
	 */
	public Template getTemplate(final int domainID, final String templateName) {
		Template template = null;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = { domainID,	templateName };
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGETTemplate,ECDB_ID,input,dbt);
			
			if (rs.next()) {
				String domainName = rs.getString(DOMAIN_NAME);
				int domainElementID = rs.getInt(DOMAIN_ELEMENT_ID);
				int domainElementRevisionID = rs.getInt(DOMAIN_ELEMENT_REV_ID);
				
				/* create empty */
				template = TemplateFactory.getInstance()
						.createBaseEmptyTemplate(domainID, domainElementID);
				template.setProperty("domainId",
						String.valueOf(domainID));
				template.setProperty("domainName",
						domainName);
				template.setProperty("templateId",
						String.valueOf(domainElementID));
				template.setProperty("templateName",
						templateName);
				template.setProperty("templateRevisionId",
						String.valueOf(domainElementRevisionID));
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return template;
	}
	
	/**
	 * Creates a template of the default TEMPLATE type. Like the overload it is synchronized on the
	 * shared instance, so template creations through this object run one at a time within this
	 * JVM.
	 */
	public synchronized Template createTemplate(final int domainID, final String templateName, final String templateDescription,
			final String soeid) {
		return createTemplate(domainID, templateName, templateDescription, soeid, TemplateTypeEnum.TEMPLATE);
	}
	
	public synchronized Template createTemplate(final int domainID, final String templateName, final String templateDescription,
			final String soeid, final TemplateTypeEnum templateType) {

		LOGGER.debug("createTemplate");
		Template template = null;

		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			// TemplateTypeEnum.getValue turns the type into the value stored in the database; the
			// procedure receives domain id, name, description, soeid and that value in this order.
			Object[] input = { domainID, templateName, templateDescription, soeid, TemplateTypeEnum.getValue(templateType)};

			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLCreateTemplate, ECDB_ID, input, dbt);

			if (rs.next()) {
				String domainName = rs.getString(DOMAIN_NAME);
				int domainElementID = rs.getInt(DOMAIN_ELEMENT_ID);
				int domainElementRevisionID = rs.getInt(DOMAIN_ELEMENT_REV_ID);
				int isNew = rs.getInt(IS_NEW);

				// Only when the procedure reports a new element is an empty template built and its
				// DOCM bytes stored. For any other IsNew value nothing is inserted and the method
				// returns null although the transaction still commits.
				if (isNew == 1) {
					// create empty
					template = TemplateFactory.getInstance()
							.createBaseEmptyTemplate(domainID, domainElementID);
					template.setProperty("domainId",
							String.valueOf(domainID));
					template.setProperty("domainName",
							domainName);
					template.setProperty("templateId",
							String.valueOf(domainElementID));
					template.setProperty("templateName",
							templateName);
					template.setProperty("templateRevisionId",
							String.valueOf(domainElementRevisionID));
					// Inserted with the same transaction, so the element row created by
					// TLCreateTemplate and its first content row either both commit or both roll
					// back.
					insertTemplate(domainID, domainElementID,
							domainElementRevisionID, template.getByteArray(WordFileFormatEnum.DOCM),dbt);
				}

			} 
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return template;
	}

	/**
	 * Writes one content row through execQuery inside the caller's transaction and never commits.
	 * Any failure propagates so the caller can roll back the whole unit of work.
	 */
	private void insertTemplate(int domainID, int domainElementID,
			int domainElementRevisionID, byte[] body, DBTransaction dbt) throws Exception {
		LOGGER.debug("insertTemplate");
		Object[] input = new Object[4];
		input[0] = domainID;
		input[1] = domainElementID;
		input[2] = domainElementRevisionID;
		input[3] = body;
		dataManager.execQuery(INSERT_TEMPLATE, input, dbt);
	}

	/**
	 * Returns the revision id of the named template: -1 when no row matches or on failure.
	 */
	public int getTemplateRevisionID(final String domainName, final String templateName) {
		DBTransaction dbt = null;
		ResultSet rs = null;
		int domainElementRevisionId = -1;
		try {
			Object[] input = new Object[2];
			input[0] = domainName;
			input[1] = templateName;

			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetTemplateRevisionID,ECDB_ID,input,dbt);
			if (rs.next()) {
				domainElementRevisionId = rs.getInt(DOMAIN_ELEMENT_REV_ID);
			}
			rs.close();

			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domainElementRevisionId;
	}

	/**
	 * Reads a stored content stream to its end; available() may report fewer bytes than it holds.
	 */
	private static byte[] readContent(final InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 only at end of stream; any shorter read just loops again, so the loop
		// collects every byte whatever chunk sizes the driver delivers.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * Returns the stored bytes of one revision within the named domain, or null when no row
	 * matches or the read fails.
	 */
	public byte[] getTemplateContent(final String domainName, final int domainElementRevisionId) {
		LOGGER.debug("getTemplateContent");
		DBTransaction dbt = null;
		ResultSet rs = null;
		byte[] result = null;
		InputStream is = null;
		try {
			Object[] input = new Object[2];
			input[0] = domainElementRevisionId;
			input[1] = domainName;

			dbt = dataManager.beginTransaction();
			rs = dataManager.execQuery(SELECT_TEMPLATE, input, dbt);
			if (rs.next()) {
				is = rs.getBinaryStream(1);
				result = readContent(is);
				is.close();
			}
			rs.close();

			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				is.close();
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Returns the name of the domain with the given id, or null when none matches. A null domainID
	 * makes intValue throw inside the try, which also ends in a null result.
	 */
	public String getDomainName(final Integer domainID) {
		String result = null;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = new Object[1];
			input[0] = domainID.intValue();

			dbt = dataManager.beginTransaction();
			rs = dataManager.execQuery(SELECT_DOMAIN_NAME, input, dbt);
			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();

			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;

	}
	
	/**
	 * Returns the id of the domain with the given name, or -1 when none matches or the query
	 * fails.
	 */
	public int getDomainID(final String domainName) {
		int result = -1;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = new Object[1];
			input[0] = domainName;

			dbt = dataManager.beginTransaction();
			rs = dataManager.execQuery(SELECT_DOMAIN_ID, input, dbt);
			if (rs.next()) {
				result = rs.getInt(1);
			}
			rs.close();

			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;

	}
	
	/**
	 * Returns the content of every element in the given release of the named domain, keyed by
	 * element id. On failure the map holds the entries read before the error.
	 */
	public Map<Integer, byte[]> getTemplateContents(final String domainName, final String releaseId) {
		LOGGER.debug("getTemplateContents");
		LOGGER.debug("Retrieving Template Contents for ReleaseID:" + releaseId);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
			
			
			Object[] input = new Object[2];
			// The release id arrives as text; "12" is bound as 12, while a non-numeric value
			// throws NumberFormatException after the transaction has begun, which leads to
			// rollback and an empty map.
			input[0] = Integer.valueOf(releaseId).intValue();
			input[1] = domainName;

			rs = dataManager.execQuery(SELECT_TEMPLATES_BY_RELEASE, input, dbt);
			while (rs.next()) {
			    Integer templateId = rs.getInt(DOMAIN_ELEMENT_ID);
			    is = rs.getBinaryStream(CONTENT);
			    byte[] content = readContent(is);
			    templateMap.put(templateId, content);
			    
				is.close();
			}
			
			rs.close();
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getTemplateContents. ReleaseID:" + releaseId, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Template Contents for ReleaseID:" + releaseId + ", # of templates: " + templateMap.size());
		return templateMap;
	}
	
	/**
	 * Returns the content of each element's current workflow revision, keyed by element id; the
	 * chosen revisions need not belong to any release.
	 */
	public Map<Integer, byte[]> getCurrentTemplateContents(final String domainName) {
		LOGGER.debug("getTemplateContents");
		LOGGER.debug("Retrieving Current Template Contents for domain:" + domainName);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
									
			Object[] input = new Object[1];
			input[0] = domainName;
						
			rs = dataManager.execQuery(SELECT_CURRENT_TEMPLATES_FOR_DOMAIN, input, dbt);
			while (rs.next()) {
			    Integer templateId = rs.getInt(DOMAIN_ELEMENT_ID);
			    is = rs.getBinaryStream(CONTENT);
			    byte[] content = readContent(is);
			    templateMap.put(templateId, content);
			    
				is.close();
			}
			
			rs.close();
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainName, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Current Template Contents for domainName:" + domainName + ", # of templates: " + templateMap.size());
		return templateMap;
	}
	
	
	/**
	 * Returns, keyed by element id, the content of elements in the domain's active release whose
	 * template type matches the argument.
	 */
	public Map<Integer, byte[]> getAuthorizedPostProcessTemplateContents(final String domainName, final TemplateTypeEnum templateType) {
		LOGGER.debug("getCurrentPostProcessTemplateContents for domain: " + domainName + " and templateType: " + templateType);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
									
			Object[] input = new Object[2];
			input[0] = domainName;
			input[1] = TemplateTypeEnum.getValue(templateType);
						
			rs = dataManager.execQuery(SELECT_CURRENT_POST_PROCESS_TEMPLATES_FOR_DOMAIN, input, dbt);
			while (rs.next()) {
			    Integer templateId = rs.getInt(DOMAIN_ELEMENT_ID);
			    is = rs.getBinaryStream(CONTENT);
			    byte[] content = readContent(is);
			    templateMap.put(templateId, content);
			    
				is.close();
			}
			
			rs.close();
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainName, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Current Template Contents for domainName:" + domainName + ", # of templates: " + templateMap.size());
		return templateMap;
	}
	

	/**
	 * Loads the business definition with -1 as the revision id; that value is passed unchanged to
	 * both stored procedures.
	 */
	public DomainDefinition getDomainDefinitionFromDB(final int domainID) {
		return getDomainDefinitionFromDB(domainID,-1);
	}
	
	/**
	 * Runs TLGetBDL and TLGetDomainElementRevision in one transaction, so the field rows and the
	 * revision numbers come from the same snapshot. Returns null when building the definition
	 * fails.
	 */
	public DomainDefinition getDomainDefinitionFromDB(final int domainID,final int bdlRevisionID) {
		LOGGER.debug("getDomainDefinitionFromDB:"+domainID);
		DomainDefinition ddResult = null;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = bdlRevisionID;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetBDL,ECDB_ID,input,dbt);
			// The result set is consumed fully by buildDomainDefinition before being closed and
			// replaced by the second procedure's result.
			ddResult = buildDomainDefinition(rs,domainID);
			rs.close();

			input = new Object[2];
			input[0] = domainID;
			input[1] = bdlRevisionID;
			
			rs = dataManager.execSP(SP_TLGetDomainElementRevision,ECDB_ID,input,dbt);
			// The major and minor revision numbers are only set when the procedure returns a row;
			// otherwise the definition keeps whatever defaults DomainDefinition has.
			if (rs.next()) {
				int revisionMajor= rs.getInt(REVISION_MAJOR);
				int revisionMinor = rs.getInt(REVISION_MINOR);
				
				ddResult.setRevisionMajor(revisionMajor);
				ddResult.setRevisionMinor(revisionMinor);
			}			
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		if (ddResult==null){
			LOGGER.debug("Failed to getDomainDefinitionFromDB:"+domainID);
		} else {
			LOGGER.debug("Finished to getDomainDefinitionFromDB:"+domainID);
		}
		return ddResult;
	}
	
	/**
	 * Builds the element dependency graph of a domain for a release. Unlike most readers it
	 * rethrows after rollback, so callers must handle failures.
	 */
	public DomainDependency getTemplateDepedency(final int domainID, final int releaseID) throws Exception
	{
		LOGGER.debug("getTemplateDepedency:"+domainID);
		DomainDependency result = null;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = releaseID;
			
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetTemplateDependency,ECDB_ID,input,dbt);
			result = buildTemplateLibrary(rs,domainID);
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
			throw ex;
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		
		return result;
	}
	
	/**
	 * Turns parent-child rows into dependency elements, one per parent id. Rows (P1,C1), (P1,C2),
	 * (P2,0) give P1 with children C1 and C2 and P2 with none, because a child id of 0 marks a
	 * parent without children.
	 */
	private DomainDependency buildTemplateLibrary(final ResultSet rs, final int domainID) throws Exception {
		LOGGER.debug("buildTemplateLibrary");
		DomainDependency domainDependency = new DomainDependency(domainID);

		while (rs.next()) {
			int parentDomainElementID = rs.getInt("ParentDomainElementID");
			// A parent already added by an earlier row only gains the new child; name and root
			// flag are taken from the first row seen for that parent.
			DomainDependencyElement d = domainDependency.getDomainElement(parentDomainElementID);
			if (d != null) 
			{
				int childDomainElementID = rs.getInt("ChildDomainElementID");
				
				if(childDomainElementID != 0) 
				{
					d.addNode(childDomainElementID);
				}
				continue;
			}

			DomainDependencyElement dde = new DomainDependencyElement();
			
			dde.setDomainElementID(parentDomainElementID);
			dde.setName(rs.getString("name"));
			String isRoot = rs.getString("IsRootElement");
			// Only the exact text "1" marks the root element; null or any other value leaves the
			// default.
			if ("1".equals(isRoot))
			{
				dde.setRootElement(true);
			}
			
			int childDomainElementID = rs.getInt("ChildDomainElementID");
			if(childDomainElementID != 0) 
			{
				dde.addNode(childDomainElementID);
			}
			domainDependency.addDomainElement(dde);
		}
		return domainDependency;
	}
	

	/**
	 * Builds a DomainDefinition from TLGetBDL rows, one DomainElement per row. The first row's
	 * element is passed to the constructor and later ones are added, and parent links are derived
	 * from each element's xpath.
	 */
	private DomainDefinition buildDomainDefinition(final ResultSet rs, final int domainID) throws Exception {
		LOGGER.debug("buildDomainDefinition");
		// Fetched through the singleton in a separate transaction of its own, while the caller's
		// transaction is still open.
		String domainName = TLDataAccess.getInstance().getDomainName(domainID);
		DomainDefinition domainDefinitionResult = null;
		HashMap<String,DomainElement> hmElements = new HashMap<String, DomainElement>();
		while (rs.next()) {
			DomainElement de = new DomainElement();
			de.setRevisionID(rs.getInt("BDLDomainElementRevisionID"));
			de.setElementID(rs.getInt("FieldDomainElementID"));
			de.setName(nullToEmptyString(rs.getString("name")));
			de.setDescription(nullToEmptyString(rs.getString("description")));
			// Flags are true only for the exact text "1"; null or any other value gives false.
			de.setMandatory("1".equals(rs.getString("ismandatory")));
			de.setRepetitive("1".equals(rs.getString("isrepetitive")));
			de.setEnrichedNode("1".equals(rs.getString("iscontext")));
			de.setAttribute("1".equals(rs.getString("isattribute")));
			de.setDefaultValue(nullToEmptyString(rs.getString("defaultValue")));
			de.setFormat(nullToEmptyString(rs.getString("format")));			
			de.setUserDefinedListID(nullToEmptyString(rs.getString("userDefinedListID")));
			
			de.setXpath(nullToEmptyString(rs.getString("xmlPath")));			
			// The type column is read as text and parsed as an enum ordinal, so "3" selects the
			// fourth FieldTypeEnumeration constant; non-numeric text throws NumberFormatException.
			de.setType(FieldTypeEnumeration.values()[new Integer(rs.getString("type"))]);
			de.setEnrichmentRule(EnrichmentRuleHelper.asObject(rs.getString("Enrichment")));
			de.setContextCriteria(CriteriaElementParser.parseXML(rs.getString("ContextCriteria")));
			int contextParentFieldID = rs.getInt("ContextParentFieldID");
			// A stored context parent id of 0 is turned into -1, the value the rest of the code
			// uses for no context parent.
			de.setContextParentElementID ( (contextParentFieldID==0 ? -1:contextParentFieldID)  );
			de.setContextIndex(rs.getInt("ContextIndex"));
			// The first row also supplies the domain id, BDL element id and BDL revision id for
			// the whole definition.
			if (domainDefinitionResult==null) {
				domainDefinitionResult = new DomainDefinition(
						rs.getInt(DOMAIN_ID),
						rs.getInt("BDLDomainElementID"),
						rs.getInt("BDLDomainElementRevisionID"),
						domainName,
						de);
			} else {
				domainDefinitionResult.addDomainElement(de);
			}
			// A parent is looked up by xpath only among rows already read, so a parent row must
			// come before its children in the result set. An element whose parent arrives later
			// gets no parent link.
			hmElements.put(de.getXpath(), de);
			DomainElement parent = hmElements.get(parentXPath(de.getXpath()));
			if (parent!=null) {
				parent.addNode(de.getXpath());
				de.setParentID(parent.getElementID());
			}
		}		
		// Each enrichment rule's element is replaced by the definition's own element with the same
		// id, so the rule points into this definition's element set.
		for (DomainElement de : domainDefinitionResult.getAllElements()) {
			if (de.getEnrichmentRule()!=null) {
				int id = de.getEnrichmentRule().getDomainElement().getElementID();
				de.getEnrichmentRule().setDomainElement(domainDefinitionResult.getDomainElementById(id));
			}
		}
		return domainDefinitionResult;
	}

	/**
	 * Drops the last path segment: "a/b/c" gives "a/b", "a" gives "". With a leading slash, "/a/b"
	 * splits into "", "a", "b" and gives "/a", so the leading slash is kept.
	 */
	private String parentXPath(String xpath) {
		String [] tokens = xpath.split("/");
		String result = "";
		for (int x=0;x<tokens.length-1;x++) {
			if (x!=0)  {
				result+="/"; 
			}
			result+=tokens[x];
		}
		return result;
	}
	
	/**
	 * Writes one element into FieldProperty under the new BDL revision, inside the caller's
	 * transaction. It inserts a new row for an element with a negative id and updates the existing
	 * row otherwise.
	 */
	private void saveDomainElementToDB(final DomainDefinition dd, DomainElement de, 
			final DBTransaction dbt,final int newBdlRevisionID, final String userID) throws Exception {
		
		LOGGER.debug("saveDomainElementToDB");
		ResultSet rs = null;
		try {
			// The in-memory element takes the new revision id before any write, so it carries that
			// id even if the write below fails and the caller rolls back.
			de.setRevisionID(newBdlRevisionID);			
			Object[] input = null;
			String sql = null;
			int elementId = de.getElementID();
			
			// A negative id marks an element created on the client side; TLLoadBDL allocates the
			// real DomainElementID, which replaces it both locally and in the inserted row.
			if (elementId < 0) {
				
				input = new Object[1];
				input[0] = dd.getDomainID();
				// Create DomainElement
				rs = dataManager.execSP(SP_TLLoadBDL,ECDB_ID,input,dbt);
				if (rs.next()) {
					elementId=rs.getInt("DomainElementID");
					de.setElementID(elementId);							
				}
				rs.close();

				// Values follow INSERT_FIELD_PROPERTY's column order; boolean flags are sent as 1
				// or 0, and text fields pass through emptyStringToNull.
				input = new Object[19];
				input[0] = dd.getDomainID();
				input[1] = dd.getBdlID();
				input[2] = newBdlRevisionID;
				input[3] = elementId;
				input[4] = de.getType().ordinal();
				input[5] = emptyStringToNull(de.getFormat());
				input[6] = emptyStringToNull(de.getXpath());
				input[7] = (de.isRepetitive()?1:0);
				input[8] = emptyStringToNull(de.getDescription());
				input[9] = emptyStringToNull(de.getUserDefinedListID());
				input[10] = emptyStringToNull(de.getDefaultValue());
				input[11] = (de.isMandatory()?1:0);
				input[12] = (de.isEnrichedNode()?1:0);
				input[13] = de.getContextParentElementID();
				input[14] = (de.getContextCriteria()!=null ? de.getContextCriteria().toXML() : null);
				// With no enrichment rule the value is null; otherwise it is the rule's XML as
				// returned by emptyStringToNull, so an empty XML string is sent as "".
				input[15] = (de.getEnrichmentRule()==null ? null:
					emptyStringToNull(EnrichmentRuleHelper.asXML(de.getEnrichmentRule()))==null ? null : emptyStringToNull(EnrichmentRuleHelper.asXML(de.getEnrichmentRule())));
				input[16] = de.getName();
				input[17] = (de.isAttribute()?1:0);
				input[18] = de.getContextIndex();
				sql = INSERT_FIELD_PROPERTY;
				
			} else {
				
				// Values follow UPDATE_FIELD_PROPERTY: fifteen SET values first, then domain id,
				// element id, BDL element id and new revision id for the WHERE clause.
				input = new Object[19];				
				input[0] = de.getType().ordinal();
				input[1] = emptyStringToNull(de.getFormat());
				input[2] = emptyStringToNull(de.getXpath());
				input[3] = (de.isRepetitive()?1:0);
				input[4] = emptyStringToNull(de.getDescription());
				input[5] = emptyStringToNull(de.getUserDefinedListID());
				input[6] = emptyStringToNull(de.getDefaultValue());
				input[7] = (de.isMandatory()?1:0);
				input[8] = (de.isEnrichedNode()?1:0);
				input[9] = de.getContextParentElementID();
				input[10] = (de.getContextCriteria()!=null ? de.getContextCriteria().toXML() : null);
				input[11] = (de.getEnrichmentRule()==null ? null:
					emptyStringToNull(EnrichmentRuleHelper.asXML(de.getEnrichmentRule()))==null ? null : emptyStringToNull(EnrichmentRuleHelper.asXML(de.getEnrichmentRule())));
					input[12] = de.getName();
					input[13] = (de.isAttribute()?1:0);
					input[14] = de.getContextIndex();
					input[15] = dd.getDomainID();
					input[16] = elementId;
					input[17] = dd.getBdlID();
					input[18] = newBdlRevisionID;
					sql = UPDATE_FIELD_PROPERTY;
				
			}
			// Both statements go through execQuery on the caller's transaction; nothing here
			// commits, so the caller decides the outcome.
			dataManager.execQuery(sql, input,dbt);

		} finally {
			try {
				rs.close();
			} catch (Exception ex) {}
		}
	}
	
	
	/**
	 * Updates one element through TLUpdateDomainElement in its own transaction; failures are
	 * logged and rolled back and are not reported to the caller.
	 */
	public void updateDomainElementToDB(DomainElement de) {
		DBTransaction dbt = null;
		try {
			dbt = dataManager.beginTransaction();
			updateDomainElementToDB(de, dbt);
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("", ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
			}
		} finally {
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {
			}
		}
	}
	
	private void updateDomainElementToDB(DomainElement de, DBTransaction dbt) throws Exception {
		LOGGER.debug("updateDomainElementToDB");		
		ResultSet rs = null;
		try {
			// Thirteen values in the order TLUpdateDomainElement expects. The type ordinal is sent
			// as text and the flags as Boolean objects, unlike the 1 or 0 integers used for
			// FieldProperty.
			Object[] input = { de.getElementID(), de.getRevisionID(),
					emptyStringToNull(de.getName()),
					"" + de.getType().ordinal(),
					emptyStringToNull(de.getDefaultValue()),
					de.isMandatory(), de.isRepetitive(),
					emptyStringToNull(de.getFormat()),
					emptyStringToNull(de.getDescription()),
					emptyStringToNull(de.getXpath()),
					emptyStringToNull(de.getUserDefinedListID()),
					de.isEnrichedNode(),
					(de.getEnrichmentRule() == null ? null
							: emptyStringToNull(EnrichmentRuleHelper.asXML(de
									.getEnrichmentRule())) == null ? null
									: emptyStringToNull(EnrichmentRuleHelper
											.asXML(de.getEnrichmentRule()))) };
			
			rs = dataManager.execSP(SP_TLUpdateDomainElement, ECDB_ID, input, dbt);									
		} finally {
			try {
				rs.close();
			} catch (Exception ex) {
			}
		}
	}
	
	
	/**
	 * Returns the empty string for null or empty input and any other value unchanged, so the
	 * database receives "" rather than SQL NULL for absent text.
	 */
	private String emptyStringToNull(String value) {
		if ((value == null) || (value.length() == 0)) {
			return "";
		} else {
			return value;
		}		
	}
	
	
	
	/**
	 * Maps null and a single space to ""; any other value, including two spaces, is returned
	 * unchanged.
	 */
	private String nullToEmptyString(String value) {
		if ((value == null) || (" ".equals(value))) {
			return "";
		} else {
			return value;
		}		
	}	
	
	/**
	 * Returns "" for null, empty or the text "null", otherwise the field itself;
	 * getDomainTemplates uses the length of the result to decide whether a state filter applies.
	 */
	private String validate(String field) {
	   	if ((field == null) || (field.length() == 0) || (NULL_VALUE.equals(field))) {
			return "";
		} else {
			return field;
		}
	} 		
	
	
	/**
	 * Stores the template as a new revision and records its template and field dependencies, all
	 * in one transaction. Any failure, including the procedure refusing the save, is rolled back
	 * and rethrown. The returned information carries the new revision id and version numbers.
	 */
	public TemplateInformation saveTemplate(Template template, String comments, String soeid)
			throws SQLException, TemplateException, Exception {
		LOGGER.debug("saveTemplate");
		TemplateInformation tiResult = new TemplateInformation();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {

			/***Save to the DB**/
			template.removeDocumentTemplate();
			
			// The domain definition comes from the DomainMapping cache rather than the database
			// and is attached before the template is serialised below.
			DomainDefinition domainDefinition = DomainMapping.getInstance()
					.getDomainDefinition(template.getDomainId());
			template.setDomainDefinition(domainDefinition);			
			// Both ids come from template properties; a missing or non-numeric property throws
			// before the transaction begins, so the rollback in the catch has no transaction and
			// its failure is ignored.
			int domainElementRevisionID = Integer.valueOf(template.getProperty("templateRevisionId"))
					.intValue();
			int domainElementID = Integer.valueOf(template.getProperty("templateId"))
					.intValue();
			tiResult.setDomainID(template.getDomainId());
			tiResult.setDomainElementID(domainElementID);
			
			Object[] input = new Object[5];
			input[0] = template.getDomainId();
			input[1] = domainElementID;
			input[2] = domainElementRevisionID;
			input[3] = comments;
			input[4] = soeid;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLSaveTemplate,ECDB_ID,input,dbt);
			// The procedure must return a row; an empty result set is treated as a failed save.
			if (!rs.next()) {
				throw new Exception("Cannot save it! Empty result set.");
			}
			int newDomainElementRevisionID = rs.getInt( DOMAIN_ELEMENT_REV_ID);								
			// -1 from the procedure means the save was refused; the exception text ties that to
			// the element's workflow state.
			if (newDomainElementRevisionID == -1) {
				throw new Exception("Workflow State is not NEW_MODIFY or REJECTED for selected element!");
			}	
			
			tiResult.setDomainElementRevisionID(newDomainElementRevisionID);
			tiResult.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
			tiResult.setVersion(""+rs.getInt(REVISION_MINOR));
			
			// The in-memory template now refers to the new revision, so a later save from the same
			// object starts from it.
			template.setProperty("templateRevisionId",
					"" + newDomainElementRevisionID);
			
			insertTemplate(template.getDomainId(),
					template.getTemplateId(), newDomainElementRevisionID,
					template.getByteArray(WordFileFormatEnum.DOCM),dbt);				
			
			//saving template information to ElementDependency tables
			try {
				
				// Template and field dependencies are written as two groups typed by
				// FieldTypeEnumeration; a null or empty group writes nothing.
				this.insertDomainElementDependency(template.getDomainId(), template.getTemplateId(),newDomainElementRevisionID,
						FieldTypeEnumeration.TEMPLATE,template.getDependencies().get(TemplateNodeTypeEnum.TEMPLATE), dbt);
			} catch(Throwable e)
			{				
				LOGGER.error("Error saving template dependencies. " + e.getMessage(), e);
				throw e;
			}
			
			try{
				this.insertDomainElementDependency(template.getDomainId(), template.getTemplateId(),newDomainElementRevisionID,
						FieldTypeEnumeration.FIELD,template.getDependencies().get(TemplateNodeTypeEnum.FIELD), dbt);
			} catch(Throwable e)
			{
				LOGGER.error("Error saving template dependencies. " + e.getMessage(), e);
				throw e;
			}
			dataManager.commit(dbt);
		} catch (Throwable ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}			
			throw ex;
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return tiResult;
	}
	
	
	/**
	 * Writes one TLSaveElementDependency row per child id in the set. The input array is reused
	 * and only slot 4 changes per child, and child ids are parsed from text, so a non-numeric id
	 * throws NumberFormatException and the caller rolls back.
	 */
	private void insertDomainElementDependency(int domainID,
			int domainElementID, int domainElementRevisionID,
			FieldTypeEnumeration dependencyType, Set<String> dependecyList,
			DBTransaction dbt) throws Exception {
		LOGGER.debug("insertDomainElementDependency");
		if (dependecyList == null || dependecyList.isEmpty()) {
			return;
		}
		Object[] input = new Object[5];
		input[0] = domainID;
		input[1] = domainElementID;
		input[2] = domainElementRevisionID;
		input[3] = dependencyType.ordinal();
		
		for (String childDomainElementID : dependecyList) 
		{
			input[4] = Integer.valueOf(childDomainElementID);
			dataManager.execSP(SP_TLSaveElementDependency,ECDB_ID, input, dbt);
		}
	}	

	
	/**
	 * Runs any named procedure with the given arguments in its own transaction and ignores its
	 * result set. Any Throwable is rolled back and rethrown wrapped in an Exception that keeps the
	 * original message and cause.
	 */
	public void executeSP(Object[] input, String spName) throws Exception {
		LOGGER.debug("executeWorkflowAction:"+spName);
		DBTransaction dbt = null;
		try {
			dbt = dataManager.beginTransaction();
			dataManager.execSP(spName,ECDB_ID,input,dbt);
			dataManager.commit(dbt);
		} catch (Throwable t) {
			LOGGER.error("Cannot Execute: "+spName,t );
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
			throw new Exception(t.getMessage(),t);
		}finally {	
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
	}
	
	/**
	 * Returns the revision history of a named element, one entry per procedure row, with workflow
	 * state and action mapped from stored ordinals. On failure it returns the entries mapped
	 * before the error.
	 */
	public ArrayList<TemplateInformation> getRevisionHistory(int domainID,String name){
		LOGGER.debug("getWorkflowItemsDetails");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = name;
			rs = dataManager.execSP(SP_TLGetRevisionHistory,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setDescription(rs.getString(DESCRIPTION));
				ti.setName(rs.getString(NAME));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				ti.setLastMaker(rs.getString(MAKER));
				ti.setLastMake(rs.getTimestamp(MAKER_TIME)!=null ?  
						new Date(rs.getTimestamp(MAKER_TIME).getTime()):null);
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				ti.setWorkflowState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				ti.setWorkflowAction(WorkflowActionTypes.values()[rs.getInt(ACTION_ID)]);
				ti.setComments(rs.getString(COMMENT));
				ti.setReleased(rs.getString(RELEASED));
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Finds trades by confirmation id, deal or operations file; the field name is matched
	 * case-insensitively against the components' descriptions. Failures are logged and give an
	 * empty or partial list.
	 */
	public ArrayList<TradeInformation> searchTrade(String fieldName, String fieldValue) {
		LOGGER.debug("searchTrade");
		DBTransaction dbt = null;
		ResultSet rs = null;
		ArrayList<TradeInformation> result = new ArrayList<TradeInformation>();
		String searchCriteria ="";
		Object[] input = new Object[1];
		if (ConfirmationStateComponents.CONFIRM_I_D.getDescription().equalsIgnoreCase(fieldName))
		{
			searchCriteria=SELECT_BY_CONFIRM_ID;
			// Integer.valueOf runs before the try block, so a non-numeric confirmation id or deal
			// throws NumberFormatException to the caller instead of producing an empty list.
			input[0]=Integer.valueOf(fieldValue);
		}
		else if (ConfirmationStateComponents.DEAL.getDescription().equalsIgnoreCase(fieldName))
		{
			searchCriteria=SELECT_BY_DEAL_ID;
			input[0]=Integer.valueOf(fieldValue);
		}
		else if (ConfirmationBrowserComponents.OPERATIONS_FILE.getDescription().equalsIgnoreCase(fieldName))
		{
			searchCriteria=SELECT_BY_OPSFILE;
			input[0]=fieldValue;
		}
		
		try {
			dbt = dataManager.beginTransaction();			
			rs = dataManager.execQuery(searchCriteria,input,dbt);
			while (rs.next()) 
			{
				TradeInformation t = new TradeInformation();
				t.setConfirmID(rs.getInt(ConfirmID));
				t.setDealID(rs.getInt(Deal));
				t.setTransactionID(rs.getInt(TransactionID));
				t.setProduct(rs.getString(Product));
				t.setState(rs.getString(State));
				t.setStateVersionNumber(rs.getInt(StateVersionNumber));
				t.setOpsFile(rs.getString(OperationsFile));
				result.add(t);
			}
			rs.close();
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Failed to get Trade.:", ex);
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("result:"+ result.size());
		return result;
	}
	
	/**
	 * Returns, keyed by element id, the content of each element's highest revision that has a
	 * WorkflowTrack row with the literal state in SELECT_AUTHORIZED_TEMPLATES_FOR_DOMAIN.
	 */
	public Map<Integer, byte[]> getAuthorizedTemplateContent(final String domainName) {
		LOGGER.debug("getTemplateContents");
		LOGGER.debug("Retrieving Current Template Contents for domain:" + domainName);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
									
			Object[] input = new Object[2];
			input[0] = domainName;
			// The same name is bound twice because the query names the domain in both its outer
			// part and its subquery.
			input[1] = domainName;
			
			rs = dataManager.execQuery(SELECT_AUTHORIZED_TEMPLATES_FOR_DOMAIN, input, dbt);
			while (rs.next()) {
			    Integer templateId = rs.getInt(DOMAIN_ELEMENT_ID);
			    is = rs.getBinaryStream(CONTENT);
			    byte[] content = readContent(is);
			    templateMap.put(templateId, content);
			    
				is.close();
			}
			
			rs.close();
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainName, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Current Template Contents for domainName:" + domainName + ", # of templates: " + templateMap.size());
		return templateMap;
	}


	/**
	 * Fetches, one query per entry, the content of each listed revision whose element has the
	 * given template type, keyed by the entry's element id. Entries of BDL type are skipped, and
	 * revisions with no matching row are left out.
	 */
	public Map<Integer, byte[]> getTemplateContentByRevisionType(final int domainID, final ArrayList<TemplateInformation> templateInformation, TemplateTypeEnum templateTypeEnum) {
		LOGGER.debug("getTemplateContents");
		LOGGER.debug("Retrieving Current Template Contents for domain:" + domainID);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
			for (TemplateInformation ti : templateInformation)
			{
				if (FieldTypeEnumeration.BDL==ti.getType())
					continue;
				
				Object[] input = new Object[3];
				input[0] = ti.getDomainElementRevisionID();
				input[1] = domainID;
				input[2] = TemplateTypeEnum.getValue(templateTypeEnum);
				rs = dataManager.execQuery(SELECT_TEMLATE_BY_REVISION_TYPE, input, dbt);
				
				if (rs.next()) {									
					// The key comes from the input entry, not the result row; two entries with the
					// same element id leave only the later one's content in the map.
					Integer templateId = ti.getDomainElementID();					
					is =rs.getBinaryStream(CONTENT);
				    byte[] content = readContent(is);
				    templateMap.put(templateId, content);					
					is.close();
				} 
				// Closed on every iteration because rs is reassigned by the next query; the
				// finally block only covers the last one.
				rs.close();
			}
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainID, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Current Template Contents for domainName:" + domainID + ", # of templates: " + templateMap.size());
		return templateMap;
	}
	
	/**
	 * Same as getTemplateContentByRevisionType without the template type condition: each non-BDL
	 * entry's revision content, keyed by its element id.
	 */
	public Map<Integer, byte[]> getTemplateContentByRevision(final int domainID, final ArrayList<TemplateInformation> templateInformation) {
		LOGGER.debug("getTemplateContents");
		LOGGER.debug("Retrieving Current Template Contents for domain:" + domainID);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		Map<Integer, byte[]> templateMap = new HashMap<Integer, byte[]>();
		try {
			dbt = dataManager.beginTransaction();
			for (TemplateInformation ti : templateInformation)
			{
				if (FieldTypeEnumeration.BDL==ti.getType())
					continue;
				
				Object[] input = new Object[2];
				input[0] = ti.getDomainElementRevisionID();
				input[1] = domainID;
				
				rs = dataManager.execQuery(SELECT_TEMLATE_BY_REVISION, input, dbt);
				
				if (rs.next()) {									
					Integer templateId = ti.getDomainElementID();					
					is =rs.getBinaryStream(CONTENT);
				    byte[] content = readContent(is);
				    templateMap.put(templateId, content);					
					is.close();
				} 
				rs.close();
			}
			
			dataManager.commit(dbt);			
			
		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainID, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		LOGGER.debug("Retrieved Current Template Contents for domainName:" + domainID + ", # of templates: " + templateMap.size());
		return templateMap;
	}

	/**
	 * TRUE only when TLWorkflowMaxRevision returns a first column equal to the instance's workflow
	 * track id. No row, a different value or any failure gives FALSE.
	 */
	public Boolean getTemplateLatestRevisionID(WorkflowInstance wi) {
		Boolean result = Boolean.FALSE;
		LOGGER.debug("getTemplateLatestRevisionID");
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			Object[] input = new Object[2];
			input[0] = wi.getDomainID();
			input[1] = wi.getWorkflowInstanceID();
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLWorkflowMaxRevision,ECDB_ID,input,dbt);
			if (rs.next()) {
				int cwtID = rs.getInt(1);
				if ( wi.getWorkflowTrackID()==cwtID ){
					result = Boolean.TRUE;
				}
			}
			rs.close();
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Lists the elements one level below a revision, with id, name and type only; on failure the
	 * list holds the entries mapped before the error.
	 */
	public ArrayList<TemplateInformation> getDependencyOneDown(int domainID,int domainElementRevisionID){
		LOGGER.debug("getGetDependencyOneDown");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = domainElementRevisionID;
			rs = dataManager.execSP(SP_TLGetDependencyOneDown,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setName(rs.getString(NAME));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Lists the elements one level above an element, with revision and version details; the
	 * three-argument overload narrows this to a release through a separate procedure.
	 */
	public ArrayList<TemplateInformation> getDependencyOneUp(int domainID,int domainElementID){
		LOGGER.debug("getGetDependencyOneUp");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = domainElementID;
			rs = dataManager.execSP(SP_TLGetDependencyOneUp,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainID(rs.getInt(DOMAIN_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setName(rs.getString(NAME));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}

	/**
	 * Runs the caller-chosen validation procedure for an instance and user and returns true only
	 * if its first row has a nonzero IsValidAction. Failures and empty results give false, which
	 * is logged at debug level with the procedure name.
	 */
	public boolean isWorkflowActionValid(WorkflowInstance wi, UserAccess ua,String sp_WorkflowActionName) {
		LOGGER.debug("isWorkflowActionValid");
		boolean result = false;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {			
			Object[] input = new Object[3];
			input[0] = wi.getDomainID();
			input[1] = wi.getDomainElementRevisionID();
			input[2] = ua.getUserID();
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(sp_WorkflowActionName,ECDB_ID,input,dbt);			
			if (rs.next()) {
				result = (rs.getInt(IS_VALID_ACTION)==0 ? Boolean.FALSE : Boolean.TRUE);				
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		if (!result) {
			LOGGER.debug("WorkflowAction is not valid:"+wi.getDomainName()+";"+wi.getDomainElementRevisionID()+";"+ua.getUserName()+";"+sp_WorkflowActionName);
		}
		return result;
	}	
	
	/**
	 * Lists all releases of a domain; the Released column is read as an integer and any nonzero
	 * value marks the current release.
	 */
	public ArrayList<ReleaseInformation> getDomainReleases(int domainID) {
		LOGGER.debug("getDomainReleases");
		ArrayList<ReleaseInformation> result = new ArrayList<ReleaseInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {	 			
			Object[] input = new Object[1];
			input[0] = domainID;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetAllRelease,ECDB_ID,input,dbt);									
			while (rs.next()) {				
				ReleaseInformation ri = new ReleaseInformation();
				ri.setDomainID(rs.getInt(DOMAIN_ID));
				ri.setReleaseID(rs.getInt(DOMAIN_RELEASE_ID));
				ri.setLabel(rs.getString(LABEL));
				ri.setDescription(rs.getString(DESCRIPTION));
				ri.setMaker(rs.getString(USER_ID));
				ri.setMakeDate(rs.getTimestamp(TIMESTAMP)!=null ?  
						new Date(rs.getTimestamp(TIMESTAMP).getTime()):null);
				ri.setCurrentRelease(rs.getInt(RELEASED)==0 ? Boolean.FALSE:Boolean.TRUE);
				result.add(ri);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
		return result;
	}	
	
	/**
	 * Lists the elements recorded in one release with their revision, version, maker and checker
	 * details.
	 */
	public ArrayList<TemplateInformation> getReleaseElements(int domainID,int releaseID){
		LOGGER.debug("getReleaseElements");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {	 			
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = releaseID;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetReleaseElements,ECDB_ID,input,dbt);									
			while (rs.next()) {				
				TemplateInformation ti = new TemplateInformation();
				ti.setDomainID(rs.getInt(DOMAIN_ID));
				ti.setReleaseID(rs.getInt(RELEASE_ID));
				ti.setName(rs.getString(NAME));
				ti.setDescription(rs.getString(DESCRIPTION));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				ti.setLastMaker(rs.getString(MAKER));
				ti.setLastMake(rs.getTimestamp(MAKER_TIME)!=null ?  
						new Date(rs.getTimestamp(MAKER_TIME).getTime()):null);
				ti.setLastChecker(rs.getString(CHECKER));
				ti.setLastCheck(rs.getTimestamp(CHECKER_TIME)!=null ?  
						new Date(rs.getTimestamp(CHECKER_TIME).getTime()):null);
				result.add(ti);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
		return result;
	}	
	
	/**
	 * Lists elements waiting for release with their workflow state and maker and checker details,
	 * as returned by TLGetPendingReleaseElements.
	 */
	public ArrayList<TemplateInformation> getPendingReleaseElements(int domainID){
		LOGGER.debug("getPendingReleaseElements");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {	 			
			Object[] input = new Object[1];
			input[0] = domainID;			
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetPendingReleaseElements,ECDB_ID,input,dbt);									
			while (rs.next()) {				
				TemplateInformation ti = new TemplateInformation();
				ti.setDomainID(rs.getInt(DOMAIN_ID));
				ti.setName(rs.getString(NAME));
				ti.setDescription(rs.getString(DESCRIPTION));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				
				ti.setWorkflowState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				ti.setLastMaker(rs.getString(MAKER));
				ti.setLastMake(rs.getTimestamp(MAKER_TIME)!=null ?  
						new Date(rs.getTimestamp(MAKER_TIME).getTime()):null);
				ti.setLastChecker(rs.getString(CHECKER));
				ti.setLastCheck(rs.getTimestamp(CHECKER_TIME)!=null ?  
						new Date(rs.getTimestamp(CHECKER_TIME).getTime()):null);
				result.add(ti);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
		return result;
	}	

	/**
	 * Release-scoped variant of getDependencyOneUp; the release id is passed as a third argument
	 * to TLGetDependencyOneUpForRelease.
	 */
	public ArrayList<TemplateInformation> getDependencyOneUp(int domainID,int domainElementID, int releaseID){
		LOGGER.debug("getGetDependencyOneUp");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[3];
			input[0] = domainID;
			input[1] = domainElementID;
			input[2] = releaseID;
			rs = dataManager.execSP(SP_TLGetDependencyOneUpForRelease,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainID(rs.getInt(DOMAIN_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setName(rs.getString(NAME));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}

	/**
	 * Releases a domain in one transaction: TLWorkflowReleaseDomainInitial creates the release and
	 * its label, then each revision is released and TLWorkflowReleaseDomain finishes against the
	 * old release. Returns the label, or null when the first procedure gives no row; failures roll
	 * back and rethrow.
	 */
	public String releaseDomain(int domainID, ArrayList<Integer> domainElementRevisionID, String comments,String userID) throws Exception {
		LOGGER.debug("releaseDomain");		
		String result =null;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[3];
			input[0] = domainID;
			input[1] = userID;
			input[2] = comments;
			
			rs = dataManager.execSP(SP_TLWorkflowReleaseDomainInitial,ECDB_ID,input,dbt);
			if (rs.next()) {
				int domainReleaseID = rs.getInt(DOMAIN_RELEASE_ID);
				int oldDomainReleaseID = rs.getInt(OLD_DOMAIN_RELEASE_ID);
				result = rs.getString(LABEL);
				
				// Every revision is tagged with the new release id and label; for revisions [11,
				// 12] this makes two TLWorkflowReleaseElement calls sharing one domainReleaseID.
				for (int derid : domainElementRevisionID) {			
					input = new Object[5];
					input[0] = domainID;
					input[1] = domainReleaseID;
					input[2] = derid;
					input[3] = userID;
					input[4] = result;
					
					// The previous result set is closed before rs is reassigned, since finally
					// only closes the last one.
					rs.close();
					rs = dataManager.execSP(SP_TLWorkflowReleaseElement,ECDB_ID,input,dbt);
					// -1 in DomainReleaseID rejects that revision and aborts the release; an
					// element call that returns no row counts as success.
					if (rs.next() && rs.getInt(DOMAIN_RELEASE_ID)==-1) {
						result = null;
						throw new Exception("Cannot release "+derid);
					}					
				}
				input = new Object[3];
				input[0] = domainID;
				input[1] = domainReleaseID;
				input[2] = oldDomainReleaseID;
				
				rs.close();
				rs = dataManager.execSP(SP_TLWorkflowReleaseDomain,ECDB_ID,input,dbt);
				// The final step must report exactly 1; any other returned value aborts and rolls
				// back the whole release, while an empty result counts as success.
				if (rs.next() && rs.getInt(DOMAIN_RELEASE_ID)!=1) {
					throw new Exception("Cannot release domain "+domainID);
				}					
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
			throw ex;
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}	
	
	/**
	 * Lists elements available for testing with state, maker, checker and comments; on failure it
	 * returns what was mapped before the error.
	 */
	public ArrayList<TemplateInformation> getElementsForTest(int domainID){
		LOGGER.debug("getElementsForTest");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {	 			
			Object[] input = new Object[1];
			input[0] = domainID;			
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetElementsForTest,ECDB_ID,input,dbt);									
			while (rs.next()) {				
				TemplateInformation ti = new TemplateInformation();
				ti.setDomainID(rs.getInt(DOMAIN_ID));
				ti.setName(rs.getString(NAME));
				ti.setDescription(rs.getString(DESCRIPTION));
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				
				ti.setWorkflowState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				ti.setLastMaker(rs.getString(MAKER));
				ti.setLastMake(rs.getTimestamp(MAKER_TIME)!=null ?  
						new Date(rs.getTimestamp(MAKER_TIME).getTime()):null);
				ti.setLastChecker(rs.getString(CHECKER));
				ti.setLastCheck(rs.getTimestamp(CHECKER_TIME)!=null ?  
						new Date(rs.getTimestamp(CHECKER_TIME).getTime()):null);
				ti.setComments(rs.getString(COMMENT));
				result.add(ti);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
		return result;
	}	
	
	/**
	 * Returns a stored test document: "pdf" selects ResultPdf and "docx" selects ResultWord, both
	 * compared case-insensitively. Ids arrive as text and are parsed; failures roll back and
	 * rethrow, and no row gives null.
	 */
	public byte[] retrieveGeneratedTestDocument(String domainID, String domainTestID,String fileType) throws Exception {
		LOGGER.debug("retrieveGeneratedTestDocument:"+domainID+";"+domainTestID+";"+fileType);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is=null;
		byte[] result = null;
		try {
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = Integer.valueOf(domainID);
			input[1] = Integer.valueOf(domainTestID);
			rs = dataManager.execSP(SP_TLGetTestDocument,ECDB_ID,input,dbt);
			if (rs.next()) {
				if ("pdf".equalsIgnoreCase(fileType)) {
					is = rs.getBinaryStream(RESULT_PDF);
				} else if  ("docx".equalsIgnoreCase(fileType)) {
					is = rs.getBinaryStream(RESULT_WORD);
				}
				result = readContent(is);
				is.close();
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Failed to retrieveGeneratedTestDocument:"+domainID+";"+domainTestID+";"+fileType, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
			try {
				if (is!=null) {is.close();}
			}catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}	
	
	/**
	 * Stores generated Word and PDF bytes plus the source, enriched and log XML for one domain
	 * test in a single insert, rethrowing after rollback on failure.
	 */
	public void saveTestDocument(byte[] docWord, byte[] docPdf,
			DomainInput domainInput, int domainID, int domainTestID) throws Exception {
		LOGGER.debug("saveTestDocument:"+domainID+";"+domainTestID);
		DBTransaction dbt = null;
		try {
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[7];
			input[0] = domainID;
			input[1] = domainTestID;
			input[2] = docWord;
			input[3] = docPdf;
			input[4] = domainInput.getSourceXML();
			input[5] = domainInput.getEnrichedXML();
			input[6] = domainInput.getLogXML();
			dataManager.execQuery(INSERT_TEST_DOCUMENT, input, dbt);
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Failed to saveTestDocument:"+domainID+";"+domainTestID, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}		
	}	
	
	/**
	 * Creates a domain test and records its parameters in one transaction: one parameter per
	 * template entry, then the confirmation id. Returns the new test id, or -1 when
	 * TLCreateDomainTest yields no row, in which case no parameters are written.
	 */
	public int createDomainTestID(int domainID, String confirmID,
			ArrayList<TemplateInformation> templateInformation,String userID) throws Exception {
		LOGGER.debug("createDomainTestID:"+domainID+";"+confirmID);
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is=null;
		int domainTestID = -1;
		try {
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = userID;			
			rs = dataManager.execSP(SP_TLCreateDomainTest,ECDB_ID,input,dbt);
			if (rs.next()){
				domainTestID = rs.getInt(DOMAIN_TEST_ID);
				rs.close();
			
				// Each entry becomes a name-to-value parameter whose value is its revision id as
				// text; these result sets are closed immediately.
				for (TemplateInformation ti : templateInformation)
				{
					input = new Object[4];
					input[0] = domainID;
					input[1] = domainTestID;
					input[2] = ti.getName();
					input[3] = ""+ti.getDomainElementRevisionID();
					dataManager.execSP(SP_TLCreateDomainTestParam, ECDB_ID, input, dbt).close();
				}
				input = new Object[4];
				input[0] = domainID;
				input[1] = domainTestID;
				// The confirmation id is stored under the fixed parameter name "TestConfirmID",
				// added after all template parameters.
				input[2] = "TestConfirmID";
				input[3] = confirmID;			
				rs = dataManager.execSP(SP_TLCreateDomainTestParam, ECDB_ID, input, dbt);
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Failed to createDomainTestID:"+domainID+";"+confirmID, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
			try {
				if (is!=null) {is.close();}
			}catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domainTestID;
	}		
	
	
	/**
	 * Creates the next BDL revision through TLWorkflowBDLSave in the caller's transaction and
	 * returns its DomainElementRevisionID, or -1 when the procedure yields no row.
	 */
	private int createDomainDefinitionRevision(DomainDefinition domainDefinition, String userID, String comments,
			DBTransaction dbt) throws Exception {
		LOGGER.debug("createDomainDefinitionRevision on save from user "+userID);
		int domainElementRevisionID = -1;
		Object[] input = null;
      ResultSet rs = null;
		try {
			input = new Object[4];
			input[0] = domainDefinition.getDomainID();
			input[1] = domainDefinition.getBdlRevisionID();
			input[2] = userID;
			input[3] = comments;
			
			rs = dataManager.execSP(SP_TLWorkflowBDLSave, ECDB_ID, input, dbt);
			if (rs.next()) {
				domainElementRevisionID=rs.getInt(DOMAIN_ELEMENT_REV_ID);
			}
		} finally {
      	try {
      		rs.close();
      	} catch (Exception ex) {}
      }
		return domainElementRevisionID;
	}

	/**
	 * Saves the modified elements of a definition under a new BDL revision in one transaction,
	 * then rereads the saved revision in a new transaction. Failures roll back and rethrow, so no
	 * partial revision is committed.
	 */
	public DomainDefinition saveDomainDefinition(final DomainDefinition domainDefinition,final String userID,final String comments) throws Exception {
		LOGGER.debug("saveDomainDefinition from user "+userID);
		DBTransaction dbt = null;
		int newBdlRevisionID = -1;
		try {
			dbt = dataManager.beginTransaction();			
			/* create new BDL revision */
			newBdlRevisionID = createDomainDefinitionRevision(domainDefinition, userID, comments, dbt);
			if (newBdlRevisionID==-1) {
				throw new Exception("Cannot create new BDL revision!");
			}
			/* save all modified elements into FieldProperty */
			ArrayList<DomainElement> incrDomainElement = domainDefinition.getModifiedDomainElements();
			// The first pass assigns real ids to new elements; an element whose context parent was
			// also new still holds the parent's negative id afterwards.
			for (DomainElement de : incrDomainElement) {
				saveDomainElementToDB(domainDefinition, de, dbt, newBdlRevisionID, userID);
			}
			/* a context parent that was new in this save still has its temporary id: store its new one */
			for (DomainElement de : incrDomainElement) {
				DomainElement contextParent = domainDefinition.getDomainElementById(de.getContextParentElementID());
				if (de.getContextParentElementID() < 0 && contextParent != null) {
					de.setContextParentElementID(contextParent.getElementID());
					// On this second call the element's own id is already non-negative, so
					// saveDomainElementToDB takes its UPDATE branch against the row it inserted in
					// the first pass.
					saveDomainElementToDB(domainDefinition, de, dbt, newBdlRevisionID, userID);
				}
			}
			// The reread after commit happens outside this transaction, so the definition returned
			// reflects what was committed.
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("Failed to saveDomainDefinition:"+domainDefinition.getDomainID(), ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		/* get the latest saved fields */
		return getDomainDefinitionFromDB(domainDefinition.getDomainID(),newBdlRevisionID);
	}
	
	/**
	 * Returns the latest revision id of an element from TLGetLatestRevision, or -1 when no row is
	 * returned; failures roll back and rethrow.
	 */
	public int getDomainElementRevisionID(int domainID, int domainElementID) throws Exception
	{
		int domainElementRevisionID = -1;
		ResultSet rs = null;
		DBTransaction dbt = null;
		try {			
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = domainElementID;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetLatestRevision,ECDB_ID, input, dbt);
			if (rs.next()) {
				domainElementRevisionID = rs.getInt("DomainElementRevisionID");
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
        	try {
        		rs.close();
        	} catch (Exception ex) {}
        	try {
        		dbt.releaseConnection();
        	} catch (Exception ex) {}
        }
		
		return domainElementRevisionID;
		
	}
	/**
	 * True only when TLCanRenameTemplate returns 1; failures roll back and rethrow.
	 */
	public boolean canRenameTemplate(int domainID, int domainElementID, String userID,String newName) throws Exception {
		boolean result = false;		
		ResultSet rs = null;
		DBTransaction dbt = null;
		try {			
			// The procedure receives domain id, element id, new name, then user id, which differs
			// from this method's parameter order.
			Object[] input = new Object[4];
			input[0] = domainID;
			input[1] = domainElementID;			
			input[2] = newName;
			input[3] = userID;
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLCanRenameTemplate,ECDB_ID, input, dbt);
			if (rs.next()) {
				int canRenameTemplate = rs.getInt(CAN_RENAME_TEMPLATE);
				if(canRenameTemplate==1) {
					result= true;
				}
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw ex;
		}finally {
        	try {
        		rs.close();
        	} catch (Exception ex) {}
        	try {
        		dbt.releaseConnection();
        	} catch (Exception ex) {}
        }
		
		return result;
		
	}	
	
	/**
	 * Lists the revisions of a named element that TLGetReactivateVersion offers, mapped like
	 * getRevisionHistory; on failure it returns what was mapped before the error.
	 */
	public ArrayList<TemplateInformation> getReactivateVersion(int domainID,String name){
		LOGGER.debug("getReactivateVersion");
		ArrayList<TemplateInformation> result = new ArrayList<TemplateInformation>();
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {
			
			dbt = dataManager.beginTransaction();
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = name;
			rs = dataManager.execSP(SP_TLGetReactivateVersion,ECDB_ID,input,dbt);
			
			while (rs.next()) {
				TemplateInformation ti = new TemplateInformation();
				result.add (ti);
				ti.setDomainElementRevisionID(rs.getInt(DOMAIN_ELEMENT_REV_ID));
				ti.setDomainElementID(rs.getInt(DOMAIN_ELEMENT_ID));
				ti.setDescription(rs.getString(DESCRIPTION));
				ti.setName(rs.getString(NAME));
				ti.setGlobalVersion(""+rs.getInt(REVISION_MAJOR));
				ti.setVersion(""+rs.getInt(REVISION_MINOR));
				ti.setLastMaker(rs.getString(MAKER));
				ti.setLastMake(rs.getTimestamp(MAKER_TIME)!=null ?  
						new Date(rs.getTimestamp(MAKER_TIME).getTime()):null);
				 
				ti.setType(FieldTypeEnumeration.values()[rs.getInt(DATA_TYPE_ID)]);
				ti.setWorkflowState(WorkflowStateTypes.values()[rs.getInt(STATE_ID)]);
				ti.setWorkflowAction(WorkflowActionTypes.values()[rs.getInt(ACTION_ID)]);
				ti.setComments(rs.getString(COMMENT));
				ti.setReleased(rs.getString(RELEASED));
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * True when TLIsLatestBDL returns a nonzero IsValidAction for the given BDL revision; no row
	 * or any failure gives false.
	 */
	public boolean bIsLatestBDL(int domainID, int bdlRevisionID) {
		LOGGER.debug("bIsLatestBDL");
		boolean result = false;
		DBTransaction dbt = null;
		ResultSet rs = null;
		try {			
			Object[] input = new Object[2];
			input[0] = domainID;
			input[1] = bdlRevisionID;			
			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLIsLatestBDL,ECDB_ID,input,dbt);			
			if (rs.next()) {
				result = (rs.getInt(IS_VALID_ACTION)==0 ? Boolean.FALSE : Boolean.TRUE);				
			}
			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}

		return result;
	}	
	
	/**
	 * Reads an element's content from the domain's active release by passing -1, the value that
	 * selects the active-release query.
	 */
	public byte[] getTemplateContentByDomainElementID(final int domainID, final int domainElementID) {
		return getTemplateContentByDomainElementID(domainID,domainElementID,-1);
	}
	
	/**
	 * Returns an element's stored content from the active release when releaseID is -1, or from
	 * the given release otherwise; null when no row matches or the read fails.
	 */
	public byte[] getTemplateContentByDomainElementID(final int domainID, final int domainElementID, int releaseID) {
		LOGGER.debug("getTemplateContentByDomainElementID");
		DBTransaction dbt = null;
		ResultSet rs = null;
		InputStream is = null;
		byte[] result = null;
		try {
			

			dbt = dataManager.beginTransaction();
			String sql = null;
			Object[] input = null;
			if (releaseID==-1){
				input = new Object[2];
				input[0] = domainElementID;
				input[1] = domainID;
				sql = SELECT_TEMLATE_BY_DOMAIN_ELEMENT_ID;
			}else{
				input = new Object[3];
				input[0] = domainElementID;
				input[1] = domainID;
				input[2] = releaseID;
				sql = SELECT_TEMLATE_BY_DOMAIN_ELEMENT_ID_RELEASE;
			}

			rs = dataManager.execQuery(sql, input, dbt);		
			if (rs.next()) {			
				is =rs.getBinaryStream(CONTENT);
				result = readContent(is);
				is.close();
			}
			dataManager.commit(dbt);			

		} catch (Exception ex) {
			LOGGER.error("Failed to getCurrentTemplateContents. domainName:" + domainID, ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally {
			try {
				if (is !=null) {
					is.close();
				}				
			} catch (Exception ex) {}
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Returns the element id of a named template in a named domain, or -1 when none matches or the
	 * lookup fails.
	 */
	public int getTemplateId(final String domainName, final String templateName) {
		DBTransaction dbt = null;
		ResultSet rs = null;
		int domainElementId = -1;
		try {
			Object[] input = new Object[2];
			input[0] = domainName;
			input[1] = templateName;

			dbt = dataManager.beginTransaction();
			rs = dataManager.execSP(SP_TLGetTemplateID,ECDB_ID,input,dbt);
			if (rs.next()) {
				domainElementId = rs.getInt(DOMAIN_ELEMENT_ID);
			}
			rs.close();

			dataManager.commit(dbt);
		} catch (Exception ex) {
			LOGGER.error("",ex);
			try {
				dataManager.rollback(dbt);
			} catch (Exception e) {}
		}finally {
			try {
				rs.close();
			} catch (Exception ex) {}
			try {
				dbt.releaseConnection();
			} catch (Exception ex) {}
		}
		return domainElementId;
	}
}
