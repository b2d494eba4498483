/*
 * Abstract contract for template parts that carry relationship IDs, which can be read and replaced
 * singly or keyed by an id.
 */
package com.renvetro.tms.document.template.partref;

import java.util.Map;

public abstract class TemplatePartRef {
	protected abstract void extractPartRIds();
	
	public abstract String getPartRId();
	
	public abstract void setPartRId(String partRId);

	public abstract String getPartRId(String id);
	
	public abstract void setPartRId(String id, String partRId);
	
	public abstract Map<String, Object> getPartRIds();
}
