package com.zenvonix.faceoff.fingerprint.models;

/** The identification server's reply, read by Gson and handed back whole. */
public class IdentificationResponse {
}
