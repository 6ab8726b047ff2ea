package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the idvLivenessSDK object of a VerifyIdvMutation response (the liveness result mutation).
internal object IdvLivenessSdkReader : Function1<ResponseReader, VerifyIdvMutation.Result2> {
  /**
   * Passes the reader unchanged to the companion invoke of VerifyIdvMutation.Result2.
   */
  override operator fun invoke(reader: ResponseReader): VerifyIdvMutation.Result2 =
      VerifyIdvMutation.Result2.invoke(reader)
}
