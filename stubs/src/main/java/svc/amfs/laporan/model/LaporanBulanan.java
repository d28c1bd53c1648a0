/* Stand-in for the monthly report module's model: the members that the fund fact sheet module calls. */
package svc.amfs.laporan.model;

import java.util.Date;

public interface LaporanBulanan {

	public long getCoverId();

	public Date getCreateDate();

	public long getDocumentEntityId();

	public String getDocumentTitle();

	public long getMonthId();

	public String getUrl();

	public long getYearId();

}
