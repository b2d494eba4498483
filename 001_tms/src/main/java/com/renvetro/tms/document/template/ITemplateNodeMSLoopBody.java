package com.renvetro.tms.document.template;

import com.renvetro.tms.document.processor.ProcessInputData;

import java.util.Collection;

/**
 * this interface should be implemented by class where its 
 * class is mapped to looping over and appending multiple templates
 * 
 *
 */
public interface ITemplateNodeMSLoopBody {
    String getLoopBodyType();
    /**
     * Takes the ids to loop over and the input data together in one call.
     */
    void setContent(Collection<String> ids, ProcessInputData inputData);
}
