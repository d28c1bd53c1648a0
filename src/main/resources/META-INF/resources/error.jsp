<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<p class="report-note"><liferay-ui:message key="the-reports-could-not-be-loaded" /></p>
