package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the idvInitialize object of an InitializeMutation response.
internal object IdvInitializeReader : Function1<ResponseReader, InitializeMutation.IdvInitialize> {
  /**
   * Delegates to IdvInitialize's invoke, which needs all four fields to be non-null.
   */
  override operator fun invoke(reader: ResponseReader): InitializeMutation.IdvInitialize =
      InitializeMutation.IdvInitialize.invoke(reader)
}
