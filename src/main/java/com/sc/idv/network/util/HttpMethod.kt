/*
 * Enumerates the five HTTP request methods available to callers.
 */
package com.sc.idv.network.util

enum class HttpMethod {
    GET, POST, PUT, DELETE, PATCH
}
