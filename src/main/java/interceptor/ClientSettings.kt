package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor every IDV client adds. What it adds beyond passing the request on is not in the
 * repo.
 */
class ClientSettings : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
