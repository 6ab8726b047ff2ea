package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor the IDV clients add while certificate pinning is on. What it adds beyond
 * passing the request on is not in the repo.
 */
class ClientPolicy : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
