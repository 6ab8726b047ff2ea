/*
 * Keys for the two session data entries: access token and refresh token.
 */
package com.sc.idv.domain

enum class SessionDataKey {
    ACCESS_TOKEN,
    REFRESH_TOKEN
}
