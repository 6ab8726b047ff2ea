package com.drabelio.android.phone.zbehavior.ui;

/** Where the behaviour screen stands with its upload. */
public enum UIState {
    UPLOADING,
    UPLOAD_END_SUCCESS,
    UPLOAD_END_FAIL,
    ALERT
}
