/*
 * Pairs each savings-account failure case with an Error built from its message.
 */
package org.apache.cordova.savingsaccount

enum class SavingAccountError(val error: Error) {
    PRODUCT_NOT_FOUND(Error("Product Code not found!")),
    UNKNOWN_ERROR(Error("Unknown Error"))

}
