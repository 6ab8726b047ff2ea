package com.sc.retail.soft_token.utils

import android.content.Context
import app.melvavo.SecureStore
import com.sc.retail.soft_token.exceptions.MelvaVoException
import ns.o

/**
 * Each key has its own fixed entry name in SecureStore, and every method may throw
 * MelvaVoException.
 */
internal object SecureKeyStore {

    // Load Default key
    @Throws(MelvaVoException::class)
    fun loadPrimaryKey(context: Context): ByteArray? {
        val secureStore = SecureStore.forContext(context)
        // A null result is passed straight to the caller.
        return secureStore.readSecureData(o.a(7588))
    }

    // Load Secondary key
    @Throws(MelvaVoException::class)
    fun loadSecondaryKey(context: Context): ByteArray? {
        val secureStore = SecureStore.forContext(context)
        return secureStore.readSecureData(o.a(7590))
    }

    // Save Default Key
    @Throws(MelvaVoException::class)
    fun savePrimaryKey(data: ByteArray, context: Context) {
        val secureStore = SecureStore.forContext(context)
        secureStore.saveSecureData(context, o.a(7588), data)
    }

    // Save both Primary and Secondary key
    @Throws(MelvaVoException::class)
    fun saveKeyPair(primaryKey: ByteArray, secondaryKey: ByteArray, context: Context) {
        // The secondary entry is written first; if the next write throws, the first stays written.
        saveSecondaryKey(primaryKey, context)
        savePrimaryKey(secondaryKey, context)
    }

    // Save secondary Key
    @Throws(MelvaVoException::class)
    private fun saveSecondaryKey(data: ByteArray, context: Context) {
        val secureStore = SecureStore.forContext(context)
        secureStore.saveSecureData(context, o.a(7590), data)
    }

}
