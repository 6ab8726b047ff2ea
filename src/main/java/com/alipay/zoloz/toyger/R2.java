package com.alipay.zoloz.toyger;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.zoloz.config.ConfigCenter;
import com.ap.drabelio.hot.reload.ViewLoadService;

/**
 * The face screens' texts, resolved through the run's ViewLoadService (a text loaded at run time
 * under the resource's name wins over the app's own resource). Without a run or an application
 * context there is no text (null).
 */
public class R2 {
    public static class string {
        public static String zface_challenge_end() {
            ViewLoadService viewLoadService = R2.getViewLoadService();
            if (viewLoadService == null) {
                return null;
            }
            return viewLoadService.getString("zface_challenge_end", ZR.string.zface_challenge_end);
        }
    }

    public static ViewLoadService getViewLoadService() {
        if (BioServiceManager.getCurrentInstance() != null) {
            return BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class);
        }
        if (ConfigCenter.getInstance().getApplicationContext() == null) {
            return null;
        }
        return BioServiceManager.getLocalService(ConfigCenter.getInstance().getApplicationContext(), ViewLoadService.class);
    }
}
