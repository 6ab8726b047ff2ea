/*
 * Declares one suspend lookup per scan-flow screen, each returning that screen's texts inside
 * Kotlin's Result. A caller therefore checks success or failure on the returned value rather than
 * by catching an exception.
 */
package transfer.session

import com.sc.rdc.ui.androidlib.daon.data.repositories.DocumentCSL
import com.sc.rdc.ui.androidlib.daon.data.repositories.FaceCSL
import com.sc.rdc.ui.androidlib.daon.data.repositories.FlipCSL
import com.sc.rdc.ui.androidlib.daon.data.repositories.GuideCSL
import com.sc.rdc.ui.androidlib.daon.data.repositories.ReviewCSL
import com.sc.rdc.ui.androidlib.daon.data.repositories.TimeoutCSL

/**
 * Screen-text lookups of the scan flow: the id, then the country code and language.
 */
interface SessionClient {
    suspend fun getGuideInfo(guideId: String, country: String, language: String): Result<GuideCSL>

    suspend fun getFaceInfo(faceId: String, country: String, language: String): Result<FaceCSL>

    suspend fun getReviewInfo(reviewId: String, country: String, language: String): Result<ReviewCSL>

    suspend fun getDocumentInfo(documentId: String, country: String, language: String): Result<DocumentCSL>

    suspend fun getFlipInfo(flipId: String, country: String, language: String): Result<FlipCSL>

    /**
     * The timeout lookup takes no id; country and language alone select its texts.
     */
    suspend fun getTimeoutInfo(country: String, language: String): Result<TimeoutCSL>
}
