package com.jniwrapper.util;

/**
 * Stand-in for the native-call library's logger, handing on to java.util.logging.
 */
public class Logger {
    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getInstance(Class owner) {
        return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
    }

    public void debug(String message) {
        logger.fine(message);
    }
}
