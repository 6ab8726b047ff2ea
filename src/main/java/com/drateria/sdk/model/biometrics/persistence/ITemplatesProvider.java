package com.drateria.sdk.model.biometrics.persistence;

import java.io.IOException;

/**
 * Gives the templates a result is matched against; null when there are none.
 */
public interface ITemplatesProvider {
    byte[][] provideTemplates() throws IOException;
}
