/*
 * Runs Apollo GraphQL queries and mutations on the IO dispatcher and turns each response into a
 * Result2. The result is Success when data came back with no errors list, Partial when data and an
 * errors list came back together, and Failure otherwise. mutate and query only build the call from
 * the client and pass it to performCall, which awaits it and applies the caller's transform to the
 * data. Error responses are mapped to a typed exception by toErrorResult, and ApolloException is
 * converted through mapException.
 */
package com.sc.idv.network.client.graphql

import app.api.model.FormPayload
import app.api.model.Result2
import app.api.model.getErrorMessage
import app.api.model.hasErrorStatus
import app.api.model.hasErrorType
import app.api.model.mapException
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.sc.idv.network.model.AuthenticationRequiredException
import com.sc.idv.network.model.BadRequestException
import com.sc.idv.network.model.CoolingOffException
import com.sc.idv.network.model.InternalException
import com.sc.idv.network.model.NoInternetException
import com.sc.idv.network.model.MelvaVoException
import com.sc.idv.network.model.UnknownNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import strings.StringTable
import codes.AuthErrorCodes

class BaseGraphQLApiLite(val client: ApolloClient) {

    /**
     * Checks its conditions in order and the first match wins, so an error status gives
     * InternalException even when the code is also in the string-table or auth lists. Every
     * exception gets both the resolved error code and the first GraphQL error message; that
     * message is null when errors is null or empty.
     */
    private fun Response<*>.toErrorResult(): Result2.Failure {

        val errorMessage = errors?.firstOrNull()?.message

        val error = getErrorMessage(this)

        return when {
            hasErrorStatus(this) -> {
                Result2.Failure(InternalException(error, errorMessage))
            }
            StringTable.get(6423) == error -> {
                Result2.Failure(CoolingOffException(error, errorMessage))
            }
            hasErrorType(this) -> {
                Result2.Failure(BadRequestException(error, errorMessage))
            }
            // Authentication codes are checked before the melvaVo codes, so a code found in both
            // lists becomes AuthenticationRequiredException.
            error in AuthErrorCodes.authenticationRequiredCodes() -> {
                Result2.Failure(AuthenticationRequiredException(error, errorMessage))
            }
            else -> if (error in AuthErrorCodes.melvaVoCodes()) {
                Result2.Failure(MelvaVoException(error, errorMessage))
            } else {
                Result2.Failure(UnknownNetworkException(error, errorMessage))
            }
        }
    }

    suspend fun performCall(call: ApolloCall<Any>, transform: (Any) -> Any): Result2 =
        withContext(Dispatchers.IO) {
            val operationName = call.operation().name().toString()
            try {
                val response = call.await()

                response.errors?.firstOrNull()?.message?.let {
                    response.toErrorResult()
                }

                // Example: data present with two errors gives Partial with two FormPayload items,
                // each holding the error message, its locations as (line, column) pairs and the
                // response-wide error code as suffix. An empty errors list still gives Partial,
                // but with a null error.
                return@withContext if (response.data != null) {
                    if (response.errors != null) {
                        Result2.Partial(
                            value = transform(response.data!!),
                            items = response.errors!!.map {
                                FormPayload(
                                    label = it.message,
                                    pairs = it.locations.map { p -> p.line to p.column },
                                    suffix = getErrorMessage(response),
                                )
                            },
                            error = if (response.errors!!.isNotEmpty()) response.toErrorResult().exception else null,
                        )
                    } else {
                        // Only ApolloException is caught below, so an exception thrown by
                        // transform leaves performCall unhandled.
                        Result2.Success(transform(response.data!!))
                    }
                } else {
                    // When there is no data the result is a Failure, whether or not an errors list
                    // is present.
                    response.toErrorResult()
                }
            } catch (e: ApolloException) {
                // ApolloException is converted by mapException, and a Failure is returned whatever
                // type comes back.
                val mappedException = mapException(e)
                val isNoInternetException = mappedException is NoInternetException
                return@withContext if (isNoInternetException) {
                    Result2.Failure(mappedException)
                } else {
                    Result2.Failure(mappedException)
                }
            }
        }

    /**
     * The unchecked cast to ApolloCall<Any> lets mutations and queries share performCall, and
     * transform receives the operation's data typed as Any.
     */
    suspend fun mutate(operation: Mutation<*, *, *>, transform: (Any) -> Any): Result2 =
        performCall(client.mutate(operation) as ApolloCall<Any>, transform)

    suspend fun query(operation: Query<*, *, *>, transform: (Any) -> Any): Result2 =
        performCall(client.query(operation) as ApolloCall<Any>, transform)
}
