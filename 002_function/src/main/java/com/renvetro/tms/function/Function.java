/*
 * Base class for parameterised functions: the constructor builds a FunctionDescriptor from the
 * subclass's overrides, and subclasses register their parameters in it through the
 * add*ParameterDefinition helpers. The getAs* readers turn loosely typed values held in
 * FunctionParameters into numbers, dates, booleans, currencies, patterns and collections. Each
 * reader that takes FunctionParameters fetches the value through getAsObject, which enforces the
 * mandatory flag stored in the descriptor. Bad input is reported as a
 * FunctionInvalidParameterException that carries the descriptor. validate runs the reader matching
 * each registered type and gathers every failure into one FunctionValidationException, while
 * labels and texts come from FunctionMessageBundle keys built on the function id.
 */
package com.renvetro.tms.function;

import com.renvetro.tms.function.shared.FunctionDescriptor;
import com.renvetro.tms.function.shared.FunctionParameter;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import com.renvetro.tms.function.shared.FunctionParameterType;
import com.renvetro.tms.function.shared.IFieldDataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class Function implements IFunction {

	/**
	 * Built once in the constructor and then filled by the add*ParameterDefinition helpers;
	 * getAsObject, validate and the markField helpers look parameters up in it, and every
	 * exception raised here is built with it.
	 */
	private FunctionDescriptor descriptor = null;
	public static final String FORMAT = "yyyy/MM/dd";
	/**
	 * Name of the parameter whose value getAsDouble, getAsDoubleCollection and the date readers
	 * use as a DecimalFormat or SimpleDateFormat pattern.
	 */
	public static final String PARAM_FORMAT = "format";

	/**
	 * The overridable getters run here, before the subclass's own field initialisers, so their
	 * results cannot come from subclass instance fields; getOutputFormatField defaults to an empty
	 * string.
	 */
	public Function() {
		descriptor = new FunctionDescriptor(getGroupId(), getFunctionIdAsString(),
				getFunctionName(), getFunctionText(), getResultType(), getOutputFormat(), getOutputFormatField());
	}

	/**
	 * Returns the raw value, or null when it is absent and the descriptor marks the parameter
	 * optional; an absent mandatory parameter throws instead. The name must have been registered,
	 * because the descriptor lookup happens whenever the value is null.
	 */
	protected Object getAsObject(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value = parameters.get(name);
		if (value == null) {
			FunctionParameterDescriptor parameterDescriptor = descriptor
					.getParameterDescriptorByName(name);
			if (parameterDescriptor.isMandatory()) {
				throw FunctionInvalidParameterException
						.createMandatoryParameter(getDescriptor(), name);
			}
		}
		return value;

	}

	/**
	 * Only text is converted, by getAsBigDecimalValue, so a parameter that already holds a Number
	 * is reported as an invalid number.
	 */
	protected BigDecimal getAsBigDecimal(FunctionParameters parameters, String name)
		throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		return getAsBigDecimalValue(value, name);
	}
	
	protected double getAsDouble(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		// The pattern is read with a plain get rather than getAsObject, so a missing "format" is
		// never a mandatory error; it only leaves text without a fallback pattern.
		String format = (String)parameters.get(PARAM_FORMAT);
		
		Object value = getAsObject(parameters, name);
		return getAsDoubleValue(value, name, format);
	}

	@SuppressWarnings("unused")
	protected double getAsDoubleValue(Object value, String name, String format)
			throws FunctionInvalidParameterException {

		if (value != null) {
			if (value instanceof String) {
				// A plain literal such as "1234.5" or "1e3" is tried first. Only if that fails is
				// the pattern (if any) used, so "1,234.50" with "#,##0.00" parses to 1234.5 where ',' is
				// the locale's grouping separator.
				try {
					return Double.valueOf((String) value);
				} catch (NumberFormatException e) {
					if (format == null)
						throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(), name, value, e);
					try {
						DecimalFormat df = new DecimalFormat(format);
						// DecimalFormat.parse may stop before the end of the text, so with a
						// pattern given, "12.5kg" comes back as 12.5 rather than failing.
						Number nu = df.parse((String) value);
						return nu.doubleValue();
					} catch (ParseException | IllegalArgumentException pe) {
						// A pattern that cannot be built leaves the text unread as a number.
						throw FunctionInvalidParameterException.createInvalidNumber(
									getDescriptor(), name, value, pe);
					}
				}
			}
			// Any Number subclass converts through doubleValue, so an Integer 3 gives 3.0 and a
			// BigDecimal may lose digits beyond double precision.
			if (value instanceof Number) {
				return ((Number) value).doubleValue();
			}
		}
		// Reached for null and for any type other than String or Number, such as a Boolean.
		throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(),
				name, value);
	}

	/**
	 * Used by getAsLongCollection for each element. Text must be a plain integer literal, so
	 * "12.0" and "1e3" fail here although getAsLong accepts both.
	 */
	protected long getAsLongValue(Object value, String name)
			throws FunctionInvalidParameterException {
		if (value != null) {
			if (value instanceof String) {
				try {
					return Long.valueOf((String) value);
				} catch (NumberFormatException e) {
					throw FunctionInvalidParameterException.createInvalidNumber(
							getDescriptor(), name, value, e);
				}
			}
			if (value instanceof Number) {
				// longValue truncates toward zero, so a Double 2.9 gives 2 and -2.9 gives -2 with
				// no error.
				return ((Number) value).longValue();
			}
		}
		throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(),
				name, value);
	}
	
	
	/**
	 * new BigDecimal keeps the scale of the text, so "1.50" stays 1.50 with scale 2, and exponent
	 * forms such as "1e3" are accepted; null and every non-String fall through to the
	 * invalid-number error.
	 */
	protected BigDecimal getAsBigDecimalValue(Object value, String name)
			throws FunctionInvalidParameterException {
		if (value != null){
			if(value instanceof String) {
				try {
					return new BigDecimal((String) value);
				} catch (NumberFormatException e) {
					throw FunctionInvalidParameterException.createInvalidNumber(
							getDescriptor(), name, value, e);
				}
			}
		}
		throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(),
				 name, value);
		
	}

	/**
	 * Any failure, including a pattern SimpleDateFormat rejects or a null pattern or date, is
	 * reported as an invalid date naming formatField and the pattern.
	 */
	protected String getDateAsFormattedString(Date value, String format,
			String formatField) throws FunctionInvalidParameterException {
		String result = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result = sdf.format(value);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException.createInvalidDate(
					getDescriptor(), formatField, format, value);
		}
		return result;
	}
	
	/**
	 * The error message uses df.toPattern(), the pattern as DecimalFormat holds it, which can
	 * differ in form from the text the caller first supplied.
	 */
	protected String getBigDecimalAsFormattedString(BigDecimal value, DecimalFormat df, String formatField) throws FunctionInvalidParameterException {
		String result = null;
		try {
			result = df.format(value);
		} catch (IllegalArgumentException t) {
			// If the value cannot be formatted, the pattern is invalid, and not the value
			throw FunctionInvalidParameterException.createInvalidNumberPattern(getDescriptor(), formatField, df.toPattern());
		}
		return result;
	}
	
	/**
	 * Pattern construction and formatting are caught separately, but both report an invalid
	 * pattern on formatField. For example "#,##0.00" with 1234.5 gives "1,234.50", with separators
	 * from the default locale.
	 */
	protected String getBigDecimalAsFormattedString(BigDecimal value, String format, String formatField)
		throws FunctionInvalidParameterException {
		String result = null;
		NumberFormat nf = null;
		
		try {
			nf = new DecimalFormat(format);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException.createInvalidNumberPattern(
				getDescriptor(), formatField, format);	
		}

		try {
			result = nf.format(value);
		} catch (IllegalArgumentException t) {
			throw FunctionInvalidParameterException.createInvalidNumberPattern(
				getDescriptor(), formatField, format);
		}

		return result;
	}

	/**
	 * Same two-step flow as the BigDecimal variant; a value that fails to format is blamed on the
	 * pattern, not on the number.
	 */
	protected String getDoubleAsFormattedString(double value, String format,
			String formatField) throws FunctionInvalidParameterException {
		String result = null;
		DecimalFormat df = null;
		try {
			df = new DecimalFormat(format);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException
					.createInvalidNumberPattern(getDescriptor(), formatField,
							format);
		}
		try {
			result = df.format(value);
		} catch (IllegalArgumentException t) {
			// If the value cannot be formatted, the pattern is invalid, and not the value
			throw FunctionInvalidParameterException
					.createInvalidNumberPattern(getDescriptor(), formatField,
							format);
		}
		return result;
	}

	/**
	 * Unlike the three-argument form, a failure while formatting is reported against valueField as
	 * an invalid number, and only a failure to build the pattern is reported on formatField.
	 */
	protected String getDoubleAsFormattedString(double value, String valueField,
			String format, String formatField)
			throws FunctionInvalidParameterException {
		String result = null;
		DecimalFormat df = null;
		try {
			df = new DecimalFormat(format);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException
					.createInvalidNumberPattern(getDescriptor(), formatField,
							format);
		}
		try {
			result = df.format(value);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(),
					valueField, value, t);
		}
		return result;
	}

	/**
	 * fieldValue is passed as the pattern text and fieldName as the field in the error, so callers
	 * supply the original pattern string for the message.
	 */
	protected String getDoubleAsFormattedString(double value, DecimalFormat df,
			String fieldValue, String fieldName)
			throws FunctionInvalidParameterException {
		String result = null;
		try {
			result = df.format(value);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException
					.createInvalidNumberPattern(getDescriptor(), fieldName,
							fieldValue);
		}
		return result;
	}
	
	/**
	 * Both the value and "format" go through getAsObject, so a missing mandatory "format" also
	 * ends here. Any failure, including a non-String value, a null pattern or unparsable text,
	 * becomes an invalid-date error.
	 */
	protected Date getAsDateFromPatternString(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value=null;
		try {
			value= getAsObject(parameters, name);
			String format = (String) getAsObject(parameters, PARAM_FORMAT);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
				 
			// SimpleDateFormat is lenient by default and parse may ignore trailing text, so
			// out-of-range fields roll over rather than fail; the three-argument getAsDate adds a
			// stricter check.
			return sdf.parse((String)value);
		} catch (Throwable e) {
			
				// String.valueOf turns an absent "format" into the text "null" in the message
				// rather than throwing again.
				throw FunctionInvalidParameterException.createInvalidDate(getDescriptor(),
						name, String.valueOf(parameters.get(PARAM_FORMAT)), value);
			}		
	}
	
	
	/**
	 * Same as the two-argument form, but the pattern comes from the caller instead of the "format"
	 * parameter.
	 */
	protected Date getAsDateFromPatternString(FunctionParameters parameters, String name, String inputFormat)
			throws FunctionInvalidParameterException {
		Object value=null;
		try {
			value= getAsObject(parameters, name);
			SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
				 
			return sdf.parse((String)value);
		} catch (Throwable e) {
			
				throw FunctionInvalidParameterException.createInvalidDate(getDescriptor(),
						name, inputFormat, value);
			}		
	}

	/**
	 * Accepts a Date as is, text in the given pattern, or a Number taken as epoch milliseconds;
	 * null, including an absent optional value, and any other type end as an invalid date.
	 */
	protected Date getAsDate(FunctionParameters parameters, String name, String format)
		throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		
		if (value != null) {
			if (value instanceof Date)
				return (Date) value;
			
			else if (value instanceof String) {
				SimpleDateFormat sdf = null;
				
				try {
					sdf = new SimpleDateFormat(format);
				}
				catch(Throwable e) {
					// A malformed or null pattern is reported as a pattern error, apart from an
					// unreadable value.
					throw FunctionInvalidParameterException.createInvalidDatePattern(getDescriptor(),
							name, format);
				}

				try {
					String strValue = (String) value;
					Date result = sdf.parse(strValue);
					// The parsed date is formatted back and compared without regard to case, so
					// text that lenient parsing rolls over, such as a month of 13, or that differs
					// in padding or trailing characters, is rejected.
					if (!strValue.equalsIgnoreCase(sdf.format(result)))
						throw FunctionInvalidParameterException.createInvalidDate(getDescriptor(),
							name, format, value);
					
					return result;
				} catch (ParseException e) {
					throw FunctionInvalidParameterException.createInvalidDate(getDescriptor(),
							name, format, value, e);
				}
			}
			else if (value instanceof Number)
				return new Date(((Number) value).longValue());
		}
		
		throw FunctionInvalidParameterException.createInvalidDate(getDescriptor(),
				name, format, value);
	}

	/**
	 * Text is read in the pattern in "format" first, when one is given. A whole number is taken
	 * as epoch milliseconds.
	 */
	protected Date getAsDate(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		try {
			if (getAsObject(parameters, name) instanceof String && parameters.get(PARAM_FORMAT) != null)
				return getAsDateFromPatternString(parameters, name);
		}
		catch(FunctionInvalidParameterException ex) {
			// not in the pattern: read below as epoch milliseconds
		}
		try {
			// getAsLong accepts "12" and also "12.0", giving 12 ms after the epoch, but rejects
			// "12.5" and any non-numeric text.
			return new Date(getAsLong(parameters, name));
		}
		catch(FunctionInvalidParameterException ex) {
			// Reached when the value is neither a pattern match nor a whole number; this call
			// turns the failure into an invalid-date error carrying the format text, and it also
			// rejects a Date instance because the value is cast to String.
			return getAsDateFromPatternString(parameters, name);
		}
	}

	protected long getAsPositiveLong(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		long result = getAsLong(parameters, name);
		// Zero is rejected along with negatives, so the smallest accepted value is 1.
		if (result <= 0) {
			throw FunctionInvalidParameterException.createInvalidIntegerPositiveNumber(
					getDescriptor(), name, result);
		}
		return result;
	}

	protected long getAsLong(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		double dValue;

		if (value != null) {
			if (value instanceof String || value instanceof Number) {
				try {
					// Going through double lets "1e3" and "12.0" pass as 1000 and 12. Integers
					// above 2^53 are rounded to the nearest double first, and that rounded value
					// is what is returned.
					dValue = Double.parseDouble(value.toString());

					// The round trip catches fractions: 12.5 casts to 12, which differs, so it
					// fails. NaN casts to 0 and Infinity to Long.MAX_VALUE, and both also differ.
					if ((long) dValue != dValue) {
						throw FunctionInvalidParameterException
								.createInvalidIntegerNumber(getDescriptor(), name,
										value);
					}
				} catch (NumberFormatException e) {
					throw FunctionInvalidParameterException
							.createInvalidIntegerNumber(getDescriptor(), name, value,
									e);
				}
			} else
				throw FunctionInvalidParameterException.createInvalidIntegerNumber(
						getDescriptor(), name, value);
		} else
			throw FunctionInvalidParameterException.createInvalidIntegerNumber(
					getDescriptor(), name, value);
		return (long) dValue;
	}

	protected int getAsInteger(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);

		if (value != null) {
			if (value instanceof String || value instanceof Number) {
				try {
					// Parsing toString means a Double 3.0 becomes "3.0" and is rejected, while a
					// Long 3 passes; values outside the int range also fail.
					return Integer.parseInt(value.toString());
				} catch (NumberFormatException e) {
					throw FunctionInvalidParameterException
							.createInvalidIntegerNumber(getDescriptor(), name, value,
									e);
				}
			} else
				throw FunctionInvalidParameterException.createInvalidIntegerNumber(
						getDescriptor(), name, value);
		} else
			throw FunctionInvalidParameterException.createInvalidIntegerNumber(
					getDescriptor(), name, value);

	}

	protected String getAsNonEmptyString(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		String result = getAsString(parameters, name);
		// Only null and the zero-length string fail; text of blanks such as " " is accepted.
		if (result == null || result.length() == 0) {
			throw FunctionInvalidParameterException.createInvalidParameter(
					getDescriptor(), name, result);
		}
		return result;
	}

	protected String getAsString(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		// Any object converts through its own toString; null is returned only for an absent
		// optional parameter.
		if (value != null)
			return value.toString();
		else
			return (String) value;
	}

	protected Currency getAsCurrency(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		String value = getAsString(parameters, name);
		Currency c = null;
		try {
			// The value must be an ISO 4217 code such as "USD"; an unknown code or a null value
			// both end as an invalid-currency error.
			c = Currency.getInstance(value);
		} catch (Throwable t) {
			throw FunctionInvalidParameterException.createInvalidCurrency(
					getDescriptor(), name, value);
		}

		return c;
	}

	protected DecimalFormat getAsDecimalFormat(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		String value = getAsString(parameters, name);
		DecimalFormat df = null;
		try {
			// Throwable is caught so that a null value as well as a malformed pattern becomes an
			// invalid-pattern error.
			df = new DecimalFormat(value);
		} catch (Throwable t) {

			throw FunctionInvalidParameterException
					.createInvalidNumberPattern(getDescriptor(), name, value);
		}
		return df;
	}

	protected boolean getAsBoolean(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {

		Object value = getAsObject(parameters, name);

		// Both null and the empty string fail, so an absent optional boolean still throws here.
		if (value != null && !"".equals(value)) {
			if (value instanceof String) {
				// Text is trimmed and compared without case, so " TRUE " and "1" give true,
				// "false" and "0" give false, and anything else, such as "yes", fails.
				if (Boolean.TRUE.toString().equalsIgnoreCase(((String) value).trim())
						|| "1".equalsIgnoreCase(((String) value).trim()))
					return true;
				else if (Boolean.FALSE.toString().equalsIgnoreCase(
						((String) value).trim())
						|| "0".equalsIgnoreCase(((String) value).trim()))
					return false;
				else
					throw FunctionInvalidParameterException.createInvalidBoolean(
							getDescriptor(), name, value);
			} else if (value instanceof Boolean)
				return (Boolean) value;
			else if (value instanceof Number) {
				// Only numeric values equal to exactly 1 or 0 are accepted; 1.0 is true, while 2
				// and 0.5 fail.
				double val = ((Number) value).doubleValue();

				if (val == 1d)
					return true;
				else if (val == 0d)
					return false;
				else
					throw FunctionInvalidParameterException.createInvalidBoolean(
							getDescriptor(), name, value);
			} else
				throw FunctionInvalidParameterException.createInvalidBoolean(
						getDescriptor(), name, value);
		} else
			throw FunctionInvalidParameterException.createInvalidBoolean(
					getDescriptor(), name, value);
	}

	protected double[] getAsDoubleArray(FunctionParameters parameters, String name)
			throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		double[] result = null;

		if (value == null)
			throw FunctionInvalidParameterException.createNullValue(
					getDescriptor(), name);

		// A single string or Number gives a one-element array; an empty String[] or collection is
		// reported as a null value, and any other type as an invalid number.
		if (value instanceof String) {
			result = new double[1];
			try {
				result[0] = Double.parseDouble((String) value);
			} catch (NumberFormatException ex) {
				throw FunctionInvalidParameterException.createInvalidNumber(
						getDescriptor(), name, value, ex);
			}
		} else if (value instanceof String[]) {
			result = new double[((String[]) value).length];
			if (result.length == 0)
				throw FunctionInvalidParameterException.createNullValue(
						getDescriptor(), name);
			
			int index = 0;
			for (String str : (String[]) value) {
				try {
					result[index++] = Double.parseDouble(str);
				} catch (NumberFormatException ex) {
					throw FunctionInvalidParameterException.createInvalidNumber(
							getDescriptor(), name, str, ex);
				}
			}
		} else if (value instanceof Collection<?>) {
			@SuppressWarnings("unchecked")
			Collection<String> input = (Collection<String>) value;

			result = new double[input.size()];
			if (result.length == 0)
				throw FunctionInvalidParameterException.createNullValue(
						getDescriptor(), name);

			int index = 0;
			// Elements are read as Strings; Double.parseDouble accepts surrounding blanks, so "
			// 2.5" gives 2.5.
			for (String str : input) {
				try {
					result[index++] = Double.parseDouble(str);
				} catch (NumberFormatException ex) {
					throw FunctionInvalidParameterException.createInvalidNumber(
							getDescriptor(), name, str, ex);
				}
			}
		} else if (value instanceof Number) {
			result = new double[] { ((Number) value).doubleValue() };
		} else {
			throw FunctionInvalidParameterException.createInvalidNumber(
					getDescriptor(), name, value);
		}

		return result;
	}

	protected Collection<Double> getAsDoubleCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		// A single value becomes a one-element list; an empty collection yields an empty result,
		// because unlike the BigDecimal reader no emptiness check is made.
		Collection<Object> input = getAsObjectCollection(parameters, name);
		Collection<Double> result = new ArrayList<Double>();
		String format = (String)parameters.get(PARAM_FORMAT);

		for (Object value : input) {
			// Each element goes through the same literal-then-pattern steps as getAsDouble, using
			// the shared "format" value.
			result.add(new Double(getAsDoubleValue(value, name, format)));
		}

		return result;
	}

	protected Collection<BigDecimal> getAsBigDecimalCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		Collection<Object> input = getAsObjectCollection(parameters, name);
		Collection<BigDecimal> result = new ArrayList<BigDecimal>();

		// An empty collection is rejected here, and every element must be a String, as
		// getAsBigDecimalValue requires.
		if (input.isEmpty()) {
			throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(),
				name, input);
		}

		for (Object value : input) {
			result.add(getAsBigDecimalValue(value, name));
		}
		
		return result;
	}

	protected Collection<Long> getAsLongCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		Collection<Object> input = getAsObjectCollection(parameters, name);
		Collection<Long> result = new ArrayList<Long>();

		for (Object value : input) {
			// Each element follows getAsLongValue, so a Double element is truncated while text
			// such as "12.0" fails.
			result.add(new Long(getAsLongValue(value, name)));
		}

		return result;
	}

	/**
	 * Each element is read as epoch milliseconds through getAsLongCollection; date text is never
	 * parsed with a pattern here.
	 */
	protected Collection<Date> getAsDateCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		Collection<Long> input = getAsLongCollection(parameters, name);
		Collection<Date> result = new ArrayList<Date>();

		for (Long value : input) {
			result.add(new Date(value));
		}

		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<Object> getAsObjectCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		Collection<Object> result = new ArrayList<Object>();

		if (value == null) 
			throw FunctionInvalidParameterException.createNullValue(getDescriptor(),
					name);
		
		// The result is a new list, so callers may change it without touching the stored value;
		// the elements themselves are shared.
		if (value instanceof Collection<?>) {
			result.addAll((Collection<Object>)value);
		} else if (value instanceof Object[]) {
			for (Object obj: (Object[]) value) {
				result.add(obj);
			}
		} else {
			// Any other value, including a String and a primitive array such as double[], becomes
			// a single element rather than being split.
			result.add(value);
		}
		return result;
	}

	protected Collection<String> getAsStringCollection(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		return getAsStringCollection(parameters, name, false);
	}
	
	/**
	 * With bIgnoreNulls false, null elements of a collection or array are kept as null entries;
	 * with true they are dropped.
	 */
	@SuppressWarnings("unchecked")
	protected Collection<String> getAsStringCollection(FunctionParameters parameters,
			String name, boolean bIgnoreNulls) throws FunctionInvalidParameterException {
		Object value = getAsObject(parameters, name);
		Collection<String> result = new ArrayList<String>();

		if (value == null) 
			throw FunctionInvalidParameterException.createNullValue(getDescriptor(),
					name);
		
		if (value instanceof Collection) {
			for (Object obj : (Collection<Object>) value) {
				if (obj != null) {
					result.add(obj.toString());
				} else if (!bIgnoreNulls) {
					result.add(null);
				}
			}
		} else if (value instanceof Object[]) {
			for (Object obj : (Object[]) value) {
				if (obj != null) {
					result.add(obj.toString());
				} else if (!bIgnoreNulls) {
					result.add(null);
				}
			}
		} else if (value instanceof String) {
			// Text starting with "<values>" is parsed as XML and the text of each value element is
			// collected in document order.
			if (((String) value).startsWith("<values>")) {
				// getBytes uses the platform default charset, which the parser then reads.
				InputStream is = new ByteArrayInputStream(((String) value).getBytes());
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Reject DOCTYPE declarations so no external entities are resolved
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document doc = factory.newDocumentBuilder().parse(is);
					NodeList nodes = doc.getElementsByTagName("value");
					if (nodes != null && nodes.getLength() > 0) {
						for (int x = 0; x < nodes.getLength(); x++) {
							Node node = nodes.item(x);
							// Only the first child of each value element is read, whether CDATA or
							// plain text.
							if (node.getFirstChild() instanceof CDATASection) {
								CDATASection cDataSection = (CDATASection) node.getFirstChild();
								result.add(cDataSection.getData());
							} else if (node.getFirstChild() instanceof Text) {
								Text text = (Text) node.getFirstChild();
								result.add(text.getData());
							} else {
								// An empty value element has no child, so this adds null, since
								// getNodeValue of an element is null, whatever bIgnoreNulls says.
								result.add(node.getNodeValue());
							}
						}
					}
				} catch (Throwable e) {
					// Any parse or setup failure, including a DOCTYPE that the feature above
					// rejects, is reported as an invalid parameter.
					throw FunctionInvalidParameterException.createInvalidParameter(
							getDescriptor(), name, value);
				}
			} else {
				// split keeps inner empty tokens and drops trailing ones, and tokens are not
				// trimmed: "a,,b," gives "a", "", "b", and "a, b" gives "a" and " b".
				String[] tokens = ((String) value).split(",");
				for (String token : tokens) {
					result.add(token);
				}
			}
		} else {
			result.add(value.toString());
		}
		return result;
	}

	protected ArrayList<String> getAsStringArray(FunctionParameters parameters,
			String name) throws FunctionInvalidParameterException {
		return getAsStringArray(parameters, name, false);
	}
	
	protected ArrayList<String> getAsStringArray(FunctionParameters parameters,
			String name, boolean bIgnoreNull) throws FunctionInvalidParameterException {
		// The cast holds because getAsStringCollection always builds its result as an ArrayList.
		ArrayList<String> result = (ArrayList<String>) getAsStringCollection(
				parameters, name, bIgnoreNull);
		return result;
	}

	private String getFieldLabel(String name) {
		
		String label = null;
		
		try {
			// The function-specific key, id + "." + name + ".label", is tried first, then the
			// shared name + ".label", and finally the raw name.
			label  = FunctionMessageBundle.getMessage(getFunctionIdAsString() + "." + name + ".label");
		} catch (Throwable e) {
			try {
				label  = FunctionMessageBundle.getMessage( name + ".label");
			} catch (Throwable e2) {
				// A name with no key under either form is logged to standard output and used as
				// its own label.
				System.out.println("Undefined field " + name + " for funtion " + getFunctionIdAsString()); 
				label = name;
			}
		}
		return label;
	}
	
	/**
	 * Variant for parameters limited to a list of fixed values; the label is looked up when the
	 * parameter is registered.
	 */
	private void addParameterDefinition(String name, boolean mandatory,
			FunctionParameterType type, ArrayList<String> fixedValues,
			boolean mainField) {
		
		
		String label = getFieldLabel(name);
		FunctionParameterDescriptor parameterDescriptor = new FunctionParameterDescriptor(
				type, name, label, mandatory, fixedValues, mainField);
		descriptor.addParameter(parameterDescriptor);
	}
	
	private void addParameterDefinition(String name, boolean mandatory,
			FunctionParameterType type, ArrayList<String> fixedValues,
			boolean mainField, boolean isEditable) {
		
		
		String label = getFieldLabel(name);
		FunctionParameterDescriptor parameterDescriptor = new FunctionParameterDescriptor(
				type, name, label, mandatory, fixedValues, mainField,isEditable);
		descriptor.addParameter(parameterDescriptor);
	}

	/**
	 * Variant for parameters whose values come from an IFieldDataSource.
	 */
	private void addParameterDefinition(String name, boolean mandatory,
			FunctionParameterType type, IFieldDataSource fieldDataSource,
			boolean mainField) {
		
		String label = getFieldLabel(name);
		FunctionParameterDescriptor parameterDescriptor = new FunctionParameterDescriptor(
				type, name, label, mandatory, fieldDataSource, mainField);
		descriptor.addParameter(parameterDescriptor);
	}

	/**
	 * The null is cast because the private overloads accept either ArrayList<String> or
	 * IFieldDataSource, and an uncast null would be ambiguous; the two-argument helpers pass
	 * mainField false.
	 */
	protected void addDoubleParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.DOUBLE,
				(IFieldDataSource) null, false);

	}

	protected void addDoubleParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.DOUBLE,
				(IFieldDataSource) null, mainField);

	}

	protected void addIntegerParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.INTEGER,
				(IFieldDataSource) null, false);

	}

	protected void addIntegerParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.INTEGER,
				(IFieldDataSource) null, mainField);

	}

	protected void addDateParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.DATE,
				(IFieldDataSource) null, false);

	}

	protected void addDateParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.DATE,
				(IFieldDataSource) null, mainField);
		 

	}

	protected void addBooleanParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.BOOLEAN,
				(IFieldDataSource) null, false);

	}

	protected void addBooleanParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.BOOLEAN,
				(IFieldDataSource)null, mainField);

	}

	protected void addObjectParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.OBJECT,
				(IFieldDataSource) null, false);

	}

	protected void addObjectParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.OBJECT,
				(IFieldDataSource) null, mainField);

	}

	protected void addCollectionParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory,
				FunctionParameterType.COLLECTION, (IFieldDataSource) null, false);

	}

	protected void addCollectionParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory,
				FunctionParameterType.COLLECTION, (IFieldDataSource) null, mainField);

	}
	

	/**
	 * Collection parameters restricted to the given fixed values; mainField defaults to false.
	 */
	protected void addCollectionParameterDefinition(String name,
			boolean mandatory, ArrayList<String> fixedValues) {
		addParameterDefinition(name, mandatory,
				FunctionParameterType.COLLECTION, fixedValues, false);

	}
	
	protected void addCollectionParameterDefinition(String name,
			boolean mandatory, ArrayList<String> fixedValues,boolean mainField) {
		addParameterDefinition(name, mandatory,
				FunctionParameterType.COLLECTION, fixedValues, mainField);

	}

	protected void addStringParameterDefinition(String name, boolean mandatory,
			IFieldDataSource fieldDataSource) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				fieldDataSource, false);

	}
	
	protected void addStringParameterDefinition(String name, boolean mandatory,
			IFieldDataSource fieldDataSource, boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				fieldDataSource, mainField);

	}

	protected void addStringParameterDefinition(String name, boolean mandatory) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				(IFieldDataSource) null, false);

	}

	protected void addStringParameterDefinition(String name, boolean mandatory,boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				(IFieldDataSource) null, mainField);

	}

	protected void addStringParameterDefinition(String name, boolean mandatory,
			ArrayList<String> fixedValues) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				fixedValues, false);

	}
	
	/**
	 * The only helper that sets isEditable, and it does so through the six-argument overload.
	 */
	protected void addStringParameterDefinition(String name, boolean mandatory,
			ArrayList<String> fixedValues, boolean mainField, boolean isEditable) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				fixedValues, mainField, isEditable);

	}
	
	protected void addStringParameterDefinition(String name, boolean mandatory,
			ArrayList<String> fixedValues, boolean mainField) {
		addParameterDefinition(name, mandatory, FunctionParameterType.STRING,
				fixedValues, mainField);

	}

	/**
	 * The name comes from the message bundle key id + ".label"; the constructor calls it, so the
	 * bundle must resolve that key when the function is built.
	 */
	public String getFunctionName() {
		return FunctionMessageBundle.getMessage(getFunctionIdAsString()
				+ ".label");
	}

	protected abstract String getFunctionIdAsString();

	/**
	 * The descriptive text comes from the key id + ".text".
	 */
	private String getFunctionText() {
		return FunctionMessageBundle.getMessage(getFunctionIdAsString()
				+ ".text");
	}

	/**
	 * Returns true or throws; every checked parameter is tried before throwing, so the exception
	 * lists all failures rather than only the first.
	 */
	public boolean validate(FunctionParameters parameters)
			throws FunctionValidationException {
		FunctionValidationException validationException = null;

		for (FunctionParameterDescriptor parameterDescriptor : descriptor
				.getParameters()) {

			FunctionParameters params = parameters;
			boolean isFieldParameter = false;

			// A value wrapped in a FunctionParameter that reports isField is skipped, like main
			// fields, so only plain values are type-checked.
			if (parameters.get(parameterDescriptor.getName()) instanceof FunctionParameter) {
				FunctionParameter funParam = (FunctionParameter) parameters
						.get(parameterDescriptor.getName());
				isFieldParameter = funParam.isField();
			}
			if (!parameterDescriptor.isMainField() && !isFieldParameter) {
				try {

					// This runs before the checks below, so they see the parameter as rebuilt.
					params.reBuildParameter(parameterDescriptor.getName());

					// OBJECT parameters have no case and get no type check. DATE uses the
					// two-argument getAsDate: text in the "format" parameter first, then epoch millis.
					// INTEGER is checked as a long, so values beyond the int range pass. An absent
					// optional parameter has no value to check; an absent mandatory one fails here.
					if (getAsObject(params, parameterDescriptor.getName()) == null)
						continue;
					// Each case calls the reader only for its exception; the converted value is
					// discarded.
					switch (parameterDescriptor.getType()) {
					case BOOLEAN:
						getAsBoolean(params, parameterDescriptor.getName());
						break;
					case COLLECTION:
						getAsObjectCollection(params,
								parameterDescriptor.getName());
						break;
					case DATE:
						getAsDate(params, parameterDescriptor.getName());
						break;
					case DOUBLE:
						getAsDouble(params, parameterDescriptor.getName());
						break;
					case INTEGER:
						getAsLong(params, parameterDescriptor.getName());
						break;
					case STRING:
						getAsString(params, parameterDescriptor.getName());
						break;
					}

				} catch (FunctionInvalidParameterException ex) {
					// The exception is created only at the first failure, so a fully valid call
					// allocates none.
					if (validationException == null)
						validationException = new FunctionValidationException(
								getFunctionName());
					validationException.addException(ex);
				}
			}
		}

		if (validationException != null)
			throw validationException;

		return true;
	}

	
	public FunctionDescriptor getDescriptor() {
		return this.descriptor;
	}
	
	public abstract FunctionParameterType getResultType();
	
	/**
	 * The name must be registered in the descriptor; this flag is kept on the descriptor, so it
	 * affects every later user of the same instance.
	 */
	protected void markFieldAsNotFullMatched(String name) {
		this.getDescriptor().getParameterDescriptorByName(name).setFullMatchParameter(false);
	}
	
	protected void markFieldAsFullMatched(String name) {
		this.getDescriptor().getParameterDescriptorByName(name).setFullMatchParameter(true);
	}
	
	public abstract String getOutputFormat();
	
	/**
	 * Returns an empty string by default; the constructor stores this value in the descriptor
	 * alongside getOutputFormat.
	 */
	public String getOutputFormatField() {
		return "";
	}
	
	
}
