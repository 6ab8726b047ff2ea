/*
 * Pairs each finger-capture mode with the string held in value.
 */
package com.sc.idv.domain

enum class FaceoffFingers(val value: String) {
    EIGHT_FINGERS("eight"),
    TWO_THUMBS("two")
}
