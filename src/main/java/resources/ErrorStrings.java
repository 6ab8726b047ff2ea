package resources;

import com.sc.retail.scmobile.R;

/** Error message string ids of the document SDK, by the names the code uses. */
public final class ErrorStrings {
    public static final int error_msg_empty_options = R.string.error_msg_empty_options;
    public static final int error_msg_invalid_doc_type = R.string.error_msg_invalid_doc_type;
    public static final int error_msg_edge_detection = R.string.error_msg_edge_detection;

    private ErrorStrings() {
    }
}
