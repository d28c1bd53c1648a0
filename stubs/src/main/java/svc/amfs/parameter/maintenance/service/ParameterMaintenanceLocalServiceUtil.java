/* Stand-in for the parameter maintenance module's local service: the entries are held in memory. */
package svc.amfs.parameter.maintenance.service;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import svc.amfs.parameter.maintenance.exception.NoSuchParameterMaintenanceException;
import svc.amfs.parameter.maintenance.model.ParameterMaintenance;

public class ParameterMaintenanceLocalServiceUtil {

	public static ParameterMaintenance addParameterMaintenance(ParameterMaintenance parameterMaintenance) {
		_parameterMaintenances.put(parameterMaintenance.getParameterMaintenanceId(), parameterMaintenance);

		return parameterMaintenance;
	}

	public static List<ParameterMaintenance> findByParameterMaintenanceGroupId(long parameterMaintenanceGroupId) {
		return _parameterMaintenances.values().stream().filter(
			p -> p.getParameterMaintenanceGroupId() == parameterMaintenanceGroupId
		).collect(Collectors.toList());
	}

	public static ParameterMaintenance findByValue(long parameterMaintenanceGroupId, String paramValue) {
		return findByParameterMaintenanceGroupId(parameterMaintenanceGroupId).stream().filter(
			p -> p.getParamValue().equals(paramValue)
		).findFirst().orElse(null);
	}

	public static ParameterMaintenance getParameterMaintenance(long parameterMaintenanceId)
		throws NoSuchParameterMaintenanceException {

		ParameterMaintenance parameterMaintenance = _parameterMaintenances.get(parameterMaintenanceId);

		if (parameterMaintenance == null) {
			throw new NoSuchParameterMaintenanceException(
				"No ParameterMaintenance exists with the primary key " + parameterMaintenanceId);
		}

		return parameterMaintenance;
	}

	private static final Map<Long, ParameterMaintenance> _parameterMaintenances = new TreeMap<>();

}
