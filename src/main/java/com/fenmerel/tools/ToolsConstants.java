/*
 * Two string constants whose values are key names for Localizer lookups.
 */
package com.fenmerel.tools;

public interface ToolsConstants {

    String TOOLS_VERSION = "Tools.Version";

    String TOOLS_ERROR = "Tools.Error";
}
