package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the uwxNotify object of an UpdateIdvMutation response (the notify mutation).
internal object UwxNotifyReader : Function1<ResponseReader, UpdateIdvMutation.Result2> {
  /**
   * Passes the reader unchanged to the companion invoke of UpdateIdvMutation.Result2.
   */
  override operator fun invoke(reader: ResponseReader): UpdateIdvMutation.Result2 =
      UpdateIdvMutation.Result2.invoke(reader)
}
