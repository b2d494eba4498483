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

-- == end of business static rule data ==

-- == Domains, templates, workflow, definitions (BDL), releases, tests, confirmations ==

-- == end of domains ==
