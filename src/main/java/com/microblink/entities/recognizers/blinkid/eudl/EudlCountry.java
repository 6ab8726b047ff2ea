package com.microblink.entities.recognizers.blinkid.eudl;

/**
 * Country whose driving licence the EU driving licence recognizer reads; AUTO reads any of them.
 */
public enum EudlCountry {
    EUDL_COUNTRY_UK,
    EUDL_COUNTRY_GERMANY,
    EUDL_COUNTRY_AUSTRIA,
    EUDL_COUNTRY_AUTO
}
