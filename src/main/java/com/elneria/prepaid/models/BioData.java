/*
 * Holds a list of fingerprint entries and a template type string, with public fields and plain
 * accessors that hand out and store the same list, not a copy.
 */
package com.elneria.prepaid.models;

import java.util.ArrayList;

public class BioData {

    public ArrayList<FingerPrints> fingerPrints;

    public String templateType;

    public ArrayList<FingerPrints> getFingerPrints() {
        return fingerPrints;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setFingerPrints(ArrayList<FingerPrints> fingerPrints) {
        this.fingerPrints = fingerPrints;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
