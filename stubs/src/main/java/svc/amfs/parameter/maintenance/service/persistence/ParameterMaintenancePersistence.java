/* Stand-in for the parameter maintenance module's persistence: the module only takes its class loader. */
package svc.amfs.parameter.maintenance.service.persistence;

public interface ParameterMaintenancePersistence {
}
