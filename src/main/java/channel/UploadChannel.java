package channel;

/** Where collected behaviour data goes. */
public abstract class UploadChannel {
    public abstract void uploadPaperInfo(PaperInfo paperInfo, String bizToken, String env);
}
