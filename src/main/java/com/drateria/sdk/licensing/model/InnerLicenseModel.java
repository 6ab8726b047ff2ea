package com.drateria.sdk.licensing.model;

/**
 * The inner licence fields parsed from the JSON the licensing library hands back in
 * validateLicence.
 */
public class InnerLicenseModel {
    public String type;
    public String name;
    public long startDate;
    public long expirationDate;
    public long graceEndDate;
}
