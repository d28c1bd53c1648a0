/*
 * Shared string constants for role names, the month parameter group key and the report folder
 * label.
 */
package web.amfscp.fundfactsheet.constants;

public class FundFactSheetConstant {

    public static final String ROLE_ADMINISTRATOR = "Administrator";

    public static final String ROLE_CUSTOMER = "Customer";

    public static final String PG_MONTH = "MONTH";

    public static final String FOLDER_REPORT = "Fund_Fact_Report";

}
