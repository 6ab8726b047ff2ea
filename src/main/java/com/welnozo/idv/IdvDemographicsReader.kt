package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the idvDemographics object of a DemographicsMutation response.
internal object IdvDemographicsReader : Function1<ResponseReader, DemographicsMutation.IdvDemographics> {
  /**
   * Delegates to the companion invoke, so parsing rules live in one place.
   */
  override operator fun invoke(reader: ResponseReader): DemographicsMutation.IdvDemographics =
      DemographicsMutation.IdvDemographics.invoke(reader)
}
