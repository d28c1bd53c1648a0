/* Stand-in for the loyalty module's local service: each user's funds and policies are held in memory. */
package svc.amfscp.loyalty.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import svc.amfscp.loyalty.dto.PolicyDto;

public class LoyaltyLocalServiceUtil {

	public static void addCustomerFund(String screenName, String fundCode, String fundName) {
		_funds.computeIfAbsent(screenName, key -> new TreeMap<>()).put(fundCode, fundName);
	}

	public static void addPolicy(String screenName, String policyNumber) {
		PolicyDto policyDto = new PolicyDto();

		policyDto.setPolicyNumber(policyNumber);

		_policies.computeIfAbsent(screenName, key -> new ArrayList<>()).add(policyDto);
	}

	/**
	 * Returns a new map of fund code to fund name, which the caller may change.
	 */
	public static SortedMap<String, String> getCustomerFundNameList(String screenName) {
		return new TreeMap<>(_funds.getOrDefault(screenName, new TreeMap<>()));
	}

	public static List<PolicyDto> getPolicyByUsername(String screenName) {
		return new ArrayList<>(_policies.getOrDefault(screenName, new ArrayList<>()));
	}

	private static final Map<String, SortedMap<String, String>> _funds = new HashMap<>();
	private static final Map<String, List<PolicyDto>> _policies = new HashMap<>();

}
