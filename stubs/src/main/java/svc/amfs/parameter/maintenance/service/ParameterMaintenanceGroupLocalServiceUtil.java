/* Stand-in for the parameter maintenance module's group local service: the groups are held in memory. */
package svc.amfs.parameter.maintenance.service;

import com.liferay.portal.kernel.exception.NoSuchModelException;

import java.util.HashMap;
import java.util.Map;

import svc.amfs.parameter.maintenance.model.ParameterMaintenanceGroup;

public class ParameterMaintenanceGroupLocalServiceUtil {

	public static ParameterMaintenanceGroup addParameterMaintenanceGroup(
		ParameterMaintenanceGroup parameterMaintenanceGroup) {

		_parameterMaintenanceGroups.put(parameterMaintenanceGroup.getCode(), parameterMaintenanceGroup);

		return parameterMaintenanceGroup;
	}

	public static ParameterMaintenanceGroup findByCode(String code) throws NoSuchModelException {
		ParameterMaintenanceGroup parameterMaintenanceGroup = _parameterMaintenanceGroups.get(code);

		if (parameterMaintenanceGroup == null) {
			throw new NoSuchModelException("No ParameterMaintenanceGroup exists with the code " + code);
		}

		return parameterMaintenanceGroup;
	}

	private static final Map<String, ParameterMaintenanceGroup> _parameterMaintenanceGroups = new HashMap<>();

}
