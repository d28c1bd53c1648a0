/* Stand-in for the monthly report module's local service: the reports are held in memory. */
package svc.amfs.laporan.service;

import com.liferay.portal.kernel.dao.orm.Order;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import svc.amfs.laporan.model.LaporanBulanan;

public class LaporanBulananLocalServiceUtil {

	public static LaporanBulanan addLaporanBulanan(LaporanBulanan laporanBulanan) {
		_laporanBulanans.add(laporanBulanan);

		return laporanBulanan;
	}

	/**
	 * A month or year id of 0 matches any. The order reads as "property asc" or "property desc".
	 */
	@SuppressWarnings("unchecked")
	public static List<LaporanBulanan> getLaporanBulanan(int start, int end, Order order, long monthId, long yearId) {
		String[] orderParts = order.toString().split(" ");

		Comparator<LaporanBulanan> comparator = Comparator.comparing(
			laporanBulanan -> {
				try {
					return (Comparable<Object>)LaporanBulanan.class.getMethod(
						"get" + StringUtil.upperCaseFirstLetter(orderParts[0])
					).invoke(laporanBulanan);
				}
				catch (ReflectiveOperationException reflectiveOperationException) {
					throw new IllegalArgumentException(reflectiveOperationException);
				}
			});

		return ListUtil.subList(
			_laporanBulanans.stream().filter(
				l -> ((monthId == 0) || (l.getMonthId() == monthId)) && ((yearId == 0) || (l.getYearId() == yearId))
			).sorted(
				orderParts[1].equals("desc") ? comparator.reversed() : comparator
			).collect(Collectors.toList()),
			start, end);
	}

	private static final List<LaporanBulanan> _laporanBulanans = new ArrayList<>();

}
