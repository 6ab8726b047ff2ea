/*
 * Defines one GraphQL mutation for the Apollo runtime and turns its JSON reply into typed Kotlin
 * objects. composeRequestBody builds the request bytes from the minified QUERY_DOCUMENT, and every
 * parse overload funnels into SimpleOperationResponseParser, which drives responseFieldMapper.
 * That mapper reads the single idvDemographics object through IdvDemographicsReader, which hands
 * the nested reader to IdvDemographics.invoke to read fifteen string fields in FIELDS order. The
 * companion constants are built once and shared by every instance, and operationId hashes
 * QUERY_DOCUMENT on each call, so any edit to the document also changes the id.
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

/**
 * Carries two required strings; equals and hashCode depend only on token and secret, so two
 * instances with the same pair behave as the same value.
 */
class DemographicsMutation(
  val token: String,
  val secret: String
) : Mutation<DemographicsMutation.Data, DemographicsMutation.Data, Operation.Variables> {
  @Transient
  val variables: Operation.Variables = object : Operation.Variables() {
  }

  /**
   * Two mutations are equal when they are the same object or when token and secret both match by
   * String equality; the type check comes first, so null or any other type returns false.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DemographicsMutation) return false
    if (token != other.token) return false
    if (secret != other.secret) return false
    return true
  }

  /**
   * Combines the two hashes with the usual 31 multiplier over the same two fields equals compares;
   * for token "a" and secret "b" the result is 31 × 97 + 98 = 3105.
   */
  override fun hashCode(): Int {
    var result = token.hashCode()
    result = 31 * result + secret.hashCode()
    return result
  }

  /**
   * Interleaves table strings with both property values, so the text contains the token and secret
   * exactly as given.
   */
  override fun toString(): String =
      StringTable.get(22787) + token + StringTable.get(22788) + secret + StringTable.get(22789)

  /**
   * Returns the shared minified document, so every instance sends the same text.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  // Apollo's operation id: the SHA-256 of the query document.
  override fun operationId(): String = QUERY_DOCUMENT.encodeUtf8().sha256().hex()

  /**
   * Data serves as both the parsed and the wrapped type, so the parsed value passes through
   * unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  // The data's one root field, its object read through IdvDemographicsReader.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    object : Data() {
      // RESPONSE_FIELD is optional, so a null idvDemographics value in the reply gives a null
      // property rather than an error; otherwise IdvDemographicsReader builds the object.
      override val idvDemographics = reader.readObject(RESPONSE_FIELD, IdvDemographicsReader)
      override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { }
    }
  }

  /**
   * Every parse overload ends here; the parser reads the response JSON and uses this operation's
   * responseFieldMapper to build Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so the source-based overload can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes the caller's flags straight through; withQueryDocument decides whether the document
   * text goes into the body, and autoPersistQueries whether the persisted-query hash from
   * operationId is added.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so the body always carries
   * the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Abstract so responseFieldMapper can fill idvDemographics from the reader inside an anonymous
   * subclass.
   */
  abstract class Data : Operation.Data {
    abstract val idvDemographics: IdvDemographics?
  }

  /**
   * Holds the reply's fifteen strings; only customerId is non-null, matching the single
   * non-optional entry at FIELDS[0].
   */
  class IdvDemographics(
    val customerId: String,
    val lastName: String?,
    val nameSuffix: String?,
    val ethnicity: String?,
    val dateOfBirth: String?,
    val nationality: String?,
    val secondNationality: String?,
    val pid: String?,
    val pidType: String?,
    val pidCountry: String?,
    val countryOfBirth: String?,
    val occupation: String?,
    val streetNumber: String?,
    val country: String?,
    val city: String?
  ) {
    /**
     * Compares all fifteen properties, nullable ones included, with ==, so two nulls in the same
     * position count as equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is IdvDemographics) return false
      if (customerId != other.customerId) return false
      if (lastName != other.lastName) return false
      if (nameSuffix != other.nameSuffix) return false
      if (ethnicity != other.ethnicity) return false
      if (dateOfBirth != other.dateOfBirth) return false
      if (nationality != other.nationality) return false
      if (secondNationality != other.secondNationality) return false
      if (pid != other.pid) return false
      if (pidType != other.pidType) return false
      if (pidCountry != other.pidCountry) return false
      if (countryOfBirth != other.countryOfBirth) return false
      if (occupation != other.occupation) return false
      if (streetNumber != other.streetNumber) return false
      if (country != other.country) return false
      if (city != other.city) return false
      return true
    }

    /**
     * Folds each property in with the 31 multiplier in constructor order; a null property
     * contributes 0, the same as a property whose hash is 0.
     */
    override fun hashCode(): Int {
      var result = customerId.hashCode()
      result = 31 * result + (lastName?.hashCode() ?: 0)
      result = 31 * result + (nameSuffix?.hashCode() ?: 0)
      result = 31 * result + (ethnicity?.hashCode() ?: 0)
      result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
      result = 31 * result + (nationality?.hashCode() ?: 0)
      result = 31 * result + (secondNationality?.hashCode() ?: 0)
      result = 31 * result + (pid?.hashCode() ?: 0)
      result = 31 * result + (pidType?.hashCode() ?: 0)
      result = 31 * result + (pidCountry?.hashCode() ?: 0)
      result = 31 * result + (countryOfBirth?.hashCode() ?: 0)
      result = 31 * result + (occupation?.hashCode() ?: 0)
      result = 31 * result + (streetNumber?.hashCode() ?: 0)
      result = 31 * result + (country?.hashCode() ?: 0)
      result = 31 * result + (city?.hashCode() ?: 0)
      return result
    }

    /**
     * String concatenation prints a null property as the text null, so absent values still appear
     * in the output.
     */
    override fun toString(): String =
        StringTable.get(33504) + customerId + StringTable.get(33505) + lastName + StringTable.get(33506) +
            nameSuffix + StringTable.get(33507) + ethnicity + StringTable.get(33508) + dateOfBirth +
            StringTable.get(33509) + nationality + StringTable.get(33510) + secondNationality +
            StringTable.get(33511) + pid + StringTable.get(33512) + pidType + StringTable.get(33513) +
            pidCountry + StringTable.get(33514) + countryOfBirth + StringTable.get(33515) + occupation +
            StringTable.get(33516) + streetNumber + StringTable.get(33517) + country +
            StringTable.get(33518) + city + StringTable.get(33519)

    companion object {
      // The order of this array is a contract with invoke below, which reads by index; the fourth
      // argument marks optionality and is false only for the first entry, so inserting or
      // reordering entries shifts every later field.
      val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(StringTable.get(33473), StringTable.get(33474), null, false, null),
          ResponseField.forString(StringTable.get(33475), StringTable.get(33476), null, true, null),
          ResponseField.forString(StringTable.get(33477), StringTable.get(33478), null, true, null),
          ResponseField.forString(StringTable.get(33479), StringTable.get(33480), null, true, null),
          ResponseField.forString(StringTable.get(33481), StringTable.get(33482), null, true, null),
          ResponseField.forString(StringTable.get(33483), StringTable.get(33484), null, true, null),
          ResponseField.forString(StringTable.get(33485), StringTable.get(33486), null, true, null),
          ResponseField.forString(StringTable.get(33487), StringTable.get(33488), null, true, null),
          ResponseField.forString(StringTable.get(33489), StringTable.get(33490), null, true, null),
          ResponseField.forString(StringTable.get(33491), StringTable.get(33492), null, true, null),
          ResponseField.forString(StringTable.get(33493), StringTable.get(33494), null, true, null),
          ResponseField.forString(StringTable.get(33495), StringTable.get(33496), null, true, null),
          ResponseField.forString(StringTable.get(33497), StringTable.get(33498), null, true, null),
          ResponseField.forString(StringTable.get(33499), StringTable.get(33500), null, true, null),
          ResponseField.forString(StringTable.get(33501), StringTable.get(33502), null, true, null)
      )

      // Reads the fields one after another in index order and builds the record; the !! on the
      // first read throws NullPointerException when that field comes back null.
      operator fun invoke(reader: ResponseReader): IdvDemographics {
        val customerId = reader.readString(FIELDS[0])!!
        val lastName = reader.readString(FIELDS[1])
        val nameSuffix = reader.readString(FIELDS[2])
        val ethnicity = reader.readString(FIELDS[3])
        val dateOfBirth = reader.readString(FIELDS[4])
        val nationality = reader.readString(FIELDS[5])
        val secondNationality = reader.readString(FIELDS[6])
        val pid = reader.readString(FIELDS[7])
        val pidType = reader.readString(FIELDS[8])
        val pidCountry = reader.readString(FIELDS[9])
        val countryOfBirth = reader.readString(FIELDS[10])
        val occupation = reader.readString(FIELDS[11])
        val streetNumber = reader.readString(FIELDS[12])
        val country = reader.readString(FIELDS[13])
        val city = reader.readString(FIELDS[14])
        return IdvDemographics(
            customerId = customerId,
            lastName = lastName,
            nameSuffix = nameSuffix,
            ethnicity = ethnicity,
            dateOfBirth = dateOfBirth,
            nationality = nationality,
            secondNationality = secondNationality,
            pid = pid,
            pidType = pidType,
            pidCountry = pidCountry,
            countryOfBirth = countryOfBirth,
            occupation = occupation,
            streetNumber = streetNumber,
            country = country,
            city = city
        )
      }
    }
  }

  companion object {
    /**
     * Marks idvDemographics as optional, which is why Data.idvDemographics is nullable.
     */
    val RESPONSE_FIELD: ResponseField = ResponseField.forObject("idvDemographics", "idvDemographics", null, true, null)

    /**
     * Minified once when the companion is initialized; operationId hashes this minified text, not
     * the raw table entry.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(StringTable.get(22784))

    val OPERATION_NAME: OperationName = object : OperationName {
      // Returned through name() as the operation name for every instance.
      override fun name(): String = "demographics"
    }
  }
}
