package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.DomainInput;

/**
 * GenerationHandler holds the DomainInput used by the generation process.
 */

public class GenerationHandler {
    
    private DomainInput domainInput = null;
    
    /**
     * Constructor
     * @param domainInput
     */
    public GenerationHandler(DomainInput domainInput) {
        this.domainInput = domainInput;
    }
    
    /**
     * Returns the domain input.
     * @return
     */
    public DomainInput loadGenerationProcess() {
        if(this.domainInput == null) return null;
        return this.domainInput;
    }
    
    /**
     * get the domain name of the domain input, return null if there is no domain input.
     * @return
     */
    public String getDomainName() {
        // Without a domain input there is no name to read, so null is returned instead of
        // throwing.
        if(this.domainInput == null) return null;
        return this.domainInput.getDomainName();
    }
}
