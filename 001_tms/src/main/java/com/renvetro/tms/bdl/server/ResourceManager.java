package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.TLTestingItem;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Gives access to the resources in the configuration folder: the domain
 * properties (tms-domain-properties.xml) and the files read and written
 * by the application.
 *
 */
public class ResourceManager {
	
	 private static final ICustomLogger LOGGER = OTCLogManager.registerClass(ResourceManager.class);
	
	 /**
	  * Stays null after a failed construction, so the next getInstance call tries again.
	  */
	 private static ResourceManager	instance = null;
	 
	 private String RESOURCE_DIRECTORY;
	 private Document document = null;
	 private XPath xPath = null;

	 /**
	  * Reads and parses tms-domain-properties.xml from the configuration folder; any failure here
	  * makes getInstance return null.
	  */
	 private ResourceManager() throws XPathExpressionException, IOException, ParserConfigurationException, SAXException {
	     //get the xml from resource folder which stores domain properties. 
	     XPathFactory xPathFactory = XPathFactory.newInstance();
	     xPath = xPathFactory.newXPath();
	     String configFile = getResourceAsString("tms-domain-properties.xml"); 
	     document = getDocumentFromString(configFile);
	 }
	 
	/**
	* determines if the instance is initialized.
	* @return instance of the resource manager, or null if it could not be created
	*/   
	public static synchronized ResourceManager getInstance() 
	{
		
	     try 
	     {
	         // Exceptions from construction, such as a missing configuration folder or properties
	         // file, are logged and become a null return; callers that chain on getInstance() then
	         // fail with NullPointerException.
	         if (instance == null) 
	         {
	        	 instance = new ResourceManager();
	         }
	     } 
	     catch (Exception e) 
	     {
	         LOGGER.error(e.getMessage(), e);
	         return null;
	     }
	     return instance;
	}
	/**
	 * Gets the Domain Document
	 * @param data; this is typically from fetching within config folder
	 * @return Document
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	 private Document getDocumentFromString(String data) throws ParserConfigurationException, SAXException, IOException {
	     DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	     // Namespace-unaware parsing lets the XPath in getPropertyValue use plain names such as
	     // /domains/domain without prefixes.
	     documentBuilderFactory.setNamespaceAware(false);
	     documentBuilderFactory.setIgnoringComments(true);
	     documentBuilderFactory.setIgnoringElementContentWhitespace(true);
	     documentBuilderFactory.setValidating(false);

	     DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
	     return documentBuilder.parse(new InputSource(new StringReader(data)));
	 }
	 
	/**
	 * copy InputStream into ByteArrayOutputStream
	 * @param inputStream
	 * @param closeInput
	 * @return
	 * @throws IOException
	 */
	private ByteArrayOutputStream copyIntoByteArrayOutputStream(InputStream inputStream,
	         boolean closeInput) throws IOException {
	     if (inputStream == null) {
	         return null;
	     }
	     ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
	     try {
	         byte[] bytes = new byte[2048];
	         int len = -1;
	         // read returns -1 only at end of stream; each pass copies exactly len bytes. The 8192
	         // initial capacity grows as needed.
	         while ((len = inputStream.read(bytes)) != -1) {
	             byteArrayOutputStream.write(bytes, 0, len);
	         }
	     } finally {
	         try {
	             // Closing a ByteArrayOutputStream has no effect, so its content can still be read
	             // after this block.
	             if (byteArrayOutputStream != null && byteArrayOutputStream instanceof Flushable) {
	                 byteArrayOutputStream.flush();
	             }
	             if (byteArrayOutputStream != null && byteArrayOutputStream instanceof Closeable) {
	                 byteArrayOutputStream.close();
	             }
	         } catch (IOException e) {
	             LOGGER.error(e.getMessage(), e);
	         }
	         try {
	             // The input stream is closed only on request; getResourceAsBytes always passes
	             // true.
	             if (closeInput && inputStream != null && inputStream instanceof Closeable) {
	                 inputStream.close();
	             }
	         } catch (IOException e) {
	             LOGGER.error(e.getMessage(), e);
	         }
	     }
	     return byteArrayOutputStream;
	 }
	 /**
	  * 
	  * @param domainName: name of the domain to retrieve
	  * @param propertyName; the Property value for the domain to retrieve 
	  * 
	  * @return: value of the property
	  */
	public String getPropertyValue(final String domainName, final String propertyName){
		 String expression = "/domains/domain[@name=$domainName]/properties/entry[@key=$propertyName]";
	      try {
	          // xPath is shared, so setting the resolver and evaluating must happen under one
	          // lock; otherwise another thread's variables could be used.
	          synchronized (xPath) {
	              // names are bound as XPath variables instead of being concatenated into the query
	              xPath.setXPathVariableResolver(new XPathVariableResolver() {
	                  @Override
	                  public Object resolveVariable(QName variableName) {
	                      if ("domainName".equals(variableName.getLocalPart())) {
	                          // String.valueOf turns a null name into the text "null", which is
	                          // then compared like any other name.
	                          return String.valueOf(domainName);
	                      }
	                      if ("propertyName".equals(variableName.getLocalPart())) {
	                          return String.valueOf(propertyName);
	                      }
	                      return null;
	                  }
	              });
	              // A missing domain or key yields an empty string, not null; null is returned
	              // only when evaluation throws.
	              return (String) xPath.evaluate(expression, document, XPathConstants.STRING);
	          }
	      } catch (XPathExpressionException e) {
	          LOGGER.error(e.getMessage(), e);
	      }
	      return null;
	 }

	/**
	 * Get file based on given resource name
	 * @param resourceName: name of the resource to retrieve 
	 * @return file handle for a given resource name
	 */
	public File getReadFile(String resourceName) {
		 LOGGER.info("getReadFile:"+getResourceDirectory()+resourceName);
	     File file = resolveResource(resourceName);
	     // Empty files and directories are reported as null, just like unreadable ones.
	     if (file != null && file.canRead() && !file.isDirectory() && file.length() != 0) {
	         return file;
	     }
	     return null;
	}
	
	/**
	 * gets the file handle based on the direcotry and resoucre name
	 * @param resourceName - represents folder name
	 * @return directory handle
	 */
	public File getDirectory(String resourceName){
		 LOGGER.info("getDirectory:"+getResourceDirectory()+resourceName);
	     File file = resolveResource(resourceName);
	     if (file != null && file.canRead() && file.isDirectory()) {
	         return file;
	     }
	     return null;
	}
	
	/**
	 * gets the resource for the given name as a String
	 * @param resourceName
	 * @return string for the given resource name
	 */
	public String getResourceAsString(String resourceName) {
	     byte[] bytes = getResourceAsBytes(resourceName);
	     // Decodes UTF-8, as writeResourceAsString encodes. When the resource cannot be read, the
	     // answer is null.
	     return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}
	/**
	 * get the Resource for a file as Byte
	 * @param resourceName: name of the resource
	 * @return bytes 
	 */
	public byte[] getResourceAsBytes(String resourceName) {
	     try {
	         File file = getReadFile(resourceName);
	         if (file == null) return null;
	         InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
	         ByteArrayOutputStream byteArrayOutputStream = copyIntoByteArrayOutputStream(inputStream, true);
	         return byteArrayOutputStream.toByteArray();
	     } catch (FileNotFoundException e) {
	         LOGGER.error(e.getMessage(), e);
	     } catch (IOException e) {
	         LOGGER.error(e.getMessage(), e);
	     }
	     return null;
	}

	/**
	 * Get file based on given resource name
	 * @param resourceName: name of the resource
	 * @return resource File
	 */
	public File getWriteFile(String resourceName) {
	     File file = resolveResource(resourceName);
	     // A path that does not exist yet is returned so it can be created; its parent directory
	     // must already exist, or writeResourceAsBytes fails with IllegalStateException.
	     if (file != null && file.exists() && file.canWrite()) {
	         return file;
	     } else if (file != null && !file.exists()) {
	         return file;
	     }
	     return null;
	}

	/**
	 * Write bytes into a resource file
	 * @param content
	 * @param resourceName
	 */
	public void writeResourceAsBytes(byte[] content, String resourceName) {
	     File file = getWriteFile(resourceName);
	     if (file != null) {
	         FileOutputStream fileOutputStream = null;
	         try {
	             // Opening without append truncates any existing content.
	             fileOutputStream = new FileOutputStream(file);
	             fileOutputStream.write(content);
	         } catch (FileNotFoundException e) {
	             LOGGER.error(e.getMessage(), e);
	             throw new IllegalStateException("Cannot write resource: " + resourceName, e);
	         } catch (IOException e) {
	             LOGGER.error(e.getMessage(), e);
	             throw new IllegalStateException("Cannot write resource: " + resourceName, e);
	         } finally {
	             try {
	                 if (fileOutputStream != null && fileOutputStream instanceof Closeable) {
	                     fileOutputStream.close();
	                 }
	             } catch (IOException e) {
	                 //ignored       
	             }
	         }
	     }
	}

	/**
	 * write the Content into a resource file
	 * @param content
	 * @param resourceName
	 */
	public void writeResourceAsString(String content, String resourceName) {
	     try {
			// UTF-8 is always supported, so the catch does not fire; a null content throws
			// NullPointerException before it.
			writeResourceAsBytes(content.getBytes("UTF-8"), resourceName);
		  } 
		 catch (UnsupportedEncodingException e) 
		{
			LOGGER.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 	Get testing items
	 * @param domainName
	 * @return test item
	 */
	public TLTestingItem[] getTestItems(String domainName){
		// domainName is joined into the path; resolveResource returns null for any name that
		// leaves the configuration folder.
		File directory = resolveResource("testIn/"+domainName);
		if (directory == null) {
			return new TLTestingItem[0];
		}
		// resolveResource does not check existence, so listFiles returns null for a missing path,
		// which gives no items.
		File[] files = directory.listFiles();
		if (files == null) {
			return new TLTestingItem[0];
		}
		// One item per directory entry, subdirectories included, in the order listFiles gives,
		// which is unspecified.
		TLTestingItem[] result = new TLTestingItem[files.length];
		for(int i =0; i< files.length; i++)
		{
			TLTestingItem ti = new TLTestingItem();
			ti.setItemID(files[i].getName());
			ti.setName(files[i].getName());
			ti.setMaker("SYSTEM");
			ti.setMakerTS(new Date(files[i].lastModified()));
			ti.setDescription(files[i].getName());
			ti.setComments(files[i].getName());
	
			result[i] = ti;
		}
		return result;
	}

	/**
	 * Resolves a resource name against the configuration folder.
	 * @param resourceName: name of the resource
	 * @return the file, or null if it lies outside the configuration folder
	 */
	private File resolveResource(String resourceName) {
	     String base = getResourceDirectory();
	     // Joined without a separator, so CONFIG_FOLDER must end with one: base "/cfg/" plus
	     // "a.xml" gives "/cfg/a.xml".
	     File file = new File(base + resourceName);
	     try {
	         // normalize removes ".." segments: base "/cfg/" with "../etc/x" becomes "/etc/x",
	         // which fails the check. Symbolic links are not resolved.
	         Path basePath = Paths.get(base).toAbsolutePath().normalize();
	         Path filePath = file.toPath().toAbsolutePath().normalize();
	         // Path.startsWith compares whole name elements, so "/cfg2/x" does not match base
	         // "/cfg".
	         if (filePath.startsWith(basePath)) {
	             return file;
	         }
	     } catch (InvalidPathException e) {
	         LOGGER.error(e.getMessage(), e);
	     }
	     LOGGER.error("Resource is outside of the configuration folder: " + resourceName);
	     return null;
	}

	/** 
	 * @return the directory where config files will be found
	 * this is configured as CONFIG_FOLDER in the "tms" resource bundle.
	 */
	private String getResourceDirectory() {
	     // The field is set before the folder check, so only the first call can throw; later calls
	     // return the cached value without checking it.
	     if (RESOURCE_DIRECTORY == null) {
	         LOGGER.info("Getting CONFIG_FOLDER...");
	         // Loads the "tms" bundle from the classpath; a missing bundle or key throws
	         // MissingResourceException.
	         ResourceBundle rb = PropertyResourceBundle.getBundle("tms");
	         RESOURCE_DIRECTORY = rb.getString("CONFIG_FOLDER");
	         LOGGER.info("CONFIG_FOLDER:"+RESOURCE_DIRECTORY);
	         File confDir = new File(RESOURCE_DIRECTORY);
	         if (confDir != null && confDir.exists() && confDir.isDirectory()) {
	             //ok
	         } else {
	             throw new IllegalArgumentException("Configuration folder is not available: " + RESOURCE_DIRECTORY);
	         }
	     }
	     return RESOURCE_DIRECTORY;
	}
	
	/**
	 * Gets the log property file from the resource directory
	 * @return log property file
	 */
	public String getLog4jPropertiesFile() {
	     // Joined without a separator, like every other resource path.
	     return getResourceDirectory()+"tms.log4j.properties";
	}	
}
