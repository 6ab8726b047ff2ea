package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the idvLivenessSDK object of a LivenessResultMutation response.
internal object IdvLivenessSdkReader : Function1<ResponseReader, LivenessResultMutation.Result2> {
  /**
   * Passes the reader unchanged to the companion invoke of LivenessResultMutation.Result2.
   */
  override operator fun invoke(reader: ResponseReader): LivenessResultMutation.Result2 =
      LivenessResultMutation.Result2.invoke(reader)
}
