/* Stand-in for the parameter maintenance module's exception for a missing entry. */
package svc.amfs.parameter.maintenance.exception;

import com.liferay.portal.kernel.exception.NoSuchModelException;

public class NoSuchParameterMaintenanceException extends NoSuchModelException {

	public NoSuchParameterMaintenanceException(String msg) {
		super(msg);
	}

}
