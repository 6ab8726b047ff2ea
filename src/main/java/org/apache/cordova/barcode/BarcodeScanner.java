package org.apache.cordova.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.king.zxing.CameraScan;

import ns.StringTable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScanner extends CordovaPlugin {
    public static final int REQUEST_CODE = 0;
    public static final int TAKE_PIC_SEC = 0;
    private static final String SCAN = null;
    private static final String CANCELLED = null;
    private static final String TEXT = null;
    private JSONArray arg;
    private CallbackContext callbackContext;

    // Registers this class with the string table.
    static {
        StringTable.init(BarcodeScanner.class, 483);
    }

    /**
     * Constructor.
     */
    public BarcodeScanner() {
    }

    /**
     * Executes the request.
     *
     * @param action   The action to execute.
     * @param args     JSONArry of arguments for the plugin.
     * @param callbackContext   The callback id used when calling back into JavaScript.
     * @return         True if the action was valid, false otherwise.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (action.equals(StringTable.get(11434))) {
            this.scan(args);
            return true;
        }
        return false;
    }

    /**
     * Handles the result of the QR code scan activity and sends it to the callback.
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 195543262:
                if (resultCode == Activity.RESULT_OK) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringTable.get(11436), CameraScan.parseScanResult(intent));
                        obj.put(StringTable.get(11435), false);
                    } catch (JSONException e) {
                        // allow a JSON exception to leave values go missing.
                    }
                    this.callbackContext.success(obj);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put(StringTable.get(11436), StringTable.get(11437));
                        obj.put(StringTable.get(11435), true);
                    } catch (JSONException e) {
                        // allow a JSON exception to leave values go missing.
                    }
                    this.callbackContext.success(obj);
                } else {
                    this.callbackContext.error(StringTable.get(11438));
                }
            default:
        }
    }

    /**
     * Handle permission callback.
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (this.arg != null) {
                        this.execute(StringTable.get(11434), this.arg, this.callbackContext);
                    } else {
                        this.execute(StringTable.get(11434), new JSONArray(), this.callbackContext);
                    }
                } else {
                    //PERMISSION_DENIED
                    new AlertDialog.Builder(cordova.getActivity()).setTitle(StringTable.get(11440)).setMessage(StringTable.get(11441)).setPositiveButton(StringTable.get(11442), null).show();
                    this.onActivityResult(195543262, Activity.RESULT_CANCELED, null);
                }
            }
        }
    }

    /**
     * Initiate scan plugin.
     *
     * @param args
     */
    public void scan(JSONArray args) {
        this.arg = args;
        String permission = StringTable.get(11443);
        if (!PermissionHelper.hasPermission(this, permission)) {
            PermissionHelper.requestPermission(this, REQUEST_CODE, permission);
        } else {
            Intent intentScan = new Intent(this.cordova.getActivity(), QRCodeActivity.class);
            this.cordova.startActivityForResult((CordovaPlugin) this, intentScan, 195543262);
        }
    }
}
