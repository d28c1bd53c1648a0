/*
 * Stand-in for the Liferay host's OSGi framework: an embedded Apache Felix framework is the system bundle that
 * Liferay's SystemBundleUtil hands out. Its order is above that of the api jar's own provider.
 */
package host;

import com.liferay.portal.kernel.module.util.SystemBundleProvider;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class FelixSystemBundleProvider implements SystemBundleProvider {

	public static void stop() throws Exception {
		_framework.stop();
		_framework.waitForStop(0);
	}

	@Override
	public Bundle getSystemBundle() {
		return _framework;
	}

	@Override
	public int order() {
		return 1;
	}

	private static Framework _start() {
		try {
			Map<String, String> configuration = new HashMap<>();

			configuration.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());

			Framework framework = new Felix(configuration);

			framework.start();

			return framework;
		}
		catch (Exception exception) {
			throw new ExceptionInInitializerError(exception);
		}
	}

	private static final Framework _framework = _start();

}
