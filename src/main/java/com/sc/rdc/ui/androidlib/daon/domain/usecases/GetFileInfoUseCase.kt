package com.sc.rdc.ui.androidlib.daon.domain.usecases

import java.io.File
import transfer.session.FileTransfer

class GetFileInfoUseCase constructor(private val fileTransfer: FileTransfer) {

    /**
     * Not suspend, so transferFile is called on the caller's thread; it returns plain Any, not
     * Result.
     */
    operator fun invoke(
        file: File, appName: String, deviceId: String, clinicId: String
    ): Any {
        return fileTransfer.transferFile(
            file = file, appName = appName, deviceId = deviceId, clinicId = clinicId
        )
    }
}
