package com.zenvonix.faceoff.fingerprint.NadraHelpers;

/** The verification middleware's reply, read by Gson and handed back whole. */
public class NadraMiddlewareReponse {
}
