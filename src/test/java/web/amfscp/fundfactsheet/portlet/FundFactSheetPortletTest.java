/*
 * Renders the fund fact sheet portlet through PortalHost and checks each run's request attributes,
 * included JSP and redirect, plus a few FundFactSheetUtil helpers called directly. setUp deploys
 * the portlet once for the whole class and fills the stores with Example.load's sample data and
 * one extra January 2025 report. Every test reads that shared data, so the ids in the parameters
 * come from there: month ids 101 to 112, year ids 201 to 203, and file entries 1001 to 1004 and
 * 2001. The private helpers build the parameters for the two render commands and pull typed
 * attributes out of a run.
 */
package web.amfscp.fundfactsheet.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import api.common.amfscp.util.DocumentMediaUtil;

import com.liferay.portal.kernel.util.URLCodec;

import host.Example;
import host.PortalHost;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import svc.amfs.laporan.model.LaporanBulananImpl;
import svc.amfs.laporan.service.LaporanBulananLocalServiceUtil;
import svc.amfs.parameter.maintenance.dto.ParameterSelectOptionDto;

import web.amfscp.fundfactsheet.constants.FundFactSheetPortletKeys;
import web.amfscp.fundfactsheet.dto.FundFactSheetDTO;
import web.amfscp.fundfactsheet.util.FundFactSheetUtil;

public class FundFactSheetPortletTest {

	@BeforeAll
	public static void setUp() throws Exception {
		// PortalHost.stop in tearDown is the only shutdown, so all tests share one deployed
		// portlet, one portlet session and the stores filled here.
		PortalHost.start();

		Example.load();

		// January 2025 holds one report whose file name has no "-" or "(" and whose title has no parentheses.

		PortalHost.addFileEntry(2001, "plain.pdf", 1000, 3000);

		// In Example.load's parameters, month id 101 is January and year id 201 is 2025; 2001 is
		// the file entry added just above.
		LaporanBulananLocalServiceUtil.addLaporanBulanan(
			new LaporanBulananImpl(101, 201, "202501_PLAIN.pdf", 2001, "/documents/plain", 0, new Date()));
	}

	@AfterAll
	public static void tearDown() throws Exception {
		PortalHost.stop();
	}

	@Test
	public void testAllReport() throws Exception {
		// Month id 103 is March (101 + 2) and year id 202 is 2024 (2025 - 1).
		Map<String, List<FundFactSheetDTO>> listAllReport = _allReport("103", "202");

		assertEquals(List.of("March 2024"), new ArrayList<>(listAllReport.keySet()));
		// The reports are expected in the reverse of the order Example.load adds March's reports
		// (4, 3, 2), with the upper-case fund names shown in mixed case.
		assertEquals(
			List.of(
				"Mar - Balanced Fund (PDF).pdf", "Mar - Mandiri Golden Equity Offshore (PDF).pdf",
				"Mar - Fixed Income USD (PDF).pdf"),
			listAllReport.get("March 2024").stream().map(FundFactSheetDTO::getReportName).collect(Collectors.toList()));

		// With month "0" the test expects every 2024 month that has reports, newest month first.
		listAllReport = _allReport("0", "202");

		assertEquals(List.of("March 2024", "February 2024"), new ArrayList<>(listAllReport.keySet()));

		FundFactSheetDTO fundFactSheetDTO = listAllReport.get("February 2024").get(0);

		assertEquals("Feb - Mandiri Golden Equity Offshore (PDF).pdf", fundFactSheetDTO.getReportName());
		// February's only report is report 1 of Example.load, whose file entry id is 1000 + 1 =
		// 1001; its download link is that file's Documents URL plus ?download=true.
		assertEquals(
			DocumentMediaUtil.generateURLFileEntry(DocumentMediaUtil.getFileById(1001)) + "?download=true",
			fundFactSheetDTO.getUrlDownload());

		// Without month and year parameters, allReportSize is expected to be the text "empty"
		// rather than a number.
		assertEquals("empty", _render(Map.of("mvcRenderCommandName", "viewAllReport")).attributes.get("allReportSize"));
	}

	@Test
	public void testDefaultView() throws Exception {
		PortalHost.Run run = _render(Map.of());

		assertEquals("/view.jsp", run.include);
		// The codes are expected in sorted order, and each fund name is expected as the upper-case
		// name and its code joined by "_".
		assertEquals(List.of("ZBAL", "ZGOU", "ZMAB", "ZUSD"), run.attributes.get("listFundCode"));
		assertEquals(
			List.of(
				"BALANCED FUND_ZBAL", "MANDIRI GOLDEN EQUITY OFFSHORE_ZGOU", "MANDIRI MULTI ASSET BALANCED_ZMAB",
				"FIXED INCOME USD_ZUSD"),
			run.attributes.get("listFundName"));
		assertEquals("January", _labels(run, "months").get(0));
		assertEquals("December", _labels(run, "months").get(11));
		// The years are expected in ascending order, although Example.load adds them as 2025,
		// 2024, 2023.
		assertEquals(List.of("2023", "2024", "2025"), _labels(run, "years"));
		// Example.load gives the user three policies: P-001 has status "Inforce [IF]", P-002 has
		// "Lapsed", and P-003 has no status, so the policy service answers status 0; only one
		// policy is expected to count.
		assertEquals(1, run.attributes.get("listPolicySize"));
	}

	@Test
	public void testMalformedReportNames() throws Exception {
		// Month 101 and year 201 select setUp's report; because that report's names lack "-" and
		// "(", the expected report name is the stored document title.
		assertEquals("202501_PLAIN.pdf", _allReport("0", "201").get("January 2025").get(0).getReportName());
		// ZGOU has no 2025 report, so the expected count is the number 0, not the text "empty"
		// that appears when no fund is chosen.
		assertEquals(0, _myUnitReport("ZGOU", "MANDIRI GOLDEN EQUITY OFFSHORE_ZGOU", "201").attributes.get("myUnitSize"));
	}

	@Test
	public void testMessages() {
		// A known key resolves through the portlet's resource bundle, while an unknown key comes
		// back unchanged.
		assertEquals("Fund Fact Sheet", FundFactSheetUtil.getMessage("fund-fact-sheet", null, Locale.US));
		assertEquals("no-such-key", FundFactSheetUtil.getMessage("no-such-key", null, Locale.US));
	}

	@Test
	public void testMyUnitReport() throws Exception {
		// ZUSD has one report in 2024 (year id 202): report 2, from March.
		PortalHost.Run run = _myUnitReport("ZUSD", "FIXED INCOME USD_ZUSD", "202");

		List<FundFactSheetDTO> myReportList = (List<FundFactSheetDTO>)run.attributes.get("myReportList");

		assertEquals(1, myReportList.size());
		// The expected name turns the document title "202403_FIXED INCOME USD(ZUSD).pdf" into
		// "202403 - Fixed Income USD (ZUSD).pdf".
		assertEquals("202403 - Fixed Income USD (ZUSD).pdf", myReportList.get(0).getReportName());
		assertEquals("ZUSD", myReportList.get(0).getHeadCode());
		// The trailing space matches the toCamelCase output checked below.
		assertEquals("Fixed Income USD ", run.attributes.get("headerTitle"));

		// Several funds are passed as one string in List.toString form; ZBAL has one 2024 report
		// and ZGOU has two (February and March), which gives myUnitSize 3, and with more than one
		// fund the header falls back to the message key.
		run = _myUnitReport("[ZBAL, ZGOU]", "[BALANCED FUND_ZBAL, MANDIRI GOLDEN EQUITY OFFSHORE_ZGOU]", "202");

		assertEquals(3, run.attributes.get("myUnitSize"));
		assertEquals("fund-fact-sheet", run.attributes.get("headerTitle"));
		assertEquals(1, run.attributes.get("myunitAllFund"));
	}

	@Test
	public void testMyUnitTab() throws Exception {
		// The myUnit tab is set only as the servlet request's parameter, and the test expects the
		// portlet to answer with a redirect.
		String redirect = PortalHost.render(Map.of(), "myUnit").redirect;

		Map<String, String> parameters = new HashMap<>();

		// The query part is split into name=value pairs; the portlet namespace is stripped from
		// each name so the map can be fed back as plain portlet parameters, and p_p_id and
		// p_p_lifecycle keep their own names.
		for (String parameter : redirect.substring(redirect.indexOf('?') + 1).split("&")) {
			parameters.put(
				parameter.substring(0, parameter.indexOf('=')).replace("_" + FundFactSheetPortletKeys.FUNDFACTSHEET + "_", ""),
				URLCodec.decodeURL(parameter.substring(parameter.indexOf('=') + 1)));
		}

		// The redirect is expected to start at the private group path, without the scheme and host
		// that PortalHost's render URL carries.
		assertEquals("/group/guest/home", redirect.substring(0, redirect.indexOf('?')));
		assertEquals("viewMyUnitReport", parameters.get("mvcRenderCommandName"));

		PortalHost.Run run = _render(parameters);

		// The token matches because CSRFValidationUtil keeps it in the single portlet session that
		// PortalHost shares between renders.
		assertEquals(parameters.get("authToken"), run.attributes.get("authToken"));
		assertEquals("empty", run.attributes.get("myUnitSize"));
		assertEquals("/view.jsp", run.include);
	}

	@Test
	public void testToCamelCaseAndBypassSecurityMode() {
		// Each word is capitalised and followed by a space, which leaves a trailing space.
		assertEquals("Fund Abc ", FundFactSheetUtil.toCamelCase("fund abc"));
		assertEquals("/group/site/page", FundFactSheetUtil.bypassSecurityMode("/group", "X/group/site/page"));
		// A URL that lacks the given prefix gives an empty string.
		assertEquals("", FundFactSheetUtil.bypassSecurityMode("/group", "/web/site/page"));
	}

	private Map<String, List<FundFactSheetDTO>> _allReport(String reportMonth, String reportYear) throws Exception {
		return (Map<String, List<FundFactSheetDTO>>)_render(
			Map.of("mvcRenderCommandName", "viewAllReport", "reportMonth", reportMonth, "reportYear", reportYear)
		).attributes.get("listAllReport");
	}

	private List<String> _labels(PortalHost.Run run, String name) {
		return ((List<ParameterSelectOptionDto>)run.attributes.get(name)).stream().map(
			ParameterSelectOptionDto::getLabel
		).collect(Collectors.toList());
	}

	private PortalHost.Run _myUnitReport(String fundCode, String fundName, String reportYear) throws Exception {
		return _render(
			Map.of(
				"mvcRenderCommandName", "viewMyUnitReport", "fundCode", fundCode, "fundName", fundName,
				"reportYearMyUnit", reportYear));
	}

	/**
	 * The tab is null, so the servlet request carries no tab parameter.
	 */
	private PortalHost.Run _render(Map<String, String> parameters) throws Exception {
		return PortalHost.render(parameters, null);
	}

}
