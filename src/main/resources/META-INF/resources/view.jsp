<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/portlet" prefix="liferay-portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<%@ page import="web.amfscp.fundfactsheet.constants.MVCCommandNames" %>

<portlet:defineObjects />

<liferay-portlet:renderURL var="allReportURL">
	<portlet:param name="mvcRenderCommandName" value="<%= MVCCommandNames.ALL_REPORT_RENDER %>" />
</liferay-portlet:renderURL>

<liferay-portlet:renderURL var="myUnitReportURL">
	<portlet:param name="mvcRenderCommandName" value="<%= MVCCommandNames.MY_UNIT_REPORT_RENDER %>" />
</liferay-portlet:renderURL>

<div class="fund-fact-sheet">
	<p>
		<a href="${allReportURL}"><liferay-ui:message key="all-report" /></a> |
		<a href="${myUnitReportURL}"><liferay-ui:message key="my-unit" /></a> |
		<liferay-ui:message key="policies" />: ${listPolicySize}
	</p>

	<c:choose>
		<c:when test="${tabName == 'myUnitTab'}">
			<form action="${myUnitReportURL}" method="post">
				<input name="<portlet:namespace />authToken" type="hidden" value="${authToken}" />
				<input name="<portlet:namespace />fundName" type="hidden" value="${listFundName}" />

				<select name="<portlet:namespace />fundCode" onchange="this.form['<portlet:namespace />fundName'].value = this.options[this.selectedIndex].dataset.name">
					<option data-name="${listFundName}" value="${listFundCode}"><liferay-ui:message key="all-funds" /></option>

					<c:forEach items="${listFundCode}" var="fundCode" varStatus="status">
						<option data-name="${listFundName[status.index]}" value="${fundCode}">${listFundName[status.index]}</option>
					</c:forEach>
				</select>

				<select name="<portlet:namespace />reportMonthMyUnit">
					<option value="0"><liferay-ui:message key="month" /></option>

					<c:forEach items="${months}" var="month">
						<option value="${month.value}">${month.label}</option>
					</c:forEach>
				</select>

				<select name="<portlet:namespace />reportYearMyUnit">
					<option value="0"><liferay-ui:message key="year" /></option>

					<c:forEach items="${years}" var="year">
						<option value="${year.value}">${year.label}</option>
					</c:forEach>
				</select>

				<button type="submit"><liferay-ui:message key="search" /></button>
			</form>

			<c:if test="${not empty headerTitle}">
				<h3><liferay-ui:message key="${headerTitle}" /></h3>
			</c:if>

			<c:choose>
				<c:when test="${myUnitSize == 'empty'}">
					<p class="report-note"><liferay-ui:message key="choose-a-fund" /></p>
				</c:when>
				<c:when test="${myUnitSize == 0}">
					<p class="report-note"><liferay-ui:message key="no-reports-found" /></p>
				</c:when>
				<c:otherwise>
					<c:forEach items="${myReportList}" var="report">
						<p><a href="${report.urlDownload}">${report.reportName}</a></p>
					</c:forEach>
				</c:otherwise>
			</c:choose>
		</c:when>
		<c:otherwise>
			<form action="${allReportURL}" method="post">
				<input name="<portlet:namespace />authToken" type="hidden" value="${authToken}" />

				<select name="<portlet:namespace />reportMonth">
					<option value="0"><liferay-ui:message key="month" /></option>

					<c:forEach items="${months}" var="month">
						<option ${month.value == monthSelect ? 'selected' : ''} value="${month.value}">${month.label}</option>
					</c:forEach>
				</select>

				<select name="<portlet:namespace />reportYear">
					<option value="0"><liferay-ui:message key="year" /></option>

					<c:forEach items="${years}" var="year">
						<option ${year.value == yearSelect ? 'selected' : ''} value="${year.value}">${year.label}</option>
					</c:forEach>
				</select>

				<button type="submit"><liferay-ui:message key="search" /></button>
			</form>

			<c:choose>
				<c:when test="${allReportSize == 'empty'}">
					<p class="report-note"><liferay-ui:message key="choose-a-month-or-a-year" /></p>
				</c:when>
				<c:when test="${allReportSize == 0}">
					<p class="report-note"><liferay-ui:message key="no-reports-found" /></p>
				</c:when>
				<c:otherwise>
					<c:forEach items="${listAllReport}" var="period">
						<h3 class="report-period">${period.key}</h3>

						<c:forEach items="${period.value}" var="report">
							<p><a href="${report.urlDownload}">${report.reportName}</a></p>
						</c:forEach>
					</c:forEach>
				</c:otherwise>
			</c:choose>
		</c:otherwise>
	</c:choose>
</div>
