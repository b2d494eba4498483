/*
 * Builds checked exceptions that describe one bad parameter of a function, with each message
 * localized from the tms-condition bundle through FunctionMessageBundle. The constructors are
 * private, so the static create methods are the only way to get an instance. They return the
 * exception rather than throw it, and the caller writes throw. Every create method puts the
 * descriptor's display name in placeholder 0 and the label of the parameter, looked up by name, in
 * placeholder 1. It then adds the bad value or pattern. The overloads that take a Throwable keep
 * it as the cause.
 */
package com.renvetro.tms.function;

import com.renvetro.tms.function.shared.FunctionDescriptor;

/**
 * The class extends Exception, not RuntimeException, so any method that lets one escape must
 * declare it.
 */
public class FunctionInvalidParameterException extends Exception {
	
	private static final long serialVersionUID = -8473566837551800779L;


	/**
	 * The constructor is private so that a message is always built from a bundle key through one
	 * of the factories below.
	 */
	private FunctionInvalidParameterException(String message) {
		super(message);
	}

	/**
	 * The parent is kept as the cause, so it shows in stack traces and through getCause().
	 */
	private FunctionInvalidParameterException(String message,Throwable parentException) {
		super(message,parentException);
	}

	/**
	 * The input value goes in as an Object, so MessageFormat formats it by type. In an English
	 * default locale an Integer 1234567 shows as 1,234,567, while a String shows exactly as given.
	 */
	public static FunctionInvalidParameterException createInvalidNumber(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_NUMBER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message);
	}

	/**
	 * Used when the number pattern itself is bad rather than a value. Placeholder 2 holds the
	 * pattern text.
	 */
	public static FunctionInvalidParameterException createInvalidNumberPattern(FunctionDescriptor functionDescriptor, String parameter, String pattern) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_NUMBER_PATTERN, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), pattern);
		return new FunctionInvalidParameterException(message); 
	}
	
	/**
	 * Same shape as the number-pattern case, but it uses the currency-pattern message key.
	 */
	public static FunctionInvalidParameterException createInvalidCurrencyPattern(FunctionDescriptor functionDescriptor, String parameter, String pattern) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_CURRENCY_PATTERN, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), pattern);
		return new FunctionInvalidParameterException(message); 
      }



	/**
	 * Same message as the three-argument createInvalidNumber. It also keeps the failure, typically
	 * a parse error, as the cause.
	 */
	public static FunctionInvalidParameterException createInvalidNumber(FunctionDescriptor functionDescriptor, String parameter, Object inputValue, Throwable parentException) {
        String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_NUMBER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
        return new FunctionInvalidParameterException(message, parentException); 
	}

	/**
	 * Uses the same null-parameter key as createNullValue, but passes the input value as
	 * placeholder 2. MessageFormat ignores any argument that the pattern has no placeholder for.
	 */
	public static FunctionInvalidParameterException createInvalidParameter(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_NULL_PARAMETER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message);
	}


	/**
	 * Used for values that are not whole numbers. The positive variant below has its own key.
	 */
	public static FunctionInvalidParameterException createInvalidIntegerNumber(FunctionDescriptor functionDescriptor,String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_INTEGER_NUMBER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message);
	}
	
	
	/**
	 * Uses a separate key so the message can say that the whole number must be positive.
	 */
	public static FunctionInvalidParameterException createInvalidIntegerPositiveNumber(FunctionDescriptor functionDescriptor,String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_INTEGER_POSITIVE_NUMBER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message);
	}


	/**
	 * Cause-carrying form of createInvalidIntegerNumber, with the same key and arguments.
	 */
	public static FunctionInvalidParameterException createInvalidIntegerNumber(FunctionDescriptor functionDescriptor, String parameter, Object inputValue, Throwable parentException) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_INTEGER_NUMBER, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message, parentException);
	}
	
	/**
	 * Placeholder 2 is the expected pattern and placeholder 3 is the value that failed against it.
	 */
	public static FunctionInvalidParameterException createInvalidDate(FunctionDescriptor functionDescriptor, String parameter, String pattern, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DATES, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), pattern, inputValue);
		return new FunctionInvalidParameterException(message); 
      }
	
	/**
	 * Same key as the pattern overload but with no pattern. Here the value lands in placeholder 2,
	 * where the other overload puts the pattern.
	 */
	public static FunctionInvalidParameterException createInvalidDate(FunctionDescriptor functionDescriptor, String parameter,  Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DATES, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message);
      }

	
	/**
	 * Same arguments as the four-argument createInvalidDate, plus the parse failure kept as the
	 * cause.
	 */
	public static FunctionInvalidParameterException createInvalidDate(FunctionDescriptor functionDescriptor, String parameter, String pattern, Object inputValue, Throwable parentException) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DATES, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), pattern, inputValue);
		return new FunctionInvalidParameterException(message, parentException); 
	}



	/**
	 * Used when the value does not name a month. Placeholder 2 is the value.
	 */
	public static FunctionInvalidParameterException createInvalidMonthName(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_MONTH, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message); 
	}

	/**
	 * Cause-carrying form of createInvalidMonthName, with the same key and arguments.
	 */
	public static FunctionInvalidParameterException createInvalidMonthName(FunctionDescriptor functionDescriptor, String parameter, Object inputValue, Throwable parentException) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_MONTH, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message, parentException); 
	}

	/**
	 * Used when the value does not name a day of the week. Placeholder 2 is the value.
	 */
	public static FunctionInvalidParameterException createInvalidDayOfTheWeekName(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DAY_OF_THE_WEEK, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message); 
	}

	/**
	 * Cause-carrying form of createInvalidDayOfTheWeekName.
	 */
	public static FunctionInvalidParameterException createInvalidDayOfTheWeekName(FunctionDescriptor functionDescriptor, String parameter, Object inputValue, Throwable parentException) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DAY_OF_THE_WEEK, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return  new FunctionInvalidParameterException(message, parentException); 
	}
		

	/**
	 * Reports a bad date pattern, not a bad date value. Placeholder 2 is the pattern text.
	 */
	public static FunctionInvalidParameterException createInvalidDatePattern(FunctionDescriptor functionDescriptor, String parameter, String pattern) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_DATE_PATTERN, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), pattern);
		return new FunctionInvalidParameterException(message); 
	}
	
	/**
	 * Used when the value cannot be read as a boolean.
	 */
	public static FunctionInvalidParameterException createInvalidBoolean(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_BOOLEAN, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message); 
	}
	
	/**
	 * Used when the value cannot be read as a currency amount. The currency pattern has its own
	 * factory above.
	 */
	public static FunctionInvalidParameterException createInvalidCurrency(FunctionDescriptor functionDescriptor, String parameter, Object inputValue) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_CURRENCY, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message); 
	}
	
	/**
	 * Cause-carrying form of createInvalidBoolean, with the same key and arguments.
	 */
	public static FunctionInvalidParameterException createInvalidBoolean(FunctionDescriptor functionDescriptor, String parameter, Object inputValue, Throwable parentException) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_PARAMETER_FOR_BOOLEAN, functionDescriptor.getDisplay(), functionDescriptor.getParameterDescriptorByName(parameter).getLabel(), inputValue);
		return new FunctionInvalidParameterException(message, parentException);
	}


	
	/**
	 * Only the display name and label are passed, so the message has no value to show.
	 */
	public static FunctionInvalidParameterException createNullValue(
			FunctionDescriptor functionDescriptor,
			String parameter) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_INVALID_NULL_PARAMETER, functionDescriptor.getDisplay(),functionDescriptor.getParameterDescriptorByName(parameter).getLabel());
		return new FunctionInvalidParameterException(message);
	}



	/**
	 * Used when a required parameter is absent. Like createNullValue, it supplies only
	 * placeholders 0 and 1.
	 */
	public static FunctionInvalidParameterException createMandatoryParameter(
			FunctionDescriptor functionDescriptor, String parameter) {
		String message = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_MISSING_MANDATORY_PARAMETER, functionDescriptor.getDisplay(),functionDescriptor.getParameterDescriptorByName(parameter).getLabel());
		return new FunctionInvalidParameterException(message);
	}

}
