/*
 * Renders the fund fact sheet page for the signed-in user. render collects the user's fund
 * code-to-name map, adds two fixed entries, and splits it into index-aligned code and name lists.
 * It loads the month and year select options and counts the user's policies whose detail lookup
 * succeeds. Request attributes are set for view.jsp. If the "tab" URL parameter is "myUnit", it
 * redirects to the my-unit URL instead of rendering. Any exception along the way shows /error.jsp
 * in place of the view.
 */
package web.amfscp.fundfactsheet.portlet;

import api.impl.amfscp.EIPImplApiUtil;

import com.liferay.portal.kernel.json.JSONArray;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.stream.Collectors;

import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.component.annotations.Component;

import svc.amfs.parameter.maintenance.dto.ParameterSelectOptionDto;
import svc.amfscp.loyalty.dto.PolicyDto;
import svc.amfscp.loyalty.service.LoyaltyLocalServiceUtil;

import web.amfscp.fundfactsheet.constants.FundFactSheetConstant;
import web.amfscp.fundfactsheet.constants.FundFactSheetPortletKeys;
import web.amfscp.fundfactsheet.util.FundFactSheetUtil;

/**
 * Registers a single non-instanceable portlet whose default view is /view.jsp, included by
 * super.render. It uses the display name and category from FundFactSheetPortletKeys.
 */
@Component(
        immediate = true,
        property = {
                "com.liferay.portlet.display-category=" + FundFactSheetPortletKeys.CATEGORY,
                "com.liferay.portlet.header-portlet-css=/css/main.css",
                "com.liferay.portlet.instanceable=false",
                "javax.portlet.display-name=" + FundFactSheetPortletKeys.DISPLAY_NAME,
                "javax.portlet.init-param.template-path=/",
                "javax.portlet.init-param.view-template=/view.jsp",
                "javax.portlet.name=" + FundFactSheetPortletKeys.FUNDFACTSHEET,
                "javax.portlet.resource-bundle=content.Language",
                "javax.portlet.security-role-ref=power-user,user",
                "javax.portlet.version=3.0",
        },
        service = Portlet.class
)

public class FundFactSheetPortlet extends MVCPortlet {

    private static Log log = LogFactoryUtil.getLog(FundFactSheetPortlet.class);

    @Override
    public void render(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException, PortletException {
        // The locale from the theme display drives the localized labels of the month and year
        // options.
        ThemeDisplay themeDisplay = (ThemeDisplay) renderRequest.getAttribute(WebKeys.THEME_DISPLAY);
        Locale locale = themeDisplay.getLocale();

        try {
            // Get Fundcode & Fundname
            SortedMap<String, String> myFundNameList = LoyaltyLocalServiceUtil.getCustomerFundNameList(themeDisplay.getUser().getScreenName());

            // Fund codes added by hand
            myFundNameList.put("ZGOU", "MANDIRI GOLDEN EQUITY OFFSHORE");
            // put replaces any name the service returned for either code. Because the map is
            // sorted, these entries take their key order among the customer's funds.
            myFundNameList.put("ZMAB", "MANDIRI MULTI ASSET BALANCED");

            renderRequest.setAttribute("myFundNameList", myFundNameList);

            List<String> listFundCode = new ArrayList<>();
            List<String> listFundName = new ArrayList<>();

            // Iterating the sorted map keeps listFundCode and listFundName index-aligned in
            // ascending code order. Each name carries its code as a suffix, for example a fund
            // "ZMAB" gets a name ending in "_ZMAB".
            for (Map.Entry<String, String> entry : myFundNameList.entrySet()) {
                String fundCode = entry.getKey();
                String fundName = entry.getValue() + "_" + fundCode;
                listFundCode.add(fundCode);
                listFundName.add(fundName);
            }
            renderRequest.setAttribute("listFundCode", listFundCode);
            renderRequest.setAttribute("listFundName", listFundName);

            List<ParameterSelectOptionDto> paramMonths = FundFactSheetUtil.getListParam(FundFactSheetConstant.PG_MONTH).stream()
                .map(p -> ParameterSelectOptionDto.MapFromParameterIdName(p, locale)).collect(Collectors.toList());
            // Months are ordered by option value and years (below) by label.
            paramMonths.sort(Comparator.comparing(ParameterSelectOptionDto::getValue));
            List<ParameterSelectOptionDto> paramYears = FundFactSheetUtil.getListParam("YEAR").stream()
                .map(p -> ParameterSelectOptionDto.MapFromParameterIdName(p, locale)).collect(Collectors.toList());
            paramYears.sort(Comparator.comparing(ParameterSelectOptionDto::getLabel));

            renderRequest.setAttribute("months", paramMonths);
            renderRequest.setAttribute("years", paramYears);

            List<PolicyDto> listPolicies = new ArrayList<>();
            // Each policy costs one getPolicyDetails call. A policy is counted only if the
            // response has a Body whose status is "1" and the status parsing below succeeds.
            List<PolicyDto> list = LoyaltyLocalServiceUtil.getPolicyByUsername(themeDisplay.getUser().getScreenName());
            int listPolicySize = 0;
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject response = EIPImplApiUtil.getPolicyDetails(list.get(i).getPolicyNumber());
                    if (Validator.isNotNull(response)) {
                        JSONObject body = response.getJSONObject("Body");
                        if (Validator.isNotNull(body) && body.getString("status").equals("1")) {
                            try {
                                JSONObject policy = response.getJSONObject("Body")
                                        .getJSONObject("IcAx_AXAAsiaCustomer_Type");
                                JSONArray listPolicy = policy.getJSONArray("hasPolicyAccount");
                                String status = listPolicy.getJSONObject(0).getString("policyStatusCD").trim();
                                // Takes the bracketed part of the first account's status: "Active
                                // [In Force]" gives "In Force", and then "In_Force". With no
                                // brackets, substring throws and the policy is skipped uncounted.
                                String subStatus = status.substring(status.indexOf("[") + 1, status.indexOf("]"));
                                subStatus = subStatus.replaceAll(" ", "_");
                                PolicyDto dto = new PolicyDto();
                                dto.setPolicyNumber(list.get(i).getPolicyNumber());
                                listPolicies.add(dto);
                                // Always equals the number of policies added so far. It stays 0
                                // when the user has none or none qualify.
                                listPolicySize = listPolicies.size();
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            }
            renderRequest.setAttribute("listPolicySize", listPolicySize);

            // Reads "tab" from the original servlet request, so a plain, un-namespaced query
            // parameter on the page URL is visible.
            HttpServletRequest request = PortalUtil.getOriginalServletRequest(
                    PortalUtil.getHttpServletRequest(renderRequest));
            HttpServletResponse res = PortalUtil.getHttpServletResponse(renderResponse);
            String tab = request.getParameter("tab");
            if ("myUnit".equals(tab)) {
                // The return skips super.render, so no view is written after the redirect has been
                // sent.
                res.sendRedirect(FundFactSheetUtil.getMyUnitUrl(renderRequest));
                return;
            }
        } catch (Exception e) {
            log.error("Error render fund fact sheet view : " + e.getMessage(), e);
            include("/error.jsp", renderRequest, renderResponse);
            return;
        }
        // Reached only when no exception and no redirect occurred. MVCPortlet then includes the
        // configured view-template.
        super.render(renderRequest, renderResponse);
    }
}
