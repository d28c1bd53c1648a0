/* Stand-in for the parameter maintenance module's group model: the members that the fund fact sheet module calls. */
package svc.amfs.parameter.maintenance.model;

public interface ParameterMaintenanceGroup {

	public long getParameterMaintenanceGroupId();

	public String getCode();

}
