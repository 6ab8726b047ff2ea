package com.microblink.entities.recognizers.blinkid.imageoptions.extension;

import androidx.annotation.NonNull;

/** Options of a recognizer that can extend the full document image beyond the document edges. */
public interface FullDocumentImageExtensionOptions {
    void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors imageExtensionFactors);

    @NonNull
    ImageExtensionFactors getFullDocumentImageExtensionFactors();
}
