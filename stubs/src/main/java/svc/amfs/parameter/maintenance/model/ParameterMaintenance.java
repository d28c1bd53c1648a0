/* Stand-in for the parameter maintenance module's model: the members that the fund fact sheet module calls. */
package svc.amfs.parameter.maintenance.model;

import java.util.Locale;

public interface ParameterMaintenance {

	public long getParameterMaintenanceId();

	public long getParameterMaintenanceGroupId();

	public String getParamName(Locale locale);

	public String getParamValue();

}
