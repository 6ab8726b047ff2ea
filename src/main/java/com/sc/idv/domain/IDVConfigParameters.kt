/*
 * Bundles the values a caller configures into one mutable data class. Every field has a default,
 * so an instance can be built with named arguments or through the short constructor.
 */
package com.sc.idv.domain

import ns.StringTable

/**
 * String defaults are looked up in StringTable each time an instance is built. Most fields share
 * entry 15396, while contentType, languageCode and channel each use their own entry. Through the
 * short constructor, isDebug = true gives disableChucker = false, and any field it does not name
 * keeps these defaults.
 */
data class IDVConfigParameters(
    var graphqlUrl: String = StringTable.get(15396),
    var cslUrl: String = StringTable.get(15396),
    var accessToken: String = StringTable.get(15396),
    var refreshToken: String = StringTable.get(15396),
    var disableSSLPinning: Boolean = false,
    var contentType: String = StringTable.get(15397),
    var countryCode: String = StringTable.get(15396),
    var languageCode: String = StringTable.get(15398),
    var userAgent: String = StringTable.get(15396),
    var deviceMode: String = StringTable.get(15396),
    var disableChucker: Boolean = true,
    var pinnedKeys: Map<String, List<String>> = emptyMap(),
    var expireIn: String = StringTable.get(15396),
    var channel: String = StringTable.get(15399),
    var refreshTime: String = StringTable.get(15396),
    var tmxId: String = StringTable.get(15396),
    var idvType: String = StringTable.get(15396),
    var apiKey: String = StringTable.get(15396),
    var secret: String = StringTable.get(15396),
) {
    /**
     * The form the app builds it in: token is the access token, isDebug turns Chucker on and
     * isSecure keeps SSL pinning on.
     */
    constructor(idvType: String, token: String, isDebug: Boolean, apiKey: String, secret: String, isSecure: Boolean) :
        this(accessToken = token, disableChucker = !isDebug, disableSSLPinning = !isSecure, idvType = idvType,
            apiKey = apiKey, secret = secret)
}
