/*
 * Static helpers for the fund fact sheet render commands: loading the parameter entries of a
 * group, title-casing words and building portlet render URLs. URL building is layered.
 * getDefaultPortletUrl makes a VIEW-mode render URL for the current portlet, getRenderUrl adds the
 * auth token, and getMyUnitUrl adds the My Unit command name and trims the result with
 * bypassSecurityMode. Each URL helper catches its own exceptions and falls back to null or an
 * empty string, so a failure in an inner step reaches the caller as that fallback.
 */
package web.amfscp.fundfactsheet.util;

import api.common.amfscp.util.CSRFValidationUtil;
import api.common.amfscp.util.CommonUtil;

import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.LiferayPortletMode;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;

import svc.amfs.parameter.maintenance.model.ParameterMaintenance;
import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceGroupLocalServiceUtil;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceLocalServiceUtil;
import svc.amfs.parameter.maintenance.service.persistence.ParameterMaintenancePersistence;
import svc.amfs.parameter.maintenance.service.persistence.ParameterMaintenanceUtil;

import web.amfscp.fundfactsheet.constants.FundFactSheetPortletKeys;
import web.amfscp.fundfactsheet.constants.MVCCommandNames;

public class FundFactSheetUtil {

	private static Log log = LogFactoryUtil.getLog(FundFactSheetUtil.class);
	
	/**
	 * Looks up the group by code and returns its entries from findByParameterMaintenanceGroupId.
	 * Any exception is logged with its stack trace and yields an empty list, not null.
	 */
	public static List<ParameterMaintenance> getListParam(String groupCode) {

		List<ParameterMaintenance> list = new ArrayList<ParameterMaintenance>();
		try {

			ParameterMaintenanceGroup pg = ParameterMaintenanceGroupLocalServiceUtil.findByCode(groupCode);

			ParameterMaintenancePersistence p = ParameterMaintenanceUtil.getPersistence();

			Class<?> clazz = p.getClass();
			ClassLoader classLoader = clazz.getClassLoader();

			DynamicQuery dq = DynamicQueryFactoryUtil.forClass(ParameterMaintenance.class, classLoader);
			dq.add(RestrictionsFactoryUtil.eq("parameterMaintenanceGroupId", pg.getParameterMaintenanceGroupId()));
			dq.addOrder(OrderFactoryUtil.asc("parameterMaintenanceId"));

			list = ParameterMaintenanceLocalServiceUtil
					.findByParameterMaintenanceGroupId(pg.getParameterMaintenanceGroupId());

		} catch (Exception e) {
			log.error("Error while fetch list fund fact sheet parameter: " + e.getMessage(), e);
		}

		return list;
		
	}
	
	/**
	 * Resolves the message key with its arguments for the locale through CommonUtil, scoped to
	 * this portlet's name.
	 */
	public static String getMessage(String key, String[] arguments, Locale locale) {
        return CommonUtil.getMessage(
                key, arguments, locale, FundFactSheetPortletKeys.FUNDFACTSHEET);
    }
	
	/**
	 * Upper-cases the first character of each space-separated word and appends a space after each
	 * word, so "equity fund" becomes "Equity Fund " with a trailing space. The rest of each word
	 * is left as is. An empty word, from empty input, a leading space or two spaces in a row,
	 * makes substring(0,1) throw.
	 */
	public static String toCamelCase(String fileName) {
		String wordCapital = "";
		String[] wordSplit = fileName.split(" ");
		
		for(int i= 0; i < wordSplit.length; i++) {
			wordCapital += wordSplit[i].substring(0,1).toUpperCase()  + wordSplit[i].substring(1) + " ";
		}
		
		return wordCapital;
	}	
	
	/**
	 * Builds a render-phase URL for the portlet shown in the current theme display; any exception
	 * yields null.
	 */
	public static PortletURL getDefaultPortletUrl(PortletRequest portletRequest) {
		try {
			ThemeDisplay themeDisplay =
					(ThemeDisplay) portletRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PortletURL renderURL = PortletURLFactoryUtil
					.create(portletRequest,
							themeDisplay.getPortletDisplay().getId(),
							PortletRequest.RENDER_PHASE);
			renderURL.setPortletMode(LiferayPortletMode.VIEW);
			return renderURL;
		}catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * If the default URL came back null, setting the parameter throws, the exception is caught,
	 * and null is returned here too.
	 */
	public static PortletURL getRenderUrl(PortletRequest portletRequest) {
		try {
			PortletURL renderURL = getDefaultPortletUrl(portletRequest);
			String authToken = CSRFValidationUtil.authToken(portletRequest);
			renderURL.getRenderParameters().setValue("authToken", authToken);

			return renderURL;
		}catch(Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	public static String getMyUnitUrl(PortletRequest portletRequest) {
		try {
			ThemeDisplay themeDisplay =
					(ThemeDisplay) portletRequest.getAttribute(WebKeys.THEME_DISPLAY);
			PortletURL renderURL = getRenderUrl(portletRequest);
			
			// Routes the link to the command registered as MY_UNIT_REPORT_RENDER, which is
			// MyUnitReportRender.
			renderURL.getRenderParameters().setValue("mvcRenderCommandName", MVCCommandNames.MY_UNIT_REPORT_RENDER);
			
			// Only the part from the private group friendly path onward is returned, or "" on
			// failure.
			return bypassSecurityMode(themeDisplay.getPathFriendlyURLPrivateGroup(), renderURL.toString());
		}catch(Exception e) {
			log.error(e.getMessage());
			return "";
		}
	}
	
	/**
	 * url is split with friendlyURLPrivate as a regular expression, and the path is put back
	 * before the piece after its first match. With "/group" and "x/group/site/page" the result is
	 * "/group/site/page". If the path is absent or nothing follows it, split gives one piece and
	 * "" is returned. If the path occurs twice, the text from the second match onward is dropped.
	 */
	public static String bypassSecurityMode(String friendlyURLPrivate, String url) {
		try {
			String[] urlArr = url.split(friendlyURLPrivate);
			if(ArrayUtil.isNotEmpty(urlArr) && urlArr.length > 1) {
				return friendlyURLPrivate.concat(urlArr[1]);
			} else {
				return "";
			}
		}catch(Exception e) {
			log.error(e.getMessage());
			return "";
		}

	}
	
}
