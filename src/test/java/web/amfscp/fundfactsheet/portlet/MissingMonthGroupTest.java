package web.amfscp.fundfactsheet.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.PortalHost;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own, whose stores hold no parameter groups.
 */
public class MissingMonthGroupTest {

	@Test
	public void testAllReportWithoutMonthGroup() throws Exception {
		PortalHost.start();

		try {
			assertEquals(
				"/error.jsp",
				PortalHost.render(Map.of("mvcRenderCommandName", "viewAllReport", "reportYear", "202"), null).include);
		}
		finally {
			PortalHost.stop();
		}
	}

}
