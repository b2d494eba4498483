package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * 
 * The corresponding machine database entry in the target table to this java class has the same name.
 */
public class TemplateDomain implements Serializable {
	
	private static final long serialVersionUID = 1350577656261004070L;
	
    /**
     * There is no setter for the domain id. The no-argument constructor leaves it 0, as it does
     * rootBDLId.
     */
    private int domainId;
    private String domainName;

    private String rootTemplateId;
    private String activeDomainReleaseId;

    private String description;
    
    /**
     * The ID of the root element belonging to this domain 
     */
    private int rootBDLId;

	public TemplateDomain() {}

	public TemplateDomain(int domainId) {
		super();
		this.domainId = domainId;
	}
	
	/**
	 * Copy constructor
	 * @param td the domain to copy
	 */
	public TemplateDomain(TemplateDomain td) {
		// Copies all six fields by value. A new field must be added here too, or copies will lose
		// it.
		domainId = td.domainId;
		domainName = td.domainName;
		rootTemplateId = td.rootTemplateId;
		activeDomainReleaseId = td.activeDomainReleaseId;
		description = td.description;
		rootBDLId = td.rootBDLId;
	}

	public int getDomainId() {
		return domainId;
	}

	public String getRootTemplateId() {
		return rootTemplateId;
	}

	public void setRootTemplateId(String rootTemplateId) {
		this.rootTemplateId = rootTemplateId;
	}

	public String getActiveDomainReleaseId() {
		return activeDomainReleaseId;
	}

	public void setActiveDomainReleaseId(String activeDomainReleaseId) {
		this.activeDomainReleaseId = activeDomainReleaseId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setRootBDLId(int rootBDLId) {
		this.rootBDLId = rootBDLId;
	}
	
	/**
	 * @return the ID of the root element belonging to this domain 
	 */
	public int getRootBDLId() {
		return rootBDLId;
	}
}
