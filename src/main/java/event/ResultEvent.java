package event;

import com.alipay.mobile.security.bio.service.BioUploadResult;

/** The outcome of a behaviour capture: a code and, after an upload, the server's answer. */
public class ResultEvent {
    public int code;
    public BioUploadResult result;
}
