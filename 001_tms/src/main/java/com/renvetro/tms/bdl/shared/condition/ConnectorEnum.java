package com.renvetro.tms.bdl.shared.condition;

/**
 * The logical connectors of a criteria expression. The constant name is written as the connector
 * type in the criteria XML.
 */
public enum ConnectorEnum {
	AND,
	OR;
}
