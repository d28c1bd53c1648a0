/* Stand-in for the parameter maintenance module's select option: an entry's id as value, its name as label. */
package svc.amfs.parameter.maintenance.dto;

import java.util.Locale;

import svc.amfs.parameter.maintenance.model.ParameterMaintenance;

public class ParameterSelectOptionDto {

	public static ParameterSelectOptionDto MapFromParameterIdName(
		ParameterMaintenance parameterMaintenance, Locale locale) {

		return new ParameterSelectOptionDto(
			String.valueOf(parameterMaintenance.getParameterMaintenanceId()),
			parameterMaintenance.getParamName(locale));
	}

	public ParameterSelectOptionDto(String value, String label) {
		_value = value;
		_label = label;
	}

	public String getLabel() {
		return _label;
	}

	public String getValue() {
		return _value;
	}

	private final String _label;
	private final String _value;

}
