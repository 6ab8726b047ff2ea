/*
 * Carries string and Int error codes; errorMessage becomes the Exception message.
 */
package com.sc.retail.soft_token.exceptions

class MelvaVoException(val errorCode: String?, val errorMessage: String?, val vascoErrorCode: Int? = 0) : Exception(errorMessage)
