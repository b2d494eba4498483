/*
 * Contract for building a DomainInput from a domain, confirmation ID and BDL revision, and for
 * searching source records.
 */
package com.renvetro.tms.document.generation;

import com.renvetro.tms.bdl.shared.DomainInput;

import java.util.ArrayList;

public interface GenerationInputService {
    public DomainInput getGenerationInput(int domainID, String confirmID,
            int bdlRevID);

    public void search(Object searchKey);

    public ArrayList search(String fieldName, String fieldValue);

}
