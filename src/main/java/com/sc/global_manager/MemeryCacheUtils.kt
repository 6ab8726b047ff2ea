package com.sc.global_manager

import java.util.Calendar
import kotlinx.coroutines.Job

/**
 * Keyed results shared by every runWithCache caller. An entry stays until a failure removes it or
 * a later call replaces it once it has expired.
 */
val cache = mutableMapOf<String, CacheEntry>()

suspend fun <T>runWithCache(key: String, maxAgeMs: Long, block: suspend () -> T): T {
  // 이미 수행중이면 종료 대기 및 결과 획득
  val cached = cache[key]
  if (cached != null) {
    // 완료될 때까지 대기
    if (cached.deferred.isActive) {
      cached.deferred.join()
      if (cached.error != null)
        throw cached.error!!
      return cached.value as T
    }

    // 완료되었고 만료되지 않은 값이면 즉시 리턴
    val age = Calendar.getInstance().timeInMillis - cached.timestamp
    // Example: with maxAgeMs 5000, an entry 4999 ms old is returned, and one 5000 ms old is
    // computed again.
    if (age < maxAgeMs)
      return cached.value as T
  }

  val result = CacheEntry(
    Calendar.getInstance().timeInMillis,
    Job(),
  )
  // The entry is registered before block runs, so callers arriving meanwhile with the same key
  // wait instead of starting block again.
  cache[key] = result

  return try {
    val value = block()
    result.value = value
    return value
  } catch (e: Throwable) {
    // Only the failed entry is removed, so the next call with this key runs block again instead of
    // reusing the error.
    cache.remove(key)
    result.error = e
    throw e
  } finally {
    // The entry's own job ends with block, so waiting callers resume then.
    (result.deferred as kotlinx.coroutines.CompletableJob).complete()
  }
}
