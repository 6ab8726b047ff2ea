package org.apache.cordova.pgmultiview;

import android.app.Activity;
import android.content.Intent;

import ns.StringTable;

import org.apache.cordova.ConfigXmlParser;

/**
 * Opens {@link PGMultiViewActivity}, the activity that hosts the Cordova plugins, with the extras
 * it reads in onCreate: the URL to load and the message.
 */
public final class PGMultiView {
    public static final int REQUEST_CODE = 0x4d56;

    private PGMultiView() {
    }

    /** A null url opens the start page that res/xml/config.xml names. */
    public static void open(Activity from, String url, String message) {
        if (url == null) {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(from);
            url = parser.getLaunchUrl();
        }
        Intent intent = new Intent(from, PGMultiViewActivity.class);
        intent.putExtra(StringTable.get(5658), url);
        intent.putExtra(StringTable.get(5659), message);
        from.startActivityForResult(intent, REQUEST_CODE);
    }
}
