/*
 * Marker annotation kept in compiled classes but not visible through runtime reflection.
 */
package com.sc.global_manager

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class NoCoverageGenerated
