package p6;

import com.qualevik.dmds.models.DMDSQuadrangle;

/**
 * One scanned frame with the corners of the document found in it.
 */
public class DMDSFrame {
    public final DMDSQuadrangle quadrangle;

    public DMDSFrame(DMDSQuadrangle quadrangle) {
        this.quadrangle = quadrangle;
    }
}
