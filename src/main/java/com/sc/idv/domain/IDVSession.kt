/*
 * Keeps session values in a single map keyed by SessionDataKey and reached through getInstance, so
 * every caller shares the same entries until removeData or clearData drops them.
 */
package com.sc.idv.domain

class IDVSession private constructor() {
    private val idvSessionData = mutableMapOf<SessionDataKey, Any>()

    fun clearData() {
        idvSessionData.clear()
    }

    fun getData(key: SessionDataKey) = idvSessionData[key]

    fun removeData(key: SessionDataKey) {
        idvSessionData.remove(key)
    }

    fun setData(
        key: SessionDataKey,
        data: Any
    ) {
        idvSessionData[key] = data
    }

    companion object {
        private var instance: IDVSession? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from each
         * creating an instance.
         */
        fun getInstance(): IDVSession =
            instance ?: synchronized(this) {
                instance ?: IDVSession().also { instance = it }
            }
    }
}
