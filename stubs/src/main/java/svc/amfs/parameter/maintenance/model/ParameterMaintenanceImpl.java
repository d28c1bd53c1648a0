/* Stand-in for the parameter maintenance module's model implementation, held in memory. */
package svc.amfs.parameter.maintenance.model;

import java.util.Locale;
import java.util.Map;

public class ParameterMaintenanceImpl implements ParameterMaintenance {

	public ParameterMaintenanceImpl(
		long parameterMaintenanceId, long parameterMaintenanceGroupId, String paramValue, String defaultName,
		Map<Locale, String> names) {

		_parameterMaintenanceId = parameterMaintenanceId;
		_parameterMaintenanceGroupId = parameterMaintenanceGroupId;
		_paramValue = paramValue;
		_defaultName = defaultName;
		_names = names;
	}

	@Override
	public long getParameterMaintenanceId() {
		return _parameterMaintenanceId;
	}

	@Override
	public long getParameterMaintenanceGroupId() {
		return _parameterMaintenanceGroupId;
	}

	@Override
	public String getParamName(Locale locale) {
		return _names.getOrDefault(locale, _defaultName);
	}

	@Override
	public String getParamValue() {
		return _paramValue;
	}

	private final String _defaultName;
	private final Map<Locale, String> _names;
	private final long _parameterMaintenanceGroupId;
	private final long _parameterMaintenanceId;
	private final String _paramValue;

}
