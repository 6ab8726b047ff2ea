package channel;

/** One packed record of collected behaviour data and its signature. */
public class PaperInfo {
    public byte[] content;
    public byte[] contentSig;

    public PaperInfo(byte[] content, byte[] contentSig) {
        this.content = content;
        this.contentSig = contentSig;
    }
}
