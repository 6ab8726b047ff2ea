/*
 * Sends one request report in the background, then updates licence-check state on the main thread
 * from the outcome. doInBackground copies fields of the first RequestInfo2 into a sorted form map
 * and posts it through HttpPostConnection with a 2000 ms connect timeout. It wraps either the
 * status or the thrown exception in a TaskResult. onPostExecute casts the callback to
 * AsyncCallback, records timing through its listener on a 201 status, and resets the
 * LicenseChecker state in both outcomes.
 */
package com.microblink.secured;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import ns.StringTable;

public class HttpRequestTask extends AsyncTask {

	public interface TaskCallback {
	}

	public class TaskResult {
		private Exception  exception = null;
		private HttpResponse response  = null;

		public TaskResult(Exception e) {
			this.exception = e;
		}

		public TaskResult(HttpResponse r) {
			this.response = r;
		}

		@Nullable
		public Exception getException() {
			return this.exception;
		}

		@Nullable
		public HttpResponse getResponse() {
			return this.response;
		}
	}

	private TaskCallback mCallback;

	public HttpRequestTask(@NonNull TaskCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * App id, token, device and OS version are added only when non-null, and the debug flag only
	 * when true. The other fields are always put, and a null among them later makes URLEncoder
	 * throw, which ends the task with that exception.
	 */
	private void addRequestParams(Map<String, String> params, RequestInfo2 requestInfo) {
		if(requestInfo.getAppId() != null) {
			params.put(StringTable.get(22859), requestInfo.getAppId());
		}

		if(requestInfo.getToken() != null) {
			params.put(StringTable.get(22860), requestInfo.getToken());
		}

		params.put(StringTable.get(22861), requestInfo.getClientId());
		params.put(StringTable.get(22862), requestInfo.getUserId());
		params.put(StringTable.get(22863), String.valueOf(requestInfo.getTimestamp()));
		params.put(StringTable.get(22864), requestInfo.getPackageName());

		if(requestInfo.getDevice() != null) {
			params.put(StringTable.get(22865), requestInfo.getDevice());
		}

		if(requestInfo.getOsVersion() != null) {
			params.put(StringTable.get(22866), requestInfo.getOsVersion());
		}

		params.put(StringTable.get(22867), requestInfo.getSdkVersion());

		if(requestInfo.isDebug()) {
			params.put(StringTable.get(22868), String.valueOf(requestInfo.isDebug()));
		}
	}

	@Override
	@SuppressLint("ObsoleteSdkInt")
	@NonNull
	public Object doInBackground(@Nullable Object[] args) {
		// Only element 0 is sent. The cast sits outside the try, so an array of another type is
		// not turned into a TaskResult, while an empty array fails inside the try.
		RequestInfo2[] requests = (RequestInfo2[]) args;
		try {
			RequestInfo2 requestInfo = requests[0];

			// A TreeMap sends the form fields in key order.
			Map<String, String> reqParams = new TreeMap<>();
			this.addRequestParams(reqParams, requestInfo);

			HttpPostConnection connection;
			try {
				URL url = new URL(StringTable.get(22869));
				connection = new HttpPostConnection(url, StringTable.get(22870));
			} catch(Exception e) {
				// URL or connection construction errors are wrapped like other connection
				// failures, and the outer catch returns them as a TaskResult.
				throw new HttpPostConnection.ConnectionException(e);
			}
			connection.setConnectTimeout2(2000);
			connection.writeFormBody(reqParams);
			int status = connection.getResponseCode();
			return new TaskResult(new HttpResponse(status));
		} catch(Exception e) {
			return new TaskResult(e);
		}
	}

	@Override
	public void onPostExecute(@Nullable Object taskResultValue) {
		TaskResult taskResult = (TaskResult)taskResultValue;
		if(taskResult != null && this.mCallback != null) {
			// On failure only the state reset runs; no timing is recorded.
			if (taskResult.getException() != null) {
				LicenseChecker.getState(((AsyncCallback) this.mCallback).requestRunnable.licenseChecker).reset();
			} else {
				TaskCallback callback = this.mCallback;
				HttpResponse resp = taskResult.getResponse();
				AsyncCallback callbackCallback = (AsyncCallback) callback;
				// A null response or a null context skips the timing update but still reaches the
				// reset below.
				if (resp != null && callbackCallback.requestRunnable.context != null) {
					int code = resp.getStatus();
					// Only a 201 records the check time and zeroes the success counter; other
					// codes leave both unchanged.
					if (code == 201) {
						callbackCallback.requestRunnable.listener.setLongSettingTwo(System.currentTimeMillis());
						callbackCallback.requestRunnable.listener.setLongSettingOne(0L);
					}
				}
				LicenseChecker.getState(callbackCallback.requestRunnable.licenseChecker).reset();
			}
		}
	}
}
