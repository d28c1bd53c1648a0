/* Stand-in for the parameter maintenance module's persistence util. */
package svc.amfs.parameter.maintenance.service.persistence;

public class ParameterMaintenanceUtil {

	public static ParameterMaintenancePersistence getPersistence() {
		return _persistence;
	}

	private static final ParameterMaintenancePersistence _persistence = new ParameterMaintenancePersistence() {
	};

}
