package com.cylenor.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;

import java.util.Properties;

import org.slf4j.LoggerFactory;

public class LoggerUtils {
	/**
	 * Loggers made later take the level set here.
	 */
	public static Level level = Level.DEBUG;

	/**
	 * Sets the level of every logger handed out here, which are the non-additive ones.
	 */
	public static void setLevel(Level l) {
		level = l;
		for (Logger each : ((LoggerContext) LoggerFactory.getILoggerFactory()).getLoggerList()) {
			if (!each.isAdditive()) {
				each.setLevel(level);
			}
		}
	}

	/**
	 * The first call for a class adds an encoder and appender to its logger; later calls return
	 * the same logger as it is.
	 */
	public static Logger getLogger(Class<?> clazz) {
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

		Logger logger = (Logger) LoggerFactory.getLogger(clazz.getName());
		if (logger.iteratorForAppenders().hasNext()) {
			return logger;
		}

		PatternLayoutEncoder ple = new PatternLayoutEncoder();

		ple.setPattern("%date %level [%thread] %logger{10} [%file:%line] %msg%n");
		ple.setContext(lc);
		ple.start();

		Properties p = System.getProperties();

		System.out.println(p.getProperty("java.vm.name"));
		if (p.getProperty("java.vm.name").equals("Dalvik")) {
			System.out.println("Init Android logger, level: " + level.levelStr);
			LogcatAppender consoleAppender = new LogcatAppender();
			consoleAppender.setEncoder(ple);
			consoleAppender.setContext(lc);
			consoleAppender.start();
			logger.addAppender(consoleAppender);
		} else {
			System.out.println("Init desktop logger, level: " + level.levelStr);
			ConsoleAppender<ILoggingEvent> consoleAppender = new ConsoleAppender<ILoggingEvent>();
			consoleAppender.setEncoder(ple);
			consoleAppender.setContext(lc);
			consoleAppender.start();
			logger.addAppender(consoleAppender);
		}
		logger.setLevel(level);
		// Non-additive, so events do not also reach the root appenders and print a second time.
		logger.setAdditive(false);

		return logger;
	}
}
