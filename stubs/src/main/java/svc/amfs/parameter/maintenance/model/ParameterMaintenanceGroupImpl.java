/* Stand-in for the parameter maintenance module's group model implementation, held in memory. */
package svc.amfs.parameter.maintenance.model;

public class ParameterMaintenanceGroupImpl implements ParameterMaintenanceGroup {

	public ParameterMaintenanceGroupImpl(long parameterMaintenanceGroupId, String code) {
		_parameterMaintenanceGroupId = parameterMaintenanceGroupId;
		_code = code;
	}

	@Override
	public long getParameterMaintenanceGroupId() {
		return _parameterMaintenanceGroupId;
	}

	@Override
	public String getCode() {
		return _code;
	}

	private final String _code;
	private final long _parameterMaintenanceGroupId;

}
