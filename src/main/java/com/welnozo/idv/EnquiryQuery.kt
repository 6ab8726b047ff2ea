/*
 * Defines one GraphQL query for the Apollo runtime and maps its reply to an AppEnquiry record.
 * Every parse overload reaches SimpleOperationResponseParser, whose pass through
 * responseFieldMapper reads the single appEnquiry object via AppEnquiryReader and then
 * AppEnquiry.invoke, four strings in FIELDS order. Three of the constructor values are Input
 * wrappers, so equality and hashing rely on the Input objects' own equals and hashCode.
 */
package com.welnozo.idv

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import strings.StringTable

/**
 * key is a plain string, while platform, coreId and index are Input wrappers that each may be
 * defined or left undefined.
 */
class EnquiryQuery(
  val key: String,
  val platform: Input<String>,
  val coreId: Input<String>,
  val index: Input<String>
) : Query<EnquiryQuery.Data, EnquiryQuery.Data, Operation.Variables> {
  @Transient
  val variables: Operation.Variables = object : Operation.Variables() {
  }

  /**
   * After the identity and type checks, compares key by String equality and each Input through
   * Input's own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EnquiryQuery) return false
    if (key != other.key) return false
    if (platform != other.platform) return false
    if (coreId != other.coreId) return false
    if (index != other.index) return false
    return true
  }

  /**
   * Hashes each Input in the same order equals checks them, so equal queries hash alike.
   */
  override fun hashCode(): Int {
    var result = key.hashCode()
    result = 31 * result + platform.hashCode()
    result = 31 * result + coreId.hashCode()
    result = 31 * result + index.hashCode()
    return result
  }

  override fun toString(): String =
      StringTable.get(22775) + key + StringTable.get(22776) + platform + StringTable.get(22777) + coreId +
          StringTable.get(22778) + index + StringTable.get(22779)

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  // Apollo's operation id: the SHA-256 of the query document.
  override fun operationId(): String = QUERY_DOCUMENT.encodeUtf8().sha256().hex()

  /**
   * Passes parsed data through unchanged, since Data is both the parsed and the wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  // The data's one root field, its object read through AppEnquiryReader.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    object : Data() {
      // RESPONSE_FIELD is optional, so a null appEnquiry in the reply leaves this property null
      // instead of failing.
      override val appEnquiry = reader.readObject(RESPONSE_FIELD, AppEnquiryReader)
      override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { }
    }
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new Buffer and reuses the source-based parse.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Sends the full document with persisted queries turned off.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  abstract class Data : Operation.Data {
    abstract val appEnquiry: AppEnquiry?
  }

  /**
   * enquiry, security and response are required; only status may be null, matching the optional
   * flag on FIELDS[3].
   */
  class AppEnquiry(
    val enquiry: String,
    val security: String,
    val response: String,
    val status: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppEnquiry) return false
      if (enquiry != other.enquiry) return false
      if (security != other.security) return false
      if (response != other.response) return false
      if (status != other.status) return false
      return true
    }

    /**
     * A null status contributes 0; for example enquiry "a", security "b", response "c" and null
     * status give ((31 × 97 + 98) × 31 + 99) × 31 + 0 = 96354 × 31 = 2986974.
     */
    override fun hashCode(): Int {
      var result = enquiry.hashCode()
      result = 31 * result + security.hashCode()
      result = 31 * result + response.hashCode()
      result = 31 * result + (status?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        StringTable.get(7446) + enquiry + StringTable.get(7447) + security + StringTable.get(7448) + response +
            StringTable.get(7449) + status + StringTable.get(7450)

    companion object {
      // invoke assigns FIELDS[0] to enquiry through FIELDS[3] to status by index, so the array
      // order must stay in step with it; the fourth argument of each entry is the optional flag.
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(StringTable.get(7435), StringTable.get(7436), null, false, null),
          ResponseField.forString(StringTable.get(7437), StringTable.get(7438), null, false, null),
          ResponseField.forString(StringTable.get(7439), StringTable.get(7440), null, false, null),
          ResponseField.forString(StringTable.get(7441), StringTable.get(7442), null, true, null)
      )

      // A null in any of the first three fields makes !! throw NullPointerException, which aborts
      // reading this object.
      operator fun invoke(reader: ResponseReader): AppEnquiry {
        val enquiry = reader.readString(FIELDS[0])!!
        val security = reader.readString(FIELDS[1])!!
        val response = reader.readString(FIELDS[2])!!
        val status = reader.readString(FIELDS[3])
        return AppEnquiry(
            enquiry = enquiry,
            security = security,
            response = response,
            status = status
        )
      }
    }
  }

  companion object {
    val RESPONSE_FIELD: ResponseField = ResponseField.forObject("appEnquiry", "appEnquiry", null, true, null)

    /**
     * Minified once at companion initialization and shared by queryDocument and operationId.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(StringTable.get(22770))

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "enquiry"
    }
  }
}
