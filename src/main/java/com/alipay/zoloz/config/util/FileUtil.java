package com.alipay.zoloz.config.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Files of the face capture. */
public class FileUtil {
    private static final String WORKING_DIRECTORY = "zface_photinus";

    /** The folder the capture's video and metadata are written to, in the app's files. */
    public static Uri getWorkingDirectory(Context context) {
        return Uri.fromFile(new File(context.getFilesDir(), WORKING_DIRECTORY));
    }
}
