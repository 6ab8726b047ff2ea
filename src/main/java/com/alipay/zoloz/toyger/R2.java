package com.alipay.zoloz.toyger;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.ap.drabelio.hot.reload.ViewLoadService;

/**
 * The face screens' texts, resolved through the run's ViewLoadService (a text loaded at run time
 * under the resource's name wins over the app's own resource).
 */
public class R2 {
    public static class string {
        public static String zface_challenge_end() {
            BioServiceManager manager = BioServiceManager.getCurrentInstance();
            if (manager == null) {
                return null;
            }
            return manager.getBioService(ViewLoadService.class).getString("zface_challenge_end", ZR.string.zface_challenge_end);
        }
    }
}
