/*
 * Stand-in for Liferay Portal, the host that loads the bundle. It registers the bundle's components in the
 * framework from their Service-Component descriptors, as Liferay's DS would, sets the portal facades that the
 * module and MVCPortlet reach, and renders the portlet as the portal would. Its portal objects are proxies that
 * answer only the methods that the runs reach.
 */
package host;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.petra.function.UnsafeBiFunction;
import com.liferay.document.library.kernel.service.DLAppLocalService;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.json.JSONArrayImpl;
import com.liferay.portal.json.JSONObjectImpl;
import com.liferay.portal.kernel.dao.orm.DynamicQuery;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactory;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.Order;
import com.liferay.portal.kernel.dao.orm.OrderFactory;
import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactory;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.json.JSONFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.model.PortletApp;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.module.util.SystemBundleUtil;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.portlet.PortletURLFactory;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletLocalService;
import com.liferay.portal.kernel.service.PortletLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.URLCodec;
import com.liferay.portal.kernel.util.WebKeys;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.portlet.MutableRenderParameters;
import javax.portlet.Portlet;
import javax.portlet.PortletContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortalHost {

	public static final long GROUP_ID = 20121;

	public static final String SCREEN_NAME = "test";

	/**
	 * What one render ended on: the included JSP, the redirect and the request attributes.
	 */
	public static class Run {

		public final Map<String, Object> attributes = new LinkedHashMap<>();
		public String include;
		public String redirect;

	}

	public static FileEntry addFileEntry(long fileEntryId, String fileName, long size, long folderId) {
		FileEntry fileEntry = _proxy(
			FileEntry.class,
			(name, arguments) -> {
				// A file entry answers only these getters; any other method gives null, or 0 or
				// false where it returns a primitive, unlike a Liferay FileEntry, which answers
				// all of its methods.
				switch (name) {
					case "getExtension":
						return fileName.substring(fileName.lastIndexOf('.') + 1);
					case "getFileEntryId":
						return fileEntryId;
					case "getFileName":
						return fileName;
					case "getFolderId":
						return folderId;
					case "getGroupId":
						return GROUP_ID;
					case "getSize":
						return size;
					case "getUuid":
						return UUID.nameUUIDFromBytes(String.valueOf(fileEntryId).getBytes(StandardCharsets.UTF_8)).toString();
				}

				return null;
			});

		_fileEntries.put(fileEntryId, fileEntry);

		return fileEntry;
	}

	/**
	 * Renders the portlet with these portlet parameters, and tab as the servlet request's parameter.
	 */
	public static Run render(Map<String, String> parameters, String tab) throws Exception {
		Run run = new Run();

		ThemeDisplay themeDisplay = new ThemeDisplay();

		themeDisplay.setLocale(LocaleUtil.US);
		themeDisplay.setPathFriendlyURLPrivateGroup(_PATH_PRIVATE_GROUP);
		themeDisplay.setScopeGroupId(GROUP_ID);
		themeDisplay.setUser(_proxy(User.class, (name, arguments) -> name.equals("getScreenName") ? SCREEN_NAME : null));
		themeDisplay.getPortletDisplay().setId(_portletName);

		run.attributes.put(WebKeys.THEME_DISPLAY, themeDisplay);

		_httpServletRequest = _proxy(
			HttpServletRequest.class, (name, arguments) -> name.equals("getParameter") && arguments[0].equals("tab") ? tab : null);
		_httpServletResponse = _proxy(
			HttpServletResponse.class,
			(name, arguments) -> {
				if (name.equals("sendRedirect")) {
					run.redirect = (String)arguments[0];
				}

				return null;
			});
		_run = run;

		RenderRequest renderRequest = _proxy(
			RenderRequest.class,
			(name, arguments) -> {
				switch (name) {
					case "getAttribute":
						return run.attributes.get(arguments[0]);
					case "getParameter":
						return parameters.get(arguments[0]);
					case "getPortletMode":
						// The mode and window state are always VIEW and NORMAL, whatever the
						// request asks for.
						return PortletMode.VIEW;
					case "getPortletSession":
						return _portletSession;
					case "getWindowState":
						return WindowState.NORMAL;
					case "setAttribute":
						return run.attributes.put((String)arguments[0], arguments[1]);
				}

				return null;
			});
		RenderResponse renderResponse = _proxy(
			RenderResponse.class, (name, arguments) -> name.equals("getNamespace") ? _namespace() : null);

		_portlet.render(renderRequest, renderResponse);

		return run;
	}

	/**
	 * Registers the bundle's components and initialises its portlet, as the portal does when it deploys the
	 * bundle.
	 */
	public static void start() throws Exception {
		// Every portal property reads as null here, whereas Liferay returns the configured values.
		PropsUtil.setProps(_proxy(Props.class, _NULL));

		new PortalUtil().setPortal(
			_proxy(
				Portal.class,
				(name, arguments) -> {
					switch (name) {
						case "getHttpServletRequest":
							return _httpServletRequest;
						case "getHttpServletResponse":
							return _httpServletResponse;
						case "getOriginalServletRequest":
							// The request is returned as given, while Liferay's Portal unwraps
							// request wrappers down to the original servlet request.
							return arguments[0];
					}

					return null;
				}));
		new PortletURLFactoryUtil().setPortletURLFactory(
			_proxy(PortletURLFactory.class, (name, arguments) -> _portletURL()));
		new OrderFactoryUtil().setOrderFactory(
			_proxy(
				OrderFactory.class,
				(name, arguments) -> _proxy(
					Order.class,
					(orderName, orderArguments) -> orderName.equals("toString") ? arguments[0] + " " + name : null)));
		new DynamicQueryFactoryUtil().setDynamicQueryFactory(
			_proxy(DynamicQueryFactory.class, (name, arguments) -> _proxy(DynamicQuery.class, _NULL)));
		// Every call to the restrictions factory gives null instead of a criterion.
		new RestrictionsFactoryUtil().setRestrictionsFactory(_proxy(RestrictionsFactory.class, _NULL));
		new JSONFactoryUtil().setJSONFactory(
			_proxy(
				JSONFactory.class,
				(name, arguments) -> name.equals("createJSONObject") ? new JSONObjectImpl() : new JSONArrayImpl()));

		DLAppLocalServiceUtil.setService(
			_proxy(
				DLAppLocalService.class,
				(name, arguments) -> {
					if (name.equals("getFileEntry") && _fileEntries.containsKey(arguments[0])) {
						return _fileEntries.get(arguments[0]);
					}

					// Any other method of this service throws this exception too, unlike Liferay's
					// DLAppLocalService.
					throw new NoSuchFileEntryException("No FileEntry exists with the primary key " + arguments[0]);
				}));
		PortletLocalServiceUtil.setService(
			_proxy(
				PortletLocalService.class,
				(name, arguments) -> _proxy(
					PortletApp.class, (appName, appArguments) -> appName.equals("isWARFile") ? true : null)));
		GroupLocalServiceUtil.setService(_proxy(GroupLocalService.class, _NULL));

		BundleContext bundleContext = SystemBundleUtil.getBundleContext();

		for (URL url : Collections.list(PortalHost.class.getClassLoader().getResources("OSGI-INF"))) {
			if (!url.getProtocol().equals("file")) {
				continue;
			}

			Path path = Paths.get(url.toURI());

			_resources = path.resolveSibling("META-INF/resources");

			for (Path descriptor : Files.newDirectoryStream(path, "*.xml")) {
				Element component = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					descriptor.toFile()
				).getDocumentElement();

				Hashtable<String, Object> properties = new Hashtable<>();

				for (Element property : _elements(component, "property")) {
					properties.put(property.getAttribute("name"), property.getAttribute("value"));
				}

				// Only the implementation's no-argument constructor runs, and the component is
				// registered at once; no references are bound and no activate method is called,
				// unlike Declarative Services.
				bundleContext.registerService(
					_elements(component, "provide").stream().map(
						provide -> provide.getAttribute("interface")
					).toArray(String[]::new),
					Class.forName(
						_elements(component, "implementation").get(0).getAttribute("class")
					).getConstructor().newInstance(),
					properties);
			}
		}

		ServiceReference<Portlet> serviceReference = bundleContext.getServiceReference(Portlet.class);

		_portlet = bundleContext.getService(serviceReference);
		_portletName = (String)serviceReference.getProperty("javax.portlet.name");

		PortletContext portletContext = _proxy(
			PortletContext.class,
			(name, arguments) -> {
				switch (name) {
					case "getPortletContextName":
						return _portletName;
					case "getRequestDispatcher":
						// Any call on the returned dispatcher, such as include or forward, only
						// records the JSP path in the current run; no JSP is executed, unlike a
						// portlet container.
						return Files.exists(_resources.resolve(((String)arguments[0]).substring(1))) ?
							_proxy(
								PortletRequestDispatcher.class,
								(dispatcherName, dispatcherArguments) -> _run.include = (String)arguments[0]) : null;
					case "getResourcePaths":
						return Files.list(
							_resources.resolve(((String)arguments[0]).substring(1))
						).map(
							path -> arguments[0] + path.getFileName().toString() + (Files.isDirectory(path) ? "/" : "")
						).collect(
							Collectors.toSet()
						);
				}

				return null;
			});

		_portlet.init(
			_proxy(
				LiferayPortletConfig.class,
				(name, arguments) -> {
					switch (name) {
						case "getInitParameter":
							return serviceReference.getProperty("javax.portlet.init-param." + arguments[0]);
						case "getPortletContext":
							return portletContext;
						case "getPortletId":
						case "getPortletName":
							return _portletName;
					}

					return null;
				}));
	}

	public static void stop() throws Exception {
		_portlet.destroy();

		FelixSystemBundleProvider.stop();
	}

	private static List<Element> _elements(Element element, String tagName) {
		NodeList nodeList = element.getElementsByTagName(tagName);

		List<Element> elements = new ArrayList<>();

		for (int i = 0; i < nodeList.getLength(); i++) {
			elements.add((Element)nodeList.item(i));
		}

		return elements;
	}

	private static String _namespace() {
		return "_" + _portletName + "_";
	}

	/**
	 * A render URL on the page under the private group path, with the namespaced render parameters.
	 */
	private static LiferayPortletURL _portletURL() {
		Map<String, String> renderParameters = new LinkedHashMap<>();

		Object mutableRenderParameters = _proxy(
			MutableRenderParameters.class,
			(name, arguments) -> name.equals("setValue") ? renderParameters.put((String)arguments[0], (String)arguments[1]) : null);

		return _proxy(
			LiferayPortletURL.class,
			(name, arguments) -> {
				if (name.equals("getRenderParameters")) {
					return mutableRenderParameters;
				}
				else if (name.equals("toString")) {
					StringBuilder sb = new StringBuilder(
						"http://localhost:8080" + _PATH_PRIVATE_GROUP + "/guest/home?p_p_id=" + _portletName +
							"&p_p_lifecycle=0");

					renderParameters.forEach(
						(key, value) -> sb.append(
							"&" + _namespace() + key + "=" + URLCodec.encodeURL(value, true)));

					return sb.toString();
				}

				return null;
			});
	}

	@SuppressWarnings("unchecked")
	private static <T> T _proxy(Class<T> clazz, UnsafeBiFunction<String, Object[], Object, Exception> answer) {
		return (T)Proxy.newProxyInstance(
			PortalHost.class.getClassLoader(), new Class<?>[] {clazz},
			(proxy, method, arguments) -> {
				Object value = answer.apply(method.getName(), arguments);

				Class<?> returnType = method.getReturnType();

				if ((value == null) && returnType.isPrimitive() && (returnType != void.class)) {
					return Array.get(Array.newInstance(returnType, 1), 0);
				}

				return value;
			});
	}

	private static final UnsafeBiFunction<String, Object[], Object, Exception> _NULL = (name, arguments) -> null;

	private static final String _PATH_PRIVATE_GROUP = "/group";

	private static final Map<Long, FileEntry> _fileEntries = new HashMap<>();
	private static HttpServletRequest _httpServletRequest;
	private static HttpServletResponse _httpServletResponse;
	private static Portlet _portlet;
	private static String _portletName;
	private static final PortletSession _portletSession;
	private static Path _resources;
	private static Run _run;

	static {
		Map<String, Object> sessionAttributes = new HashMap<>();

		_portletSession = _proxy(
			PortletSession.class,
			(name, arguments) -> name.equals("setAttribute") ? sessionAttributes.put((String)arguments[0], arguments[1]) :
				sessionAttributes.get(arguments[0]));
	}

}
