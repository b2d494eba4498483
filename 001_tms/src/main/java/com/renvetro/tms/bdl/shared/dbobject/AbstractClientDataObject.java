package com.renvetro.tms.bdl.shared.dbobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Holds one row's values keyed by column name, as described by a data definition.
 */
public abstract class AbstractClientDataObject {

	/** The name information for this class. */
	private static final Class<AbstractClientDataObject> CLASS = AbstractClientDataObject.class;

	/**
	 * The valueCollection represents the values of the  components that define
	 * this ADODataObject.
	 * The key into the collection is the ADOComponent.columnName.  
	 */
	private LinkedHashMap<String, Object> valueCollection = null;
	
	/**
	 * The data definition that defines the attributes of this ADODataObject.
	 */
	private AbstractClientDataDefinition dataDefinitionObject = null;
	
	public abstract String getClassName();

	/**
	 * A parent data object. 
	 * This null by default and is not null when this data object is a child of another data object. 
	 */
	protected AbstractClientDataObject parentObject = null;
		
	/**
	 * valueCollection starts empty, so getValue returns null for every column until it is set.
	 */
	protected AbstractClientDataObject(AbstractClientDataDefinition dataDefinitionObject) {
		this.dataDefinitionObject = dataDefinitionObject;
		valueCollection = new LinkedHashMap<String, Object>();
		initializeValueObject();
	}


	/**
	 * Sets the value of the componentObject.
	 * 
	 * @param componentObject
	 * @param value
	 */
	public void setValue(AbstractClientComponent componentObject, Object value) {
		// A component that is not part of the definition (matched by name) is ignored silently.
		if (dataDefinitionObject.contains(componentObject)) {
			String colName = componentObject.getColumnName();
			// The parent link is set before the value is stored. For a non-iterable composite,
			// value must be a data object, or null to clear the child.
			setParentForChild(componentObject, value);
			if (componentObject.isIterable()) {
				setObjectCollection(componentObject, value);
			} else {
				valueCollection.put(colName, value);
			}
		}
	}

	/** 
	 * Sets the value collection to the ArrayList value
	 * 
	 * @param componentObject
	 * @param value
	 */
	private void setObjectCollection(AbstractClientComponent componentObject,
			Object value) {
		Object dataTypeObject = componentObject.getDataType();
        ArrayList<AbstractClientDataObject> objectCollection = null;
		ArrayList<AbstractClientDataObject> collection = null;
		
		// Null clears an existing list in place, or stores a new empty list, so iterable columns
		// read as a list afterwards.
		if ( value == null ) {
			// add an empty array list
			objectCollection = (ArrayList) valueCollection.get(componentObject
					.getColumnName());
			if (objectCollection == null) {
				objectCollection = new ArrayList<AbstractClientDataObject>();
				valueCollection.put(componentObject.getColumnName(),
						objectCollection);
			} else {
				// remove all elements 
				objectCollection.clear();
			}

		} else if (value instanceof ArrayList) {
			collection = (ArrayList) value;
			// An empty list leaves the stored value unchanged.
			if ( collection.size() > 0 ) {
				Object element = collection.get(0);

				// The list replaces the stored value only if its first element has exactly the
				// class of the component's data type object. Other elements are not checked.
				if (dataTypeObject.getClass().equals(element.getClass())) {
					objectCollection = (ArrayList) valueCollection
							.get(componentObject.getColumnName());
					valueCollection.put(componentObject.getColumnName(), value);
				}
			} else {
				System.out.println("Collection is empty");
			}
		} else {
			// A single object is appended only on an exact class match. Otherwise nothing is
			// stored.
			if (dataTypeObject.getClass().equals(value.getClass())) {
				Object o = valueCollection.get(componentObject.getColumnName());
				objectCollection =  null;
				if (o != null && o instanceof ArrayList) {
					objectCollection = (ArrayList) o;
					objectCollection.add((AbstractClientDataObject)value);
				} else {
					objectCollection = new ArrayList<AbstractClientDataObject>();
					objectCollection.add((AbstractClientDataObject)value);
					valueCollection.put(componentObject.getColumnName(), objectCollection);
				}
			}
		}
	}

	/**
	 * Gets the value of this ADOComponentObject
	 * 
	 * @param componentObject
	 * @return a value Object
	 */
	public Object getValue(AbstractClientComponent componentObject) {
		String colName = componentObject.getColumnName();
		return valueCollection.get(colName);
	}
	
	/**
     * Get the database key value for this row.  Key value string is tab
     * separated key values of each key in the table.
     * 
     * @return Key String.
     */
	public String getKeyValueString() {
	    String keyValueString = "";

		Vector<AbstractClientComponent> dbKeys = dataDefinitionObject.getDBKeys();
	    int size = dbKeys.size();
	    for(int i = 0; i < size; i++) {
			AbstractClientComponent keyComponent = dbKeys.get(i);
			Object keyValue = getValue(keyComponent);
	        if (keyValue != null) {
	            keyValueString = keyValueString + keyValue.toString();
			} else {
				keyValueString = keyValueString + "null";
			}
				
		    if (i < size-1) {
		        keyValueString = keyValueString + "\t";
		    }
	    }

	    return keyValueString;
	}

	/**
	 * This method set the value iff the given component is part of the rootNode
	 * 
	 * @param component
	 * @param value
	 */
	public void setRootComponentValue(AbstractClientDataObject dataObj, 
											AbstractClientComponent component, Object value) {
		
		AbstractClientDataDefinition definition = dataObj.getDataDefinition();
		AbstractClientComponent comp = definition.getComponent(component.getColumnName());
		if (!comp.isComposite()) {	
			dataObj.setValue(comp, value);
		} else {
			Iterator<Object> iter = childrenOf(dataObj.getValue(comp)).iterator();
			while (iter.hasNext()) {
				AbstractClientDataObject childObject = (AbstractClientDataObject) iter.next();
				if (childObject != null) {
					setRootComponentValue(childObject, component, value);
				} 
			}
		}
	}

	public LinkedHashMap<String, Object> getValueCollection() {
		return this.valueCollection;
	}
	/**
	 * Initializes the value object.
	 */
	private void initializeValueObject() {
		valueCollection = new LinkedHashMap<String, Object>();
	}

	/**
	 * Size of this ADODataObject 
	 * @return count
	 */
	public int size() {
		return dataDefinitionObject.getCount();
	}


	public String getTableName() {
		return dataDefinitionObject.getTableName();
	}
	
	public AbstractClientDataDefinition getDataDefinition() {
		return dataDefinitionObject;
	}
	
	private void setParent(AbstractClientDataObject parent) {
		this.parentObject = parent;
	}
	/**
	 * The children a composite value holds: the elements of a list (an iterable composite), a
	 * single data object, or none.
	 */
	@SuppressWarnings("unchecked")
	private static Collection<Object> childrenOf(Object value) {
		return value instanceof ArrayList ? (ArrayList<Object>) value
				: value instanceof AbstractClientDataObject ? Collections.singletonList(value)
				: Collections.emptyList();
	}

	/**
	 * For an iterable composite, the parent is set on each data object of a list, or on a single
	 * data object appended to it.
	 */
	private void setParentForChild(AbstractClientComponent component, Object child) {
		AbstractClientDataObject childObject = null;
		if (component.isComposite()) {			
			if (component.isIterable()) {		
				Iterator<Object> iter = childrenOf(child).iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof AbstractClientDataObject)  {
						childObject = (AbstractClientDataObject) obj;
						childObject.setParent(this);
					}
				}
			} else if (child != null) {
				childObject = (AbstractClientDataObject) child;
				childObject.setParent(this);
			}
		}
	}
	
	/**
	 * A null argument, or this object itself, is returned untouched. Otherwise the clone's values
	 * are cleared and refilled from this object.
	 */
	public Object clone(AbstractClientDataObject clonedObject) {
		
		if (clonedObject != null && clonedObject != this) {
			// reset the value collection of the clone
			clonedObject.initializeValueObject();
			// perform deep copy
			deepCopy(clonedObject);
		}
		
		return clonedObject;
	}
	
	protected void deepCopy(AbstractClientDataObject clonedObject) {
		
		Iterator componentIterator = dataDefinitionObject.getComponentIterator();
		
		while (componentIterator.hasNext()) {
			AbstractClientComponent component = (AbstractClientComponent) componentIterator.next();
			// Non-composite values are shared by reference, not copied.
			if (!component.isComposite()) {
				Object obj = getValue(component);
				if (obj != null) {
					clonedObject.setValue(component, obj);
				} else {
					clonedObject.setValue(component, null);
				}
			} else {
		    	// composite object
		    	Object obj = getValue(component);
		    	// Only composite values held as lists are copied. Other composite values are left
		    	// out of the clone.
		    	if (obj instanceof ArrayList) {
		    		// composite collection
		    		ArrayList<AbstractClientDataObject> clonedCollection = deepCopyComposite(component);
		    		clonedObject.setValue(component, clonedCollection);
		    	} 
		    	
			}
		}
		
	}
	
	/**
	 * Subclasses override this to copy child objects. The base class returns null, which setValue
	 * treats as an empty list for iterable components.
	 */
	protected ArrayList<AbstractClientDataObject> deepCopyComposite(AbstractClientComponent component) {
		// none implemented
		return null;
	}

}
