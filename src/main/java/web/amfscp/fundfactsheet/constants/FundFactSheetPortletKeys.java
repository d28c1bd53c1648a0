/*
 * Portlet name, display name and category strings; FUNDFACTSHEET, DISPLAY_NAME and CATEGORY feed
 * the FundFactSheetPortlet component properties.
 */
package web.amfscp.fundfactsheet.constants;

public class FundFactSheetPortletKeys {

  public static final String FUNDFACTSHEET = "web_amfscp_fundfactsheet_FundFactSheetPortlet";
  public static final String POLICYDOC = "web_amfscp_fundfactsheet_PolicyDetailDocumentPortlet";
  public static final String DISPLAY_NAME = "Financial Statement";
  public static final String DISPLAY_NAME_DOC = "Policy Detail Document";
  public static final String CATEGORY = "AMFSCP";

}
