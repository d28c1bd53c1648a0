/*
 * The start: does the host's part on a small sample data set in the stand-ins, then renders the portlet as the
 * portal would and prints, for each render, the JSP that was included, any redirect and the request attributes.
 * Without arguments it runs the portlet's jobs; with arguments name=value ... it runs one render with those
 * portlet parameters, and tab as the servlet request's parameter.
 */
package host;

import api.common.amfscp.util.DocumentMediaUtil;

import api.impl.amfscp.EIPImplApiUtil;

import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import svc.amfs.laporan.model.LaporanBulananImpl;
import svc.amfs.laporan.service.LaporanBulananLocalServiceUtil;
import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroupImpl;
import svc.amfs.parameter.maintenance.model.ParameterMaintenanceImpl;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceLocalServiceUtil;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

public class Example {

	public static void main(String[] args) throws Exception {
		PortalHost.start();

		try {
			load();

			if (args.length > 0) {
				Map<String, String> parameters = new HashMap<>();

				for (String arg : args) {
					parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
				}

				_print(String.join(" ", args), PortalHost.render(parameters, parameters.remove("tab")));

				return;
			}

			_print("default view", PortalHost.render(Map.of(), null));
			_print("tab=myUnit", PortalHost.render(Map.of(), "myUnit"));
			_print(
				"viewAllReport, March 2024",
				PortalHost.render(Map.of("mvcRenderCommandName", "viewAllReport", "reportMonth", "103", "reportYear", "202"), null));
			_print(
				"viewMyUnitReport, ZGOU",
				PortalHost.render(
					Map.of(
						"mvcRenderCommandName", "viewMyUnitReport", "fundCode", "ZGOU", "fundName",
						"MANDIRI GOLDEN EQUITY OFFSHORE_ZGOU"),
					null));
			_print(
				"viewMyUnitReport, all funds",
				PortalHost.render(
					Map.of(
						"mvcRenderCommandName", "viewMyUnitReport", "fundCode", "[ZBAL, ZGOU, ZMAB, ZUSD]", "fundName",
						"[BALANCED FUND_ZBAL, MANDIRI GOLDEN EQUITY OFFSHORE_ZGOU, MANDIRI MULTI ASSET BALANCED_ZMAB, FIXED INCOME USD_ZUSD]"),
					null));
		}
		finally {
			PortalHost.stop();
		}
	}

	/**
	 * MONTH and YEAR parameters; a user with two funds and three policies; four reports over two periods.
	 */
	public static void load() {
		ParameterMaintenanceGroupLocalServiceUtil.addParameterMaintenanceGroup(new ParameterMaintenanceGroupImpl(1, "MONTH"));
		ParameterMaintenanceGroupLocalServiceUtil.addParameterMaintenanceGroup(new ParameterMaintenanceGroupImpl(2, "YEAR"));

		String[] months = {
			"January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
			"November", "December"
		};

		for (int i = 0; i < months.length; i++) {
			ParameterMaintenanceLocalServiceUtil.addParameterMaintenance(
				new ParameterMaintenanceImpl(101 + i, 1, String.valueOf(i + 1), months[i], Map.of()));
		}

		for (int i = 0; i < 3; i++) {
			ParameterMaintenanceLocalServiceUtil.addParameterMaintenance(
				new ParameterMaintenanceImpl(201 + i, 2, String.valueOf(2025 - i), String.valueOf(2025 - i), Map.of()));
		}

		LoyaltyLocalServiceUtil.addCustomerFund(PortalHost.SCREEN_NAME, "ZUSD", "FIXED INCOME USD");
		LoyaltyLocalServiceUtil.addCustomerFund(PortalHost.SCREEN_NAME, "ZBAL", "BALANCED FUND");
		LoyaltyLocalServiceUtil.addPolicy(PortalHost.SCREEN_NAME, "P-001");
		LoyaltyLocalServiceUtil.addPolicy(PortalHost.SCREEN_NAME, "P-002");
		LoyaltyLocalServiceUtil.addPolicy(PortalHost.SCREEN_NAME, "P-003");
		EIPImplApiUtil.addPolicyStatus("P-001", "Inforce [IF]");
		EIPImplApiUtil.addPolicyStatus("P-002", "Lapsed");

		_addReport(1, 102, "202402_MANDIRI GOLDEN EQUITY OFFSHORE(ZGOU).pdf", "Feb - MANDIRI GOLDEN EQUITY OFFSHORE (PDF).pdf");
		_addReport(2, 103, "202403_FIXED INCOME USD(ZUSD).pdf", "Mar - FIXED INCOME USD (PDF).pdf");
		_addReport(3, 103, "202403_MANDIRI GOLDEN EQUITY OFFSHORE(ZGOU).pdf", "Mar - MANDIRI GOLDEN EQUITY OFFSHORE (PDF).pdf");
		_addReport(4, 103, "202403_BALANCED FUND(ZBAL).pdf", "Mar - BALANCED FUND (PDF).pdf");
	}

	private static void _addReport(long id, long monthId, String documentTitle, String fileName) {
		FileEntry fileEntry = PortalHost.addFileEntry(1000 + id, fileName, 1250000 * id, 3000);

		LaporanBulananLocalServiceUtil.addLaporanBulanan(
			new LaporanBulananImpl(
				monthId, 202, documentTitle, fileEntry.getFileEntryId(), DocumentMediaUtil.generateURLFileEntry(fileEntry),
				0, new Date(1700000000000L + (id * 86400000L))));
	}

	private static String _format(Object value) {
		if (value instanceof Map) {
			return ((Map<?, ?>)value).entrySet().stream().map(
				entry -> "\n    " + entry.getKey() + ": " + _format(entry.getValue())
			).collect(Collectors.joining());
		}
		else if (value instanceof Collection) {
			return ((Collection<?>)value).stream().map(element -> "\n      " + _format(element)).collect(Collectors.joining());
		}
		else if (_get(value, "getReportName") != null) {
			return _get(value, "getReportName") + " | " + _get(value, "getUrlDownload") + " | " + _get(value, "getHeadCode");
		}
		else if (_get(value, "getLabel") != null) {
			return _get(value, "getLabel") + " (" + _get(value, "getValue") + ")";
		}

		return String.valueOf(value);
	}

	private static Object _get(Object bean, String getterName) {
		try {
			return bean.getClass().getMethod(getterName).invoke(bean);
		}
		catch (Exception exception) {
			return null;
		}
	}

	private static void _print(String title, PortalHost.Run run) {
		System.out.println("== " + title);
		System.out.println("include: " + run.include);

		if (run.redirect != null) {
			System.out.println("redirect: " + run.redirect);
		}

		run.attributes.remove(WebKeys.THEME_DISPLAY);

		for (Map.Entry<String, Object> entry : run.attributes.entrySet()) {
			System.out.println("  " + entry.getKey() + ": " + _format(entry.getValue()));
		}
	}

}
