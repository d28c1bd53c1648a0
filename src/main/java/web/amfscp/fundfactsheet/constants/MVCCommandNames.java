/*
 * Command name strings: one action path and two render names for the report views.
 */
package web.amfscp.fundfactsheet.constants;

public class MVCCommandNames {

	public static final String ALL_REPORT_ACTION = "/getAllReport";
	public static final String ALL_REPORT_RENDER = "viewAllReport";
	public static final String MY_UNIT_REPORT_RENDER = "viewMyUnitReport";
	
}
