package com.microblink.entities.recognizers.blinkbarcode.usdl;

/**
 * Fields of a US driving licence barcode that are read with {@link UsdlRecognizer.Result#getField(UsdlKeys)}.
 */
public enum UsdlKeys {
    HeightCm,
    WeightKilograms,
    EyeColor,
    HairColor,
    OrganDonor,
    AddressStreet,
    AddressCity,
    AddressJurisdictionCode,
    AddressPostalCode,
    IssueTimestamp,
    NonResident
}
