package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Interface to provide data values to be selected for a parameter field.
 */
public interface IFieldDataSource extends Serializable
{
	public static final long serialVersionUID = 7319393438459038999L;

    public ArrayList<String> getValues();
    
    /**
     * Each implementation decides what state its copy keeps, and FunctionParameterDescriptor.clone
     * depends on that.
     */
    public IFieldDataSource clone();
    
}
