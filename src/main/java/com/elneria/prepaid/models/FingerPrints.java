/*
 * Pairs an integer index with a template string; the empty constructor leaves index 0 and template
 * null.
 */
package com.elneria.prepaid.models;

public class FingerPrints {

    public int index;

    public String template;

    public FingerPrints(int index, String template) {
        this.index = index;
        this.template = template;
    }

    public FingerPrints() {

    }
}
