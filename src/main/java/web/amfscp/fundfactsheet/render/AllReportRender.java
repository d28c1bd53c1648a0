/*
 * Renders the all-reports view of the fund fact sheet portlet for a chosen report month and year.
 * It reads both values from the request, loads the matching LaporanBulanan records newest
 * createDate first, maps each to a FundFactSheetDTO and groups them by the DTO's integer
 * month-year key. The groups are reordered by descending key, labelled with the localized month
 * parameter name plus the year, and handed to the view as listAllReport. Any exception sends the
 * request to /error.jsp; otherwise /view.jsp is returned.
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
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.osgi.service.component.annotations.Component;

import svc.amfs.laporan.model.LaporanBulanan;
import svc.amfs.laporan.service.LaporanBulananLocalServiceUtil;
import svc.amfs.parameter.maintenance.dto.ParameterSelectOptionDto;
import svc.amfs.parameter.maintenance.model.ParameterMaintenance;
import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceLocalServiceUtil;

import web.amfscp.fundfactsheet.constants.FundFactSheetConstant;
import web.amfscp.fundfactsheet.constants.FundFactSheetPortletKeys;
import web.amfscp.fundfactsheet.constants.MVCCommandNames;
import web.amfscp.fundfactsheet.dto.FundFactSheetDTO;
import web.amfscp.fundfactsheet.util.FundFactSheetUtil;

/**
 * Registered under the ALL_REPORT_RENDER command name for the FUNDFACTSHEET portlet, so a render
 * URL carrying that mvcRenderCommandName lands here.
 */
@Component(immediate = true, property = { "mvc.command.name=" + MVCCommandNames.ALL_REPORT_RENDER, "javax.portlet.name=" + FundFactSheetPortletKeys.FUNDFACTSHEET }, service = MVCRenderCommand.class)

/**
 * Kelas ini digunakan untuk merender tampilan Portlet Report All
 * Kelas ini berisi fungsi render.
 */

public class AllReportRender implements MVCRenderCommand {
	
	/**
	 * Variabel logger
	 */
	private static Log log = LogFactoryUtil.getLog(AllReportRender.class);
	
	// Any failure inside the try block, including a missing theme display or a service error,
	// returns /error.jsp instead of throwing PortletException.
	@Override
	public String render(RenderRequest renderRequest, RenderResponse renderResponse) throws PortletException {

		try{
			String authToken = CSRFValidationUtil.authToken(renderRequest);
			renderRequest.setAttribute("authToken", authToken);
			
			ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
			Locale locale = themeDisplay.getLocale();
			long scopeGroupId = themeDisplay.getScopeGroupId();
			log.info(scopeGroupId);
			
			// ParamUtil yields 0 when a parameter is absent or not numeric, so 0 means no
			// selection; the raw values are echoed back as monthSelect and yearSelect.
			Long reportMonth = ParamUtil.getLong(renderRequest, "reportMonth");
			Long reportYear = ParamUtil.getLong(renderRequest, "reportYear");

			// get parameter data
			renderRequest.setAttribute("monthSelect",reportMonth);
			renderRequest.setAttribute("yearSelect",reportYear);
			
			List<ParameterSelectOptionDto> paramMonths = FundFactSheetUtil.getListParam(FundFactSheetConstant.PG_MONTH).stream()
					.map(p -> ParameterSelectOptionDto.MapFromParameterIdName(p,locale))
					.collect(Collectors.toList());
			paramMonths.sort(Comparator.comparing(ParameterSelectOptionDto::getValue));
			
			List<ParameterSelectOptionDto> paramYears = FundFactSheetUtil.getListParam("YEAR").stream()
					.map(p -> ParameterSelectOptionDto.MapFromParameterIdName(p,locale))
					.collect(Collectors.toList());
			paramYears.sort(Comparator.comparing(ParameterSelectOptionDto::getLabel));
			
			// get laporanBulanan data
			List<LaporanBulanan> laporanBulanan = new ArrayList<>();
		    
			// The query is skipped only when both values are 0, and a month of 0 with a year set
			// still queries. allReportSize is then either the string "empty" or an Integer count,
			// so the view must handle both types.
			if (reportMonth == 0 && reportYear == 0) {
				renderRequest.setAttribute("allReportSize", "empty");
			} else {				
				// ALL_POS for start and end means no paging limit. Results come newest createDate
				// first, and groupingBy keeps that order inside each group.
				laporanBulanan = LaporanBulananLocalServiceUtil.getLaporanBulanan(QueryUtil.ALL_POS,
						QueryUtil.ALL_POS, OrderFactoryUtil.desc("createDate"), reportMonth, reportYear);

				renderRequest.setAttribute("allReportSize", laporanBulanan.size());
			}
			
		    // Proses map to WebDTO 
		    Map<Integer, List<FundFactSheetDTO>> listLaporanBulanan = 
		    		laporanBulanan.stream().map(l -> FundFactSheetDTO.MapReportByMonth(l,locale)).collect(Collectors.groupingBy(FundFactSheetDTO::getMonthYearInt)); 

		    // Create a new TreeMap with a custom comparator to sort dates by desc
		    Map<Integer, List<FundFactSheetDTO>> sortedMap = new TreeMap<>(Collections.reverseOrder());
		    
		    // Insert all entries from the original map into the sorted map
		    sortedMap.putAll(listLaporanBulanan);
			
		    // Get parameter maintenance data
			ParameterMaintenanceGroup pg = ParameterMaintenanceGroupLocalServiceUtil.findByCode(FundFactSheetConstant.PG_MONTH);
			
			// change format date on map
			Map<String, List<FundFactSheetDTO>> listAllReport = new LinkedHashMap<>();
			
		    // Keys come from the reverse-ordered TreeMap in descending order, e.g. 202405 before
		    // 202403. listAllReport is a LinkedHashMap, so the view sees that same order.
		    for (Integer key : sortedMap.keySet()) {
		        
		    	// The key's decimal text is split after four digits, so 202403 gives year "2024"
		    	// and month "03". A key with fewer than four digits throws here, and the render
		    	// goes to /error.jsp.
		    	String year = key.toString().substring(0, 4);
		        String month = key.toString().substring(4);

		        log.info("key :" + key + " | year :" + year + " | month :" + month);
		    	
		    	// The month is looked up by value in the month parameter group with leading zeros
		    	// removed. The regex keeps a lone digit, so "03" becomes "3" and "00" becomes "0".
		    	ParameterMaintenance pm = ParameterMaintenanceLocalServiceUtil.findByValue(pg.getParameterMaintenanceGroupId(),
		    			month.replaceFirst("^0+(?!$)", ""));
		    	
		    	// A group whose month has no parameter entry is left out of listAllReport, though
		    	// its records still count toward allReportSize.
		    	if(Validator.isNotNull(pm)) {
		    		// Labels are the localized month name, a space and the year, e.g. the name for
		    		// "3" followed by " 2024".
		    		String name = pm.getParamName(locale) + " " + year;
		    		listAllReport.put(name, sortedMap.get(key));	
		    	}
		    	
		    }
		    
		    renderRequest.setAttribute("listAllReport", listAllReport);
			
		}catch(Exception e){
			// Only the exception message is logged, without the stack trace.
			log.error("Error render bulanan view : "+e.getMessage());
			return "/error.jsp";
		}
				
		return "/view.jsp";
	}

}
