/*
 * Fixes a log level when the code is compiled and derives three public flags that say whether
 * error, warning and info logs are enabled.
 */
package com.vellero.youfidcustomer.app.map.polaris.internal;

public class Config {
	// important: disable logs before product release
    private static final int LOG_LEVEL_NONE = 0;
    private static final int LOG_LEVEL_ERROR = 1;
    private static final int LOG_LEVEL_WARNING = 2;
    private static final int LOG_LEVEL_INFO = 3;
    /**
     * At level 0 all three flags below are false; a level of 2 would enable error and warning
     * only.
     */
    private static final int LOG_LEVEL = LOG_LEVEL_NONE;
    
    public static final boolean ERROR_LOGS_ENABLED = (LOG_LEVEL >= LOG_LEVEL_ERROR);
    public static final boolean WARNING_LOGS_ENABLED = (LOG_LEVEL >= LOG_LEVEL_WARNING);
    public static final boolean INFO_LOGS_ENABLED = (LOG_LEVEL >= LOG_LEVEL_INFO);
}
