/*
 * Pairs a Response constant with the data that outcome carries. The constructor chosen decides
 * which data is set: a WSQ list, an identification reply or a NADRA reply. The PNG list is added
 * later through setPngList. Getters for data that was never set return null.
 */
package com.zenvonix.faceoff.fingerprint;

import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Png;
import com.zenvonix.faceoff.fingerprint.FingerprintHelpers.Wsq;
import com.zenvonix.faceoff.fingerprint.NadraHelpers.NadraMiddlewareReponse;
import com.zenvonix.faceoff.fingerprint.models.IdentificationResponse;

import java.util.List;

/**
 * The outcome of a fingerprint scan: its response type, and the data the mode produced.
 */
public class FingerprintResponse {

    /**
     * Each outcome with the result code the scanner activity finishes with. The message is the
     * constant's name unless an engine error sets it.
     */
    public enum Response {
        /**
         * The success codes run from 100 to 104 and the failure codes from 200 to 217, so a code
         * below 200 means success.
         */
        SUCCESS_WSQ_EXPORT(100),
        SUCCESS_PNG_EXPORT(101),
        SUCCESS_IDENTIFICATION(102),
        SUCCESS_ENROLLMENT(103),
        SUCCESS_NADRA(104),
        CANCELLATION(200),
        SCANNING_FAILURE(201),
        SCANNING_ERROR(202),
        FINGERPRINTS_READ_FAILURE(203),
        LICENSE_FAILED(204),
        INITIALIZATION_EXCEPTION(205),
        CAMERA_PERMISSION_REQUIRED(206),
        NO_CAMERA(207),
        NO_AUTO_FOCUS(208),
        NO_FLASH_LIGHT(209),
        INVALID_CNIC_NUMBER(210),
        EMPTY_NAME(211),
        REQUEST_CREATION_FAILED(212),
        IDENTIFICATION_REQUEST_FAILED(213),
        ENROLLMENT_REQUEST_FAILED(214),
        TOKEN_REQUEST_FAILED(215),
        NADRA_REQUEST_FAILED(216),
        EMPTY_SERVER_RESPONSE(217);

        private final int responseCode;
        /**
         * Enum constants are single shared instances, so this message and the error fields below
         * are shared by every use of the constant in the process. For example, once SCANNING_ERROR
         * receives a message, later reports of SCANNING_ERROR show it too.
         */
        private String responseMessage;
        /**
         * Stays 0 and the error message stays null until setResponseMessageForError is called.
         */
        private int veridiumErrorCode;
        private String veridiumErrorMessage;

        Response(int responseCode) {
            this.responseCode = responseCode;
            this.responseMessage = name();
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public int getVeridiumErrorCode() {
            return veridiumErrorCode;
        }

        public String getVeridiumErrorMessage() {
            return veridiumErrorMessage;
        }

        /** Takes the engine's error message, and its result data and code, for reporting. */
        public void setResponseMessageForError(String message, String resultData, int resultCode) {
            // This replaces the default message, which is the constant's name.
            this.responseMessage = message;
            this.veridiumErrorMessage = resultData;
            this.veridiumErrorCode = resultCode;
        }
    }

    /**
     * The outcome is final; every payload field below stays null unless its constructor or setter
     * assigns it.
     */
    private final Response response;
    private List<Wsq> wsqList;
    private List<Png> pngList;
    private IdentificationResponse identificationResponse;
    private NadraMiddlewareReponse nadraResponse;

    /**
     * Used for outcomes that carry no data, such as failures; every getter except getResponse
     * returns null.
     */
    public FingerprintResponse(Response response) {
        this.response = response;
    }

    public FingerprintResponse(Response response, List<Wsq> wsqList) {
        this.response = response;
        this.wsqList = wsqList;
    }

    public FingerprintResponse(Response response, IdentificationResponse identificationResponse) {
        this.response = response;
        this.identificationResponse = identificationResponse;
    }

    public FingerprintResponse(Response response, NadraMiddlewareReponse nadraResponse) {
        this.response = response;
        this.nadraResponse = nadraResponse;
    }

    public Response getResponse() {
        return response;
    }

    public List<Wsq> getWsqList() {
        return wsqList;
    }

    public List<Png> getPngList() {
        return pngList;
    }

    /**
     * The only way pngList gets a value; no constructor takes it.
     */
    public void setPngList(List<Png> pngList) {
        this.pngList = pngList;
    }

    public IdentificationResponse getIdentificationResponse() {
        return identificationResponse;
    }

    public NadraMiddlewareReponse getNadraResponse() {
        return nadraResponse;
    }
}
