/*
 * Static helpers that turn stored strings into template objects and back. Criteria and bean
 * payloads are Base64 text. Bean payloads decode to XML, which a converter from
 * BeanConverterFactory or TMSMainParser turns into objects, and encodeBean runs the reverse path.
 * formatField applies a named enrichment function to a value, and getConditionFields walks a
 * decoded criteria tree to gather the domain element IDs its conditions test.
 */
package com.renvetro.tms.server;

import com.renvetro.tms.bdl.server.PatternsMapping;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.bdl.shared.FormatPattern;
import com.renvetro.tms.bdl.shared.condition.ConnectorCriteriaElement;
import com.renvetro.tms.bdl.shared.condition.CriteriaElement;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.server.condition.CriteriaElementParser;
import com.renvetro.tms.server.converter.BeanConverterFactory;
import com.renvetro.tms.server.converter.IBeanConverter;
import com.renvetro.tms.server.parsers.TMSMainParser;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class TmsHelper {

	/**
	 * Shared codec used by base64Encode and base64Decode; the public criteria methods build their
	 * own instance on each call.
	 */
	private static Base64 encoder = new Base64();

	/**
	 * Reverses encodeCriteria, turning bytes back into text with the platform default charset, so
	 * both ends must share that charset. Null input gives null.
	 */
	public static String decodeCriteria(String value) {
		if (value == null)
			return null;

		Base64 b64 = new Base64();
		byte[] result = b64.decode(value.getBytes());
		return new String(result);
	}

	/**
	 * Base64-encodes the text's default-charset bytes, so "ab" becomes "YWI=".
	 */
	public static String encodeCriteria(String value) {
		if (value == null)
			return null;

		Base64 b64 = new Base64();
		byte[] result = b64.encode(value.getBytes());
		return new String(result);
	}

	/**
	 * Decodes the Base64 text to XML and parses it with the FieldBean converter. Returns null for
	 * null input or when no converter is registered for FieldBean.
	 */
	public static FieldBean decodeDomainElementFormat(String value)
			throws Exception {
		if (value == null) {
			return null;
		}
		String xml = base64Decode(value);

		IBeanConverter converter = BeanConverterFactory
				.getBeanConverter(FieldBean.class);
		if (converter != null) {
			return (FieldBean) converter.parse(xml);
		} else {
			return null;
		}
	}

	public static ForLoopBean decodeForLoopBean(String value) throws Exception {
		if (value == null) {
			return null;
		}
		String xml = base64Decode(value);

		IBeanConverter converter = BeanConverterFactory
				.getBeanConverter(ForLoopBean.class);
		if (converter != null) {
			return (ForLoopBean) converter.parse(xml);
		} else {
			return null;
		}
	}

	/**
	 * Inverse of the decode methods: the converter is chosen from the bean itself and its XML is
	 * Base64-encoded. Returns null when the bean is null or has no converter.
	 */
	public static String encodeBean(Object bean) {
		if (bean == null) {
			return null;
		}
		IBeanConverter converter = BeanConverterFactory.getBeanConverter(bean);
		if (converter != null) {
			String xml = converter.toXML(bean);
			return base64Encode(xml);
		} else {
			return null;
		}
	}

	public static Object decodeEncode(String encode) throws Exception {
		if (encode == null) {
			return null;
		}
		String xml = base64Decode(encode);

		return TMSMainParser.parse(xml);
	}

	private static String base64Encode(String value) {
		if (value == null) {
			return null;
		}

		byte[] result = encoder.encode(value.getBytes());
		return new String(result);
	}

	private static String base64Decode(String value) {
		if (value == null) {
			return null;
		}

		byte[] result = encoder.decode(value.getBytes());
		return new String(result);
	}

	/**
	 * Returns value untouched when the bean's format name maps to no pattern or the pattern names
	 * no known function; bean must not be null. Otherwise the function receives the bean's format
	 * as OUTPUT_FORMAT, the format argument as FORMAT and the raw value as VALUE.
	 */
	public static String formatField(FieldBean bean, String value, String format)
			throws FunctionInvalidParameterException {
		FormatPattern fp = PatternsMapping.instance().getFormatPattern(
				bean.getFormatName());
		if (fp != null) {
			IEnrichmentFunction function = EnrichmentFunctionFactory
					.getEnrichmentFunction(fp.getFunction());
			if (function != null) {
				FunctionParameters parameters = new FunctionParameters();
				parameters.addParameter("OUTPUT_FORMAT", bean.getFormat());
				parameters.addParameter("FORMAT", format);
				parameters.addParameter("VALUE", value);
				return function.format(parameters);
			}
		}
		return value;
	}

	/**
	 * The result holds element IDs as decimal strings, not field names, and is a set, so a field
	 * tested twice is listed once.
	 */
	public static Set<String> getConditionFields(
			DomainDefinition domainDefinition, String encodedCriteria) {
		Set<String> fields = new HashSet<String>();
		String decodedCriteria = decodeCriteria(encodedCriteria);
		CriteriaElement criteria = CriteriaElementParser
				.parseXML(decodedCriteria).getCriteriaElement();
		collectConditionFields(domainDefinition, criteria, fields);
		return fields;
	}

	/**
	 * Depth-first walk: connector nodes only recurse into their children, while function criteria
	 * are leaves that add their main field's element ID. Any other criteria type, and null, adds
	 * nothing. For example, a connector over two conditions on the same field adds one ID.
	 */
	private static void collectConditionFields(
			DomainDefinition domainDefinition, CriteriaElement criteria,
			Set<String> fields) {
		if (criteria != null && criteria instanceof ConnectorCriteriaElement) {
			ConnectorCriteriaElement connectorCriteriaElement = (ConnectorCriteriaElement) criteria;
			Collection<CriteriaElement> criteriaElements = connectorCriteriaElement
					.getChildren();
			for (CriteriaElement ce : criteriaElements) {
				collectConditionFields(domainDefinition, ce, fields);
			}
		} else if (criteria != null && criteria instanceof FunctionCriteria) {
			FunctionCriteria functionCriteria = (FunctionCriteria) criteria;
			String fieldName = functionCriteria.getMainField();
			DomainElement domainElement = domainDefinition
					.getDomainElement(fieldName);
			String fieldId = "" + domainElement.getElementID();
			fields.add(fieldId);
		}
	}
}
