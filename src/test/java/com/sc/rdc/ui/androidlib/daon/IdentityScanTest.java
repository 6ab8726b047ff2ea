package com.sc.rdc.ui.androidlib.daon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screen.DocumentScreen;
import app.screen.FaceScreen;
import app.screen.FlipScreen;
import app.screen.GuideScreen;
import app.screen.ReviewData;
import app.screen.TimeoutScreen;
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl;
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetDocumentInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFaceInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetFlipInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetGuideInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetReviewInfoUseCase;
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetTimeoutInfoUseCase;
import com.sc.retail.scmobile.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import transfer.session.SessionClient;

@RunWith(RobolectricTestRunner.class)
public class IdentityScanTest {

    private SessionClient client;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        client = new InfoRespositoryImpl(new RawInfoRepositoryImpl(activity.getResources()));
    }

    /**
     * Runs a use case's suspending invoke to its end. Kotlin names a Result-returning function with
     * a suffix, so it is found by prefix. The answer is the value on success, a Result.Failure
     * otherwise.
     */
    private static Object run(Object useCase, Object... args) throws Exception {
        java.lang.reflect.Method invoke = null;
        for (java.lang.reflect.Method m : useCase.getClass().getMethods()) {
            if (m.getName().startsWith("invoke") && m.getParameterCount() == args.length + 1) invoke = m;
        }
        java.lang.reflect.Method method = invoke;
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (CoroutineScope scope, Continuation<? super Object> c) -> {
                    Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
                    all[args.length] = c;
                    try {
                        return method.invoke(useCase, all);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    @Test
    public void flowTextsComeFromTheRawJsonFallbackFlow() throws Exception {
        // A language/country pair the app does not list picks flow_a.
        GuideScreen guide = (GuideScreen) run(new GetGuideInfoUseCase(client), "passport", "zz", "xx");
        assertEquals("Scan your passport (A)", guide.getTitle());
        assertEquals("Tips (A)", guide.getMoreInfoGuide().getTitle());

        DocumentScreen doc = (DocumentScreen) run(new GetDocumentInfoUseCase(client), "id_card", "zz", "xx");
        assertTrue(doc.toString().contains("Card front (A)"));
        FaceScreen face = (FaceScreen) run(new GetFaceInfoUseCase(client), "selfie", "zz", "xx");
        assertEquals("Selfie (A)", face.getCaptureType());
        FlipScreen flip = (FlipScreen) run(new GetFlipInfoUseCase(client), "id_card", "zz", "xx");
        assertTrue(flip.toString().contains("Turn the card over (A)"));
        ReviewData review = (ReviewData) run(new GetReviewInfoUseCase(client), "selfie", "zz", "xx");
        assertTrue(review.toString().contains("Check your selfie (A)"));
        TimeoutScreen timeout = (TimeoutScreen) run(new GetTimeoutInfoUseCase(client), "zz", "xx");
        assertTrue(timeout.toString().contains("Scan timed out (A)"));
    }

    /** A failed Result reaches the caller as its exception. */
    private static Exception failure(Object useCase, Object... args) {
        try {
            run(useCase, args);
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("expected a failure");
    }

    @Test
    public void unknownIdsAreFailures() {
        // A selfie has a file name but no document entry, so the document lookup fails.
        failure(new GetDocumentInfoUseCase(client), "selfie", "zz", "xx");
        // Only id_card has a flip entry.
        failure(new GetFlipInfoUseCase(client), "passport", "zz", "xx");
        failure(new GetGuideInfoUseCase(client), "unknown", "zz", "xx");
        failure(new GetFaceInfoUseCase(client), "unknown", "zz", "xx");
    }
}
