package com.drateria.sdk.model.domain;

/** The forms a biometric template can be packed in. */
public enum PackagingFormat {
    FULL
}
