/*
 * Stand-in for the outside logging library's logger interface (not served by any registry).
 */
package com.citigroup.oasys.util.primitive.logger;

public interface ICustomLogger {

	void debug(String message);

	void info(String message);

	void warn(String message);

	void error(String message);

	void error(Object message);

	void error(String message, Throwable throwable);
}
