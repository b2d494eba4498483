/*
 * Holds one shared factory that maps a template node's type to a new handler instance on each
 * call. The no-argument form always returns a TemplateHandler, which is used to process a
 * sub-template body.
 */
package com.renvetro.tms.document.handler;

import com.renvetro.tms.document.template.TemplateNode;

public class TemplateHandlerFactory
{
	public static TemplateHandlerFactory instance = new TemplateHandlerFactory();
	
	private TemplateHandlerFactory()
	{	
	}
	
	public static TemplateHandlerFactory getInstance()
	{
		return instance;
	}
	
	public DocumentHandler createHandler()
	{
		return new TemplateHandler();
	}

	
	/**
	 * TEMPLATE, FIELD, IF, FORLOOP and MSFORLOOP each get their own handler; any other type leaves
	 * the result null.
	 */
	public DocumentHandler createHandler(TemplateNode tmsElement)
	{	
		DocumentHandler handler = null;
		switch ( tmsElement.getType())	
		{
			case TEMPLATE: 		handler = new TemplateHandler(); break;
			case FIELD: 		handler = new FieldHandler(); break;
			case IF:  			handler = new ConditionHandler(); break;
			case FORLOOP: 		handler = new LoopHandler(); break;
			case MSFORLOOP: 	handler = new MSLoopHandler(); break;
			default: 			break;
		}
		return handler;
	}
}
