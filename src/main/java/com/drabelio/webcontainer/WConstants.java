package com.drabelio.webcontainer;

/** Keys of the container's shared data. */
public class WConstants {
    /** Parameters a page closed with (popWindow), as JSON text. */
    public static final String H5_SESSION_POP_PARAM = "h5SessionPopParam";
}
