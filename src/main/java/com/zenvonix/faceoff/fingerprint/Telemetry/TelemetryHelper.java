/*
 * Sends telemetry events to a server and keeps any unsent ones in preferences. trackLicensing and
 * trackScanning timestamp a payload, wrap it as a Telemetry and pass it to trackEvent. trackEvent
 * reads the license key from the app's manifest meta-data, appends the event to the saved request
 * (or a new one), serializes it and posts it asynchronously with OkHttp. The callback calls finish
 * on an OkHttp thread. A 200 response clears the saved request, a 403 clears the stored license,
 * and anything else saves the whole request again for the next send. The telemetryRequest field
 * carries the request from trackEvent to finish.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.zenvonix.faceoff.fingerprint.DateFormats;
import com.zenvonix.faceoff.fingerprint.DebugLog;
import com.zenvonix.faceoff.fingerprint.licensing.LicensingHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TelemetryHelper
{
    private static TelemetryHelper instance;
    private static final MediaType JSON = MediaType.parse(StringTable.get(18804));
    /**
     * Set by each trackEvent and read by finish when the response arrives. If sends overlap,
     * finish saves whichever request was built most recently.
     */
    private TelemetryRequest telemetryRequest;


    private OkHttpClient client;
    private Context context;
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            DebugLog.log(StringTable.get(5149));
            // A network failure passes -1, which finish treats like any other non-200 code and
            // saves the request again.
            finish(-1);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException
        {
            DebugLog.log(String.valueOf(response.code()));
            if (response.isSuccessful())
            {

                String responseStr = response.body() != null ? StringTable.get(5150) + response.code() : StringTable.get(5151) + response.code();
                DebugLog.log(responseStr);
            }
            else
            {
                response.body();
            }
            finish(response.code());
        }
    };


    /**
     * Only 200 counts as delivered. 403 keeps the saved request as it is and clears the license.
     * Every other code, including other 2xx codes and -1, saves the current request. Example: a
     * 500 saves a request holding three events, and the next event makes four.
     */
    private void finish(int responseCode)
    {
        if (responseCode == 200)
        {
            DebugLog.log(StringTable.get(18805));
            SharedPreferenceHelper.removeSharedPreferenceTelemetryRequest(context);
        }
        else if (responseCode == 403)
        {
            LicensingHelper.getInstance(context).clearStoredLicense();
        }
        else
        {
            SharedPreferenceHelper.setSharedPreferenceTelemetryRequest(context, telemetryRequest);
            DebugLog.log(StringTable.get(18806)+ responseCode);
        }
    }


    private TelemetryHelper(Context context)
    {
        // Keeping the application context means the singleton does not hold the caller's Context.
        this.context = context.getApplicationContext();
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static TelemetryHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TelemetryHelper(context);
        }
        return instance;
    }

    /**
     * Starts from the saved request if there is one, refreshes its identity fields and appends the
     * new event. Otherwise it builds a new request with an empty list. The device id comes from
     * Settings.Secure under a string-table key.
     */
    private TelemetryRequest getTelemetryRequest(String packageId, String licenseKey, Telemetry telemetry)
    {
        TelemetryRequest telemetryRequest = SharedPreferenceHelper.getSharedPreferenceTelemetryRequest(context);
        String uuid = Settings.Secure.getString(context.getContentResolver(), StringTable.get(18807));
        List<Telemetry> telemetries;
        if (telemetryRequest == null)
        {
            telemetryRequest = new TelemetryRequest(packageId, uuid, licenseKey, new ArrayList<Telemetry>());
            telemetries = telemetryRequest.getTelemetries();
        }
        else
        {
            telemetryRequest.setPackageId(packageId);
            telemetryRequest.setUuid(uuid);
            telemetryRequest.setLicenseKey(licenseKey);
            telemetryRequest.setPlatform(StringTable.get(18808));
            telemetryRequest.setPlatformVersion(Build.VERSION.SDK_INT);
            telemetries = telemetryRequest.getTelemetries();
            if (telemetries == null)
            {
                telemetries = new ArrayList<>();
            }
        }
        telemetries.add(telemetry);
        return telemetryRequest;
    }

    private Call post(String url, String licenseKey, String json, Callback callback)
    {
        // The license key is sent as a request header, and enqueue returns at once with the
        // response handled on the callback.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .header(StringTable.get(18809), licenseKey)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }


    public void trackEvent(final Telemetry telemetry)
    {
        DebugLog.log(StringTable.get(18810));
        String packageId;
        String licenseKey;
        String json;
        try
        {
            packageId = context.getPackageName();
            BaseBundle bundle;
            bundle = context.getPackageManager().getApplicationInfo(packageId, PackageManager.GET_META_DATA).metaData;
            // Missing meta-data throws a NullPointerException out of trackEvent. Only
            // NameNotFoundException is caught below.
            if (bundle == null || bundle.getString(DateFormats.dateString) == null)
            {
                throw new NullPointerException(StringTable.get(18813)+ DateFormats.dateString + StringTable.get(18814));
            }
            licenseKey = bundle.getString(DateFormats.dateString);
            // The field is cleared and rebuilt, so finish always sees the request that holds this
            // event.
            telemetryRequest = null;
            telemetryRequest = getTelemetryRequest(packageId, licenseKey, telemetry);
            json = new Gson().toJson(telemetryRequest);
            DebugLog.log(StringTable.get(18811) + json);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the package lookup fails, nothing is posted and the event is not saved.
            return;
        }
        String url = StringTable.get(18812);
        post(url, licenseKey, json, callback);
    }

    public void trackLicensing(LicensePayload licensePayload, String eventType)
    {
        // The timestamp uses the shared secondaryDateFormat from DateFormats.
        String format = DateFormats.secondaryDateFormat.format(new Date());
        String json = new Gson().toJson(licensePayload);
        DebugLog.log(StringTable.get(18815)+ json);
        Telemetry telemetry = new Telemetry(format, eventType, json);
        trackEvent(telemetry);
    }

    public void trackScanning(ScanningPayload scanningPayload)
    {
        String format = DateFormats.secondaryDateFormat.format(new Date());
        String json = new Gson().toJson(scanningPayload);
        final Telemetry telemetry = new Telemetry(format, StringTable.get(18816), json);
        trackEvent(telemetry);
    }
}
