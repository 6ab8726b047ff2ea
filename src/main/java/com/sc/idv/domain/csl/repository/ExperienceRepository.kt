/*
 * Declares the suspend calls for this verification flow. decode, initiate, preCheck and result
 * each send one request entity with optional extra header pairs and an optional domain URL, while
 * getCSLTOken takes only strings plus a domain URL; every call returns a nullable Result2.
 */
package com.sc.idv.domain.csl.repository

import com.sc.idv.domain.graphql.entity.csl.DecodeEntity
import com.sc.idv.domain.graphql.entity.csl.InitiateEntity
import com.sc.idv.domain.graphql.entity.csl.PreCheckEntity
import com.sc.idv.domain.graphql.entity.csl.ResultEntity

import ns.StringTable

import app.api.model.Result2

interface ExperienceRepository {
    /**
     * Defaults are declared here because overrides cannot redeclare them. Callers going through
     * the implementation still get null headers, a null domainUrl and StringTable.a(89) for each
     * getCSLTOken string.
     */
    suspend fun decode(
        request: DecodeEntity,
        headers: List<Pair<String, String>>? = null,
        domainUrl: String? = null
    ): Result2?

    suspend fun getCSLTOken(
        grantType: String = StringTable.a(89),
        clientId: String = StringTable.a(89),
        clientSecret: String = StringTable.a(89),
        country: String = StringTable.a(89),
        relId: String = StringTable.a(89),
        uaas2Id: String = StringTable.a(89),
        domainUrl: String? = null
    ): Result2?

    suspend fun initiate(
        request: InitiateEntity,
        headers: List<Pair<String, String>>? = null,
        domainUrl: String? = null
    ): Result2?

    suspend fun preCheck(
        request: PreCheckEntity,
        headers: List<Pair<String, String>>? = null,
        domainUrl: String? = null
    ): Result2?

    suspend fun result(
        request: ResultEntity,
        headers: List<Pair<String, String>>? = null,
        domainUrl: String? = null
    ): Result2?
}
