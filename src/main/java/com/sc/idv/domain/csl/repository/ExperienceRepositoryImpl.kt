/*
 * Implements the repository by handing each call to one BaseCSLClientLite post with a leading
 * StringTable value. The caller's request, headers and domain URL pass through unchanged, except
 * in getCSLTOken, which builds its own map body and header list.
 */
package com.sc.idv.domain.csl.repository

import com.sc.idv.domain.graphql.entity.csl.DecodeEntity
import com.sc.idv.domain.graphql.entity.csl.InitiateEntity
import com.sc.idv.domain.graphql.entity.csl.PreCheckEntity
import com.sc.idv.domain.graphql.entity.csl.ResultEntity
import com.sc.idv.network.client.csl.BaseCSLClientLite

import ns.StringTable

import app.api.model.Result2

/**
 * Holds no state besides the injected client, so each method is a single suspend call, and any
 * result or thrown error comes straight from post.
 */
internal class ExperienceRepositoryImpl(
    private val cslClient: BaseCSLClientLite
) : ExperienceRepository {

    /**
     * Narrows the interface's nullable Result2 to non-null, which Kotlin allows for an override's
     * return type; callers holding the interface type still see Result2?.
     */
    override suspend fun decode(
        request: DecodeEntity,
        headers: List<Pair<String, String>>?,
        domainUrl: String?
    ): Result2 {
        // Named arguments route domainUrl to url and headers to additionalHeaders, so a null for
        // either reaches post as null.
        return cslClient.post(
            StringTable.a(40446),
            request,
            url = domainUrl,
            additionalHeaders = headers
        )
    }

    // The request body and headers are fixed values; the parameters are not sent.
    override suspend fun getCSLTOken(
        grantType: String,
        clientId: String,
        clientSecret: String,
        country: String,
        relId: String,
        uaas2Id: String,
        domainUrl: String?
    ): Result2 {
        // Arguments here are positional: a leading StringTable value, then a six-entry HashMap
        // body, another StringTable value, domainUrl and four fixed header pairs; what the third
        // slot means depends on post's parameter order.
        return cslClient.post(
            StringTable.a(40467),
            hashMapOf(
                StringTable.a(40447) to StringTable.a(40448),
                StringTable.a(40449) to StringTable.a(40450),
                StringTable.a(40451) to StringTable.a(40452),
                StringTable.a(40453) to StringTable.a(40454),
                StringTable.a(40455) to StringTable.a(40456),
                StringTable.a(40457) to StringTable.a(40458)
            ),
            StringTable.a(40468),
            domainUrl,
            listOf(
                StringTable.a(40459) to StringTable.a(40460),
                StringTable.a(40461) to StringTable.a(40462),
                StringTable.a(40463) to StringTable.a(40464),
                StringTable.a(40465) to StringTable.a(40466),
            )
        )
    }

    override suspend fun initiate(
        request: InitiateEntity,
        headers: List<Pair<String, String>>?,
        domainUrl: String?
    ): Result2 {
        return cslClient.post(
            StringTable.a(40469),
            request,
            url = domainUrl,
            additionalHeaders = headers
        )
    }

    override suspend fun preCheck(
        request: PreCheckEntity,
        headers: List<Pair<String, String>>?,
        domainUrl: String?
    ): Result2 {
        return cslClient.post(
            StringTable.a(40470),
            request,
            url = domainUrl,
            additionalHeaders = headers
        )
    }

    override suspend fun result(
        request: ResultEntity,
        headers: List<Pair<String, String>>?,
        domainUrl: String?
    ): Result2 {
        // Same shape as decode, initiate and preCheck; only the leading StringTable value differs.
        return cslClient.post(
            StringTable.a(40471),
            request,
            url = domainUrl,
            additionalHeaders = headers
        )
    }
}
