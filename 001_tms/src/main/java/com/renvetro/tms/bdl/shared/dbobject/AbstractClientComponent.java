package com.renvetro.tms.bdl.shared.dbobject;

import java.util.Vector;

/**
 * Metadata for one database column. Instances are immutable once built, since there are no
 * setters. Subclasses supply the owning table name.
 */
public abstract class AbstractClientComponent {

	/**
	 * The columnId represents the index position of the database column
	 */
	private int columnId;
	
	/**
	 * The databse column name
	 */
	private String columnName;
	
	/**
	 * Indicates if a column is a primary key
	 */
	private boolean isKey;

	/**
	 * Indicates if the database table column can have null values.
	 * 
	 */
	private boolean allowNull;
	
	/**
	 * Defaults to true. Only the constructor taking isUpdatable can make it false.
	 */
	private boolean isUpdatable = true;

	/**
	 * Indicates the java Class type used tom represent the database field
	 * The dataType object is of a specific JDBC dataType of the column.
	 */
	private Object dataType;
	
	/**
	 * A description of column
	 * 
	 */
	private String description;
	
	/**
	 * Indicates if a ResultSet of values of this type can be 
	 * returned from the database
	 */
	private boolean isIterable;
	
	/**
	 * An identity column is a column which is automatically incremented
	 * when a new row is inserted into the database 
	 */
	private boolean isIdentity;
	
	/**
	 * Stays false unless the eleven-argument constructor is used, like isIdentity.
	 */
	private boolean isParentIdentity;
	
	/**
	 * A data definition that is used when this component belongs to
	 * non-primitive java.lang.Object type
	 */
	private AbstractClientDataDefinition dataDefinition;

	public abstract String getTableName();
	
	/**
	 * Private so that subclasses must go through a constructor that sets the column fields.
	 */
	private AbstractClientComponent(){

	}
	
	/**
	 * Only this constructor sets isIdentity and isParentIdentity.
	 */
	protected AbstractClientComponent(int columnId, String columnName, boolean isKey, 
									  boolean allowNull, Object dataType,
									  String description, boolean isIterable, 
									  AbstractClientDataDefinition dataDefinition, 
									  Vector<AbstractClientComponent> linkComponents,
									  boolean isIdentity, boolean  isParentIdentity) {
		this.columnId = columnId;
		this.columnName = columnName;
		this.isKey = isKey;
		this.allowNull = allowNull;
		this.dataType = dataType;
		this.description = description;
		this.isIterable = isIterable;
		this.dataDefinition = dataDefinition;
		// Field initializers run before this body, so the "= null" on linkComponents below does
		// not undo this assignment.
		this.linkComponents = linkComponents;
		this.isIdentity = isIdentity;
		this.isParentIdentity = isParentIdentity;
	}
	
	/**
	 * Leaves isIdentity and isParentIdentity false and isUpdatable true.
	 */
	protected AbstractClientComponent(int columnId, String columnName, boolean isKey, 
			boolean allowNull, Object dataType,
			String description, boolean isIterable, 
			AbstractClientDataDefinition dataDefinition, 
			Vector<AbstractClientComponent> linkComponents) {
		this.columnId = columnId;
		this.columnName = columnName;
		this.isKey = isKey;
		this.allowNull = allowNull;
		this.dataType = dataType;
		this.description = description;
		this.isIterable = isIterable;
		this.dataDefinition = dataDefinition;
		this.linkComponents = linkComponents;
	}
	
	/**
	 * linkComponents stays null, so link iteration skips this component even when it is composite.
	 */
	protected AbstractClientComponent(int columnId, String columnName, boolean isKey, 
									  boolean allowNull, Object dataType,
									  String description, boolean isIterable, 
									  AbstractClientDataDefinition dataDefinition) {
		this.columnId = columnId;
		this.columnName = columnName;
		this.isKey = isKey;
		this.allowNull = allowNull;
		this.dataType = dataType;
		this.description = description;
		this.isIterable = isIterable;
		this.dataDefinition = dataDefinition;
	}
	
	protected AbstractClientComponent(int columnId, String columnName, boolean isKey, 
									  boolean allowNull, Object dataType,
									  String description, boolean isIterable,
									  AbstractClientDataDefinition dataDefinition,
									  boolean isUpdatable) {
		this.columnId = columnId;
		this.columnName = columnName;
		this.isKey = isKey;
		this.allowNull = allowNull;
		this.dataType = dataType;
		this.description = description;
		this.isIterable = isIterable;
		this.dataDefinition = dataDefinition;
		this.isUpdatable = isUpdatable;		
	}
	
	public int getColumnId() {
		return columnId;
	}
	
	public boolean isUpdatable(){
		return isUpdatable;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public boolean isKey() {
		return isKey;
	}
	
	public boolean allowNull() {
		return allowNull;
	}
	
	public Object getDataType() {
		return dataType;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean isIterable() {
		return isIterable;
	}
	
	public boolean isIdentity() {
		return isIdentity;
	}
	
	public boolean isParentIdentity() {
		return isParentIdentity;
	}
	

	public AbstractClientDataDefinition getDataDefinition() {
		return dataDefinition;
	}
	
	/**
	 * A component is composite exactly when it has a data definition, whatever its data type.
	 */
	public boolean isComposite() {
		if (dataDefinition != null) {
			return true;
		}
		return false;
	}
	
	private Vector<AbstractClientComponent> linkComponents = null;
	public Vector<AbstractClientComponent> getLinkComponents() {
		return linkComponents;
	}

}
