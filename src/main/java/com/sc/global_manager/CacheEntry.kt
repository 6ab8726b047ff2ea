package com.sc.global_manager

import kotlinx.coroutines.Job

/**
 * value and error stay null until the block finishes.
 */
class CacheEntry(
  val timestamp: Long, // 수행 시작시간. 만료 판단에 활용
  val deferred: Job, // 값을 계산하는 코루틴의 Job
  var value: Any? = null,
  var error: Throwable? = null,
)
