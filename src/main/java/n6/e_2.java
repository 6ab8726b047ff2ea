package n6;

import com.sc.retail.scmobile.R;

/**
 * Raw resource ids of the document scan screens.
 */
public final class e_2 {

    /** Sound played when a document has been scanned. */
    public static int dmdsScanBeep = R.raw.dmds_scan_beep;

    private e_2() {
    }
}
