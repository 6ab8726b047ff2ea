/*
 * Names the four locales the verification flow can run in.
 */
package com.sc.idv.constants

enum class IDVLocale {
    EN,
    ZH_CN,
    ZH_HK,
    VN;
}
