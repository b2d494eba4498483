package com.renvetro.tms.server.condition;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.UploadInputXMLHandler;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.condition.ConnectorEnum;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import com.renvetro.tms.server.TmsHelper;

import org.junit.jupiter.api.Test;

class CriteriaConditionFunctionEvaluatorTest {

	private static final int DOMAIN = 303;

	/** AND and OR over condition functions, one parameter naming another field. */
	@Test
	void parsesAndEvaluatesCriteria() throws Exception {
		DomainDefinition dd = definition(DOMAIN, "I3C", "deal");
		DomainElement currency = element(dd, "deal/currency", FieldTypeEnumeration.STRING, null);
		DomainElement amount = element(dd, "deal/amount", FieldTypeEnumeration.NUMBER, null);
		DomainElement limit = element(dd, "deal/limit", FieldTypeEnumeration.NUMBER, null);
		DomainElement desk = element(dd, "deal/desk", FieldTypeEnumeration.STRING, null);
		TestDatabase.resetDomain(DOMAIN, "I3C");
		store(dd);
		FunctionTypeEnumeration c = FunctionTypeEnumeration.CONDITIONAL;
		Criteria criteria = criteria(connector(ConnectorEnum.AND,
				function("STR_IS_EQUAL_TO", c, "first", currency, "second", "EUR", "case-sensitive", "true"),
				connector(ConnectorEnum.OR,
						function("STR_IS_EQUAL_TO", c, "first", desk, "second", "R&D", "case-sensitive", "true"),
						function("NUMBER_IS_GREATER_THAN", c, "first", amount, "second", limit))));

		Criteria parsed = CriteriaElementParser.parseXML(criteria.toXML());
		assertEquals(criteria.toXML(), parsed.toXML());
		// indented, with a comment between the elements: read as the compact form
		String indented = criteria.toXML().replaceAll("><(?!/)", ">\n\t<").replaceAll("(</\\w+>)(?=</)", "$1\n")
				.replace("<parameter>", "<!-- parameter --><parameter>");
		assertEquals(criteria.toXML(), CriteriaElementParser.parseXML(indented).toXML());

		String encoded = TmsHelper.encodeCriteria(criteria.toXML());
		UploadInputXMLHandler handler = new UploadInputXMLHandler(DOMAIN);
		CriteriaConditionFunctionEvaluator evaluator = new CriteriaConditionFunctionEvaluator();
		String deal = "<deal><currency>EUR</currency><desk>FX</desk><amount>150</amount><limit>%s</limit></deal>";
		assertTrue(evaluator.evaluateConditionalCriteria(handler.getDomainInput(String.format(deal, "100")), encoded));
		assertFalse(evaluator.evaluateConditionalCriteria(handler.getDomainInput(String.format(deal, "200")), encoded));
		assertTrue(evaluator.evaluateConditionalCriteria(
				handler.getDomainInput(String.format(deal.replace("FX", "R&amp;D"), "200")), encoded));
	}

	/** A function whose parameter is invalid counts as false, so an OR goes on to its next child. */
	@Test
	void invalidParameterCountsAsFalse() throws Exception {
		DomainDefinition dd = definition(DOMAIN + 5, "I3H", "deal");
		DomainElement amount = element(dd, "deal/amount", FieldTypeEnumeration.NUMBER, null);
		DomainElement desk = element(dd, "deal/desk", FieldTypeEnumeration.STRING, null);
		TestDatabase.resetDomain(DOMAIN + 5, "I3H");
		store(dd);
		FunctionTypeEnumeration c = FunctionTypeEnumeration.CONDITIONAL;
		String encoded = TmsHelper.encodeCriteria(criteria(connector(ConnectorEnum.OR,
				function("NUMBER_IS_GREATER_THAN", c, "first", amount, "second", "5"),
				function("STR_IS_EQUAL_TO", c, "first", desk, "second", "FX", "case-sensitive", "true"))).toXML());
		UploadInputXMLHandler handler = new UploadInputXMLHandler(DOMAIN + 5);
		CriteriaConditionFunctionEvaluator evaluator = new CriteriaConditionFunctionEvaluator();

		assertTrue(evaluator.evaluateConditionalCriteria(handler.getDomainInput("<deal><amount>n/a</amount><desk>FX</desk></deal>"), encoded));
		assertFalse(evaluator.evaluateConditionalCriteria(handler.getDomainInput("<deal><amount>n/a</amount><desk>MM</desk></deal>"), encoded));
	}

	/** A loop condition reads the repeated element's attribute and children at the occurrence, as main field and as parameter. */
	@Test
	void repetitiveCriteriaReadsAttributeOfTheRepeatedElementAtTheOccurrence() throws Exception {
		DomainDefinition dd = definition(DOMAIN + 6, "I3I", "orders");
		element(dd, "orders/order", FieldTypeEnumeration.DOMAIN, null).setRepetitive(true);
		DomainElement id = element(dd, "orders/order@id", FieldTypeEnumeration.STRING, null);
		DomainElement item = element(dd, "orders/order/item", FieldTypeEnumeration.STRING, null);
		TestDatabase.resetDomain(DOMAIN + 6, "I3I");
		store(dd);
		FunctionTypeEnumeration c = FunctionTypeEnumeration.CONDITIONAL;
		DomainInput input = new UploadInputXMLHandler(DOMAIN + 6).getDomainInput(
				"<orders><order id=\"A1\"><item>X</item></order><order id=\"B2\"><item>B2</item></order></orders>");
		CriteriaConditionFunctionEvaluator evaluator = new CriteriaConditionFunctionEvaluator();

		for (Object[] pair : new Object[][] { { id, item }, { item, id } }) {
			String encoded = TmsHelper.encodeCriteria(criteria(
					function("STR_IS_EQUAL_TO", c, "first", pair[0], "second", pair[1], "case-sensitive", "true")).toXML());
			assertFalse(evaluator.evaluateRepetitiveConditionalCriteria(input, "orders/order", 0, encoded));
			assertTrue(evaluator.evaluateRepetitiveConditionalCriteria(input, "orders/order", 1, encoded));
		}
	}
}
