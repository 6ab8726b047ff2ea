/*
 * Lists the purposes an eKYC flow can run for, each paired with its display text.
 */
package com.sc.idv.constants

enum class EkycPurpose(val value: String){
    Registration("Registration"),
    Payment_Processing("Payment Processing"),
    Onboarding("Onboarding"),
    Address_Change("Address Change"),
    Contact_Change("Contact Change"),
    Name_Change("Name Change"),
    Regulatory_Refresh("Regulatory Refresh");
}
