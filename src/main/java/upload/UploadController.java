/*
 * Holds an upload channel built from the current BioServiceManager and sends a capture's content
 * and signature through it, tagged with the run's bis token and the remote config's env as text.
 * init has to run before upload: until init finds a manager, channel stays null and upload returns
 * without sending.
 */
package upload;

import android.app.Activity;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.drabelio.android.phone.zbehavior.module.ZbehaviorRemoteConfig;
import com.drabelio.android.phone.zbehavior.upload.UploadChannelByPB;

import channel.PaperInfo;
import channel.UploadChannel;

/** Sends a capture through the upload channel of the current bio run. */
public class UploadController {
    private final Activity activity;
    private final BioAppDescription appDescription;
    private final ZbehaviorRemoteConfig remoteConfig;
    private UploadChannel channel;

    public UploadController(Activity activity, BioAppDescription appDescription, ZbehaviorRemoteConfig remoteConfig) {
        this.activity = activity;
        this.appDescription = appDescription;
        this.remoteConfig = remoteConfig;
    }

    public void init() {
        // When this is null no channel is made, and a later init call tries again.
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager != null) {
            channel = new UploadChannelByPB(manager);
        }
    }

    /** A capture is not sent again while an earlier one is still on its way. */
    public void upload(byte[] content, byte[] signature, boolean inProgress) {
        if (channel == null || inProgress) {
            return;
        }
        channel.uploadPaperInfo(new PaperInfo(content, signature), appDescription.getBistoken(),
                String.valueOf(remoteConfig.getEnv()));
    }
}
