package com.renvetro.tms.bdl.shared.dbobject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

/**
 * Describes a table as its components keyed by column name, in insertion order.
 */
public abstract class AbstractClientDataDefinition {

	/**
	 * The components of this definition, keyed by column name.
	 */
	private LinkedHashMap<String, AbstractClientComponent> componentCollection = null;
	
	public abstract String getTableName();
	public abstract int getCount();
	public abstract String getClassName();
	public abstract AbstractClientDataObject getDataObject();
	
	/**
	 * Collection of Primary Keys for this definition.
	 */
	private Vector<AbstractClientComponent> dbKeys = new Vector<AbstractClientComponent>();

	/**
	 * Read through hasEarlyBirdConcurrency. It stays false unless a subclass sets it.
	 */
	protected boolean earlyBirdConcurrencyEnabled = false;
	
	private String database = null; 
		
	
    /**
     * Leaves componentCollection null. The component iterators' hasNext then throws
     * NullPointerException, and contains and getComponent(String) fail the same way.
     */
    protected AbstractClientDataDefinition() {
    }
    
	/**
	 * The map is kept, not copied, so later changes to it are seen here. The key list is built
	 * only once, here.
	 */
	protected AbstractClientDataDefinition(LinkedHashMap<String, AbstractClientComponent> components) {
		componentCollection = components;
		//init DB keys
		Collection<AbstractClientComponent> values = componentCollection.values();
		Iterator<AbstractClientComponent> iter = values.iterator();
		// Key order follows the map's insertion order. getKeyValueString relies on this for the
		// order of its values.
		while (iter.hasNext()) {
			AbstractClientComponent comp = iter.next();
			if (comp.isKey()) {
				dbKeys.add(comp);
			}
		}
	}
	
    /**
     * Holds only this definition's own table.
     */
    public Vector<String> getAllTableNames() {
        Vector<String> tableNames = new Vector<String>();
		tableNames.add( getTableName() );
        return tableNames;
    }
		
	/**
	 * Membership is by column name only, so a different component with the same name also counts.
	 */
	public boolean contains(AbstractClientComponent component) {
		
		String colName = component.getColumnName();
		AbstractClientComponent obj = componentCollection.get(colName);
	
		return (obj != null) ? true : false;
	}

	private boolean isIterable(int index) {
		AbstractClientComponent abstractComponent = componentCollection.get(index);
		return abstractComponent.isIterable();
	}

	private String getName(int index) {
		AbstractClientComponent abstractComponent = componentCollection.get(index);
		return abstractComponent.getColumnName();
	}

	private Object getDataType(int index) {
		AbstractClientComponent abstractComponent = componentCollection.get(index);
		return abstractComponent.getDataType();
	}

	/**
	 * Get the ADO Component for this index.
	 * Retrieves an ADO Component object at the specified index.
	 * 
	 * @param index - Column index in the collection of components
	 * 
	 * @return ADOComponent
	 */
	private AbstractClientComponent getComponent(int index) {
		
		AbstractClientComponent abstractComponent = componentCollection.get(index);

		return abstractComponent;
		
	}

	/**
	 * Joins column names with ';' and no trailing separator. Columns A, B, C give "A;B;C", and
	 * zero columns give "".
	 */
	private String getHeaderDesc() {
		int iCount = this.getCount();
		String header = "";
		
		//Attach Head Description
		for (int i = 0; i < iCount; i++) {
			AbstractClientComponent component = this.getComponent(i);
			header = header + component.getColumnName();
			if (i != (iCount - 1)) {
				header = header + ";";
			}
		}
		return header;
	}

	/**
	 * A null name returns null without a lookup.
	 */
	public AbstractClientComponent getComponent(String name) {
		AbstractClientComponent ret = null;
		if (name != null) {
			ret = componentCollection.get(name);
		}
		return ret;
	}

	/**
	 * This is the map's live key set, not a copy. Removing from it removes components.
	 */
	public Set<String> getColumnNames() {
		return this.componentCollection.keySet();
	}

    /**
     * Method to return an Iterator for the ADOComponents in this
     * ADODefinition
     * 
     * @return
     */
	public Iterator getComponentIterator() {
		return new ComponentIterator();
	}

	/**
	 * Method to return an Iterator for the composite ADOComponents in this
	 * ADODefinition
	 * 
	 * @return
	 */
	public Iterator getCompositeComponentIterator() {
    	return new CompositeComponentIterator();
    }
    
    
	/**
     * Inner Class that implements Iterator.  A client can iterate
     * through the ADOComponent collection of keys in the ADODefinition Class
     * 
     */
	private class ComponentIterator implements Iterator {

        private int elementIndex = 0;

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {

			boolean flag = false;

            if(componentCollection == null) {
                 throw new NullPointerException("DataDefinition Object not " +
                    "intialized: @ AbstractDefinition");
            }

            if (elementIndex < componentCollection.size()) {
                flag = true;
            }

            return flag;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#next()
		 */
		public Object next() {

			AbstractClientComponent component = null;

			Collection<AbstractClientComponent> values = componentCollection.values();
			// The array is rebuilt on every call, so the index always refers to the current map
			// contents.
			Object[] objArray = values.toArray();
			
            if (elementIndex < componentCollection.size()) {

                component = (AbstractClientComponent)objArray[elementIndex];

                elementIndex = elementIndex + 1;
            }

            return component;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
		}

	}
	
	/**
     * Inner Class that implements Iterator.  A client can iterate
     * through the collection of ADOComponents that have composite 
     * data types  in the ADODefinition Class
     * 
     */
    private class CompositeComponentIterator implements Iterator {

        /**
         * The constructor resets this to 0.
         */
        private int elementIndex = -1;

		private Vector<AbstractClientComponent> compositeComponentCollection = null;

		
		
		/**
		 * Takes a snapshot of the composite components now. Components added to the map later are
		 * not seen.
		 */
		private CompositeComponentIterator() {
			elementIndex = 0;
			compositeComponentCollection = new Vector<AbstractClientComponent>();
			if ( componentCollection != null ) {
				Collection<AbstractClientComponent> values = componentCollection.values();
				Iterator<AbstractClientComponent> iter = values.iterator();
				while (iter.hasNext()) {
					AbstractClientComponent component = iter.next();
					if (component != null && component.isComposite() ) {
						compositeComponentCollection.add(component);
					}
				} 
		    }  			
        }

        /* (non-Javadoc)
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext() {

            boolean flag = false;

            if(componentCollection == null) {
                throw new NullPointerException("DataDefinition Object not " +
                    "intialized: @ AbstractDefinition");
            }
                        
            // Moves elementIndex to the next match, so next depends on hasNext having been called
            // first.
            for (int i = elementIndex; i < compositeComponentCollection.size(); i++) {
            	AbstractClientComponent component = compositeComponentCollection.get(i);
            	if (component != null && component.isComposite() ) {
            		// there is a composite component 
            		elementIndex = i;
            		flag = true;
            		break;
            	}
            }
            	
            return flag;
        }

        /* (non-Javadoc)
         * @see java.util.Iterator#next()
         */
        public Object next() {

            AbstractClientComponent component = null;
            
            if (elementIndex < compositeComponentCollection.size()) {
                component = compositeComponentCollection.get(elementIndex);
                
                elementIndex = elementIndex+1;
            }
            
            return component;           
        }

        /* (non-Javadoc)
         * @see java.util.Iterator#remove()
         */
        public void remove() {
        }
    }

	/**
	 * The base class has no last-modified column. Subclasses override this to supply one.
	 */
	public AbstractClientComponent getLastModifiedComponent() {
		return null;
	}
	
	public boolean hasEarlyBirdConcurrency() {
		return earlyBirdConcurrencyEnabled;
	}
	
	public AbstractClientComponent getDBLastModifiedComponent() {
		return null;
	}

	/**
     * Retrieve a component by name
     *
     * @param columnName
     *            String the name of the column to look for
     * @return Component the component found or null
     */
    private AbstractClientComponent getComponentByName(String columnName) {
        Iterator componentIterator = getComponentIterator();
        AbstractClientComponent component = null;
        while (componentIterator.hasNext()) {
            component = (AbstractClientComponent) componentIterator
                    .next();
            if (component.getColumnName().equals(columnName)) {
                break;
            }
        }
        return component;
    }
    
    /**
     * Retrieve a component by name and table name
     *
     * @param columnName
     * 			  String the name of the column to look for
     * @param tableName
     * 			  String the name of the table to look up
     * @return Component the component found or null
     */
    private AbstractClientComponent getComponentByNameAndTable(String columnName, String tableName) {
    	
    	// A null or empty table name falls back to matching by column name alone.
    	if ( tableName == null || tableName.compareTo("") == 0 ) {
    		return getComponentByName(columnName);
    	}
    	
        Iterator componentIterator = getComponentIterator();
        AbstractClientComponent component = null;
        while (componentIterator.hasNext()) {
            component = (AbstractClientComponent) componentIterator
                    .next();
            if (component.getColumnName().equals(columnName)) {
            	// Both the column name and the component's own table must match. Otherwise null is
            	// returned.
            	if ( component.getTableName().equals(tableName)) {
            		return component;
            	}
            }
        }
        return null;
    }
    
    
    /**
     * Placeholder for the column position of the component in the table;
     * always returns 0.
     * @param componentObject
     * @return
     */
   private int getColumnPosition(AbstractClientComponent componentObject) {
	   return 0;
   }
   
    /**
     * LinkedComponentIterator.  A client can iterate
     * through the collection of composite ADOComponents that have
     * link components
     * 
     */
    private class LinkedComponentIterator implements Iterator {

        private int elementIndex = 0;

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {

			boolean flag = false;

            if(componentCollection == null) {
                 throw new NullPointerException("DataDefinition Object not " +
                    "intialized: @ AbstractDefinition");
            }

            Object[] objArray = componentCollection.values().toArray();
            // Skips ahead to the next qualifying component and stores its position for next.
            for (int i = elementIndex; i < componentCollection.size(); i++) {
            	AbstractClientComponent component = (AbstractClientComponent) objArray[i];
            	if (component != null && component.isComposite() 
            			&& component.getLinkComponents() != null ) {
            		// there is a composite component
            		elementIndex = i;
            		flag = true;
            		break;
            	}
            }
            return flag;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#next()
		 */
		public Object next() {

			AbstractClientComponent component = null;

            // next returns whatever sits at elementIndex. Without a preceding hasNext, it can
            // return a component that does not qualify.
            if (elementIndex < componentCollection.size()) {

                Object[] objArray = componentCollection.values().toArray();
                component = (AbstractClientComponent) objArray[elementIndex];
                elementIndex = elementIndex + 1;
            }

            return component;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
		}

	}

	/**
     * getLinkedComponentsIterator
     * 
     * @return Iterator
     */
	public Iterator getLinkedComponentsIterator() {
    	return new LinkedComponentIterator();
    }


    /**
     * @return Returns the database.
     */
     public String getDatabase() {
        return database;
    }
    
     /**
     * @param dbName The database to set.
     */
     public void setDatabase(String dbName) {
        database = dbName;
    }


	/**
	 * Collection of Primary Keys for this definition.
	 * 
	 * @return
	 */
	public Vector<AbstractClientComponent> getDBKeys() {
		// Returns the internal vector itself, so changes to it change the keys.
		return dbKeys;
	}
	

}
