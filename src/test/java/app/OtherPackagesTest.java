/*
 * Robolectric tests for several unrelated helpers: theme overlay wrapping, a generated view
 * binding, a Moshi type helper, a Kotlin compiler plugin's command-line processor found through
 * ServiceLoader, and the sniff check of a media extractor. The tests share no state apart from the
 * themed context each test instance builds, and the sniff helper feeds an ASCII header to the
 * extractor from memory.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import com.sc.retail.scmobile.R;
import com.squareup.moshi.Types;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ui.binding.FrameImageBinding;
import util.theme.ThemeHelper;

@RunWith(RobolectricTestRunner.class)
public class OtherPackagesTest {

    /**
     * AppCompat theme wrapper around the application, so inflation and theme lookups in the tests
     * resolve against an AppCompat theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

    @Test
    public void themeOverlayWrapsTheContextOnce() {
        AttributeSet none = Robolectric.buildAttributeSet().build();
        // With no overlay attribute and zero style ids, the helper hands back the very same
        // context instead of a wrapper.
        assertSame(context, ThemeHelper.wrapWithStyle(context, none, 0, 0));
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/Theme.AppCompat").build();
        Context wrapped = ThemeHelper.wrapWithStyle(context, overlay, 0, 0);
        assertTrue(wrapped instanceof ContextThemeWrapper);
        // The wrapper's theme id is the style named by the themeOverlay attribute.
        assertEquals(androidx.appcompat.R.style.Theme_AppCompat, ((ContextThemeWrapper) wrapped).getThemeResId());
        // A context that already carries the overlay is not wrapped again.
        assertSame(wrapped, ThemeHelper.wrapWithStyle(wrapped, overlay, 0, 0));
    }

    @Test
    public void frameImageBindingInflatesIntoItsParentAndNeedsTheImage() {
        FrameLayout parent = new FrameLayout(context);
        // Passing true attaches the inflated root to the given parent.
        FrameImageBinding binding = FrameImageBinding.inflate(LayoutInflater.from(context), parent, true);
        assertSame(parent, binding.getRoot().getParent());
        assertSame(binding.imageView, binding.getRoot().findViewById(R.id.image));
        // Binding a view without the image child fails with a NullPointerException.
        assertThrows(NullPointerException.class, () -> FrameImageBinding.bind(new FrameLayout(context)));
    }

    @Test
    public void moshiRawTypeOfAParameterizedType() {
        // For List<String> the helper yields the raw class List.
        assertEquals(List.class, com.squareup.moshi.o.INSTANCE.a(Types.newParameterizedType(List.class, String.class)));
    }

    @Test
    public void compilerPluginOptionIsRegisteredAsAServiceAndOptional() {
        app.compiler.PluginCommandLineProcessor found = null;
        // The loop keeps the last matching processor if more than one is registered.
        for (org.jetbrains.kotlin.compiler.plugin.CommandLineProcessor p
                : java.util.ServiceLoader.load(org.jetbrains.kotlin.compiler.plugin.CommandLineProcessor.class)) {
            if (p instanceof app.compiler.PluginCommandLineProcessor) {
                found = (app.compiler.PluginCommandLineProcessor) p;
            }
        }
        assertTrue(found != null);
        // Only the first declared option is checked: neither required nor repeatable.
        org.jetbrains.kotlin.compiler.plugin.AbstractCliOption option = found.getPluginOptions().get(0);
        assertTrue(!option.getRequired());
        assertTrue(!option.getAllowMultipleOccurrences());
    }

    private static boolean sniff(String header) throws Exception {
        byte[] bytes = header.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(bytes);
        androidx.media3.extractor.ExtractorInput input = new androidx.media3.extractor.DefaultExtractorInput(
                (buffer, offset, length) -> {
                    int n = in.read(buffer, offset, length);
                    // ByteArrayInputStream returns -1 at the end, which is mapped to the media3
                    // end-of-input code the reader contract expects.
                    return n < 0 ? androidx.media3.common.C.RESULT_END_OF_INPUT : n;
                }, 0, bytes.length);
        return new audio.wav.WavSniffingExtractor().sniff(input);
    }

    @Test
    public void sniffingAcceptsOnlyRiffWebp() throws Exception {
        // Header layout is "RIFF", four size bytes (zero here), then the form type: only WEBP
        // passes, WAVE fails, and a non-RIFF start fails even with WEBP after it.
        assertTrue(sniff("RIFF\0\0\0\0WEBPVP8 "));
        assertTrue(!sniff("RIFF\0\0\0\0WAVEfmt "));
        assertTrue(!sniff("OggS\0\0\0\0WEBP"));
    }
}
