/*
 * Accepts a stream by checking two four-byte markers, then passes all actual reading to a
 * SingleSampleExtractor built with a type string from StringTable. sniff only peeks, so it does
 * not consume input. init, read and seek forward straight to wavExtractor, and release does
 * nothing.
 */
package audio.wav;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;

import ns.StringTable;

public final class WavSniffingExtractor implements Extractor {

    public final ParsableByteArray scratch = new ParsableByteArray(4);
    public final SingleSampleExtractor wavExtractor = new SingleSampleExtractor(-1, -1, StringTable.lookup(30768));

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = this.scratch;
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        // readUnsignedInt reads the four peeked bytes as big-endian, and a mismatch rejects the
        // stream before anything more is peeked.
        if (scratch.readUnsignedInt() != 1380533830) { // RIFF
            return false;
        }
        // Skips the four bytes after the first marker, so the second comparison covers bytes 8 to
        // 11.
        input.advancePeekPosition(4);
        scratch.reset(4);
        input.peekFully(scratch.getData(), 0, 4);
        return scratch.readUnsignedInt() == 1464156752; // WEBP
    }

    @Override
    public void init(ExtractorOutput output) {
        wavExtractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return wavExtractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        wavExtractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
