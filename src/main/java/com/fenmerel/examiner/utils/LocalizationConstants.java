/*
 * Holds the string keys used to look up localized resources, one constant per text, image or link
 * in the interface. The values are lookup keys and not the text shown to users. Any class that
 * implements this interface, or ExaminerConstants, can use these names without qualification,
 * together with the keys it inherits from ToolsConstants.
 */
package com.fenmerel.examiner.utils;

import com.fenmerel.tools.ToolsConstants;

/**
 * Keys of the localized resources.
 */

public interface LocalizationConstants extends ToolsConstants {

    /**
     * Changing a key's value, rather than the constant's name, breaks every lookup that uses it
     * unless the resource files change to match.
     */
    String PRODUCT_NAME = "Product.Name";

    String FULL_VERSION = "Examiner.Full.Version";

    String EXAMINER_VERSION = "Examiner.Version";

    /**
     * The constant name and its key value differ here, so resource files must use the value as
     * written.
     */
    String OK = "Okay";

    String CANCEL = "Cancel";

    String YES = "Yes";

    String NO = "No";

    String HELP = "Help";

    String START = "Start";

    String CLOSE = "Close";

    String ABOUT = "About";

    String REPORT_BUG = "Report.Bug";

    String BUG_REPORT_URL = "Bug.Report.Url";

    /**
     * Each image has a URL key paired with a Default key, and header, footer and banner each have
     * the same four keys.
     */
    String HEADER_IMAGE_URL = "Header.Image.Url";

    String HEADER_BKG_IMAGE_URL = "Header.Background.Image.Url";

    String DEFAULT_HEADER_IMAGE = "Default.Header.Image";

    String DEFAULT_HEADER_BKG_IMAGE = "Default.Header.Background.Image";

    String FOOTER_IMAGE_URL = "Footer.Image.Url";

    String FOOTER_BKG_IMAGE_URL = "Footer.Background.Image.Url";

    String DEFAULT_FOOTER_IMAGE = "Default.Footer.Image";

    String DEFAULT_FOOTER_BKG_IMAGE = "Default.Footer.Background.Image";

    String BANNER_IMAGE_URL = "Banner.Image.Url";

    String BANNER_BKG_IMAGE_URL = "Banner.Background.Image.Url";

    String DEFAULT_BANNER_IMAGE = "Default.Banner.Image";

    String DEFAULT_BANNER_BKG_IMAGE = "Default.Banner.Background.Image";

    /**
     * One launch URL key exists for each of the header, footer and banner areas.
     */
    String HEADER_LAUNCH_URL = "Header.Launch.Url";

    String FOOTER_LAUNCH_URL = "Footer.Launch.Url";

    String BANNER_LAUNCH_URL = "Banner.Launch.Url";

    String ABOUT_MENU_ITEM_NAME = "About.Menu.Item.Name";

    String COPYRIGHT = "Copyright";

    String OPEN_SOURCE_LINK = "Open.Source.Link";

    String OPEN_SOURCE_URL = "Open.Source.Url";

    String OPEN_SOURCE_FILE_NAME = "Open.Source.File.Name";

    String OPEN_SOURCE_TITLE = "Open.Source.Title";

    /**
     * Keys for the dialog that manages a list of selected paths, including its error messages.
     */
    String MULTI_PATH_SELECTION_TITLE = "MultiPathSelection.Title";

    String MULTI_PATH_SELECTION_ADD = "MultiPathSelection.Add";

    String MULTI_PATH_SELECTION_REMOVE = "MultiPathSelection.Remove";

    String MULTI_PATH_SELECTION_BROWSE = "MultiPathSelection.Browse";

    String MULTI_PATH_SELECTION_DESCRIPTION = "MultiPathSelection.Description.Pattern";

    String MULTI_PATH_SELECTION_ELLIPSIS = "MultiPathSelection.Ellipsis";

    String MULTI_PATH_SELECTION_ALREADY_SELECTED_ERROR = "MultiPathSelection.Already.Selected.Error";

    String MULTI_PATH_SELECTION_ANCESTOR_ERROR = "MultiPathSelection.Ancestor.Error";

    String MULTI_PATH_SELECTION_DESCENDANT_ERROR = "MultiPathSelection.Descendant.Error";

    String MULTI_PATH_SELECTION_INVALID_PATH = "MultiPathSelection.Invalid.Path.Error";

    String MULTI_PATH_SELECTION_DETAILS = "MultiPathSelection.Details";

    /**
     * Keys for the storage license dialog's title, message and field labels.
     */
    String STORAGE_LICENSE_DIALOG_TITLE = "StorageLicenseDialog.Title";

    String STORAGE_LICENSE_MESSAGE = "StorageLicenseDialog.Message";

    String STORAGE_LICENSE_DIALOG_NAME = "StorageLicenseDialog.Name";

    String STORAGE_LICENSE_DIALOG_COMPANY = "StorageLicenseDialog.Company";

    String STORAGE_LICENSE_DIALOG_EMAIL = "StorageLicenseDialog.Email";

    String STORAGE_LICENSE_DIALOG_LICENSE = "StorageLicenseDialog.License";

    /**
     * Each help action key has a matching image key below.
     */
    String HELP_SAVE = "Help.Save";

    String HELP_PRINT = "Help.Print";

    String HELP_EXIT = "Help.Exit";

    String HELP_SAVE_IMAGE = "Help.Save.Image";

    String HELP_PRINT_IMAGE = "Help.Print.Image";

    String HELP_EXIT_IMAGE = "Help.Exit.Image";
}
