/*
 * Builds the row objects that the fund fact sheet views list, one per monthly report record.
 * MapReportByMonth resolves the record's month and year parameter entries by id and rewrites the
 * document library file name into a display name. It then hands the results to the full
 * constructor, which derives a sortable year-month key. Lookup and file-name failures are logged
 * or fall back to the document title, so the mapping itself still returns a row. The two short
 * constructors build rows that carry only a name, a headCode and, optionally, a download URL.
 */
package web.amfscp.fundfactsheet.dto;

import api.common.amfscp.util.DocumentMediaUtil;

import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

import svc.amfs.laporan.model.LaporanBulanan;
import svc.amfs.parameter.maintenance.exception.NoSuchParameterMaintenanceException;
import svc.amfs.parameter.maintenance.model.ParameterMaintenance;
import svc.amfs.parameter.maintenance.service.ParameterMaintenanceLocalServiceUtil;

import web.amfscp.fundfactsheet.constants.FundFactSheetConstant;
import web.amfscp.fundfactsheet.util.FundFactSheetUtil;

public class FundFactSheetDTO {
    private static Log log = LogFactoryUtil.getLog(FundFactSheetDTO.class);

    private String urlDownload;
    private String reportName;
    private String folderTipeLaporan;
    private String yearName;
    private String monthYear;
    private String insTypeYear;
    private String yearInsReportType;
    private Date createdDate;
    private Long coverId;
    private String coverUrl;
    private String monthName;
    private Integer monthYearInt;
    private String headCode;

    /**
     * Full constructor used by MapReportByMonth: month and year are display names, monthValue is
     * the numeric month text, and fileName is the already formatted display name.
     */
    public FundFactSheetDTO(LaporanBulanan laporanBulanan, String month, String year, String fileName, String monthValue) {
        // The download link is the stored URL with "?download=true" appended as its query string.
        this.urlDownload = laporanBulanan.getUrl() + "?download=true" ;
        this.reportName = fileName;
        // Month is zero-padded so the period sorts numerically: year "2023" and monthValue "3"
        // give "202303", and monthYearInt 202303. A blank value from a failed month lookup
        // counts as 0.
        this.monthYear = year + minTwoDigits(GetterUtil.getInteger(monthValue));
        this.createdDate = laporanBulanan.getCreateDate();
        this.coverId = laporanBulanan.getCoverId();
        this.folderTipeLaporan = FundFactSheetConstant.FOLDER_REPORT;
        this.yearName = year;
        this.monthName = month;
        // Parses the key built above. When both lookups failed, the key is "00", giving 0, and a
        // year name that is not numeric makes this throw NumberFormatException.
        this.monthYearInt = Integer.valueOf(this.monthYear);
    }

    /**
     * Left-pads with one zero below 10: 3 gives "03", while 12 stays "12".
     */
    public String minTwoDigits(Integer n) {
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * Name-only row with a headCode. The period fields, dates, cover id and monthYearInt stay
     * null.
     */
    public FundFactSheetDTO(String fileName, String headCode) {
        this.reportName = fileName;
        this.headCode = headCode;
    }

    /**
     * Like the two-argument constructor, but it also sets the download link the same way the full
     * constructor does.
     */
    public FundFactSheetDTO(String url, String fileName, String headCode) {
        this.urlDownload = url + "?download=true";
        this.reportName = fileName;
        this.headCode = headCode;
    }

    /**
     * Maps one report record to a row. The month and year are resolved separately, so a failure in
     * one still keeps the other, and the file name is reformatted last.
     */
    public static FundFactSheetDTO MapReportByMonth(LaporanBulanan laporanBulanan, Locale locale) {
        // These stay blank when a lookup fails. The constructor then builds the key from the year
        // alone plus "00".
        String month = StringPool.BLANK;
        String year = StringPool.BLANK;
        String monthValue = StringPool.BLANK;

        try {
            // Looks up the month parameter by the record's month id. Its localized name is shown,
            // and its value supplies the month number.
            ParameterMaintenance paramMonth = ParameterMaintenanceLocalServiceUtil.getParameterMaintenance(laporanBulanan.getMonthId());
            if (Validator.isNotNull(paramMonth)) {
                month = paramMonth.getParamName(locale);
                monthValue = paramMonth.getParamValue();
            } else {
                throw new NoSuchParameterMaintenanceException("No Parameter month from laporan bulanan : " 
                        + laporanBulanan.getDocumentTitle());
            }
        } catch (PortalException e) {
            log.error("Error map laporan bulanan : " + e.getMessage());
        }

        try {
            // Looks up the year parameter by the record's year id. Only its localized name is
            // used, and that name becomes the leading digits of the period key.
            ParameterMaintenance paramYear = ParameterMaintenanceLocalServiceUtil.getParameterMaintenance(laporanBulanan.getYearId());
            if (Validator.isNotNull(paramYear)) {
                year = paramYear.getParamName(locale);
            } else {
                throw new NoSuchParameterMaintenanceException("No Parameter year from laporan bulanan : " 
                        + laporanBulanan.getDocumentTitle());
            }
        } catch (PortalException e) {
            log.error("Error map laporan bulanan : " + e.getMessage());
        }

        String fileName = StringPool.BLANK;
        String fileNamePeriod = StringPool.BLANK;
        String fileNameExt = StringPool.BLANK;
        // The document title is the default display name. It is restored in the catch below if any
        // step of the reformatting throws.
        fileName = laporanBulanan.getDocumentTitle();
        try {
            // Any failure from here on, including a failed file lookup, falls through to the
            // catch, which keeps the title.
            FileEntry fileById = DocumentMediaUtil.getFileById(laporanBulanan.getDocumentEntityId());
            float size = fileById.getSize();
            size = size / 1000000;
            String extension = fileById.getExtension();
            String urlFileEntry = DocumentMediaUtil.generateURLFileEntry(fileById);
            log.info(urlFileEntry);
        
            fileName = FilenameUtils.removeExtension(fileById.getFileName()) + " (" + extension.toUpperCase() + ", "
                    + String.format("%.2f", size) + " MB)";

            // Reformats the stored file name, which is expected to read "period - title
            // (details)".
            fileName = fileById.getFileName();
            // The period is the text before the first "-". For "Jan 2023 - FUND REPORT (PDF, 1.00
            // MB)" this gives "Jan 2023", and the details become "PDF, 1.00 MB)".
            fileNamePeriod = fileName.substring(0, fileName.indexOf("-")).trim();
            fileNameExt = fileName.substring(fileName.indexOf("(") + 1);
            // If the name has no "-" or no "(", or if "(" comes before the first "-", substring
            // throws and the title is used instead.
            fileName = fileName.substring(fileName.indexOf("-") + 1, fileName.indexOf("(")); // Title - Appetite Scale Monthly
                                                                                              // (PDF, 3.99 MB)
            fileName = fileName.trim();
            fileName = fileName.toLowerCase();
            // The middle part, trimmed and lower-cased (for example "fund report"), is passed to
            // FundFactSheetUtil.toCamelCase.
            fileName = FundFactSheetUtil.toCamelCase(fileName);
            // The parts are rejoined with no space before "(", since the title was trimmed. Every
            // "Usd" is then upper-cased to "USD".
            fileName = fileNamePeriod + " - " + fileName + "(" + fileNameExt;
            fileName = fileName.replaceAll("Usd", "USD");
        } catch (Exception e) {
            log.error("FileName processing Error : " + laporanBulanan.getDocumentTitle());
            fileName = laporanBulanan.getDocumentTitle();
        }
        return new FundFactSheetDTO(laporanBulanan, month, year, fileName, monthValue);
    }

    public String getUrlDownload() {
        return this.urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getReportName() {
        return this.reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getFolderTipeLaporan() {
        return this.folderTipeLaporan;
    }

    public void setFolderTipeLaporan(String folderTipeLaporan) {
        this.folderTipeLaporan = folderTipeLaporan;
    }

    public String getYearName() {
        return this.yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getMonthYear() {
        return this.monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getInsTypeYear() {
        return this.insTypeYear;
    }

    public void setInsTypeYear(String insTypeYear) {
        this.insTypeYear = insTypeYear;
    }

    public String getYearInsReportType() {
        return this.yearInsReportType;
    }

    public void setYearInsReportType(String yearInsReportType) {
        this.yearInsReportType = yearInsReportType;
    }

    public Date getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Long getCoverId() {
        return this.coverId;
    }

    public void setCoverId(Long coverId) {
        this.coverId = coverId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMonthName() {
        return this.monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public Integer getMonthYearInt() {
        return monthYearInt;
    }

    public void setMonthYearInt(Integer monthYearInt) {
        this.monthYearInt = monthYearInt;
    }

    public String getHeadCode() {
        return headCode;
    }

    public void setHeadCode(String headCode) {
        this.headCode = headCode;
    }
}
