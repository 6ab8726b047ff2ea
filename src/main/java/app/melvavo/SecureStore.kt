package app.melvavo

import android.content.Context
import com.sc.retail.soft_token.exceptions.MelvaVoException
import com.sc.retail.soft_token.utils.DeviceBindingUtils
import com.sc.retail.soft_token.utils.SecureKeyStore
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import storage.SecureStorage
import strings.StringTable

/**
 * Construction binds a secondary key and opens storage, so instances come only from
 * forContext.
 */
class SecureStore private constructor(context: Context) {
    companion object {
        /* Volatile modifier is necessary for double-checked locking.*/
        @Volatile
        private var _instance: SecureStore? = null

        @Throws(MelvaVoException::class)
        fun forContext(context: Context): SecureStore {
            /* double-checked locking for thread safety*/
            if (_instance == null) {
                // The lock is the SecureKeyStore class object, so any code synchronizing on that
                // class shares this lock.
                synchronized(SecureKeyStore::class.java) {
                    if (_instance == null) {
                        try {
                            // If construction throws, _instance stays null and the next call tries
                            // again.
                            _instance = SecureStore(context)
                        } catch (e: DeviceBindingSDKException) {
                            throw MelvaVoException(StringTable.get(19023), e.message, e.errorCode)
                        } catch (e: SecureStorageSDKException) {
                            throw MelvaVoException(StringTable.get(19022), e.message, e.errorCode)
                        }
                    }
                }
            }
            // A deleteStorage in between may have dropped it again; then storage is opened anew.
            return _instance ?: forContext(context)
        }

        @Throws(MelvaVoException::class)
        fun deleteStorage(context: Context) {
            try {
                // Needs no instance; the cached SecureStore is dropped so the next forContext
                // opens storage again.
                SecureStorage.deleteStorage(StringTable.get(19019), context)
                _instance = null
            } catch (e: SecureStorageSDKException) {
                throw MelvaVoException(StringTable.get(19020), e.message, e.errorCode)
            }
        }
    }

    private var secureStorage: SecureStorage?

    init {
        val secondaryKey = DeviceBindingUtils.bindSecondaryKey(context)

        secureStorage = SecureStorage.createStorage(
            StringTable.get(19019),
            secondaryKey,
            300,
            context
        )
    }

    @Throws(MelvaVoException::class)
    fun readSecureData(entryName: String): ByteArray {
        return try {
            // A null read result throws NullPointerException, which is not converted to
            // MelvaVoException.
            secureStorage!!.read(entryName)!!
        } catch (e: SecureStorageSDKException) {
            throw MelvaVoException(StringTable.get(951), e.message, e.errorCode)
        }
    }

    @Throws(MelvaVoException::class)
    fun saveSecureData(context: Context, entryName: String, entryValue: ByteArray) {
        val exceptionTitle = StringTable.get(952)
        try {
            secureStorage!!.save(entryName, entryValue)
            // Each save is followed by a renewal with a freshly bound secondary key. If renewal
            // fails, the entry is already saved but the caller still gets an exception.
            renewStorage(context)
        } catch (e: DeviceBindingSDKException) {
            throw MelvaVoException(exceptionTitle, e.message, e.errorCode)
        } catch (e: SecureStorageSDKException) {
            throw MelvaVoException(exceptionTitle, e.message, e.errorCode)
        }
    }

    /**
     * SDK exceptions from here reach direct callers unwrapped.
     */
    fun renewStorage(context: Context) {
        secureStorage!!.renew(
            DeviceBindingUtils.bindSecondaryKey(context),
            300,
            context
        )
    }
}
