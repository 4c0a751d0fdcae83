/*
 * Keeps one lazily created shared instance. Its constructor assembles, line by line, a log4j2 XML
 * configuration with a console appender writing to standard output, a root logger at INFO, and a
 * "Queries" logger at ALL that does not pass its events up to the root.
 */
package com.cylenor.util;

public class ALoggerContext {
	public static ALoggerContext instance = null;

	// Builds a log4j2 configuration string; it is not applied anywhere.
	protected ALoggerContext() {
		String log4j2xmlFileContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		log4j2xmlFileContent += "<Configuration status=\"debug\">\n";
		
		log4j2xmlFileContent += "<Appenders>\n";
		log4j2xmlFileContent += "<Console name=\"Console\" target=\"SYSTEM_OUT\">\n";
		log4j2xmlFileContent += "<ThresholdFilter level=\"ALL\" onMatch=\"ACCEPT\" onMismatch=\"DENY\"/>\n";
		log4j2xmlFileContent += "<PatternLayout pattern=\"%-5p [%t]: %m%n\" />\n";
		log4j2xmlFileContent += "</Console>\n";
		log4j2xmlFileContent += "</Appenders>\n";

		log4j2xmlFileContent += "<Loggers>\n";
		log4j2xmlFileContent += "<root level=\"INFO\">\n";
		log4j2xmlFileContent += "<AppenderRef ref=\"Console\"/>\n";
		log4j2xmlFileContent += "</root>\n";
		log4j2xmlFileContent += "<logger name=\"Queries\" level=\"ALL\" additivity=\"false\">\n";
		log4j2xmlFileContent += "<AppenderRef ref=\"Console\"/>\n";
		log4j2xmlFileContent += "</logger>\n";
		log4j2xmlFileContent += "</Loggers>\n";
		
		log4j2xmlFileContent += "</Configuration>\n";
	}

	/**
	 * Builds the instance on the first call and returns that same object afterwards. Because the
	 * field is public, setting it back to null makes the next call build a fresh one.
	 */
	public static ALoggerContext getInstance() {
		if (instance == null) {
			instance = new ALoggerContext();
		}

		return instance;
	}
}
