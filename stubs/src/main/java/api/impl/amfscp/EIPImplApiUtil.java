/*
 * Stand-in for the EIP policy service, a server that can't be had here. It answers from the policy statuses
 * that were added to it, in the shape of the service's response.
 */
package api.impl.amfscp;

import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EIPImplApiUtil {

	public static void addPolicyStatus(String policyNumber, String policyStatusCD) {
		_policyStatuses.put(policyNumber, policyStatusCD);
	}

	public static JSONObject getPolicyDetails(String policyNumber) {
		JSONObject body = JSONFactoryUtil.createJSONObject();

		String policyStatusCD = _policyStatuses.get(policyNumber);

		if (policyStatusCD == null) {
			body.put("status", "0");
		}
		else {
			body.put(
				"status", "1"
			).put(
				"IcAx_AXAAsiaCustomer_Type",
				JSONFactoryUtil.createJSONObject().put(
					"hasPolicyAccount",
					JSONFactoryUtil.createJSONArray().put(
						JSONFactoryUtil.createJSONObject().put("policyStatusCD", policyStatusCD)))
			);
		}

		return JSONFactoryUtil.createJSONObject().put("Body", body);
	}

	private static final Map<String, String> _policyStatuses = new HashMap<>();

}
