/*
 * Renders the My Unit tab, which lists fund fact sheet reports for the fund codes, fund name,
 * month and year passed in the request. It loads the LaporanBulanan records for that month and
 * year and keeps those whose title carries a requested code in parentheses. Each kept title is
 * rewritten into a display form and stored with its URL and code in a FundFactSheetDTO. A header
 * title is then chosen from the code count and the fund name, and the list goes to /view.jsp with
 * tab name myUnitTab. Any exception returns /error.jsp.
 */
package web.amfscp.fundfactsheet.render;

import api.common.amfscp.util.CSRFValidationUtil;

import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCRenderCommand;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.ArrayList;
import java.util.List;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;

import svc.amfs.laporan.model.LaporanBulanan;
import svc.amfs.laporan.service.LaporanBulananLocalServiceUtil;

import web.amfscp.fundfactsheet.constants.FundFactSheetPortletKeys;
import web.amfscp.fundfactsheet.constants.MVCCommandNames;
import web.amfscp.fundfactsheet.dto.FundFactSheetDTO;
import web.amfscp.fundfactsheet.util.FundFactSheetUtil;

/**
 * Bound to MY_UNIT_REPORT_RENDER, the command name that FundFactSheetUtil.getMyUnitUrl puts on its
 * links.
 */
@Component(immediate = true, property = { "mvc.command.name=" + MVCCommandNames.MY_UNIT_REPORT_RENDER, "javax.portlet.name=" + FundFactSheetPortletKeys.FUNDFACTSHEET }, service = MVCRenderCommand.class)

/**
 * Kelas ini digunakan untuk merender tampilan Portlet Report My Unit
 * Kelas ini berisi fungsi render.
 */

public class MyUnitReportRender implements MVCRenderCommand {
	
	/**
	 * Variabel logger
	 */
	private static Log log = LogFactoryUtil.getLog(MyUnitReportRender.class);
	
	@Override
	public String render(RenderRequest renderRequest, RenderResponse renderResponse) throws PortletException {
		
		ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
		try {
            PortalUtil.getHttpServletResponse(renderResponse);

        	String authToken = CSRFValidationUtil.authToken(renderRequest);
        	renderRequest.setAttribute("authToken", authToken);
            
            String fundCode = ParamUtil.getString(renderRequest, "fundCode");
            String fundName = ParamUtil.getString(renderRequest, "fundName");
            // fundCode may arrive as a bracketed list such as "[ABC, DEF]". Split gives "[ABC" and
            // " DEF]", which are cleaned per code below. An empty fundCode still yields one empty
            // element, so the array length is never 0.
            String[] valuesFundCode = fundCode.split(",");
            
            // These use the MyUnit-suffixed parameter names, not the all-report ones; absent
            // values read as 0.
            Long reportMonth = ParamUtil.getLong(renderRequest, "reportMonthMyUnit");
            Long reportYear = ParamUtil.getLong(renderRequest, "reportYearMyUnit");
            
			// Queried on every request, before the empty check, with no paging limit and newest
			// createDate first.
			List<LaporanBulanan> listReport = LaporanBulananLocalServiceUtil.getLaporanBulanan(QueryUtil.ALL_POS,
					QueryUtil.ALL_POS, OrderFactoryUtil.desc("createDate"), reportMonth, reportYear);

			List<FundFactSheetDTO> myReportList = new ArrayList<>();
			
			String fileName = "";
			String fileNamePeriod = "";
			String fileNameExt = "";
			
			// myUnitSize is the string "empty" only when all four inputs are blank. Otherwise it
			// is the Integer match count, which may be 0.
			if (fundCode.isEmpty() && fundName.isEmpty() && reportMonth == 0 && reportYear == 0) {
				renderRequest.setAttribute("myUnitSize", "empty");
			} else {				
				// The outer loop runs over codes and the inner loop over all reports, so the list
				// is ordered by requested code. A code listed twice adds its reports twice.
				for(int i = 0; i < valuesFundCode.length; i++) {
					String fundCD = valuesFundCode[i];
					fundCD = fundCD.replaceAll("[\\[\\]]", "").trim();
					
					for (LaporanBulanan x : listReport) {
						// The fund code is the text between the first "(" and the first ")" of the
						// title. A title without both, in that order, names no fund and is skipped.
						if (x.getDocumentTitle().indexOf(")") < x.getDocumentTitle().indexOf("(") + 1) {
							continue;
						}
						String code = x.getDocumentTitle().substring(x.getDocumentTitle().indexOf("(")+1, x.getDocumentTitle().indexOf(")"));
						
						if(code.equals(fundCD)) {
							fileName = x.getDocumentTitle();
							
							// Worked example: "Jan 2024_equity fund usd (EQ1).pdf" becomes "Jan
							// 2024-equity fund usd (EQ1).pdf". The period is "Jan 2024", the
							// extension part is "EQ1).pdf" and the name is "equity fund usd".
							// toCamelCase turns the name into "Equity Fund Usd ", whose trailing
							// space separates it from "(". The result is "Jan 2024 - Equity Fund
							// USD (EQ1).pdf".
							String title = x.getDocumentTitle().replace("_", "-");
							
							//substring untuk period
							fileNamePeriod = title.substring(0, title.indexOf("-")).trim();
							
							//substring untuk extension
							fileNameExt = title.substring(title.indexOf("(")+1);
							
							//substring untuk name dikebelakang period
							title = title.substring(title.indexOf("-")+1, title.indexOf("(")).trim();
							title = title.toLowerCase();
							title = FundFactSheetUtil.toCamelCase(title);
							
							//variable gabungan
							title = fileNamePeriod + " - " + title + "(" + fileNameExt ;
							// Restores the upper-case currency word that lowercasing and
							// toCamelCase turned into "Usd". Any other "Usd" in the title changes
							// too.
							title = title.replaceAll("Usd", "USD");
	
							// The DTO keeps the cleaned requested code, not the raw parameter
							// text.
							FundFactSheetDTO data = new FundFactSheetDTO(x.getUrl(),title,fundCD);
							myReportList.add(data);
						}
					}
				}
				
				renderRequest.setAttribute("myUnitSize", myReportList.size());
				
			}
			
	        // Stays null, and headerTitle stays unset, when there is one code and no fund name.
	        String titleName = null;
	        
	        // Several codes get a generic header and the all-fund flag. A single code with a fund
	        // name takes its header from fundName up to the first "_".
	        if(valuesFundCode.length > 1) {
	        	renderRequest.setAttribute("headerTitle", "fund-fact-sheet");
	        	renderRequest.setAttribute("myunitAllFund", 1);
	        }else if (valuesFundCode.length == 1 && !fundName.isEmpty()) {
	        	if(fundName.contains("_")) {
					// Example: fundName "ABC FUND_USD" gives "ABC FUND", then "abc fund", then
					// "Abc Fund " with toCamelCase's trailing space.
					titleName = fundName.substring(0, fundName.indexOf("_")).trim();
				}else {
					titleName = fundName;
				}
	        	titleName = titleName.toLowerCase();
	        	titleName = FundFactSheetUtil.toCamelCase(titleName);
	        	titleName = titleName.replaceAll("Usd", "USD");
	        	renderRequest.setAttribute("headerTitle", titleName);
	        }
	        renderRequest.setAttribute("myReportList", myReportList);
	        renderRequest.setAttribute("tabName", "myUnitTab");
		} catch (Exception e) {
			// Only the exception message is logged, without the stack trace.
			log.error("Error render bulanan view : "+e.getMessage());
			return "/error.jsp";
		}
		

		return "/view.jsp";
	}

}
