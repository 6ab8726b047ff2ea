/*
 * Defines one GraphQL mutation for the Apollo runtime that takes five required strings and reads
 * back an IdvInitialize record. Request bodies come from OperationRequestBodyComposer with the
 * minified QUERY_DOCUMENT, and parsing goes through SimpleOperationResponseParser into
 * responseFieldMapper, which reads the optional idvInitialize object via IdvInitializeReader and
 * IdvInitialize.invoke. All four fields of that record are required, so a null for any of them
 * stops parsing with an exception.
 */
package com.welnozo.idv

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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

class InitializeMutation(
  val countryCode: String,
  val custId: String,
  val coreId: String,
  val idvProcessType: String,
  val idvDeviceId: String
) : Mutation<InitializeMutation.Data, InitializeMutation.Data, Operation.Variables> {
  @Transient
  val variables: Operation.Variables = object : Operation.Variables() {
  }

  /**
   * Equal only when all five strings match; identity short-circuits, and anything that is not an
   * InitializeMutation returns false.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InitializeMutation) return false
    if (countryCode != other.countryCode) return false
    if (custId != other.custId) return false
    if (coreId != other.coreId) return false
    if (idvProcessType != other.idvProcessType) return false
    if (idvDeviceId != other.idvDeviceId) return false
    return true
  }

  /**
   * Combines the five hashes in constructor order; the strings "a" through "e" give 97, then 3105,
   * 96354, 2987074 and finally 92599395.
   */
  override fun hashCode(): Int {
    var result = countryCode.hashCode()
    result = 31 * result + custId.hashCode()
    result = 31 * result + coreId.hashCode()
    result = 31 * result + idvProcessType.hashCode()
    result = 31 * result + idvDeviceId.hashCode()
    return result
  }

  /**
   * Interleaves table strings with all five constructor values.
   */
  override fun toString(): String =
      StringTable.get(22846) + countryCode + StringTable.get(22847) + custId + StringTable.get(22848) + coreId +
          StringTable.get(22849) + idvProcessType + StringTable.get(22850) + idvDeviceId + StringTable.get(22851)

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  // Apollo's operation id: the SHA-256 of the query document.
  override fun operationId(): String = QUERY_DOCUMENT.encodeUtf8().sha256().hex()

  /**
   * Returns data unchanged because Data is both the parsed and the wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  // The data's one root field, its object read through IdvInitializeReader.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    object : Data() {
      // Null when the reply's idvInitialize value is null, since RESPONSE_FIELD is optional;
      // otherwise built by IdvInitializeReader.
      override val idvInitialize = reader.readObject(RESPONSE_FIELD, IdvInitializeReader)
      override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { }
    }
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new Buffer for the source-based overload.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The two flags pass straight to the composer; the shorter overloads below fix them to no
   * persisted-query hash and the full document.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  abstract class Data : Operation.Data {
    abstract val idvInitialize: IdvInitialize?
  }

  /**
   * Unlike the outer Data property, every field here is non-null, because each FIELDS entry is
   * marked non-optional.
   */
  class IdvInitialize(
    val idvReferenceId: String,
    val action: String,
    val isIdvRequiredFlag: String,
    val enforceDocIc: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is IdvInitialize) return false
      if (idvReferenceId != other.idvReferenceId) return false
      if (action != other.action) return false
      if (isIdvRequiredFlag != other.isIdvRequiredFlag) return false
      if (enforceDocIc != other.enforceDocIc) return false
      return true
    }

    /**
     * Same 31-multiplier scheme over the four required strings, in the order equals compares them.
     */
    override fun hashCode(): Int {
      var result = idvReferenceId.hashCode()
      result = 31 * result + action.hashCode()
      result = 31 * result + isIdvRequiredFlag.hashCode()
      result = 31 * result + enforceDocIc.hashCode()
      return result
    }

    override fun toString(): String =
        StringTable.get(34570) + idvReferenceId + StringTable.get(34571) + action + StringTable.get(34572) +
            isIdvRequiredFlag + StringTable.get(34573) + enforceDocIc + StringTable.get(34574)

    companion object {
      // invoke maps FIELDS[0] to idvReferenceId through FIELDS[3] to enforceDocIc by index, so
      // reordering the array remaps values; the false argument marks each entry as non-optional.
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(StringTable.get(34558), StringTable.get(34559), null, false, null),
          ResponseField.forString(StringTable.get(34560), StringTable.get(34561), null, false, null),
          ResponseField.forString(StringTable.get(34562), StringTable.get(34563), null, false, null),
          ResponseField.forString(StringTable.get(34564), StringTable.get(34565), null, false, null)
      )

      // Each read ends in !!, so the first null field throws NullPointerException and no record is
      // built.
      operator fun invoke(reader: ResponseReader): IdvInitialize {
        val idvReferenceId = reader.readString(FIELDS[0])!!
        val action = reader.readString(FIELDS[1])!!
        val isIdvRequiredFlag = reader.readString(FIELDS[2])!!
        val enforceDocIc = reader.readString(FIELDS[3])!!
        return IdvInitialize(
            idvReferenceId = idvReferenceId,
            action = action,
            isIdvRequiredFlag = isIdvRequiredFlag,
            enforceDocIc = enforceDocIc
        )
      }
    }
  }

  companion object {
    val RESPONSE_FIELD: ResponseField = ResponseField.forObject("idvInitialize", "idvInitialize", null, true, null)

    /**
     * Minified once at companion initialization; operationId hashes this minified form on each
     * call.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(StringTable.get(22840))

    val OPERATION_NAME: OperationName = object : OperationName {
      // Operation name reported by name() for every instance.
      override fun name(): String = "initialize"
    }
  }
}
