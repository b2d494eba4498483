-- The TMS database for MariaDB. The original server kept several databases on one server
-- (ECDB, CFDB, ODB, CDB); the SQL names them as DB..Table and the database client stand-in
-- (stubs/) turns that into DB.Table. Loading this file drops and creates them anew.
DROP DATABASE IF EXISTS ECDB;
DROP DATABASE IF EXISTS CFDB;
DROP DATABASE IF EXISTS ODB;
DROP DATABASE IF EXISTS CDB;
CREATE DATABASE ECDB;
CREATE DATABASE CFDB;
CREATE DATABASE ODB;
CREATE DATABASE CDB;

-- == Business static rule data ==
-- A rule (data map) has key fields (KeyIndex n names column Key<n> of its rows) and rows that map
-- key values to one value; several rows under the same keys make a list. Only rows whose Status
-- is the mode read ('Active') count.
CREATE TABLE CDB.DataMapConfig (
  DataMapID          VARCHAR(64)  NOT NULL PRIMARY KEY,
  DataMapDescription VARCHAR(255) NULL
);

CREATE TABLE CDB.KeyDataConfig (
  DataMapID    VARCHAR(64)  NOT NULL,
  KeyFieldName VARCHAR(64)  NOT NULL,
  KeyIndex     INT          NOT NULL,
  PRIMARY KEY (DataMapID, KeyIndex)
);

CREATE TABLE CDB.DataMapValue (
  RowID     INT           NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DataMapID VARCHAR(64)   NOT NULL,
  Key1  VARCHAR(255) NULL, Key2  VARCHAR(255) NULL, Key3  VARCHAR(255) NULL, Key4  VARCHAR(255) NULL,
  Key5  VARCHAR(255) NULL, Key6  VARCHAR(255) NULL, Key7  VARCHAR(255) NULL, Key8  VARCHAR(255) NULL,
  Key9  VARCHAR(255) NULL, Key10 VARCHAR(255) NULL, Key11 VARCHAR(255) NULL, Key12 VARCHAR(255) NULL,
  Key13 VARCHAR(255) NULL, Key14 VARCHAR(255) NULL, Key15 VARCHAR(255) NULL,
  Value     VARCHAR(4000) NULL,
  Status    VARCHAR(16)   NOT NULL DEFAULT 'Active',
  KEY DataMapValueByMap (DataMapID, Status)
);

DELIMITER //
-- The rows of a rule in the given mode: DataMapID, RowID, the keys joined with '#', Value (column
-- 4), Status. The action and user name the caller passes do not narrow the rows.
CREATE PROCEDURE ECDB.TLCPLGetRuleDataByMode(IN RuleSetID VARCHAR(64), IN RuleMode VARCHAR(16),
    IN ActionName VARCHAR(32), IN UserName VARCHAR(64))
BEGIN
  SELECT DataMapID, RowID,
         CONCAT_WS('#', Key1, Key2, Key3, Key4, Key5, Key6, Key7, Key8, Key9, Key10, Key11, Key12, Key13, Key14, Key15) AS KeyValue,
         Value, Status
    FROM CDB.DataMapValue
   WHERE DataMapID = RuleSetID AND Status = RuleMode
   ORDER BY RowID;
END //
DELIMITER ;

-- == end of business static rule data ==

-- == Domains, templates, workflow, definitions (BDL), releases, tests, confirmations ==
-- Codes kept in the rows (the Java reads them as enum ordinals):
--   StateID      WorkflowStateTypes   0 NEW_MODIFY, 1 SUBMITTED, 2 AUTHORISED, 3 REJECTED, 4 CANCELLED, 5 DELETED
--   Action       WorkflowActionTypes  0 CREATE, 1 SAVE, 2 SUBMIT, 3 APPROVE, 4 REJECT, 5 ROLLBACK, 6 CHECKOUT,
--                                     7 CANCEL, 8 DELETE, 9 REACTIVATE, 10 RENAME
--   DataTypeID   FieldTypeEnumeration 5 TEMPLATE, 6 BDL (a domain's definition), 8 FIELD (a field of the definition;
--                                     its own type is FieldProperty.Type)
--   TemplateType TemplateTypeEnum     0 TEMPLATE, 1 WORKFLOW_ACTION, 2 INVISIBLE_STP
-- Flags are INT 1/0. Every procedure ends with one SELECT, as the callers run them through executeQuery.
-- A revision (DomainElementRevisionID) is one version of an element; each workflow step on it adds a
-- WorkflowTrack row (state, action, maker, checker, comment, revision numbers), and the element's
-- WorkflowInstance points at its current track. Revision numbers: a new template is 1.0, a save keeps the
-- numbers of the revision it replaces, a checkout or reactivation takes the next minor number.

CREATE TABLE ECDB.Domain (
  DomainID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(255) NOT NULL,
  Description VARCHAR(1000) NULL,
  RootTemplateID INT NULL,
  ActiveDomainReleaseID INT NULL,
  RootBDLID INT NULL,
  UNIQUE KEY DomainName (Name)
);

CREATE TABLE ECDB.DomainElement (
  DomainElementID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  Name VARCHAR(255) NULL,
  Description VARCHAR(1000) NULL,
  DataTypeID INT NOT NULL,
  TemplateType INT NOT NULL DEFAULT 0,
  KEY DomainElementName (DomainID, Name)
);

CREATE TABLE ECDB.DomainElementRevision (
  DomainElementRevisionID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  DomainElementID INT NOT NULL,
  KEY DomainElementRevisionElement (DomainElementID)
);

CREATE TABLE ECDB.DomainElementContent (
  DomainID INT NOT NULL,
  DomainElementID INT NOT NULL,
  DomainElementRevisionID INT NOT NULL PRIMARY KEY,
  Content LONGBLOB NULL,
  KEY DomainElementContent (DomainID, DomainElementID)
);

CREATE TABLE ECDB.WorkflowInstance (
  WorkflowInstanceID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  DomainElementID INT NOT NULL,
  CurrentWorkflowTrackID INT NULL,
  UNIQUE KEY WorkflowInstanceElement (DomainElementID)
);

CREATE TABLE ECDB.WorkflowTrack (
  WorkflowTrackID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  WorkflowInstanceID INT NOT NULL,
  DomainID INT NOT NULL,
  DomainElementID INT NOT NULL,
  DomainElementRevisionID INT NOT NULL,
  RevisionMajor INT NOT NULL,
  RevisionMinor INT NOT NULL,
  StateID INT NOT NULL,
  Action INT NOT NULL,
  MakerID VARCHAR(64) NULL,
  MakerTime DATETIME NULL,
  CheckerID VARCHAR(64) NULL,
  CheckerTime DATETIME NULL,
  Comment VARCHAR(2000) NULL,
  KEY WorkflowTrackRevision (DomainElementRevisionID),
  KEY WorkflowTrackElement (DomainElementID)
);

-- The sub-templates (DependencyType 5) and fields (8) that a template revision uses.
CREATE TABLE ECDB.ElementDependency (
  DomainID INT NOT NULL,
  DomainElementID INT NOT NULL,
  DomainElementRevisionID INT NOT NULL,
  DependencyType INT NOT NULL,
  ChildDomainElementID INT NOT NULL,
  PRIMARY KEY (DomainElementRevisionID, ChildDomainElementID),
  KEY ElementDependencyChild (ChildDomainElementID)
);

CREATE TABLE ECDB.DomainRelease (
  DomainReleaseID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  Label VARCHAR(255) NOT NULL,
  Description VARCHAR(2000) NULL,
  UserID VARCHAR(64) NULL,
  `TimeStamp` DATETIME NULL,
  KEY DomainReleaseDomain (DomainID)
);

CREATE TABLE ECDB.DomainReleaseElement (
  DomainID INT NOT NULL,
  DomainReleaseID INT NOT NULL,
  DomainElementID INT NOT NULL,
  DomainElementRevisionID INT NOT NULL,
  PRIMARY KEY (DomainReleaseID, DomainElementID),
  KEY DomainReleaseElementRevision (DomainElementRevisionID)
);

-- One row per field of a definition (BDL) revision.
CREATE TABLE ECDB.FieldProperty (
  DomainID INT NOT NULL,
  BDLDomainElementID INT NOT NULL,
  BDLDomainElementRevisionID INT NOT NULL,
  FieldDomainElementID INT NOT NULL,
  Type INT NOT NULL,
  Format VARCHAR(255) NULL,
  XmlPath VARCHAR(1000) NULL,
  IsRepetitive INT NOT NULL DEFAULT 0,
  Description VARCHAR(2000) NULL,
  UserDefinedListID VARCHAR(255) NULL,
  DefaultValue VARCHAR(1000) NULL,
  IsMandatory INT NOT NULL DEFAULT 0,
  IsContext INT NOT NULL DEFAULT 0,
  ContextParentFieldID INT NULL,
  ContextCriteria LONGTEXT NULL,
  Enrichment LONGTEXT NULL,
  Name VARCHAR(255) NULL,
  IsAttribute INT NOT NULL DEFAULT 0,
  ContextIndex INT NOT NULL DEFAULT 0,
  PRIMARY KEY (BDLDomainElementRevisionID, FieldDomainElementID),
  KEY FieldPropertyField (FieldDomainElementID)
);

CREATE TABLE ECDB.DomainTest (
  DomainTestID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  UserID VARCHAR(64) NULL,
  `TimeStamp` DATETIME NULL
);

CREATE TABLE ECDB.DomainTestParam (
  DomainID INT NOT NULL,
  DomainTestID INT NOT NULL,
  Name VARCHAR(255) NOT NULL,
  Value VARCHAR(1000) NULL,
  KEY DomainTestParamTest (DomainTestID)
);

CREATE TABLE ECDB.DomainTestResult (
  DomainTestResultID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  DomainID INT NOT NULL,
  DomainTestID INT NOT NULL,
  ResultWord LONGBLOB NULL,
  ResultPdf LONGBLOB NULL,
  SourceXML LONGTEXT NULL,
  EnrichedXML LONGTEXT NULL,
  LogXML LONGTEXT NULL,
  KEY DomainTestResultTest (DomainID, DomainTestID)
);

CREATE TABLE ECDB.PaperConfirmsMessage (
  MessageID INT NOT NULL PRIMARY KEY,
  ConfirmationDoc LONGBLOB NULL
);

CREATE TABLE CFDB.ConfirmationState (
  ConfirmID INT NOT NULL PRIMARY KEY,
  Deal INT NULL,
  TransactionID INT NULL,
  Product VARCHAR(255) NULL,
  State VARCHAR(255) NULL,
  StateVersionNumber INT NULL,
  KEY ConfirmationStateDeal (Deal, TransactionID)
);

CREATE TABLE ODB.TransactionTable (
  Deal INT NOT NULL,
  TransactionID INT NOT NULL,
  OperationsFile VARCHAR(255) NULL,
  PRIMARY KEY (Deal, TransactionID),
  KEY TransactionTableOperationsFile (OperationsFile)
);

-- The last track of each revision: its present state.
CREATE VIEW ECDB.TLRevisionLastTrack AS
  SELECT DomainElementRevisionID, MAX(WorkflowTrackID) AS WorkflowTrackID
    FROM ECDB.WorkflowTrack GROUP BY DomainElementRevisionID;

DELIMITER //

-- Internal: adds a track to an instance and makes it the instance's current track.
CREATE PROCEDURE ECDB.TLAddTrack(IN pInstanceID INT, IN pRevID INT, IN pMajor INT, IN pMinor INT,
    IN pStateID INT, IN pAction INT, IN pMakerID VARCHAR(64), IN pMakerTime DATETIME,
    IN pCheckerID VARCHAR(64), IN pCheckerTime DATETIME, IN pComment VARCHAR(2000))
BEGIN
  INSERT INTO WorkflowTrack (WorkflowInstanceID, DomainID, DomainElementID, DomainElementRevisionID,
      RevisionMajor, RevisionMinor, StateID, Action, MakerID, MakerTime, CheckerID, CheckerTime, Comment)
    SELECT WorkflowInstanceID, DomainID, DomainElementID, pRevID, pMajor, pMinor, pStateID, pAction,
           pMakerID, pMakerTime, pCheckerID, pCheckerTime, pComment
      FROM WorkflowInstance WHERE WorkflowInstanceID = pInstanceID;
  UPDATE WorkflowInstance SET CurrentWorkflowTrackID = LAST_INSERT_ID() WHERE WorkflowInstanceID = pInstanceID;
END //

-- Internal: a new NEW_MODIFY revision of an element made by pUserID (the element's workflow instance is
-- created with its first revision). Its id is above every revision id in use, also those of rows put in by hand.
CREATE PROCEDURE ECDB.TLNewRevision(IN pDomainID INT, IN pElementID INT, IN pMajor INT, IN pMinor INT,
    IN pAction INT, IN pUserID VARCHAR(64), IN pComment VARCHAR(2000), OUT pRevID INT)
BEGIN
  DECLARE vInstanceID INT;
  SELECT GREATEST(COALESCE(MAX(DomainElementRevisionID), 0),
                  (SELECT COALESCE(MAX(DomainElementRevisionID), 0) FROM DomainElementContent),
                  (SELECT COALESCE(MAX(BDLDomainElementRevisionID), 0) FROM FieldProperty),
                  (SELECT COALESCE(MAX(DomainElementRevisionID), 0) FROM DomainReleaseElement)) + 1
    INTO pRevID FROM DomainElementRevision;
  INSERT INTO DomainElementRevision (DomainElementRevisionID, DomainID, DomainElementID) VALUES (pRevID, pDomainID, pElementID);
  SELECT MAX(WorkflowInstanceID) INTO vInstanceID FROM WorkflowInstance WHERE DomainElementID = pElementID;
  IF vInstanceID IS NULL THEN
    INSERT INTO WorkflowInstance (DomainID, DomainElementID) VALUES (pDomainID, pElementID);
    SET vInstanceID = LAST_INSERT_ID();
  END IF;
  CALL TLAddTrack(vInstanceID, pRevID, pMajor, pMinor, 0, pAction, pUserID, NOW(), NULL, NULL, pComment);
END //

-- Internal: copies what a revision holds (content, dependencies, definition fields) to a new revision.
CREATE PROCEDURE ECDB.TLCopyRevision(IN pFromRevID INT, IN pToRevID INT)
BEGIN
  INSERT INTO DomainElementContent (DomainID, DomainElementID, DomainElementRevisionID, Content)
    SELECT DomainID, DomainElementID, pToRevID, Content
      FROM DomainElementContent WHERE DomainElementRevisionID = pFromRevID;
  INSERT INTO ElementDependency (DomainID, DomainElementID, DomainElementRevisionID, DependencyType, ChildDomainElementID)
    SELECT DomainID, DomainElementID, pToRevID, DependencyType, ChildDomainElementID
      FROM ElementDependency WHERE DomainElementRevisionID = pFromRevID;
  INSERT INTO FieldProperty (DomainID, BDLDomainElementID, BDLDomainElementRevisionID, FieldDomainElementID, Type,
      Format, XmlPath, IsRepetitive, Description, UserDefinedListID, DefaultValue, IsMandatory, IsContext,
      ContextParentFieldID, ContextCriteria, Enrichment, Name, IsAttribute, ContextIndex)
    SELECT DomainID, BDLDomainElementID, pToRevID, FieldDomainElementID, Type,
      Format, XmlPath, IsRepetitive, Description, UserDefinedListID, DefaultValue, IsMandatory, IsContext,
      ContextParentFieldID, ContextCriteria, Enrichment, Name, IsAttribute, ContextIndex
      FROM FieldProperty WHERE BDLDomainElementRevisionID = pFromRevID;
END //

-- Internal: the element of a revision and that element's current track.
CREATE PROCEDURE ECDB.TLCurrentOf(IN pDomainID INT, IN pRevID INT, OUT oElementID INT, OUT oInstanceID INT,
    OUT oCurrentRevID INT, OUT oStateID INT, OUT oMajor INT, OUT oMinor INT)
BEGIN
  SELECT MAX(r.DomainElementID), MAX(wi.WorkflowInstanceID), MAX(wt.DomainElementRevisionID), MAX(wt.StateID),
         MAX(wt.RevisionMajor), MAX(wt.RevisionMinor)
    INTO oElementID, oInstanceID, oCurrentRevID, oStateID, oMajor, oMinor
    FROM DomainElementRevision r
    JOIN WorkflowInstance wi ON wi.DomainElementID = r.DomainElementID
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE r.DomainID = pDomainID AND r.DomainElementRevisionID = pRevID;
END //

-- Internal: moves the element's current revision pRevID from one of the states in pFrom (a comma list) to
-- pStateID. A checker's step (pByChecker 1) keeps as maker the one who submitted the revision.
CREATE PROCEDURE ECDB.TLWorkflowMove(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64),
    IN pComments VARCHAR(2000), IN pFrom VARCHAR(20), IN pStateID INT, IN pAction INT, IN pByChecker INT)
BEGIN
  DECLARE vElementID, vInstanceID, vCurrentRevID, vStateID, vMajor, vMinor INT;
  DECLARE vMakerID VARCHAR(64);
  DECLARE vMakerTime DATETIME;
  DECLARE vMessage VARCHAR(255);
  CALL TLCurrentOf(pDomainID, pRevID, vElementID, vInstanceID, vCurrentRevID, vStateID, vMajor, vMinor);
  IF vCurrentRevID IS NULL OR vCurrentRevID <> pRevID OR FIND_IN_SET(vStateID, pFrom) = 0 THEN
    SET vMessage = CONCAT('Revision ', COALESCE(pRevID, 'null'), ' is not the current revision of its element in a state (',
                          pFrom, ') that allows this action; current revision ', COALESCE(vCurrentRevID, 'none'),
                          ', state ', COALESCE(vStateID, 'none'));
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = vMessage;
  END IF;
  IF pByChecker = 1 THEN
    SELECT MakerID, MakerTime INTO vMakerID, vMakerTime FROM WorkflowTrack
     WHERE DomainElementRevisionID = pRevID AND Action = 2 ORDER BY WorkflowTrackID DESC LIMIT 1;
    CALL TLAddTrack(vInstanceID, pRevID, vMajor, vMinor, pStateID, pAction, vMakerID, vMakerTime, pUserID, NOW(), pComments);
  ELSE
    CALL TLAddTrack(vInstanceID, pRevID, vMajor, vMinor, pStateID, pAction, pUserID, NOW(), NULL, NULL, pComments);
  END IF;
END //

-- Internal: the definition (BDL) element of a domain.
CREATE FUNCTION ECDB.TLBDLElement(pDomainID INT) RETURNS INT READS SQL DATA
BEGIN
  DECLARE vElementID INT;
  SELECT MAX(RootBDLID) INTO vElementID FROM Domain WHERE DomainID = pDomainID AND RootBDLID > 0;
  IF vElementID IS NULL THEN
    SELECT MIN(DomainElementID) INTO vElementID FROM DomainElement WHERE DomainID = pDomainID AND DataTypeID = 6;
  END IF;
  IF vElementID IS NULL THEN
    SELECT MAX(BDLDomainElementID) INTO vElementID FROM FieldProperty WHERE DomainID = pDomainID;
  END IF;
  RETURN vElementID;
END //

-- Internal: the latest definition revision of a domain: the current revision of its BDL element, or, for a
-- definition that never went through the workflow, its highest revision in FieldProperty.
CREATE FUNCTION ECDB.TLLatestBDLRevision(pDomainID INT) RETURNS INT READS SQL DATA
BEGIN
  DECLARE vElementID, vRevID INT;
  SET vElementID = TLBDLElement(pDomainID);
  SELECT MAX(wt.DomainElementRevisionID) INTO vRevID
    FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE wi.DomainElementID = vElementID;
  IF vRevID IS NULL THEN
    SELECT MAX(BDLDomainElementRevisionID) INTO vRevID FROM FieldProperty
     WHERE DomainID = pDomainID AND BDLDomainElementID = vElementID;
  END IF;
  RETURN vRevID;
END //

-- Internal: 1 when pRevID may be made current again: its element has no revision in progress (current state
-- AUTHORISED, CANCELLED or DELETED), and pRevID is the cancelled or deleted current revision or an earlier
-- authorised one.
CREATE FUNCTION ECDB.TLCanReactivate(pDomainID INT, pRevID INT) RETURNS INT READS SQL DATA
BEGIN
  DECLARE vElementID, vCurrentRevID, vStateID INT;
  SELECT MAX(r.DomainElementID), MAX(wt.DomainElementRevisionID), MAX(wt.StateID)
    INTO vElementID, vCurrentRevID, vStateID
    FROM DomainElementRevision r
    JOIN WorkflowInstance wi ON wi.DomainElementID = r.DomainElementID
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE r.DomainID = pDomainID AND r.DomainElementRevisionID = pRevID;
  IF vElementID IS NULL OR vStateID NOT IN (2, 4, 5) OR (vStateID = 2 AND vCurrentRevID = pRevID) THEN
    RETURN 0;
  END IF;
  IF vCurrentRevID = pRevID THEN
    RETURN 1;
  END IF;
  RETURN (SELECT COUNT(*) > 0 FROM WorkflowTrack WHERE DomainElementRevisionID = pRevID AND StateID = 2);
END //

-- ---- Templates ----

CREATE PROCEDURE ECDB.TLCreateTemplate(IN pDomainID INT, IN pName VARCHAR(255), IN pDescription VARCHAR(1000),
    IN pUserID VARCHAR(64), IN pTemplateType INT)
BEGIN
  DECLARE vElementID, vRevID INT;
  DECLARE vIsNew INT DEFAULT 0;
  IF EXISTS (SELECT 1 FROM Domain WHERE DomainID = pDomainID) THEN
    SELECT MIN(DomainElementID) INTO vElementID FROM DomainElement
     WHERE DomainID = pDomainID AND DataTypeID = 5 AND Name = pName;
    IF vElementID IS NULL THEN
      INSERT INTO DomainElement (DomainID, Name, Description, DataTypeID, TemplateType)
        VALUES (pDomainID, pName, pDescription, 5, COALESCE(pTemplateType, 0));
      SET vElementID = LAST_INSERT_ID();
      CALL TLNewRevision(pDomainID, vElementID, 1, 0, 0, pUserID, NULL, vRevID);
      -- The first plain template of a domain becomes its root template.
      UPDATE Domain SET RootTemplateID = vElementID
       WHERE DomainID = pDomainID AND COALESCE(RootTemplateID, 0) = 0 AND COALESCE(pTemplateType, 0) = 0;
      SET vIsNew = 1;
    ELSE
      SELECT MAX(wt.DomainElementRevisionID) INTO vRevID
        FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
       WHERE wi.DomainElementID = vElementID;
    END IF;
  END IF;
  SELECT d.Name, vElementID AS DomainElementID, vRevID AS DomainElementRevisionID, vIsNew AS IsNew
    FROM Domain d WHERE d.DomainID = pDomainID;
END //

CREATE PROCEDURE ECDB.TLGETTemplate(IN pDomainID INT, IN pName VARCHAR(255))
BEGIN
  SELECT d.Name, de.DomainElementID, wt.DomainElementRevisionID
    FROM Domain d
    JOIN DomainElement de ON de.DomainID = d.DomainID AND de.DataTypeID = 5
    JOIN WorkflowInstance wi ON wi.DomainElementID = de.DomainElementID
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE d.DomainID = pDomainID AND de.Name = pName
   ORDER BY de.DomainElementID;
END //

CREATE PROCEDURE ECDB.TLGetTemplateRevisionID(IN pDomainName VARCHAR(255), IN pName VARCHAR(255))
BEGIN
  SELECT wt.DomainElementRevisionID
    FROM Domain d
    JOIN DomainElement de ON de.DomainID = d.DomainID AND de.DataTypeID = 5
    JOIN WorkflowInstance wi ON wi.DomainElementID = de.DomainElementID
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE d.Name = pDomainName AND de.Name = pName
   ORDER BY de.DomainElementID;
END //

CREATE PROCEDURE ECDB.TLGetTemplateID(IN pDomainName VARCHAR(255), IN pName VARCHAR(255))
BEGIN
  SELECT de.DomainElementID
    FROM Domain d JOIN DomainElement de ON de.DomainID = d.DomainID AND de.DataTypeID = 5
   WHERE d.Name = pDomainName AND de.Name = pName
   ORDER BY de.DomainElementID;
END //

-- The templates of a domain that are not deleted.
CREATE PROCEDURE ECDB.TLSearchTemplates(IN pDomainID INT)
BEGIN
  SELECT de.DomainElementID, de.Name
    FROM DomainElement de
    LEFT JOIN WorkflowInstance wi ON wi.DomainElementID = de.DomainElementID
    LEFT JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE de.DomainID = pDomainID AND de.DataTypeID = 5 AND COALESCE(wt.StateID, 0) <> 5
   ORDER BY de.Name;
END //

-- A save makes a new revision (the caller stores its content and dependencies), allowed only while the
-- element is NEW_MODIFY or REJECTED; otherwise DomainElementRevisionID -1.
CREATE PROCEDURE ECDB.TLSaveTemplate(IN pDomainID INT, IN pElementID INT, IN pRevID INT,
    IN pComments VARCHAR(2000), IN pUserID VARCHAR(64))
BEGIN
  DECLARE vStateID, vMajor, vMinor, vNewRevID INT;
  SELECT MAX(wt.StateID), MAX(wt.RevisionMajor), MAX(wt.RevisionMinor) INTO vStateID, vMajor, vMinor
    FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE wi.DomainID = pDomainID AND wi.DomainElementID = pElementID;
  IF vStateID IS NULL OR vStateID NOT IN (0, 3) THEN
    SELECT -1 AS DomainElementRevisionID, vMajor AS RevisionMajor, vMinor AS RevisionMinor;
  ELSE
    CALL TLNewRevision(pDomainID, pElementID, vMajor, vMinor, 1, pUserID, pComments, vNewRevID);
    SELECT vNewRevID AS DomainElementRevisionID, vMajor AS RevisionMajor, vMinor AS RevisionMinor;
  END IF;
END //

CREATE PROCEDURE ECDB.TLSaveElementDependency(IN pDomainID INT, IN pElementID INT, IN pRevID INT,
    IN pDependencyType INT, IN pChildID INT)
BEGIN
  INSERT IGNORE INTO ElementDependency (DomainID, DomainElementID, DomainElementRevisionID, DependencyType, ChildDomainElementID)
    VALUES (pDomainID, pElementID, pRevID, pDependencyType, pChildID);
  SELECT pChildID AS ChildDomainElementID;
END //

-- The current revision of an element.
CREATE PROCEDURE ECDB.TLGetLatestRevision(IN pDomainID INT, IN pElementID INT)
BEGIN
  SELECT wt.DomainElementRevisionID, wt.RevisionMajor, wt.RevisionMinor
    FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE wi.DomainID = pDomainID AND wi.DomainElementID = pElementID;
END //

-- The current track of a workflow instance.
CREATE PROCEDURE ECDB.TLWorkflowMaxRevision(IN pDomainID INT, IN pInstanceID INT)
BEGIN
  SELECT CurrentWorkflowTrackID FROM WorkflowInstance
   WHERE DomainID = pDomainID AND WorkflowInstanceID = pInstanceID;
END //

-- ---- Workflow ----

-- The workflow items of a domain (each element at its current track), in one state or (-1) in all.
CREATE PROCEDURE ECDB.TLGetWorkflowElements(IN pDomainID INT, IN pStateID INT)
BEGIN
  SELECT wt.DomainID, wt.DomainElementRevisionID, wt.DomainElementID, de.Description, de.Name,
         wt.RevisionMajor, wt.RevisionMinor, wt.MakerID, wt.MakerTime, wt.CheckerID, wt.CheckerTime,
         wt.StateID, de.DataTypeID, wt.Comment, wt.WorkflowTrackID, wt.WorkflowInstanceID
    FROM WorkflowInstance wi
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
    JOIN DomainElement de ON de.DomainElementID = wi.DomainElementID
   WHERE wi.DomainID = pDomainID AND (pStateID IS NULL OR pStateID = -1 OR wt.StateID = pStateID)
   ORDER BY de.DataTypeID DESC, de.Name, wt.DomainElementID;
END //

-- Every step taken on one revision, oldest first.
CREATE PROCEDURE ECDB.TLGetWorkflowDetails(IN pDomainID INT, IN pRevID INT)
BEGIN
  SELECT wt.DomainElementRevisionID, wt.DomainElementID, de.Description, de.Name, wt.RevisionMajor,
         wt.RevisionMinor, wt.MakerID, wt.MakerTime, wt.StateID, wt.Comment, wt.DomainID,
         wt.WorkflowTrackID, wt.WorkflowInstanceID
    FROM WorkflowTrack wt JOIN DomainElement de ON de.DomainElementID = wt.DomainElementID
   WHERE wt.DomainID = pDomainID AND wt.DomainElementRevisionID = pRevID
   ORDER BY wt.WorkflowTrackID;
END //

CREATE PROCEDURE ECDB.TLWorkflowSubmit(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '0,3', 1, 2, 0);
  SELECT pRevID AS DomainElementRevisionID;
END //

CREATE PROCEDURE ECDB.TLWorkflowApprove(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '1', 2, 3, 1);
  SELECT pRevID AS DomainElementRevisionID;
END //

CREATE PROCEDURE ECDB.TLWorkflowReject(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '1', 3, 4, 1);
  SELECT pRevID AS DomainElementRevisionID;
END //

-- A submitted revision goes back to its maker as NEW_MODIFY.
CREATE PROCEDURE ECDB.TLWorkflowRollback(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '1', 0, 5, 1);
  SELECT pRevID AS DomainElementRevisionID;
END //

-- A revision in progress is given up; the element falls back to its last authorised revision, if it has one.
CREATE PROCEDURE ECDB.TLWorkflowCancel(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vElementID, vTrackID INT;
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '0,3', 4, 7, 0);
  SELECT MAX(DomainElementID) INTO vElementID FROM DomainElementRevision WHERE DomainElementRevisionID = pRevID;
  SELECT MAX(lt.WorkflowTrackID) INTO vTrackID
    FROM TLRevisionLastTrack lt JOIN WorkflowTrack t ON t.WorkflowTrackID = lt.WorkflowTrackID
   WHERE t.DomainElementID = vElementID AND t.StateID = 2;
  IF vTrackID IS NOT NULL THEN
    UPDATE WorkflowInstance SET CurrentWorkflowTrackID = vTrackID WHERE DomainElementID = vElementID;
  END IF;
  SELECT pRevID AS DomainElementRevisionID;
END //

CREATE PROCEDURE ECDB.TLWorkflowDelete(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowMove(pDomainID, pRevID, pUserID, pComments, '0,2,3,4', 5, 8, 0);
  SELECT pRevID AS DomainElementRevisionID;
END //

-- Internal: a new NEW_MODIFY revision with the next minor number, holding what pFromRevID holds.
CREATE PROCEDURE ECDB.TLReviseFrom(IN pDomainID INT, IN pElementID INT, IN pFromRevID INT, IN pAction INT,
    IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vMajor, vMinor, vNewRevID INT;
  SELECT MAX(RevisionMajor) INTO vMajor FROM WorkflowTrack WHERE DomainElementID = pElementID;
  SELECT MAX(RevisionMinor) + 1 INTO vMinor FROM WorkflowTrack WHERE DomainElementID = pElementID AND RevisionMajor = vMajor;
  CALL TLNewRevision(pDomainID, pElementID, vMajor, vMinor, pAction, pUserID, pComments, vNewRevID);
  CALL TLCopyRevision(pFromRevID, vNewRevID);
  SELECT vNewRevID AS DomainElementRevisionID, vMajor AS RevisionMajor, vMinor AS RevisionMinor;
END //

-- Checkout of the current, authorised revision: a new revision to work on.
CREATE PROCEDURE ECDB.TLWorkflowTemplateCheckout(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vElementID, vInstanceID, vCurrentRevID, vStateID, vMajor, vMinor INT;
  CALL TLCurrentOf(pDomainID, pRevID, vElementID, vInstanceID, vCurrentRevID, vStateID, vMajor, vMinor);
  IF vCurrentRevID IS NULL OR vCurrentRevID <> pRevID OR vStateID <> 2 THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Only the current, authorised revision can be checked out';
  END IF;
  CALL TLReviseFrom(pDomainID, vElementID, pRevID, 6, pUserID, pComments);
END //

CREATE PROCEDURE ECDB.TLWorkflowBDLCheckout(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  CALL TLWorkflowTemplateCheckout(pDomainID, pRevID, pUserID, pComments);
END //

CREATE PROCEDURE ECDB.TLValidateWorkflowReactivate(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64))
BEGIN
  SELECT TLCanReactivate(pDomainID, pRevID) AS IsValidAction;
END //

-- Makes an earlier authorised revision current again, as a new revision to work on.
CREATE PROCEDURE ECDB.TLCreateReactivate(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vElementID INT;
  IF TLCanReactivate(pDomainID, pRevID) = 0 THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'This revision cannot be reactivated';
  END IF;
  SELECT MAX(DomainElementID) INTO vElementID FROM DomainElementRevision WHERE DomainElementRevisionID = pRevID;
  CALL TLReviseFrom(pDomainID, vElementID, pRevID, 9, pUserID, pComments);
END //

-- The revisions of the named element that were authorised, newest first, each as at its last approval.
CREATE PROCEDURE ECDB.TLGetReactivateVersion(IN pDomainID INT, IN pName VARCHAR(255))
BEGIN
  SELECT wt.DomainElementRevisionID, wt.DomainElementID, de.Description, de.Name, wt.RevisionMajor,
         wt.RevisionMinor, wt.MakerID, wt.MakerTime, de.DataTypeID, wt.StateID, wt.Action, wt.Comment,
         (SELECT r.Label FROM DomainReleaseElement dre JOIN DomainRelease r ON r.DomainReleaseID = dre.DomainReleaseID
           WHERE dre.DomainElementRevisionID = wt.DomainElementRevisionID
           ORDER BY r.DomainReleaseID DESC LIMIT 1) AS Released
    FROM DomainElement de
    JOIN WorkflowTrack wt ON wt.DomainElementID = de.DomainElementID
   WHERE de.DomainID = pDomainID AND de.Name = pName
     AND wt.WorkflowTrackID = (SELECT MAX(a.WorkflowTrackID) FROM WorkflowTrack a
                                WHERE a.DomainElementRevisionID = wt.DomainElementRevisionID AND a.Action = 3)
   ORDER BY wt.DomainElementRevisionID DESC;
END //

-- 1 when the template can take the new name: a name that no other template of the domain has.
CREATE PROCEDURE ECDB.TLCanRenameTemplate(IN pDomainID INT, IN pElementID INT, IN pNewName VARCHAR(255), IN pUserID VARCHAR(64))
BEGIN
  SELECT CASE
           WHEN TRIM(COALESCE(pNewName, '')) = '' THEN 0
           WHEN NOT EXISTS (SELECT 1 FROM DomainElement WHERE DomainID = pDomainID AND DomainElementID = pElementID
                               AND DataTypeID = 5) THEN 0
           WHEN EXISTS (SELECT 1 FROM DomainElement WHERE DomainID = pDomainID AND DataTypeID = 5
                           AND Name = pNewName AND DomainElementID <> pElementID) THEN 0
           ELSE 1
         END AS CanRenameTemaplate;
END //

CREATE PROCEDURE ECDB.TLWorkflowRename(IN pDomainID INT, IN pElementID INT, IN pUserID VARCHAR(64),
    IN pComments VARCHAR(2000), IN pNewName VARCHAR(255))
BEGIN
  DECLARE vInstanceID, vRevID, vMajor, vMinor, vStateID INT;
  UPDATE DomainElement SET Name = pNewName WHERE DomainID = pDomainID AND DomainElementID = pElementID;
  SELECT MAX(wi.WorkflowInstanceID), MAX(wt.DomainElementRevisionID), MAX(wt.RevisionMajor), MAX(wt.RevisionMinor), MAX(wt.StateID)
    INTO vInstanceID, vRevID, vMajor, vMinor, vStateID
    FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE wi.DomainID = pDomainID AND wi.DomainElementID = pElementID;
  IF vInstanceID IS NOT NULL THEN
    CALL TLAddTrack(vInstanceID, vRevID, vMajor, vMinor, vStateID, 10, pUserID, NOW(), NULL, NULL, pComments);
  END IF;
  SELECT pElementID AS DomainElementID;
END //

-- Every step taken on the named element, oldest first, with the label of the last release holding each revision.
CREATE PROCEDURE ECDB.TLGetRevisionHistory(IN pDomainID INT, IN pName VARCHAR(255))
BEGIN
  SELECT wt.DomainElementRevisionID, wt.DomainElementID, de.Description, de.Name, wt.RevisionMajor,
         wt.RevisionMinor, wt.MakerID, wt.MakerTime, de.DataTypeID, wt.StateID, wt.Action, wt.Comment,
         (SELECT r.Label FROM DomainReleaseElement dre JOIN DomainRelease r ON r.DomainReleaseID = dre.DomainReleaseID
           WHERE dre.DomainElementRevisionID = wt.DomainElementRevisionID
           ORDER BY r.DomainReleaseID DESC LIMIT 1) AS Released
    FROM DomainElement de
    JOIN WorkflowTrack wt ON wt.DomainElementID = de.DomainElementID
   WHERE de.DomainID = pDomainID AND de.Name = pName
   ORDER BY wt.WorkflowTrackID;
END //

-- ---- Definitions (BDL) ----

-- The fields of a definition revision (-1: the latest), parents before children.
CREATE PROCEDURE ECDB.TLGetBDL(IN pDomainID INT, IN pRevID INT)
BEGIN
  DECLARE vRevID INT DEFAULT pRevID;
  IF vRevID IS NULL OR vRevID = -1 THEN
    SET vRevID = TLLatestBDLRevision(pDomainID);
  END IF;
  SELECT DomainID, BDLDomainElementID, BDLDomainElementRevisionID, FieldDomainElementID, Type, Format, XmlPath,
         IsRepetitive, Description, UserDefinedListID, DefaultValue, IsMandatory, IsContext, ContextParentFieldID,
         ContextCriteria, Enrichment, Name, IsAttribute, ContextIndex
    FROM FieldProperty
   WHERE DomainID = pDomainID AND BDLDomainElementRevisionID = vRevID
   ORDER BY CHAR_LENGTH(COALESCE(XmlPath, '')) - CHAR_LENGTH(REPLACE(COALESCE(XmlPath, ''), '/', '')),
            FieldDomainElementID;
END //

CREATE PROCEDURE ECDB.TLGetDomainElementRevision(IN pDomainID INT, IN pRevID INT)
BEGIN
  DECLARE vRevID INT DEFAULT pRevID;
  IF vRevID IS NULL OR vRevID = -1 THEN
    SET vRevID = TLLatestBDLRevision(pDomainID);
  END IF;
  SELECT RevisionMajor, RevisionMinor FROM WorkflowTrack
   WHERE DomainID = pDomainID AND DomainElementRevisionID = vRevID
   ORDER BY WorkflowTrackID DESC LIMIT 1;
END //

CREATE PROCEDURE ECDB.TLIsLatestBDL(IN pDomainID INT, IN pRevID INT)
BEGIN
  SELECT IF(pRevID = TLLatestBDLRevision(pDomainID), 1, 0) AS IsValidAction;
END //

-- A new field element; its properties go into FieldProperty under the definition revision.
CREATE PROCEDURE ECDB.TLLoadBDL(IN pDomainID INT)
BEGIN
  INSERT INTO DomainElement (DomainID, DataTypeID) VALUES (pDomainID, 8);
  SELECT LAST_INSERT_ID() AS DomainElementID;
END //

-- Updates one field of a definition revision. The flags arrive as the text true/false.
CREATE PROCEDURE ECDB.TLUpdateDomainElement(IN pElementID INT, IN pRevID INT, IN pName VARCHAR(255),
    IN pType VARCHAR(10), IN pDefaultValue VARCHAR(1000), IN pMandatory VARCHAR(10), IN pRepetitive VARCHAR(10),
    IN pFormat VARCHAR(255), IN pDescription VARCHAR(2000), IN pXmlPath VARCHAR(1000),
    IN pUserDefinedListID VARCHAR(255), IN pEnriched VARCHAR(10), IN pEnrichment LONGTEXT)
BEGIN
  DECLARE vCount INT;
  UPDATE FieldProperty
     SET Name = pName, Type = CAST(pType AS SIGNED), DefaultValue = pDefaultValue,
         IsMandatory = IF(LOWER(pMandatory) IN ('true', '1'), 1, 0),
         IsRepetitive = IF(LOWER(pRepetitive) IN ('true', '1'), 1, 0),
         Format = pFormat, Description = pDescription, XmlPath = pXmlPath, UserDefinedListID = pUserDefinedListID,
         IsContext = IF(LOWER(pEnriched) IN ('true', '1'), 1, 0), Enrichment = pEnrichment
   WHERE FieldDomainElementID = pElementID AND BDLDomainElementRevisionID = pRevID;
  SET vCount = ROW_COUNT();
  SELECT pElementID AS DomainElementID, vCount AS UpdatedRows;
END //

-- A save of the definition makes a new revision holding the fields of pRevID, which the caller then adds to
-- and changes. Allowed while the definition is NEW_MODIFY or REJECTED, or before it entered the workflow;
-- otherwise DomainElementRevisionID -1.
CREATE PROCEDURE ECDB.TLWorkflowBDLSave(IN pDomainID INT, IN pRevID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vElementID, vInstanceID, vStateID, vMajor, vMinor, vNewRevID INT;
  SELECT MAX(DomainElementID) INTO vElementID FROM DomainElementRevision
   WHERE DomainID = pDomainID AND DomainElementRevisionID = pRevID;
  IF vElementID IS NULL THEN
    SELECT MAX(BDLDomainElementID) INTO vElementID FROM FieldProperty
     WHERE DomainID = pDomainID AND BDLDomainElementRevisionID = pRevID;
  END IF;
  IF vElementID IS NULL THEN
    SET vElementID = TLBDLElement(pDomainID);
  END IF;
  SELECT MAX(wi.WorkflowInstanceID), MAX(wt.StateID), MAX(wt.RevisionMajor), MAX(wt.RevisionMinor)
    INTO vInstanceID, vStateID, vMajor, vMinor
    FROM WorkflowInstance wi JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
   WHERE wi.DomainElementID = vElementID;
  IF vElementID IS NULL OR (vInstanceID IS NOT NULL AND vStateID NOT IN (0, 3)) THEN
    SELECT -1 AS DomainElementRevisionID, vMajor AS RevisionMajor, vMinor AS RevisionMinor;
  ELSE
    IF vInstanceID IS NULL THEN
      SET vMajor = 1, vMinor = 0;
    END IF;
    CALL TLNewRevision(pDomainID, vElementID, vMajor, vMinor, 1, pUserID, pComments, vNewRevID);
    CALL TLCopyRevision(pRevID, vNewRevID);
    SELECT vNewRevID AS DomainElementRevisionID, vMajor AS RevisionMajor, vMinor AS RevisionMinor;
  END IF;
END //

-- ---- Releases ----

-- Starts a release of the domain with a new label; the caller adds its elements and then switches to it.
CREATE PROCEDURE ECDB.TLWorkflowReleaseDomainInitial(IN pDomainID INT, IN pUserID VARCHAR(64), IN pComments VARCHAR(2000))
BEGIN
  DECLARE vOldReleaseID, vCount INT;
  DECLARE vLabel VARCHAR(255);
  IF EXISTS (SELECT 1 FROM Domain WHERE DomainID = pDomainID) THEN
    SELECT ActiveDomainReleaseID INTO vOldReleaseID FROM Domain WHERE DomainID = pDomainID;
    SELECT COUNT(*) + 1 INTO vCount FROM DomainRelease WHERE DomainID = pDomainID;
    SET vLabel = CONCAT('R', vCount);
    INSERT INTO DomainRelease (DomainID, Label, Description, UserID, `TimeStamp`)
      VALUES (pDomainID, vLabel, pComments, pUserID, NOW());
    SELECT LAST_INSERT_ID() AS DomainReleaseID, vOldReleaseID AS OldDomainReleaseID, vLabel AS Label;
  ELSE
    SELECT NULL AS DomainReleaseID, NULL AS OldDomainReleaseID, NULL AS Label FROM DUAL WHERE 1 = 0;
  END IF;
END //

-- Adds an authorised revision to the release; -1 when the revision is not authorised (or its element is
-- already in the release).
CREATE PROCEDURE ECDB.TLWorkflowReleaseElement(IN pDomainID INT, IN pReleaseID INT, IN pRevID INT,
    IN pUserID VARCHAR(64), IN pLabel VARCHAR(255))
BEGIN
  DECLARE vElementID, vStateID INT;
  SELECT MAX(DomainElementID) INTO vElementID FROM DomainElementRevision
   WHERE DomainID = pDomainID AND DomainElementRevisionID = pRevID;
  SELECT MAX(t.StateID) INTO vStateID
    FROM TLRevisionLastTrack lt JOIN WorkflowTrack t ON t.WorkflowTrackID = lt.WorkflowTrackID
   WHERE lt.DomainElementRevisionID = pRevID;
  IF vElementID IS NULL OR vStateID IS NULL OR vStateID <> 2
     OR NOT EXISTS (SELECT 1 FROM DomainRelease WHERE DomainReleaseID = pReleaseID AND DomainID = pDomainID)
     OR EXISTS (SELECT 1 FROM DomainReleaseElement WHERE DomainReleaseID = pReleaseID AND DomainElementID = vElementID) THEN
    SELECT -1 AS DomainReleaseID;
  ELSE
    INSERT INTO DomainReleaseElement (DomainID, DomainReleaseID, DomainElementID, DomainElementRevisionID)
      VALUES (pDomainID, pReleaseID, vElementID, pRevID);
    SELECT pReleaseID AS DomainReleaseID;
  END IF;
END //

-- Completes a release: the elements of the old release that the new one does not replace (and that are
-- not deleted) are carried over, and the release becomes the domain's active one. Answers 1.
CREATE PROCEDURE ECDB.TLWorkflowReleaseDomain(IN pDomainID INT, IN pReleaseID INT, IN pOldReleaseID INT)
BEGIN
  IF NOT EXISTS (SELECT 1 FROM DomainRelease WHERE DomainReleaseID = pReleaseID AND DomainID = pDomainID) THEN
    SELECT -1 AS DomainReleaseID;
  ELSE
    INSERT INTO DomainReleaseElement (DomainID, DomainReleaseID, DomainElementID, DomainElementRevisionID)
      SELECT o.DomainID, pReleaseID, o.DomainElementID, o.DomainElementRevisionID
        FROM DomainReleaseElement o
       WHERE o.DomainID = pDomainID AND o.DomainReleaseID = pOldReleaseID
         AND NOT EXISTS (SELECT 1 FROM DomainReleaseElement n
                          WHERE n.DomainReleaseID = pReleaseID AND n.DomainElementID = o.DomainElementID)
         AND NOT EXISTS (SELECT 1 FROM WorkflowInstance wi
                           JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
                          WHERE wi.DomainElementID = o.DomainElementID AND wt.StateID = 5);
    UPDATE Domain SET ActiveDomainReleaseID = pReleaseID WHERE DomainID = pDomainID;
    SELECT 1 AS DomainReleaseID;
  END IF;
END //

CREATE PROCEDURE ECDB.TLGetAllRelease(IN pDomainID INT)
BEGIN
  SELECT r.DomainID, r.DomainReleaseID, r.Label, r.Description, r.UserID, r.`TimeStamp`,
         IF(d.ActiveDomainReleaseID = r.DomainReleaseID, 1, 0) AS Released
    FROM DomainRelease r JOIN Domain d ON d.DomainID = r.DomainID
   WHERE r.DomainID = pDomainID
   ORDER BY r.DomainReleaseID;
END //

-- The revisions in a release, each with the numbers, maker and checker of its approval.
CREATE PROCEDURE ECDB.TLGetReleaseElements(IN pDomainID INT, IN pReleaseID INT)
BEGIN
  SELECT dre.DomainID, dre.DomainReleaseID AS ReleaseID, de.Name, de.Description, de.DataTypeID,
         dre.DomainElementRevisionID, dre.DomainElementID, t.RevisionMajor, t.RevisionMinor,
         t.MakerID, t.MakerTime, t.CheckerID, t.CheckerTime
    FROM DomainReleaseElement dre
    JOIN DomainElement de ON de.DomainElementID = dre.DomainElementID
    LEFT JOIN WorkflowTrack t ON t.WorkflowTrackID =
         (SELECT MAX(a.WorkflowTrackID) FROM WorkflowTrack a
           WHERE a.DomainElementRevisionID = dre.DomainElementRevisionID AND a.Action = 3)
   WHERE dre.DomainID = pDomainID AND dre.DomainReleaseID = pReleaseID
   ORDER BY de.DataTypeID DESC, de.Name;
END //

-- For each element that is not deleted, its last authorised revision (as at its approval) when the active
-- release does not hold it.
CREATE PROCEDURE ECDB.TLGetPendingReleaseElements(IN pDomainID INT)
BEGIN
  SELECT de.DomainID, de.Name, de.Description, de.DataTypeID, t.DomainElementRevisionID, de.DomainElementID,
         t.RevisionMajor, t.RevisionMinor, t.StateID, t.MakerID, t.MakerTime, t.CheckerID, t.CheckerTime
    FROM DomainElement de
    JOIN Domain d ON d.DomainID = de.DomainID
    JOIN WorkflowInstance wi ON wi.DomainElementID = de.DomainElementID
    JOIN WorkflowTrack cur ON cur.WorkflowTrackID = wi.CurrentWorkflowTrackID
    JOIN WorkflowTrack t ON t.WorkflowTrackID =
         (SELECT MAX(a.WorkflowTrackID) FROM WorkflowTrack a
            JOIN TLRevisionLastTrack lt ON lt.DomainElementRevisionID = a.DomainElementRevisionID
            JOIN WorkflowTrack x ON x.WorkflowTrackID = lt.WorkflowTrackID
           WHERE a.DomainElementID = de.DomainElementID AND a.Action = 3 AND x.StateID = 2)
   WHERE de.DomainID = pDomainID AND cur.StateID <> 5
     AND NOT EXISTS (SELECT 1 FROM DomainReleaseElement dre
                      WHERE dre.DomainReleaseID = d.ActiveDomainReleaseID
                        AND dre.DomainElementRevisionID = t.DomainElementRevisionID)
   ORDER BY de.DataTypeID DESC, de.Name;
END //

-- ---- Dependencies ----

-- The templates of a release (-1: the active one) with the sub-templates and fields each uses, and each
-- used field as a leaf.
CREATE PROCEDURE ECDB.TLGetTemplateDependency(IN pDomainID INT, IN pReleaseID INT)
BEGIN
  DECLARE vReleaseID INT DEFAULT pReleaseID;
  IF vReleaseID IS NULL OR vReleaseID <= 0 THEN
    SELECT MAX(ActiveDomainReleaseID) INTO vReleaseID FROM Domain WHERE DomainID = pDomainID;
  END IF;
  SELECT dre.DomainElementID AS ParentDomainElementID, ed.ChildDomainElementID, de.Name AS name,
         IF(de.DomainElementID = d.RootTemplateID, 1, 0) AS IsRootElement
    FROM DomainReleaseElement dre
    JOIN Domain d ON d.DomainID = dre.DomainID
    JOIN DomainElement de ON de.DomainElementID = dre.DomainElementID AND de.DataTypeID = 5
    LEFT JOIN ElementDependency ed ON ed.DomainElementRevisionID = dre.DomainElementRevisionID
   WHERE dre.DomainID = pDomainID AND dre.DomainReleaseID = vReleaseID
  UNION ALL
  SELECT DISTINCT ed.ChildDomainElementID, NULL,
         (SELECT fp.Name FROM FieldProperty fp WHERE fp.FieldDomainElementID = ed.ChildDomainElementID
           ORDER BY fp.BDLDomainElementRevisionID DESC LIMIT 1),
         0
    FROM DomainReleaseElement dre
    JOIN ElementDependency ed ON ed.DomainElementRevisionID = dre.DomainElementRevisionID AND ed.DependencyType = 8
   WHERE dre.DomainID = pDomainID AND dre.DomainReleaseID = vReleaseID;
END //

-- What a revision uses: its sub-templates (DataTypeID 5) and its fields (DataTypeID the field's type).
CREATE PROCEDURE ECDB.TLGetDependencyOneDown(IN pDomainID INT, IN pRevID INT)
BEGIN
  SELECT ed.ChildDomainElementID AS DomainElementID,
         COALESCE(fp.Name, de.Name) AS Name,
         COALESCE(IF(de.DataTypeID = 8, NULL, de.DataTypeID), fp.Type, ed.DependencyType) AS DataTypeID
    FROM ElementDependency ed
    LEFT JOIN DomainElement de ON de.DomainElementID = ed.ChildDomainElementID
    LEFT JOIN FieldProperty fp ON fp.FieldDomainElementID = ed.ChildDomainElementID
          AND fp.BDLDomainElementRevisionID = (SELECT MAX(f2.BDLDomainElementRevisionID) FROM FieldProperty f2
                                                WHERE f2.FieldDomainElementID = ed.ChildDomainElementID)
   WHERE ed.DomainID = pDomainID AND ed.DomainElementRevisionID = pRevID
   ORDER BY ed.DependencyType, Name;
END //

-- The templates whose current revision uses the element.
CREATE PROCEDURE ECDB.TLGetDependencyOneUp(IN pDomainID INT, IN pElementID INT)
BEGIN
  SELECT wt.DomainID, wt.DomainElementID, wt.DomainElementRevisionID, wt.RevisionMinor, wt.RevisionMajor,
         de.Name, de.DataTypeID
    FROM WorkflowInstance wi
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
    JOIN DomainElement de ON de.DomainElementID = wi.DomainElementID
    JOIN ElementDependency ed ON ed.DomainElementRevisionID = wt.DomainElementRevisionID
         AND ed.ChildDomainElementID = pElementID
   WHERE wi.DomainID = pDomainID AND wt.StateID <> 5
   ORDER BY de.Name;
END //

-- The templates whose revision in the release (-1: the active one) uses the element.
CREATE PROCEDURE ECDB.TLGetDependencyOneUpForRelease(IN pDomainID INT, IN pElementID INT, IN pReleaseID INT)
BEGIN
  DECLARE vReleaseID INT DEFAULT pReleaseID;
  IF vReleaseID IS NULL OR vReleaseID <= 0 THEN
    SELECT MAX(ActiveDomainReleaseID) INTO vReleaseID FROM Domain WHERE DomainID = pDomainID;
  END IF;
  SELECT dre.DomainID, dre.DomainElementID, dre.DomainElementRevisionID, t.RevisionMinor, t.RevisionMajor,
         de.Name, de.DataTypeID
    FROM DomainReleaseElement dre
    JOIN DomainElement de ON de.DomainElementID = dre.DomainElementID
    JOIN ElementDependency ed ON ed.DomainElementRevisionID = dre.DomainElementRevisionID
         AND ed.ChildDomainElementID = pElementID
    LEFT JOIN TLRevisionLastTrack lt ON lt.DomainElementRevisionID = dre.DomainElementRevisionID
    LEFT JOIN WorkflowTrack t ON t.WorkflowTrackID = lt.WorkflowTrackID
   WHERE dre.DomainID = pDomainID AND dre.DomainReleaseID = vReleaseID
   ORDER BY de.Name;
END //

-- ---- Tests ----

-- The current revision of each template and definition that is not cancelled or deleted.
CREATE PROCEDURE ECDB.TLGetElementsForTest(IN pDomainID INT)
BEGIN
  SELECT wt.DomainID, de.Name, de.Description, de.DataTypeID, wt.DomainElementRevisionID, wt.DomainElementID,
         wt.RevisionMajor, wt.RevisionMinor, wt.StateID, wt.MakerID, wt.MakerTime, wt.CheckerID, wt.CheckerTime,
         wt.Comment
    FROM WorkflowInstance wi
    JOIN WorkflowTrack wt ON wt.WorkflowTrackID = wi.CurrentWorkflowTrackID
    JOIN DomainElement de ON de.DomainElementID = wi.DomainElementID
   WHERE wi.DomainID = pDomainID AND wt.StateID NOT IN (4, 5)
   ORDER BY de.DataTypeID DESC, de.Name;
END //

CREATE PROCEDURE ECDB.TLCreateDomainTest(IN pDomainID INT, IN pUserID VARCHAR(64))
BEGIN
  INSERT INTO DomainTest (DomainID, UserID, `TimeStamp`) VALUES (pDomainID, pUserID, NOW());
  SELECT LAST_INSERT_ID() AS DomainTestID;
END //

CREATE PROCEDURE ECDB.TLCreateDomainTestParam(IN pDomainID INT, IN pTestID INT, IN pName VARCHAR(255), IN pValue VARCHAR(1000))
BEGIN
  INSERT INTO DomainTestParam (DomainID, DomainTestID, Name, Value) VALUES (pDomainID, pTestID, pName, pValue);
  SELECT pTestID AS DomainTestID;
END //

CREATE PROCEDURE ECDB.TLGetTestDocument(IN pDomainID INT, IN pTestID INT)
BEGIN
  SELECT ResultPdf, ResultWord FROM DomainTestResult
   WHERE DomainID = pDomainID AND DomainTestID = pTestID
   ORDER BY DomainTestResultID DESC LIMIT 1;
END //

DELIMITER ;

-- == end of domains ==
