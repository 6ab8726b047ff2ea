/*
 * Names the three SDK categories, each with its lowercase string value.
 */
package com.sc.idv.constants

enum class SDKCategory(val value: String){
    FaceOff("faceoff"),
    Drabelio("drabelio"),
    FPT("fpt");
}
