/* Stand-in for the company's common helper: messages from the resource bundle of a portlet that the framework serves. */
package api.common.amfscp.util;

import com.liferay.portal.kernel.module.util.SystemBundleUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.portlet.Portlet;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class CommonUtil {

	public static String getMessage(String key, String[] arguments, Locale locale, String portletName) {
		try {
			BundleContext bundleContext = SystemBundleUtil.getBundleContext();

			ServiceReference<?> serviceReference = bundleContext.getServiceReferences(
				Portlet.class.getName(), "(javax.portlet.name=" + portletName + ")")[0];

			ResourceBundle resourceBundle = ResourceBundle.getBundle(
				(String)serviceReference.getProperty("javax.portlet.resource-bundle"), locale,
				bundleContext.getService(serviceReference).getClass().getClassLoader());

			return MessageFormat.format(resourceBundle.getString(key), (Object[])arguments);
		}
		catch (Exception exception) {
			return key;
		}
	}

}
