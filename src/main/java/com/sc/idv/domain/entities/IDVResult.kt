/*
 * Models a verification outcome as one of two sealed variants. Each variant has a status string
 * and a variant-specific param object, and that object's own toString is embedded in the variant's
 * text. Success also carries a client config, read from the hyphenated JSON key client-config.
 */
package com.sc.idv.domain.entities

import com.google.gson.annotations.SerializedName
import ns.StringTable

sealed class IDVResult {

    // Success
    data class Success(
        @SerializedName("status")
        val status: String? = null,

        @SerializedName("client-config")
        val clientCfg: String? = null,

        @SerializedName("param")
        val param: IDVSuccessParams? = null
    ) : IDVResult() {

        /**
         * The nested param is rendered through IDVSuccessParams.toString, or as null when it is
         * missing.
         */
        override fun toString(): String {
            return StringTable.get(41799) +
                    status +
                    StringTable.get(41800) +
                    clientCfg +
                    StringTable.get(41801) +
                    param +
                    StringTable.get(41802)
        }
    }

    // Failed
    data class Failed(
        @SerializedName("status")
        val status: String? = null,

        @SerializedName("param")
        val param: IDVFailedParams? = null
    ) : IDVResult() {
        /**
         * Failed embeds IDVFailedParams.toString the same way.
         */
        override fun toString(): String {
            return StringTable.get(6924) +
                    status +
                    StringTable.get(6925) +
                    param +
                    StringTable.get(6926)
        }
    }

}
