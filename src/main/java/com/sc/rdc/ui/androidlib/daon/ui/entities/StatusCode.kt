/*
 * Outcome codes, each paired with a lowercase snake_case string.
 */
package com.sc.rdc.ui.androidlib.daon.ui.entities

/**
 * The name and value differ in case, so MISSING_FIELD keeps "missing_field" in value.
 */
enum class StatusCode(val value: String) {
    SUCCESS("success"),
    CANCEL("cancel"),
    FAILURE("failure"),
    TIMEOUT("timeout"),
    MISSING_FIELD("missing_field"),
    DOCUMENT_NOT_SUPPORTED("document_not_supported"),
    STORAGE_INSUFFICIENT("storage_insufficient"),
    PERMISSIONS_NOT_GRANTED("permissions_not_granted"),
    RAW_IMAGE_NOT_FOUND("raw_image_not_found");
}
