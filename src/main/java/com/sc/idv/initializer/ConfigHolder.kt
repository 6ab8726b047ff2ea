/*
 * Keeps one process-wide IDVConfigParameters. getParameters throws IllegalStateException until
 * setParameters has run, so callers can check isConfigured first.
 */
package com.sc.idv.initializer

import com.sc.idv.domain.IDVConfigParameters
import ns.o

object ConfigHolder {
    private var parameters: IDVConfigParameters? = null

    fun getParameters(): IDVConfigParameters {
        return parameters ?: throw IllegalStateException(o.a(3381))
    }

    fun setParameters(parameters: IDVConfigParameters) {
        this.parameters = parameters
    }

    fun isConfigured(): Boolean {
        return parameters != null
    }
}
