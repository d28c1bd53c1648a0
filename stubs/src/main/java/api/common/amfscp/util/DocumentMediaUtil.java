/* Stand-in for the company's Documents and Media helper, over the portal's DLAppLocalServiceUtil. */
package api.common.amfscp.util;

import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.util.URLCodec;

public class DocumentMediaUtil {

	public static String generateURLFileEntry(FileEntry fileEntry) {
		return "/documents/" + fileEntry.getGroupId() + "/" + fileEntry.getFolderId() + "/" +
			URLCodec.encodeURL(fileEntry.getFileName(), true) + "/" + fileEntry.getUuid();
	}

	public static FileEntry getFileById(long fileEntryId) throws PortalException {
		return DLAppLocalServiceUtil.getFileEntry(fileEntryId);
	}

}
