/*
 * Sends paper info to the biometric upload service. The constructor looks up the BioUploadService
 * once from the given service manager. uploadPaperInfo copies the content and its signature into a
 * new upload item, marks that a response is needed and hands the item to that service.
 */
package com.drabelio.android.phone.zbehavior.upload;

import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;

import channel.PaperInfo;
import channel.UploadChannel;

import strings.StringTable;

public class UploadChannelByPB extends UploadChannel implements INotProguard {

    public BioUploadService uploadService;

    public UploadChannelByPB(BioServiceManager serviceManager) {
        uploadService = serviceManager.getBioService(BioUploadService.class);
    }

    @Override
    public void uploadPaperInfo(PaperInfo paperInfo, String bizToken, String env) {

        // A null paperInfo is skipped: nothing is uploaded and no error is raised.
        if (null != paperInfo) {
            BioUploadItem bioUploadItem = new BioUploadItem();
            bioUploadItem.content = paperInfo.content;
            bioUploadItem.bisToken = StringTable.get(36475);
            bioUploadItem.contentSig = paperInfo.contentSig;
            bioUploadItem.isNeedSendResponse = true;
            uploadService.upload(bioUploadItem);
        }
    }
}
