/*
 * Collects timestamped messages for one template while it is processed, links the loggers of
 * sub-templates as children, and renders the whole tree as XML-like text. Any error call marks
 * this logger as failed, while each child keeps its own flag. start and end bracket the timed
 * work. toString and save nest the entries, the elapsed time and every child's output into one
 * template element.
 */
package com.renvetro.tms.document.processor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateLogger {
	
	private int domainId;
	private int templateId;
	private String templateRevisionId;
	private String templateName;
	/**
	 * Sub-template loggers, rendered in insertion order inside subTemplates.
	 */
	private List<TemplateLogger> childrenLogger;
	private List<LogEntry> logEntries;
	/**
	 * Set only by error and never cleared; errors in child loggers do not set it.
	 */
	private boolean hasError = false;
	private long duration, startTime;
	
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private static class LogEntry {
		
		/**
		 * Taken when the entry is created, not when it is rendered.
		 */
		public Date timestamp = new Date();
		public TemplateLoggerLevelEnum level;
		public String msg;
		
		public LogEntry(TemplateLoggerLevelEnum level, String msg) {
			super();
			this.level = level;
			this.msg = msg;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// The level's enum name becomes the tag, so a warning renders as <WARN
			// time='...'>msg</WARN>.
			sb.append("<").append(level).append(" time='").append(formatTimestamp()).append("'>");
			sb.append(msg).append("</").append(level).append(">");
			return sb.toString();
		}
		
		private String formatTimestamp() {
			// SimpleDateFormat is not thread-safe and the formatter is shared by every logger.
			synchronized (dateFormat) {
				return dateFormat.format(timestamp);
			}
		}

	}
	
	
	public TemplateLogger(int domainId, int templateId, String templateRevisionId) {
		super();
		this.domainId = domainId;
		this.templateId = templateId;
		this.templateRevisionId = templateRevisionId;
		this.childrenLogger = new ArrayList<TemplateLogger>();
		this.logEntries = new ArrayList<LogEntry>();
	}

	public int getTemplateId() {
		return templateId;
	}

	public String getTemplateRevisionId() {
		return templateRevisionId;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void addChildLogger(TemplateLogger child) {
		childrenLogger.add(child);
	}
	
	public List<TemplateLogger> getChildrenLogger() {
		return childrenLogger;
	}

	public void debug(String msg) {
		logEntries.add(new LogEntry(TemplateLoggerLevelEnum.DEBUG, msg));
	}

	public void info(String msg) {
		logEntries.add(new LogEntry(TemplateLoggerLevelEnum.INFO, msg));
	}

	public void warn(String msg) {
		logEntries.add  (new LogEntry(TemplateLoggerLevelEnum.WARN, msg));
	}

	public void error(String msg) {
		logEntries.add(new LogEntry(TemplateLoggerLevelEnum.ERROR, msg));
		hasError = true;
	}
	
	public boolean hasError() {
		return hasError;
	}
	
	public void start() {
		startTime = System.currentTimeMillis();
	}
	/**
	 * Must follow start. duration stays 0 until end is called, and a second end measures again
	 * from the same start.
	 */
	public void end() {
		duration = System.currentTimeMillis() - startTime;
	}
	@Override
	public String toString() {
		// Splits milliseconds into h:mm:ss.mmm, so 3723004 ms gives 1:02:03.004. Hours are not
		// wrapped at 24.
		String durationStr = String.format("%d:%02d:%02d.%03d", duration/3600000, duration%3600000/60000, duration%60000/1000, duration%1000);
		StringBuffer sb = new StringBuffer();
		sb.append("<template id='").append(templateId).append("' ");
		sb.append("name='").append(templateName).append("' ");
		sb.append("domainId='").append(domainId).append("' ");
		sb.append("revisionId='").append(templateRevisionId).append("' ");
		sb.append("processTime='").append(durationStr).append("'>");
		sb.append("<log>");
		for (LogEntry logEntry : logEntries) {
			sb.append(logEntry.toString());
		}
		sb.append("</log>");
		sb.append("<subTemplates>");
		for (TemplateLogger child : childrenLogger) {
			sb.append(child.toString());
		}
		sb.append("</subTemplates>");
		sb.append("</template>");
		return sb.toString();
	}

	/**
	 * Writes toString to docLogFile, replacing its contents, using the platform default charset.
	 * The writer is closed even if writing fails.
	 */
	public void save(File docLogFile) throws IOException {

		BufferedWriter bw = null;
		try {
			FileWriter docLogFileWriter = new FileWriter(docLogFile);
			bw = new BufferedWriter(docLogFileWriter);
			bw.write(toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}
}
