/*
 * Wraps the decoding of a bundled JSON table string into an Observable of SavingsAccountResponse.
 */
package org.apache.cordova.savingsaccount

import io.reactivex.Observable

import kotlinx.serialization.json.Json

import strings.StringTable

class SavingsAccountClient {
    val url = StringTable.get(17929)

    // Emits the response parsed from the bundled payload
    fun getData(): Observable<SavingsAccountResponse> {
        // Decoding runs again for each subscriber; on success only onNext is emitted, so the
        // stream never completes.
        return Observable.create<SavingsAccountResponse> {
            val responseString = StringTable.get(17931)
            val response = Json.decodeFromString<SavingsAccountResponse>(responseString)
            it.onNext(response)
        }
    }
}
