/* Stand-in for the company's CSRF helper: one random token for each portlet session. */
package api.common.amfscp.util;

import com.liferay.portal.kernel.util.PwdGenerator;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

public class CSRFValidationUtil {

	public static String authToken(PortletRequest portletRequest) {
		PortletSession portletSession = portletRequest.getPortletSession();

		String authToken = (String)portletSession.getAttribute(_AUTH_TOKEN, PortletSession.APPLICATION_SCOPE);

		if (authToken == null) {
			authToken = PwdGenerator.getPassword(16);

			portletSession.setAttribute(_AUTH_TOKEN, authToken, PortletSession.APPLICATION_SCOPE);
		}

		return authToken;
	}

	private static final String _AUTH_TOKEN = CSRFValidationUtil.class.getName() + ".authToken";

}
