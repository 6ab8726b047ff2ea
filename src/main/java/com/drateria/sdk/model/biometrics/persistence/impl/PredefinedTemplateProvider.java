/*
 * Returns the array given at construction on each call, with no copy, so changes made by either
 * side show through; a null array yields null, which means there are no templates.
 */
package com.drateria.sdk.model.biometrics.persistence.impl;

import com.drateria.sdk.model.biometrics.persistence.ITemplatesProvider;

/**
 * Provides a fixed set of templates.
 */
public class PredefinedTemplateProvider implements ITemplatesProvider {
    private final byte[][] mTemplates;

    public PredefinedTemplateProvider(byte[][] templates) {
        mTemplates = templates;
    }

    @Override
    public byte[][] provideTemplates() {
        return mTemplates;
    }
}
