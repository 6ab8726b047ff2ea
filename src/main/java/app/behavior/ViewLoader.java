/*
 * Finds the view load service and, through ViewStrings, reads page texts from it, falling back to
 * fixed table strings when no service is found. Each getter looks the service up again instead of
 * caching it, so a service that appears or goes away is picked up on the next call.
 */
package app.behavior;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hot.reload.ViewLoadService;

import strings.StringTable;

public abstract class ViewLoader {

    /**
     * Asks the current BioServiceManager instance when one exists. Otherwise it looks for a local
     * service through the ConfigCenter application context, and yields null when that context is
     * also null.
     */
    public static ViewLoadService getViewLoadService() {
        ViewLoadService viewLoadService = BioServiceManager.getCurrentInstance() == null ?
           (ConfigCenter.getInstance().getApplicationContext() == null ? null : BioServiceManager.getLocalService(ConfigCenter.getInstance().getApplicationContext(), ViewLoadService.class))
                : BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class);
        return viewLoadService;
    }

    public static abstract class ViewStrings {
        // 截屏录制流程页标题
        public static String getEnrollTitle() {
            ViewLoadService viewLoadService = getViewLoadService();
            // With no service, the text comes straight from the string table. Otherwise the
            // service gets a table string together with the matching id from StringIds; the other
            // getters follow the same pattern.
            if (viewLoadService == null) return StringTable.get(31611);
            return viewLoadService.getString(StringTable.get(31612), StringIds.screenEnrollTitle);
        }

        public static String getBackText() {
            ViewLoadService viewLoadService = getViewLoadService();
            if (viewLoadService == null) return StringTable.get(31613);
            return viewLoadService.getString(StringTable.get(31614), StringIds.userBack);
        }

        public static String getCancelQuitText() {
            ViewLoadService viewLoadService = getViewLoadService();
            if (viewLoadService == null) return StringTable.get(31615);
            return viewLoadService.getString(StringTable.get(31616), StringIds.userCancelQuit);
        }

        public static String getCancelStayText() {
            ViewLoadService viewLoadService = getViewLoadService();
            if (viewLoadService == null) return StringTable.get(31617);
            return viewLoadService.getString(StringTable.get(31618), StringIds.userCancelStay);
        }

        public static String getCancelTitle() {
            ViewLoadService viewLoadService = getViewLoadService();
            if (viewLoadService == null) return StringTable.get(31619);
            return viewLoadService.getString(StringTable.get(31620), StringIds.userCancelTitle);
        }
    }
}
