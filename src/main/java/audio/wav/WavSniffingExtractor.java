package audio.wav;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.c_2;

import java.io.IOException;

import l3.c0_2;
import l3.k_2;
import l3.l_2;

import m2.v_2;

import ns.StringTable;

/**
 * Sniffing accepts only a RIFF tag followed by a WEBP tag; every other call is passed straight to
 * wavExtractor.
 */
public final class WavSniffingExtractor implements Extractor {

    public final v_2 scratch = new v_2(4);
    public final c_2 wavExtractor = new c_2(-1, -1, StringTable.lookup(30768));

    @Override
    public boolean j(k_2 input) throws IOException {
        v_2 scratch = this.scratch;
        scratch.Q(4);
        input.t(scratch.e(), 0, 4);
        // Reject on the first tag so nothing more is read for a non-RIFF header.
        if (scratch.J() != 1380533830) { // RIFF
            return false;
        }
        // The four bytes between the two tags are never compared.
        input.n(4);
        scratch.Q(4);
        input.t(scratch.e(), 0, 4);
        return scratch.J() == 1464156752; // WEBP
    }

    @Override
    public void b(l_2 output) {
        wavExtractor.b(output);
    }

    @Override
    public int h(k_2 input, c0_2 seekPosition) throws IOException {
        return wavExtractor.h(input, seekPosition);
    }

    @Override
    public void a(long position, long timeUs) {
        wavExtractor.a(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing.
    }
}
