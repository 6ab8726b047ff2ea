/*
 * Defines an Apollo GraphQL mutation that holds identity fields, an OTP code and an input value,
 * and reads back one optional uwxNotify object made of three required strings. A caller builds the
 * mutation, and composeRequestBody turns it into a request body through
 * OperationRequestBodyComposer. The server's reply can enter through any of the four parse
 * overloads, and all of them reach SimpleOperationResponseParser, which uses responseFieldMapper
 * to build Data. The query text and operation name come from StringTable and are set in the
 * companion object when the class loads, so all instances share one document and one operation id.
 */
package com.welnozo.idv

import com.apollographql.apollo.api.Input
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

/**
 * Instances behave as value objects: equals and hashCode cover all six constructor properties, so
 * two mutations built from equal values compare equal and hash alike.
 */
class UpdateIdvMutation(
  val input: Input<*>,
  val idNumber: String,
  val firstName: String,
  val lastName: String,
  val mobileNumber: String,
  val otpCode: String
) : Mutation<UpdateIdvMutation.Data, UpdateIdvMutation.Data, Operation.Variables> {
  @Transient
  val variables: Operation.Variables = object : Operation.Variables() {
  }

  /**
   * Checks identity first, then each property in declaration order, and returns false at the first
   * mismatch; it compares the same properties hashCode uses, which keeps the equals/hashCode
   * contract.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is UpdateIdvMutation) {
      return false
    }
    if (this.input != other.input) {
      return false
    }
    if (this.idNumber != other.idNumber) {
      return false
    }
    if (this.firstName != other.firstName) {
      return false
    }
    if (this.lastName != other.lastName) {
      return false
    }
    if (this.mobileNumber != other.mobileNumber) {
      return false
    }
    if (this.otpCode != other.otpCode) {
      return false
    }
    return true
  }

  /**
   * Folds the six property hashes with the multiply-by-31 step, letting Int arithmetic wrap on
   * overflow, so the order of properties changes the result.
   */
  override fun hashCode(): Int {
    var result = input.hashCode()
    result *= 31
    result += idNumber.hashCode()
    result *= 31
    result += firstName.hashCode()
    result *= 31
    result += lastName.hashCode()
    result *= 31
    result += mobileNumber.hashCode()
    result *= 31
    result += otpCode.hashCode()
    return result
  }

  override fun toString(): String {
    val input = this.input
    val idNumber = this.idNumber
    val firstName = this.firstName
    val lastName = this.lastName
    val mobileNumber = this.mobileNumber
    val otpCode = this.otpCode
    // Places each property between two consecutive StringTable entries, so the seven entries must
    // stay in this order for the text to line up.
    return StringTable.get(22898) +
        input + StringTable.get(22899) +
        idNumber + StringTable.get(22900) +
        firstName + StringTable.get(22901) +
        lastName + StringTable.get(22902) +
        mobileNumber + StringTable.get(22903) +
        otpCode + StringTable.get(22904)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  // Apollo's operation id: the SHA-256 of the query document.
  override fun operationId(): String = QUERY_DOCUMENT.encodeUtf8().sha256().hex()

  /**
   * Data is both the raw and the wrapped result type, so no conversion is needed and the value
   * passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  // The data's one root field, its object read through UwxNotifyReader.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    object : Data() {
      // The read runs once, when the anonymous Data is built, so later reads of uwxNotify return
      // the stored value and do not touch the reader again.
      override val uwxNotify = reader.readObject(RESPONSE_FIELD, UwxNotifyReader)
      override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { }
    }
  }

  /**
   * The other parse overloads all end up here; the parser drives the reader through
   * responseFieldMapper and wraps the outcome in a Response.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload can consume
   * them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * With no adapters given, ScalarTypeAdapters.DEFAULT is used.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * These shorter overloads always send the full query document and never request automatic
   * persisted queries.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Abstract so that each parse creates its own anonymous subclass tied to one reader; the root
   * value is nullable because RESPONSE_FIELD is declared optional.
   */
  abstract class Data : Operation.Data {
    abstract val uwxNotify: Result2?
  }

  /**
   * The data modifier still supplies copy and componentN, while equals, hashCode and toString are
   * the explicit versions below.
   */
  data class Result2(
    val value: String,
    val name: String,
    val code: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Result2) {
        return false
      }
      if (this.value != other.value) {
        return false
      }
      if (this.name != other.name) {
        return false
      }
      if (this.code != other.code) {
        return false
      }
      return true
    }

    /**
     * Example with Java string hashes: value "a" (97), name "b" (98) and code "c" (99) give
     * (97*31+98)*31+99 = 3105*31+99 = 96354.
     */
    override fun hashCode(): Int {
      var result = value.hashCode()
      result *= 31
      result += name.hashCode()
      result *= 31
      result += code.hashCode()
      return result
    }

    override fun toString(): String {
      val value = this.value
      val name = this.name
      val code = this.code
      return StringTable.get(40795) +
          value + StringTable.get(40796) +
          name + StringTable.get(40797) +
          code + StringTable.get(40798)
    }

    companion object {
      /**
       * Order matters: invoke reads index 0 into value, index 1 into name and index 2 into code,
       * and all three fields are declared non-optional.
       */
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(StringTable.get(40786), StringTable.get(40787), null, false, null),
          ResponseField.forString(StringTable.get(40788), StringTable.get(40789), null, false, null),
          ResponseField.forString(StringTable.get(40790), StringTable.get(40791), null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Result2 = reader.run {
        // The !! throws NullPointerException when the reader returns null for any of the three
        // strings, so a reply lacking one fails to parse instead of giving a partial Result2.
        val value = readString(FIELDS[0])!!
        val name = readString(FIELDS[1])!!
        val code = readString(FIELDS[2])!!
        Result2(
            value = value,
            name = name,
            code = code
        )
      }
    }
  }

  companion object {
    /**
     * The response name and the field name are the same, there are no arguments or conditions, and
     * the true flag marks the field optional.
     */
    val RESPONSE_FIELD: ResponseField = ResponseField.forObject("uwxNotify", "uwxNotify", null, true, null)

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = StringTable.get(22913)
    }

    /**
     * Minified once at class load; operationId hashes this minified text, so any change to the
     * stored query also changes the id.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      StringTable.get(22891)
    )
  }
}
