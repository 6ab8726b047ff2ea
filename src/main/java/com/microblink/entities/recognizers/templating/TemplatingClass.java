package com.microblink.entities.recognizers.templating;

import androidx.annotation.Nullable;

/**
 * One class of document for a templating recognizer: the processor groups that classify the
 * document and the groups that run once it is classified.
 */
public final class TemplatingClass {

    @Nullable
    private ProcessorGroup[] mClassificationProcessorGroups;
    @Nullable
    private ProcessorGroup[] mNonClassificationProcessorGroups;

    @Nullable
    public ProcessorGroup[] getClassificationProcessorGroups() {
        return mClassificationProcessorGroups;
    }

    public void setClassificationProcessorGroups(@Nullable ProcessorGroup... groups) {
        mClassificationProcessorGroups = groups;
    }

    @Nullable
    public ProcessorGroup[] getNonClassificationProcessorGroups() {
        return mNonClassificationProcessorGroups;
    }

    public void setNonClassificationProcessorGroups(@Nullable ProcessorGroup... groups) {
        mNonClassificationProcessorGroups = groups;
    }
}
