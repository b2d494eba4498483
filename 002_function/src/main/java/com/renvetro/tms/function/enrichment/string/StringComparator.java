package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.Comparator;

public class StringComparator implements Comparator<String> {
	private boolean bCaseSensitive = false;
	private boolean bAsc = false;
	/**
	 * caseSensitive chooses compareTo over compareToIgnoreCase, and asc chooses the direction.
	 */
	public StringComparator(boolean caseSensitive, boolean asc) {
		bCaseSensitive = caseSensitive;
		bAsc = asc;
	}
	@Override
	public int compare(String strA, String strB) {
		int result = -1;
		if (bCaseSensitive)	{
			result = strB.compareTo(strA);
		} else {
			result = strB.compareToIgnoreCase(strA);
		}
		// The comparison above is descending; asc turns it around. When asc is true, the result is
		// only ever 1 or -1, never 0.
		if (bAsc) {
			if (result < 0) {
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}
	
    public FunctionParameterType getResultType() {
        return FunctionParameterType.BOOLEAN;
    }
    
    public String getOutputFormat() {
        return null;
    }    
}
