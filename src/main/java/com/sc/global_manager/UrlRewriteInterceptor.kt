/*
 * OkHttp interceptor that rebuilds each request with the URL from WebRedirector.rewrite, keeping
 * the other request parts, then proceeds down the chain.
 */
package com.sc.global_manager

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 요청 URL을 [WebRedirector]로 재작성해서 진행하는 인터셉터
 */
object UrlRewriteInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val rewrittenRequest = chain.request()
      .newBuilder()
      .url(WebRedirector.rewrite(chain.request().url.toString()))
      .build()

    return chain.proceed(rewrittenRequest)
  }



}
