/*
 * Checks field formatting by named pattern. The helper fills a field bean with the pattern name
 * and, when the mapping knows that name, its pattern. It then formats the value, read in the given
 * value format, through the shared helper. An unknown name leaves the value as it is.
 */
package com.renvetro.tms.bdl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.server.TmsHelper;
import java.text.DecimalFormatSymbols;
import org.junit.jupiter.api.Test;

class PatternsMappingTest {

	private static String format(String patternName, String value, String valueFormat) throws Exception {
		FieldBean bean = new FieldBean();
		bean.setFormatName(patternName);
		// A null lookup means the name is unknown, and the bean's format is left unset.
		if (PatternsMapping.instance().getFormatPattern(patternName) != null) {
			bean.setFormat(PatternsMapping.instance().getFormatPattern(patternName).getPattern());
		}
		return TmsHelper.formatField(bean, value, valueFormat);
	}

	@Test
	void formatsFieldValueByNamedPattern() throws Exception {
		assertEquals("2024/03/05", format("Date", "2024-03-05", "yyyy-MM-dd"));
		assertEquals("2024/03/05", format("Date", "20240305", "yyyyMMdd"));
		// The currency symbol comes from the JVM's default locale. The negative amount must show
		// in parentheses with grouping and two decimals, so -1234.5 becomes (symbol1,234.50).
		assertEquals("(" + DecimalFormatSymbols.getInstance().getCurrencySymbol() + "1,234.50)",
				format("Currency", "-1234.5", null));
		assertEquals("ABC", format("Upper Case (TEXT)", "abc", null));
		assertEquals("abc", format("No Such Pattern", "abc", null));
	}
}
