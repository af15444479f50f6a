package com.fenmerel.tools;

/**
 * Keys of the tools' own localized resources.
 */
public interface ToolsConstants {

    String TOOLS_VERSION = "Tools.Version";

    String TOOLS_ERROR = "Tools.Error";
}
