/*
 * Answers DaonRepository lookups from JSON files bundled as raw resources, one file per supported
 * language and country pair. Each public method picks a resource through resolveRawResourceId and
 * decodes it into an InfoRawEntity in loadInfoEntity. It then finds the entry whose id equals the
 * requested one and maps it to its CSL type. Nothing is cached, so every call reopens and reparses
 * the file. An unknown id yields a failure Result with a fixed message, and any exception from
 * loading or parsing is caught and returned as a failure too.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories

import android.content.res.Resources

import app.mapper.DocumentMapper
import app.mapper.FaceMapper
import app.mapper.FlipMapper
import app.mapper.GuideMapper
import app.mapper.ReviewMapper
import app.mapper.TimeoutMapper

import com.sc.rdc.ui.androidlib.daon.data.entities.DocumentRawEntity
import com.sc.rdc.ui.androidlib.daon.data.entities.FileNameRawEntity
import com.sc.rdc.ui.androidlib.daon.data.entities.FlipRawEntity
import com.sc.rdc.ui.androidlib.daon.data.entities.GuideRawEntity
import com.sc.rdc.ui.androidlib.daon.data.entities.InfoRawEntity
import com.sc.rdc.ui.androidlib.daon.data.entities.ReviewRawEntity

import java.io.IOException
import java.util.Locale

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ns.StringTable

import resources.R

import util.InputStreamToJson

class RawInfoRepositoryImpl(private val resources: Resources) : DaonRepository {

    override suspend fun verify(faceId: String, country: String, language: String): Result<FaceCSL> = try {
        val infoEntity = loadInfoEntity(language, country)
        // The id only picks the display name from fileNames while the face block is shared, so an
        // id absent from fileNames fails even though face data exists.
        val fileNameName = infoEntity.fileNames.find { it.id.equals(faceId) }
        fileNameName?.let {
            Result.success(FaceMapper().map(it.name, infoEntity.face))
        } ?: Result.failure(Exception(StringTable.get(20725)))
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun submit(reviewId: String, country: String, language: String): Result<ReviewCSL> = try {
        val infoEntity = loadInfoEntity(language, country)
        infoEntity.reviews.find { it.id.equals(reviewId) }
            ?.let {
                Result.success(
                    ReviewMapper().map(it)
                )
            } ?: Result.failure(Exception(StringTable.get(20726)))
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun upload(guideId: String, country: String, language: String): Result<GuideCSL> = try {
        val infoEntity = loadInfoEntity(language, country)
        infoEntity.guides.find { it.id.equals(guideId) }
            ?.let {
                Result.success(
                    GuideMapper().map(it)
                )
            } ?: Result.failure(Exception(StringTable.get(20727)))
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun check(documentId: String, country: String, language: String): Result<DocumentCSL> = try {
        val infoEntity = loadInfoEntity(language, country)
        // Both lookups use the same id, so the id must appear in fileNames and in documents; if
        // either is missing, the same failure is returned.
        val documentNameEntry = infoEntity.fileNames.find { it.id.equals(documentId) }
        val documentEntity = infoEntity.documents.find { it.id.equals(documentId) }

        if (documentNameEntry != null && documentEntity != null) {
            Result.success(
                DocumentMapper().map(documentNameEntry.name, documentEntity)
            )
        } else {
            Result.failure(Exception(StringTable.get(20728)))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun cancel(country: String, language: String): Result<TimeoutCSL> = try {
        // With no id to match, this fails only when loading or decoding throws.
        loadInfoEntity(language, country).let { Result.success(TimeoutMapper().map(it.timeout)) }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun fetch(flipId: String, country: String, language: String): Result<FlipCSL> = try {
        val infoEntity = loadInfoEntity(language, country)
        infoEntity.flips.find { it.id.equals(flipId) }
            ?.let {
                Result.success(
                    FlipMapper().map(it)
                )
            } ?: Result.failure(Exception(StringTable.get(20729)))

    } catch (e: Exception) {
        Result.failure(e)
    }

    // Reads and parses the raw JSON resource that matches the language and country.
    @Throws(IOException::class)
    private fun loadInfoEntity(language: String, country: String): InfoRawEntity {
        val resId = resolveRawResourceId(language, country)
        val inputStream = resources.openRawResource(resId)
        // A null read makes !! throw NullPointerException, which each caller's catch returns as a
        // failure.
        val jsonString = InputStreamToJson.readStream(inputStream)!!

        // Malformed JSON or a missing required field makes decodeFromString throw, which also
        // surfaces as a failure Result.
        return Json.decodeFromString<InfoRawEntity>(jsonString)
    }

    // Falls back to the default raw resource when no language/country pair matches.
    private fun resolveRawResourceId(language: String, country: String): Int {
        // Both inputs are lowercased before comparison, so values differing only in case pick the
        // same file.
        val langLower = language.lowercase(Locale.getDefault())
        val countryLower = country.lowercase(Locale.getDefault())

        // Branches are tried in order and the first match wins; the first two pairs share one
        // country value and differ only by language.
        return when {
            langLower == StringTable.get(20733) && countryLower == StringTable.get(20734) -> {
                R.raw.flow_b
            }

            langLower == StringTable.get(20735) && countryLower == StringTable.get(20734) -> {
                R.raw.flow_c
            }

            langLower == StringTable.get(20736) && countryLower == StringTable.get(20737) -> {
                R.raw.flow_d
            }

            else -> {
                R.raw.flow_a
            }
        }
    }


}
