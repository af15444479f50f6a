package com.fenmerel.examiner.utils;

/**
 * Contains constants used through out the Examiner.
 */
public interface ExaminerConstants extends LocalizationConstants {
    /**
     * Maximum number of data sources.
     */
    int MAX_DATA_SOURCES = 10;

    /**
     * URL to the properties file that holds the launch links.
     */
    String LAUNCH_DATA_URL = "https://images.vendor.example/satool/links.properties";

    /**
     * URL to the properties file that holds the launch options.
     */
    String LAUNCH_DATA_OPTIONS = "https://images.vendor.example/satool/options.properties";
}
