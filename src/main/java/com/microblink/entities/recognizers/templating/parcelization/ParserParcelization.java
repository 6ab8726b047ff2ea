/*
 * Records where a given Parser sits inside a TemplatingClass, so its position can travel through
 * an Android Parcel instead of the parser itself. The position is a classification flag plus
 * group, processor and parser indexes. The constructor finds them by searching for the parser by
 * reference, and the parcel form carries them in a fixed order. getParser walks the same path back
 * on a templating class with the same layout. The parent class holds the flag and the first two
 * indexes, and this class adds the parser index.
 */
package com.microblink.entities.recognizers.templating.parcelization;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.parsers.Parser;
import com.microblink.entities.processors.Processor;
import com.microblink.entities.processors.parserGroup.ParserGroupProcessor;
import com.microblink.entities.recognizers.templating.ProcessorGroup;
import com.microblink.entities.recognizers.templating.TemplatingClass;

import ns.StringTable;

public final class ParserParcelization extends ProcessorParcelization {

    /**
     * Position within the ParserGroupProcessor's parser array; stays -1 until locateParser finds a
     * match.
     */
    private int parserIndex = -1;

    /**
     * The implicit no-argument super constructor starts both inherited indexes at -1.
     * Classification groups are searched first, so a parser present in both sets is recorded as
     * classification. A parser found in neither set makes construction fail with
     * IllegalStateException.
     */
    public ParserParcelization(@NonNull Parser parser, @NonNull TemplatingClass tc) {
        if (locateParser(parser, tc.getClassificationProcessorGroups())) {
            inClassification = true;
        } else if (locateParser(parser, tc.getNonClassificationProcessorGroups())) {
            inClassification = false;
        } else {
            throw new IllegalStateException(StringTable.get(10320));
        }
    }

    /**
     * super(in) must run first because the parent's byte and two ints were written before
     * parserIndex; reading in any other order would shift every value.
     */
    private ParserParcelization(Parcel in) {
        super(in);
        parserIndex = in.readInt();
    }

    /**
     * Returns a {@link Parser} contained in the provided {@link TemplatingClass}.
     *
     * @param tc
     *         {@link TemplatingClass} from which to retrieve Parser referenced by this
     *         parcelization
     *
     * @return {@link Parser} that is referenced by this parcelization, if it is found in
     * templating class
     *
     * @throws IllegalArgumentException
     *         if Parser referenced by this parcelization is not found in {@link TemplatingClass}.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public final <T extends Parser> T getParser(@NonNull TemplatingClass tc) {
        if (inClassification) {
            return (T) getParserFromGroups(tc.getClassificationProcessorGroups());
        } else {
            return (T) getParserFromGroups(tc.getNonClassificationProcessorGroups());
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private <T extends Parser> T getParserFromGroups(@Nullable ProcessorGroup[] groups) {
        // Both failure cases below share this one message.
        String message = StringTable.get(10321);
        if (groups == null) {
            throw new IllegalArgumentException(message);
        }
        // The stored indexes are applied as they are, so tc must have the same group, processor
        // and parser layout as the templating class the parcelization was built from.
        Processor processor = groups[groupIndex].getProcessors()[processorIndex];
        // A processor at the stored slot that is not a parser group means the layout differs,
        // which is reported as IllegalArgumentException.
        if (!(processor instanceof ParserGroupProcessor)) {
            throw new IllegalArgumentException(message);
        }
        return (T) ((ParserGroupProcessor) processor).getParsers()[parserIndex];
    }

    /**
     * Walks group by group, processor by processor, then parser by parser, and stops at the first
     * match by reference, not equals. Example: if groups[1].getProcessors()[0] is a
     * ParserGroupProcessor whose getParsers()[2] is the parser, the indexes become 1, 0 and 2.
     */
    private boolean locateParser(@NonNull Parser parser, @Nullable ProcessorGroup[] groups) {
        if (groups == null) {
            return false;
        }
        for (int i = 0; i < groups.length; ++i) {
            Processor[] processors = groups[i].getProcessors();
            for (int j = 0; j < processors.length; ++j) {
                Processor processor = processors[j];
                // Other processor kinds hold no parsers and are skipped.
                if (processor instanceof ParserGroupProcessor) {
                    Parser[] parsers = ((ParserGroupProcessor) processor).getParsers();
                    for (int k = 0; k < parsers.length; ++k) {
                        if (parser == parsers[k]) {
                            groupIndex = i;
                            processorIndex = j;
                            parserIndex = k;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the parent's fields, matching the read order in the parcel constructor.
        dest.writeInt(parserIndex);
    }

    @NonNull
    public static final Creator<ParserParcelization> CREATOR = new Creator<ParserParcelization>() {
        @Override
        public ParserParcelization createFromParcel(Parcel in) {
            return new ParserParcelization(in);
        }

        @Override
        public ParserParcelization[] newArray(int size) {
            return new ParserParcelization[size];
        }
    };
}
