/* Stand-in for the loyalty module's policy DTO. */
package svc.amfscp.loyalty.dto;

public class PolicyDto {

	public String getPolicyNumber() {
		return _policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		_policyNumber = policyNumber;
	}

	private String _policyNumber;

}
