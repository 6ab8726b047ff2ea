/*
 * Looks up the bio screens' shared error texts by key and fallback resource id through a
 * ViewLoadService. Each accessor in the nested string class calls get. get asks getViewLoadService
 * for the service of the running bio instance, or for a local service built from the ConfigCenter
 * application context when there is no running instance. When neither is available get returns
 * null, so every caller must handle a null text.
 */
package drabelio.ap.com.toolkit;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hot.reload.ViewLoadService;
import com.sc.retail.scmobile.R;

/**
 * Texts shared by the bio screens, resolved through the ViewLoadService of the current run (or a
 * local one from the ConfigCenter context); null when neither is available.
 */
public class R2 {

    /**
     * Each lowercase method name is the same as the key it passes to get, shaped like the
     * generated R.string class.
     */
    public static class string {
        public static String system_error_title() {
            return R2.get("system_error_title", R.string.toolkit_system_error_title);
        }

        public static String system_error_msg() {
            return R2.get("system_error_msg", R.string.toolkit_system_error_msg);
        }

        public static String system_error_got_it() {
            return R2.get("system_error_got_it", R.string.toolkit_system_error_got_it);
        }

        public static String network_error_title() {
            return R2.get("network_error_title", R.string.toolkit_network_error_title);
        }

        public static String network_error_msg() {
            return R2.get("network_error_msg", R.string.toolkit_network_error_msg);
        }

        public static String network_error_retry() {
            return R2.get("network_error_retry", R.string.toolkit_network_error_retry);
        }

        public static String network_error_exit() {
            return R2.get("network_error_exit", R.string.toolkit_network_error_exit);
        }
    }

    /**
     * Both the key and the resource id are handed to the service together.
     */
    static String get(String key, int resId) {
        ViewLoadService service = getViewLoadService();
        return service == null ? null : service.getString(key, resId);
    }

    public static ViewLoadService getViewLoadService() {
        if (BioServiceManager.getCurrentInstance() != null) {
            return BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class);
        }
        // Without an application context there is nothing to build a local service from, so null
        // is returned.
        if (ConfigCenter.getInstance().getApplicationContext() == null) {
            return null;
        }
        return BioServiceManager.getLocalService(ConfigCenter.getInstance().getApplicationContext(), ViewLoadService.class);
    }
}
