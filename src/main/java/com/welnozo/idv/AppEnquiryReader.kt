package com.welnozo.idv

import com.apollographql.apollo.api.internal.ResponseReader

// Reads the appEnquiry object of an EnquiryQuery response.
internal object AppEnquiryReader : Function1<ResponseReader, EnquiryQuery.AppEnquiry> {
  /**
   * Delegates to AppEnquiry's invoke, which throws when a required field reads as null.
   */
  override operator fun invoke(reader: ResponseReader): EnquiryQuery.AppEnquiry =
      EnquiryQuery.AppEnquiry.invoke(reader)
}
