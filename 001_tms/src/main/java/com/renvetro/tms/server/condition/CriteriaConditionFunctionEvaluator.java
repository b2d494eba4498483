/*
 * Decides whether a domain input meets a criteria condition. The public methods decode the
 * criteria string and parse it with CriteriaElementParser. They then build a tree of Node objects
 * in which each function element is evaluated at once into a true or false leaf and each connector
 * becomes an AND or OR node. connectorResult then folds the tree into one boolean. The repetitive
 * variants do the same for one occurrence of a repeating section, reading paths under the context
 * path at the given index, and building short-circuits so leaves that cannot change a connector's
 * outcome are never evaluated.
 */
package com.renvetro.tms.server.condition;

import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.condition.ConnectorCriteriaElement;
import com.renvetro.tms.bdl.shared.condition.ConnectorEnum;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.bdl.shared.condition.CriteriaElement;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionFactory;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionParameter;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import com.renvetro.tms.function.shared.FunctionParameterType;
import com.renvetro.tms.server.TmsHelper;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CriteriaConditionFunctionEvaluator {
	
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(CriteriaConditionFunctionEvaluator.class);

	/**
	 * Tree node that is a connector when built with a non-null connector, and otherwise a leaf
	 * holding a function result; a node built with a null connector therefore counts as a leaf
	 * whose result stays false.
	 */
	private class Node {

        private List<Node> children = new ArrayList<Node>();
        private ConnectorEnum connector;
        private boolean result = false;
        /**
         * Set only by addChild; the tree builders read it to learn the connector of the node just
         * added.
         */
        private Node parent = null;

        public Node(ConnectorEnum connector){
            this.connector = connector;
        }

        public Node(boolean result){
            this.result = result;
        }


        public boolean isConnector(){
            return connector != null;
        }

        public boolean isAndConnector(){
            return isConnector() ? (connector == ConnectorEnum.AND) : false;
        }

        public boolean isOrConnector(){
            return isConnector() ? (connector == ConnectorEnum.OR) : false;
        }

        public boolean getResult() {
            return result;
        }

        public List<Node> getChildren(){
            return children;
        }

        public void addChild(Node node){
            node.parent = this;
            children.add(node);
        }

        public Node getParent(){
            return parent;
        }
    }

    /**
     * Builds the parameters for one function and runs it against the first values of the input.
     * The main value is passed only under the key that equals the descriptor's main parameter
     * name. Field parameters are read from the input using the path held in their value, and
     * literal ones are passed as given. An invalid-parameter error is logged and counts as false,
     * while any other error goes to the caller.
     */
    private boolean evaluateFunction(DomainInput domainInput, FunctionCriteria functionCriteria){
    	try{    		
    	    IConditionalFunction conditionalFunction = ConditionalFunctionFactory.getConditionalFunction(functionCriteria.getFunctionID());
    	    String xpath = functionCriteria.getMainField();
    	    String value = domainInput.getFirstValue(xpath);
    	    String format = domainInput.getFirstFormat(xpath);
    	    Map<String, FunctionParameter> parameters = functionCriteria.getFunctionParameters();
    	    FunctionParameters params = new FunctionParameters();
    	    String mainFieldName = functionCriteria.getFunctionDescriptor().getMainParameterDescriptor().getName();
    	    for (String key : parameters.keySet()) {
    	     	if(key.equals(mainFieldName)){    	    		
    	    		params.addParameter(key, value);
    	    	}
    	    	else{    	    		
    	    		Object paramValue = null;
    	    		FunctionParameter funParam = parameters.get(key);
    	    		if(funParam.isField()){
    	    			// The descriptor is looked up by the parameter's own name, not by the map
    	    			// key.
    	    			FunctionParameterDescriptor funDescriptor = functionCriteria.getFunctionDescriptor().getParameterDescriptorByName(funParam.getName());
    	    			// without a descriptor the value is passed on as a plain object
    	    			if(funDescriptor == null){    	    			
    	    				params.addParameter(key, funParam.getValue());
    	    				continue;
    	    			}
    	    			if(funDescriptor.getType() == FunctionParameterType.COLLECTION){
    	    				// Collection parameters get every value at the path; all other field
    	    				// parameters get only the first.
    	    				paramValue = domainInput.getAllValues(funParam.getValue());
    	    			}
    	    			else{    	    				
    	    				paramValue = domainInput.getFirstValue(funParam.getValue());
    	    			}
    	    		}else{
    	    			paramValue = parameters.get(key).getValue();
    	    		}
    	    		params.addParameter(key, paramValue);
    	    	}
    	    }

    	    // The main field's format is always added under the key format, after all criteria
    	    // parameters.
    	    params.addParameter("format", format);
    	    try{
    	    	return conditionalFunction.evaluate(params);
    	    }
    	    catch(FunctionInvalidParameterException e){
    	    	LOGGER.info("Error Evaluating Function: "+conditionalFunction.toString()+". "+functionCriteria.toString() + e.getMessage());
    	    	LOGGER.info("Error Evaluating Function: "+functionCriteria.toString());
    	    	LOGGER.info("Error Evaluating Function: "+functionCriteria.toXML());
    	    	return false;
    	    }
    	} catch(Throwable t){
    		throw t;
    	}
    }

    /**
     * The match is by whole path steps. With the context "/a/b", "/a/b", "/a/b/c" and the
     * attribute "/a/b@c" are in the context, but "/a/bc" is not.
     */
    private static boolean isInContext(String xpath, String contextXpath){
        return (xpath + "/").startsWith(contextXpath + "/") || xpath.startsWith(contextXpath + "@");
    }

    /**
     * Evaluates one function for a single occurrence. contextXpath and the paths under it read the
     * occurrence at index; other paths read the first value.
     */
    private boolean evaluateRepetitiveFunction(DomainInput domainInput, String contextXpath, int index, FunctionCriteria functionCriteria){

    	try{
    	    IConditionalFunction conditionalFunction = ConditionalFunctionFactory.getConditionalFunction(functionCriteria.getFunctionID());
    	    String xpath = functionCriteria.getMainField();
    	    String value = null;
    	    String format = null;
        	// Example: with context /a/b and index 2, a main field /a/b/c reads its value and
        	// format at index 2, while /x/y reads its first value and format.
        	if(isInContext(xpath, contextXpath)){
        	    value = domainInput.getIndexedValue(xpath, index);
        	    format = domainInput.getIndexedFormat(xpath, index);
        	}
        	else{
        	    value = domainInput.getFirstValue(xpath);
        	    format = domainInput.getFirstFormat(xpath);
        	}
    	    Map<String, FunctionParameter> parameters = functionCriteria.getFunctionParameters();
    	    FunctionParameters params = new FunctionParameters();
    	    String mainFieldName = functionCriteria.getFunctionDescriptor().getMainParameterDescriptor().getName();
    	    for (String key : parameters.keySet()) {
    	     	if(key.equals(mainFieldName)){
    	    		params.addParameter(key, value);
    	    	}
    	    	else{
    	    		Object paramValue = null;
    	    		FunctionParameter funParam = parameters.get(key);
    	    		if(funParam.isField()){
    	    			FunctionParameterDescriptor funDescriptor = functionCriteria.getFunctionDescriptor().getParameterDescriptorByName(funParam.getName());
    	    			// without a descriptor the value is passed on as a plain object
    	    			if(funDescriptor == null){
    	    				params.addParameter(key, funParam.getValue());
    	    				continue;
    	    			}
    	    			// Collection parameters read all values even when their path is inside the
    	    			// context, so they are not narrowed to the occurrence.
    	    			if(funDescriptor.getType() == FunctionParameterType.COLLECTION){
    	    				paramValue = domainInput.getAllValues(funParam.getValue());
    	    			}
    	    			else if(isInContext(funParam.getValue(), contextXpath)) {
    	    				paramValue = domainInput.getIndexedValue(funParam.getValue(), index);
    	    			}
    	    			else{
    	    				paramValue = domainInput.getFirstValue(funParam.getValue());
    	    			}
    	    		}else{
    	    			paramValue = parameters.get(key).getValue();
    	    		}
    	    		params.addParameter(key, paramValue);
    	    	}
    	    }

    	    params.addParameter("format", format);
    	    try{
    	    	return conditionalFunction.evaluate(params);
    	    }
    	    catch(FunctionInvalidParameterException e){
    	    	LOGGER.info("Error Evaluating Function: "+conditionalFunction.toString()+". "+functionCriteria.toString() + e.getMessage());
    	    	LOGGER.info("Error Evaluating Function: "+functionCriteria.toString());
    	    	LOGGER.info("Error Evaluating Function: "+functionCriteria.toXML());
    	    	return false;
    	    }
    	} catch (Throwable t) {
			throw t;
		}
    }

    /**
     * Builds and evaluates the tree in one pass. A connector node is attached to its parent before
     * its children are built, so each child can see its parent's connector. Returns null, and
     * attaches nothing, for a null element or one that is neither a connector nor a function.
     */
    private Node createBinaryTree(DomainInput domainInput, CriteriaElement criteria, Node parent) throws FunctionInvalidParameterException {

    	try{
    		Node node = null;

    		if(criteria != null && criteria instanceof ConnectorCriteriaElement){

        	    ConnectorCriteriaElement connectorCriteriaElement = (ConnectorCriteriaElement)criteria;
        	    Collection<CriteriaElement> criteriaElements = connectorCriteriaElement.getChildren();
        	    node = new Node(connectorCriteriaElement.getConnector());
        	    if(parent != null){
        	        parent.addChild(node);
        	    }

        	    // stop early once a plain result decides the connector
        	    for(CriteriaElement ce : criteriaElements){
        	        Node createdNode = createBinaryTree(domainInput, ce, node);
      	            // Only a leaf child stops the loop: AND stops at the first false leaf, OR at
      	            // the first true one. A nested connector child never stops it, even when its
      	            // outcome already decides this node, so later siblings are still built.
      	            // Example: AND(f1=true, f2=false, f3) evaluates f1 and f2 and never calls f3's
      	            // function.
      	            if(createdNode != null && !createdNode.isConnector() && createdNode.getParent() != null && createdNode.getParent().isAndConnector() && !createdNode.getResult())
            	    {
            		    break;
            	    }
        	        else if(createdNode != null && !createdNode.isConnector() && createdNode.getParent() != null && createdNode.getParent().isOrConnector() && createdNode.getResult()){
            	        break;
            	    }
        	    }

    		}
        	else if(criteria != null && criteria instanceof FunctionCriteria){
        		FunctionCriteria functionCriteria = (FunctionCriteria)criteria;
        	    boolean result = evaluateFunction(domainInput, functionCriteria);
        	    node = new Node(result);

        	    if(parent != null){
        	        parent.addChild(node);
        	    }
        	}

            return node;

    	}catch(Throwable t){
    		throw t;
    	}
    }

    /**
     * Same as createBinaryTree, except that each leaf is evaluated for the occurrence at index
     * within contextXPath.
     */
    private Node createRepetitiveConditionBinaryTree(DomainInput domainInput, String contextXPath, int index,  CriteriaElement criteria, Node parent) throws FunctionInvalidParameterException
    {

    	try{
    		Node node = null;

    		if(criteria != null && criteria instanceof ConnectorCriteriaElement){

        	    ConnectorCriteriaElement connectorCriteriaElement = (ConnectorCriteriaElement)criteria;
        	    Collection<CriteriaElement> criteriaElements = connectorCriteriaElement.getChildren();

        	    node = new Node(connectorCriteriaElement.getConnector());
        	    if(parent != null){
        	        parent.addChild(node);
        	    }

        	    // stop early once a plain result decides the connector
        	    for(CriteriaElement ce : criteriaElements){
        	        Node createdNode = createRepetitiveConditionBinaryTree(domainInput, contextXPath, index, ce, node);
        	        if(createdNode != null && !createdNode.isConnector() && createdNode.getParent() != null && createdNode.getParent().isAndConnector() && !createdNode.getResult())
        	        {
        		        break;
        	        }
        	        else if(createdNode != null && !createdNode.isConnector() && createdNode.getParent() != null && createdNode.getParent().isOrConnector() && createdNode.getResult()){
        	            break;
        	        }
        	    }

    		}
    		else if(criteria != null && criteria instanceof FunctionCriteria){

        		FunctionCriteria functionCriteria = (FunctionCriteria)criteria;
        	    boolean result = evaluateRepetitiveFunction(domainInput, contextXPath, index, functionCriteria);
        	    node = new Node(result);
        	    if(parent != null){
        	        parent.addChild(node);
        	    }

    		}

            return node;

    	}catch(Throwable t){
    		throw t;
    	}
    }
    
    /**
     * Folds a built tree into one boolean. AND needs every child true and gives true when it has
     * no children; OR needs one true child and gives false when empty. Children skipped during
     * building are absent, but this does not change the outcome, since the leaf that stopped the
     * loop is present and already decides it. A node without a connector returns its stored
     * result.
     */
    private boolean connectorResult(Node parent){
    	
    	try{
    		List<Node> nodes = parent.getChildren();
    	    if(parent.isConnector() && parent.isAndConnector()){
    	        for(Node node: nodes){
    	            if(node.isConnector()){
    	                if(!connectorResult(node)){
    	                	return false;
    	                }
    	            }
    	            else if(!node.getResult())
    	            {
    	                return false;
    	            }
    	        }
    	        return true;
    	    }
    	    else if(parent.isConnector() && parent.isOrConnector()){
    	        boolean result = false;
    	        for(Node node: nodes){
    	            if(node.isConnector()){
    	                result = connectorResult(node);
    	                if(result)
    	                {
    	                	return true;
    	                }
    	            }
    	            else if(node.getResult())
    	            {
    	                return true;
    	            }
    	        }
    	        return false;
    	    }
    	    else{
    	        return parent.getResult();
    	    }
    	} catch(Throwable t){
    		throw t;
    	}
    }
    
	/**
	 * Decodes with TmsHelper, parses, builds the tree from the root element and only then folds
	 * it, since connectorResult reads stored leaf results and runs no functions itself.
	 */
	public boolean evaluateConditionalCriteria(DomainInput domainInput, String encodedCriteria) throws FunctionInvalidParameterException{

		try{
			String decodedCriteria = TmsHelper.decodeCriteria(encodedCriteria);
			
    	    Criteria criteria = CriteriaElementParser.parseXML(decodedCriteria);
    	    Node root = createBinaryTree(domainInput, criteria.getCriteriaElement(), null);
    	    return connectorResult(root);
		} catch(Throwable t){
			throw t;
		}
	}

	/**
	 * Same steps as evaluateConditionalCriteria, with each function evaluated for the occurrence
	 * at index under contextXPath; the tree is rebuilt on every call, so each index is evaluated
	 * independently.
	 */
	public boolean evaluateRepetitiveConditionalCriteria(DomainInput domainInput, String contextXPath, int index, String encodedCriteria) throws FunctionInvalidParameterException{
		
		try{
			String decodedCriteria = TmsHelper.decodeCriteria(encodedCriteria);
			
    	    Criteria criteria = CriteriaElementParser.parseXML(decodedCriteria);
    	    Node root = createRepetitiveConditionBinaryTree(domainInput, contextXPath, index, criteria.getCriteriaElement(), null);
    	    return connectorResult(root);
		} catch(Throwable t){
			throw t;
		}
	}
}
