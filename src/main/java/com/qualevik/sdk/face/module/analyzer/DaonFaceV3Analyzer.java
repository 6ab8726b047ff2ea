/*
 * Wraps the DaonFaceV3 engine to enrol one face template and to score later frames or bitmaps
 * against it. The serialized template is read from SecureStorage at construction, written there on
 * enrolment and removed by reset. templateBytes is the shared state that isEnrolled, enrollFace
 * and matchFace all read. The engine is created lazily by initEngine inside the synchronized
 * enrollFace and matchFace, and onAnalysisStopped closes it and clears initialised so the next
 * call builds a new one. Continuous analysis reports a result only when the option bit is set, a
 * template exists and the score has moved.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qualevik.face.authentication.DaonFaceV3;
import com.qualevik.face.authentication.DaonFaceV3Exception;
import com.qualevik.face.authentication.DaonFaceV3Template;
import com.qualevik.face.detector.DaonFaceDetectorException;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.SecureStorageFactory;
import com.qualevik.sdk.face.DaonFace;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;
import com.qualevik.sdk.face.module.Recognizer;

/**
 * Implementation of the Daon Face V3 {@link Analyzer}
 *
 */
public class DaonFaceV3Analyzer extends Analyzer implements Recognizer {

    /**
     * Volatile so isInitialised sees changes made inside the synchronized methods without taking
     * the lock.
     */
    private volatile boolean initialised = false;
    private DaonFaceV3 faceEngine;
    /**
     * This is an engine rotation code, not degrees. The constructor maps 90, 180 and 270 to 2, 3
     * and 1, and any other input leaves it at 0.
     */
    private int rotation = 0;
    private SecureStorage storage;
    /**
     * Serialized enrolled template. Null means not enrolled, and it is the only thing isEnrolled
     * checks.
     */
    private byte[] templateBytes;
    private Context context;
    private int options;
    /**
     * Last score seen by hasScoreChanged, used to suppress near-identical continuous results.
     */
    private float previousScore = 0f;

    /**
     * Create a new instance of {@link DaonFaceV3Analyzer}
     *
     *  @param context The context.
     * @param storage Storage (optional).
     * @param rotation The correction needed to the image before it can be scanned.
     * @param options recognition options
     * @throws Exception
     */
    public DaonFaceV3Analyzer(Context context, SecureStorage storage, int rotation, int options) throws Exception {
        this.context = context;
        this.storage = storage;
        this.options = options;

        // Falls back to the factory storage when none is passed, so storage is non-null for the
        // later read, write and remove.
        if(storage == null) {
            this.storage = SecureStorageFactory.getStorageInstance(context);
        }

        // Any read failure is swallowed and leaves templateBytes null, so the analyzer starts
        // unenrolled.
        try {
            templateBytes = this.storage.read(ns.StringTable.get(13293));
        } catch (Exception e) {
            // No stored template
        }

        // Maps degrees to the engine's codes. For example, 270 becomes 1, while 0 or an unlisted
        // value such as 45 stays 0.
        if (rotation == 90) {
            this.rotation = 2;
        } else if (rotation == 180) {
            this.rotation = 3;
        } else if (rotation == 270) {
            this.rotation = 1;
        }

        // The engine is built at construction only when the module classes load. Otherwise a
        // message is shown instead.
        if(hasModule()) {
            initEngine();
        } else {
            showModuleNotFoundMessage(context);
        }
    }

    @Override
    public String getName() {
        return ns.StringTable.get(13305);
    }

    @Override
    public void analyze(YUV yuv, Bundle params, AnalyzerCallback callback) {
        startAnalyzer(yuv, params, callback);
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle params) {
        Bundle results = null;
        // A continuous result needs a non-empty frame and the continuous bit set in options;
        // otherwise null is returned.
        if(!yuv.isEmpty() && (options & DaonFace.OPTION_RECOGNITION_CONTINUOUS) == DaonFace.OPTION_RECOGNITION_CONTINUOUS) {
            if(isEnrolled()) {
                results = matchFace(yuv, rotation);
                // Null is returned when the score barely moved, so callers only hear about
                // changes.
                if (!hasScoreChanged(results)) {
                    results = null;
                }
            }
        }
        return results;
    }

    /**
     * Updates previousScore on every call, including unchanged ones. For example, a previous score
     * of 0.75 and a new one of 0.755 differ by 0.005, so the result is false. A score of 0 always
     * counts as changed.
     */
    private boolean hasScoreChanged(Bundle results) {
        float score = results.getFloat(ns.StringTable.get(13303));
        boolean hasChanged = ((score == 0) || (Math.abs(score - previousScore) > 0.01f));
        previousScore = score;
        return hasChanged;
    }

    /**
     * Synchronized with enrollFace and onAnalysisStopped, so the engine cannot be closed or
     * recreated in the middle of a match.
     */
    private synchronized Bundle matchFace(YUV input, int rotation) {

        Bundle results = new Bundle();
        DaonFaceV3Template probe = null;
        DaonFaceV3Template gallery = null;
        float score = 0f;

        try {

            // Recreates the engine if onAnalysisStopped closed it.
            initEngine();

            probe = createTemplate(input, rotation);

            if(probe != null) {
                if (!probe.isEmpty()) {
                    gallery = new DaonFaceV3Template();
                    gallery.deserialize(templateBytes);

                    // Turns the engine's match value into a similarity. A value of 0.3 gives 0.7,
                    // while 1.2 gives -0.2, which is clamped to 0 below.
                    score = (1.0f - DaonFaceV3Template.match(probe, gallery));
                    // A negative score is reported as 0
                    if (score < 0.0f) {
                        score = 0f;
                    }
                }
            }
        } catch (DaonFaceV3Exception cfFaceException){
            // Engine errors record an error code and a message. Other exceptions record only a
            // message, under a separate key. In both cases the score stays 0.
            results.putInt(ns.StringTable.get(13301), cfFaceException.getErrorCode());
            results.putString(ns.StringTable.get(13302), cfFaceException.getMessage());

        } catch (Exception e){
            results.putString(ns.StringTable.get(13300), e.getMessage());
        } finally{
            // Templates are closed on every path. The score key is always written, so callers can
            // read it after an error or when no template was produced.
            if (probe!=null)
                probe.close();

            if (gallery != null) {
                gallery.close();
            }

            results.putFloat(ns.StringTable.get(13303), score);
        }
        return results;
    }

    /**
     * A non-zero rotation code passes the height as width and the width as height, to match the
     * rotated frame. Code 0 passes the frame's dimensions unchanged.
     */
    private DaonFaceV3Template createTemplate(YUV input, int rotation) throws DaonFaceV3Exception, DaonFaceDetectorException {
        DaonFaceV3Template t = null;
        if(rotation==0)
            t = faceEngine.createTemplate(input.getData(),
                    input.getWidth(), input.getHeight(), rotation, 0);
        else
            t = faceEngine.createTemplate(input.getData(),
                    input.getHeight(), input.getWidth(), rotation, 0);
        return t;
    }

    @Override
    public boolean isEnrolled() {
        return templateBytes != null;
    }

    @Override
    public Bundle enroll(YUV yuv) {
        return enrollFace(yuv, rotation);
    }

    @Override
    public Bundle enroll(Bitmap image) {
        // Bitmaps use rotation code 0, so no correction is applied and the dimensions are not
        // swapped.
        YUV yuv = new YUV(image);
        return enrollFace(yuv, 0);
    }

    private synchronized Bundle enrollFace(YUV input, int rotation) {
        Bundle results = new Bundle();
        DaonFaceV3Template template = null;
        try {
            // Enrolment happens only when no template exists. A second enrol returns the current
            // state unchanged, so reset is needed to replace the template.
            if(!isEnrolled()) {
                initEngine();

                template = createTemplate(input, rotation);
                if(template!=null) {
                    if (!template.isEmpty()) {
                        // templateBytes is set before the storage write. If the write throws, this
                        // instance still reports enrolled while the error message is recorded.
                        templateBytes = template.serialize();
                        storage.write(ns.StringTable.get(13293), templateBytes);
                    }
                }
            }
        } catch (DaonFaceV3Exception cfFaceException){
            results.putInt(ns.StringTable.get(13296), cfFaceException.getErrorCode());
            results.putString(ns.StringTable.get(13297), cfFaceException.getMessage());
        } catch (Exception e){
            results.putString(ns.StringTable.get(13295), e.getMessage());
        } finally{
            if (template!=null) {
                template.close();
            }
            // The enrolled flag is always reported, even after an error.
            results.putBoolean(ns.StringTable.get(13298), isEnrolled());
        }
        return results;
    }

    @Override
    public boolean isInitialised() {
        return initialised;
    }

    @Override
    public void onConfigurationChanged(Bundle parameters) {
    }

    @Override
    public void onImageSizeChanged(int width, int height) {
    }

    @Override
    public Bundle match(YUV yuv) {
        return matchFace(yuv, rotation);
    }

    @Override
    public Bundle match(Bitmap image) {
        // Bitmaps are matched with rotation code 0, like bitmap enrolment.
        YUV yuv = new YUV(image);
        return matchFace(yuv, 0);
    }

    @Override
    public boolean hasModule() {
        // Reports the module as present only when both named classes can be loaded.
        try {
            Class.forName(ns.StringTable.get(13306));
            Class.forName(ns.StringTable.get(13307));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void reset() {
        // Stops analysis, deletes the stored template and clears the in-memory copy. isEnrolled
        // then becomes false and enroll works again.
        stop();
        storage.remove(ns.StringTable.get(13293));
        templateBytes = null;
    }

    @Override
    public void onAnalysisStopped() {
        // Takes the same lock as matchFace and enrollFace. Clearing initialised makes the next of
        // those calls build a new engine.
        synchronized (this) {
            if(initialised) {
                if(faceEngine!=null)
                    faceEngine.close();
                initialised = false;
            }
        }
    }

    /**
     * Not synchronized itself; it is called only from the constructor and from the synchronized
     * enrol and match methods.
     */
    private void initEngine() throws DaonFaceV3Exception, DaonFaceDetectorException {
        if(initialised) {
            return;
        }
        faceEngine = new DaonFaceV3(context.getAssets());
        initialised = true;
    }
}
