/*
 * Stores the position of one Processor inside a TemplatingClass and passes that position through
 * an Android Parcel. The position is whether the processor sits in the classification or
 * non-classification groups, plus its group and processor indexes. The object constructor finds it
 * by searching by reference, and writeToParcel and the parcel constructor move it in a fixed
 * order. getProcessor looks it up again in a templating class that must have the same layout. A
 * subclass extends both the search and the parcel format.
 */
package com.microblink.entities.recognizers.templating.parcelization;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.processors.Processor;
import com.microblink.entities.recognizers.templating.ProcessorGroup;
import com.microblink.entities.recognizers.templating.TemplatingClass;

import ns.StringTable;

public class ProcessorParcelization implements Parcelable {

    /* package */ boolean inClassification;
    /* package */ int groupIndex = -1;
    /* package */ int processorIndex = -1;

    /**
     * Classification groups are checked first, so a processor present in both sets is recorded as
     * classification. If neither set holds it, construction fails with IllegalStateException.
     */
    public ProcessorParcelization(@NonNull Processor processor, @NonNull TemplatingClass tc) {
        if (locateProcessor(processor, tc.getClassificationProcessorGroups())) {
            inClassification = true;
        } else if (locateProcessor(processor, tc.getNonClassificationProcessorGroups())) {
            inClassification = false;
        } else {
            throw new IllegalStateException(StringTable.get(4707));
        }
    }

    /**
     * Leaves both indexes at -1 so a subclass constructor can fill them with its own search.
     */
    public ProcessorParcelization() {}

    /**
     * Reads the flag byte and two ints in the order writeToParcel wrote them; a byte of 1 means
     * classification, and any other value means non-classification.
     */
    public ProcessorParcelization(Parcel in) {
        inClassification = in.readByte() == 1;
        groupIndex = in.readInt();
        processorIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        // Only plain values are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Returns a {@link Processor} contained in the provided {@link TemplatingClass}.
     *
     * @param tc
     *         {@link TemplatingClass} from which to retrieve {@link Processor} referenced by this
     *         parcelization
     *
     * @return {@link Processor} that is referenced by this parcelization, if it is found in
     * templating class
     *
     * @throws IllegalArgumentException
     *         if {@link Processor} referenced by this parcelization is not found in {@link TemplatingClass}.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final <T extends Processor> T getProcessor(@NonNull TemplatingClass tc) {
        if (inClassification) {
            return (T) getProcessorFromGroups(tc.getClassificationProcessorGroups());
        } else {
            return (T) getProcessorFromGroups(tc.getNonClassificationProcessorGroups());
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private <T extends Processor> T getProcessorFromGroups(@Nullable ProcessorGroup[] groups) {
        // This happens when tc lacks the group set that was recorded when the parcelization was
        // made.
        if (groups == null) {
            throw new IllegalArgumentException(StringTable.get(4708));
        }
        // The stored indexes are applied directly. Because of the unchecked cast, a wrong T shows
        // up as ClassCastException where the caller uses the result.
        return (T) groups[groupIndex].getProcessors()[processorIndex];
    }

    /**
     * Returns at the first reference match; a processor at groups[2].getProcessors()[1] gives
     * groupIndex 2 and processorIndex 1. The indexes are left untouched when nothing matches.
     */
    private boolean locateProcessor(@NonNull Processor processor, @Nullable ProcessorGroup[] groups) {
        if (groups == null) {
            return false;
        }
        for (int i = 0; i < groups.length; ++i) {
            Processor[] processors = groups[i].getProcessors();
            for (int j = 0; j < processors.length; ++j) {
                if (processor == processors[j]) {
                    groupIndex = i;
                    processorIndex = j;
                    return true;
                }
            }
        }
        return false;
    }

    @CallSuper
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The flag is encoded as byte 1 or 0. Overrides must call this, and the subclass appends
        // its own field after these three.
        dest.writeByte((byte) (inClassification ? 1 : 0));
        dest.writeInt(groupIndex);
        dest.writeInt(processorIndex);
    }

    @NonNull
    public static final Creator<ProcessorParcelization> CREATOR = new Creator<ProcessorParcelization>() {
        @Override
        public ProcessorParcelization createFromParcel(Parcel in) {
            return new ProcessorParcelization(in);
        }

        @Override
        public ProcessorParcelization[] newArray(int size) {
            return new ProcessorParcelization[size];
        }
    };
}
