package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the uwxNotify object of a NotifyMutation response.
internal object UwxNotifyReader : Function1<ResponseReader, NotifyMutation.Result2> {
  /**
   * Passes the reader unchanged to the companion invoke of NotifyMutation.Result2.
   */
  override operator fun invoke(reader: ResponseReader): NotifyMutation.Result2 =
      NotifyMutation.Result2.invoke(reader)
}
