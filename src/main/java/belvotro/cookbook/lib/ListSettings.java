/*
 * Builds the lang query parameter for list requests from the language CategoryManager holds at the
 * moment of each call.
 */
package belvotro.cookbook.lib;

/**
 * Parameters shared by the list requests; the language comes from CategoryManager, so init must
 * have run.
 */
public class ListSettings {
    protected static ListSettings instance = new ListSettings();

    public static ListSettings getInstance() {
        return ListSettings.instance;
    }

    public String getUrlParameter() {
        return "lang=" + CategoryManager.getInstance().getLanguage();
    }
}
