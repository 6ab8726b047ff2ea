package org.apache.cordova.fleck

import android.app.Activity
import android.content.Intent
import com.elneria.prepaid.ui.FleckBiometricActivity
import com.elneria.prepaid.utils.ResponseData
import strings.StringTable

class BiometricActivity : FleckBiometricActivity<ResponseData>() {
    override fun captureResponse(data: ResponseData) {
        // Returns the capture result to the caller under the extra names FleckPlugin reads. A null
        // key or bioData is replaced by the same fallback string, so those extras are never null.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(StringTable.get(3201), data.isSuccess)
            putExtra(StringTable.get(3202), data.key ?: StringTable.get(23415))
            putExtra(StringTable.get(3203), data.bioData ?: StringTable.get(23415))
            putExtra(StringTable.get(3204), data.msg)
        })
    }
}
