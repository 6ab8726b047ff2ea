/*
 * A Cordova activity that loads a URL from its launch intent and shows a progress dialog until a
 * matching message arrives. It reports back-navigation or load errors to its caller through
 * setResult. Its inner chrome client stores the WebView's file-input callback in a field and
 * launches a chooser offering documents and, when available, a camera photo. onActivityResult then
 * delivers the chosen URIs to that callback and clears it. onCreate must run first, since it
 * installs the chrome client.
 */
package org.apache.cordova.pgmultiview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ns.StringTable;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class PGMultiViewActivity extends CordovaActivity {
    static {
        StringTable.load(PGMultiViewActivity.class, 1375);
    }

    protected static final String LOG_TAG = PGMultiView.class.getName();
    private static final int REQUEST_IMAGE_CAPTURE = 0;

    /**
     * Pending single-file callback from the older openFileChooser entry points; it is answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; only one is kept, and an earlier one is
     * answered with null when it is replaced.
     */
    private ValueCallback<Uri[]> mUploadMessageList;
    /**
     * FileProvider URI of the temp file handed to the camera, used as the result when the camera
     * returns no data.
     */
    private Uri imageUri;
    /**
     * Nulled after each dismiss so a second dismiss never happens.
     */
    public ProgressDialog progressIndicator = null;
    public String message;

    @SuppressLint("WrongViewCast")
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        final Intent tempIntent = intent;
        final int tempRequestCode = requestCode;
        // The trampoline scheduler runs this block at once on the calling thread, so the callbacks
        // are answered before onActivityResult returns.
        Observable.create(emitter -> {
            // A cancelled or failed pick answers both callbacks with null, so no request is left
            // unanswered, and clearing the fields readies them for the next request.
            if (resultCode != RESULT_OK) {
                if (mUploadMessageList != null) {
                    mUploadMessageList.onReceiveValue(null);
                }
                mUploadMessageList = null;
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = null;
            } else { // RESULT_OK
                // Without a pending list callback only the single-file callback can be answered.
                if (mUploadMessageList == null) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(tempIntent == null ? null : tempIntent.getData());
                        mUploadMessage = null;
                    }
                    return;
                }
                // Only request code 1, which every chooser here uses, fills uris; any other code
                // delivers null. A camera capture returns no data, so imageUri is sent, while a
                // picked file is sent as its parsed data string.
                Uri[] uris = null;
                switch (tempRequestCode) {
                    case 1:
                        if (tempIntent == null || tempIntent.getData() == null) {
                            if (imageUri != null) {
                                uris = new Uri[]{
                                        imageUri
                                };
                            }
                        } else {
                            String dataString = tempIntent.getDataString();
                            if (dataString != null) {
                                uris = new Uri[]{
                                        Uri.parse(dataString)
                                };
                            }
                        }
                        break;
                }
                mUploadMessageList.onReceiveValue(uris);
                mUploadMessageList = null;
            }
        }).subscribeOn(Schedulers.trampoline()).subscribe();
    }

    public class PGMultiViewChromeClient extends SystemWebChromeClient {
        public PGMultiViewChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        // Not in Cordova 10's SystemWebChromeClient: old WebViews call it by name.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            // Each overload stores the single callback and starts a document chooser with request
            // code 1, whose answer arrives in onActivityResult.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(StringTable.get(34295));
            i.addCategory(StringTable.get(34296));
            i.setType(StringTable.get(34297));

            startActivityForResult(Intent.createChooser(i, StringTable.get(34298)), 1);
        }

        // Not in Cordova 10's SystemWebChromeClient: old WebViews call it by name.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(StringTable.get(34299));
            i.addCategory(StringTable.get(34300));
            i.setType(acceptType);
            startActivityForResult(Intent.createChooser(i, StringTable.get(34301)), 1);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(StringTable.get(34302));
            i.addCategory(StringTable.get(34303));

            i.setType(acceptType);
            startActivityForResult(Intent.createChooser(i, StringTable.get(34304)), 1);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // An earlier request still waiting is answered with null before its callback is
            // replaced, so it is not left pending.
            if (mUploadMessageList != null) {
                final ValueCallback<Uri[]> pending = mUploadMessageList;
                Observable.create(emitter -> pending.onReceiveValue(null)).subscribeOn(Schedulers.trampoline()).subscribe();
            }
            mUploadMessageList = filePathCallback;
            Intent takePictureIntent = new Intent(StringTable.get(34284));
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // If the temp file cannot be created, imageUri is cleared and the capture
                    // intent is offered without an output URI.
                    photoFile = createImageFile();
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (IOException ex) {
                    imageUri = null;
                }
                if (photoFile != null) {
                    // The authority is the package name plus a table suffix, and it must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(PGMultiViewActivity.this, getPackageName() + StringTable.get(34285), photoFile);
                    takePictureIntent.putExtra(StringTable.get(34286), photoURI);
                    imageUri = photoURI;
                }
            }
            Intent contentSelectionIntent = new Intent(StringTable.get(34287));
            contentSelectionIntent.addCategory(StringTable.get(34288));
            contentSelectionIntent.setType(StringTable.get(34289));
            Intent[] intentArray = new Intent[]{takePictureIntent};
            Intent chooserIntent = new Intent(StringTable.get(34290));
            chooserIntent.putExtra(StringTable.get(34291), contentSelectionIntent);
            chooserIntent.putExtra(StringTable.get(34292), StringTable.get(34293));
            chooserIntent.putExtra(StringTable.get(34294), intentArray);
            startActivityForResult(chooserIntent, 1);
            return true;
        }
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Creates an empty, uniquely named file in the app's external pictures directory.
     * createTempFile adds digits between the timestamped prefix and the suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(StringTable.get(5652)).format(new Date());
        String imageFileName = StringTable.get(5653) + timeStamp + StringTable.get(5654);
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                StringTable.get(5655),         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history first; only when none is left is a result set and the
        // activity finished.
        if (appView.canGoBack()) {
            appView.backHistory();
        } else {
            if (!appView.canGoBack()) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(StringTable.get(5656), StringTable.get(5657));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMessage later returns this message, or the error text that onReceivedError sets.
        String url = getIntent().getExtras().getString(StringTable.get(5658));
        this.message = getIntent().getExtras().getString(StringTable.get(5659));
        // The page load starts before the progress dialog appears, and the dialog stays until
        // onMessage sees the matching id and data.
        loadUrl(url);
        progressIndicator = new ProgressDialog(this);
        progressIndicator.setMessage(StringTable.get(5660));
        progressIndicator.show();

        final SystemWebViewEngine parentEngine = (SystemWebViewEngine) appView.getEngine();
        final WebView webView = (WebView) parentEngine.getView();
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebChromeClient(new PGMultiViewChromeClient(parentEngine));
    }

    /**
     * Called by message dispatcher.
     * Dismisses the progress dialog when the matching message arrives.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if (StringTable.get(5661).equals(id) && StringTable.get(5662).equals(data)) {
            if (progressIndicator != null) {
                progressIndicator.dismiss();
                // Nulling makes later matching messages no-ops, and every message still goes on to
                // the superclass.
                progressIndicator = null;
            }
        }

        return super.onMessage(id, data);
    }

    /**
     * Action to display received errors to user.
     *
     * @param errorCode   Error code
     * @param description Error message
     * @param failingUrl  URL that had and error
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

        Intent resultIntent = new Intent();
        // The caller receives the error code and description joined by a table separator, under
        // RESULT_CANCELED.
        message = errorCode + StringTable.get(5663) + description;
        resultIntent.putExtra(StringTable.get(5664), message);
        setResult(RESULT_CANCELED, resultIntent);

        // The web view is made fully transparent rather than removed, which hides the failed page
        // behind the error dialog.
        appView.getView().setAlpha(0F);

        if (progressIndicator != null) {
            progressIndicator.dismiss();
            progressIndicator = null;
        }
        // Passing true makes CordovaActivity close the activity when the dialog's button is
        // pressed.
        displayError(StringTable.get(5666), description, StringTable.get(5665), true);
    }
}
