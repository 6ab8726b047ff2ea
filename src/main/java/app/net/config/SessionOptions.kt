/*
 * Bundles five optional Callback2 hooks and a Config. config defaults to Config.createDefault(),
 * and every hook defaults to null.
 */
package app.net.config

import callbacks.Callback2
import config.Config

class SessionOptions(
    host: Callback2? = null,
    config: Config? = Config.createDefault(),
    cookie: Callback2? = null,
    token: Callback2? = null,
    proxy: Callback2? = null,
    retry: Callback2? = null
) {
    /**
     * host is fixed after construction. The other properties may be replaced later. Passing null
     * explicitly for config stores null, not the default.
     */
    val host: Callback2?
    var config: Config?
    var cookie: Callback2?
    var token: Callback2?
    var proxy: Callback2?
    var retry: Callback2?

    init {
        this.host = host
        this.config = config
        this.cookie = cookie
        this.token = token
        this.proxy = proxy
        this.retry = retry
    }
}
