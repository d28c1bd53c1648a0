/* Stand-in for the monthly report module's model implementation, held in memory. */
package svc.amfs.laporan.model;

import java.util.Date;

public class LaporanBulananImpl implements LaporanBulanan {

	public LaporanBulananImpl(
		long monthId, long yearId, String documentTitle, long documentEntityId, String url, long coverId,
		Date createDate) {

		_monthId = monthId;
		_yearId = yearId;
		_documentTitle = documentTitle;
		_documentEntityId = documentEntityId;
		_url = url;
		_coverId = coverId;
		_createDate = createDate;
	}

	@Override
	public long getCoverId() {
		return _coverId;
	}

	@Override
	public Date getCreateDate() {
		return _createDate;
	}

	@Override
	public long getDocumentEntityId() {
		return _documentEntityId;
	}

	@Override
	public String getDocumentTitle() {
		return _documentTitle;
	}

	@Override
	public long getMonthId() {
		return _monthId;
	}

	@Override
	public String getUrl() {
		return _url;
	}

	@Override
	public long getYearId() {
		return _yearId;
	}

	private final long _coverId;
	private final Date _createDate;
	private final long _documentEntityId;
	private final String _documentTitle;
	private final long _monthId;
	private final String _url;
	private final long _yearId;

}
