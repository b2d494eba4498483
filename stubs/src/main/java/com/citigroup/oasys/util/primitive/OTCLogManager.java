/*
 * Stand-in for the outside logging library's log manager (not served by any registry):
 * hands out loggers that write through java.util.logging.
 */
package com.citigroup.oasys.util.primitive;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

/**
 * Gives each class a java.util.logging logger under its name; debug logs at FINE, warn at WARNING,
 * every error at SEVERE.
 */
public final class OTCLogManager {

	private OTCLogManager() {
	}

	public static ICustomLogger registerClass(Class<?> clazz) {
		final Logger logger = Logger.getLogger(clazz.getName());
		return new ICustomLogger() {
			public void debug(String message) {
				logger.fine(message);
			}

			public void info(String message) {
				logger.info(message);
			}

			public void warn(String message) {
				logger.warning(message);
			}

			public void error(String message) {
				logger.severe(message);
			}

			public void error(Object message) {
				if (message instanceof Throwable) {
					error(String.valueOf(message), (Throwable) message);
				} else {
					logger.severe(String.valueOf(message));
				}
			}

			public void error(String message, Throwable throwable) {
				logger.log(Level.SEVERE, message, throwable);
			}
		};
	}
}
