/*
 * Matches camera2 images with their capture results by sensor timestamp. The listener pulls images
 * from the ImageReader on the camera handler, and addMetadata pushes metadata. Both paths meet in
 * trimFailedSubmissions and deployIfAvailable while holding this object's lock. At most one image
 * is held at a time: metadata older than it goes to the disposal callback, and if the oldest
 * metadata is newer, the image is closed unmatched. On a match the processing callback runs, the
 * image is closed and the next image is pulled.
 */
package com.drateria.sdk.fourf.camera;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedList;
import java.util.Queue;

import ns.StringTable;

/**
 * Pairs images arriving on the internal ImageReader with the capture metadata they belong to,
 * matched by sensor timestamp. On each incoming Image on the internal surface, if there is
 * metadata available it will deploy the TaggedImageProcessingCallback.
 */
@TargetApi(22)
public class ImageTaggingQueue<AdditionalMetadata> {

    private static final String LOGTAG = null;

    static {
        StringTable.init(ImageTaggingQueue.class, 775);
    }

    // Metadata from capture results and requests
    private Queue<Capture_Purpose_tuple> metadata_queue
            = new LinkedList<Capture_Purpose_tuple>();

    /**
     * The one image waiting for its metadata; while it is set, unpackImageReaderQueue acquires no
     * further image.
     */
    Image head_image = null;
    ImageReader internalImageReader;

    // Override to process an image tagged with all relevant metadata.
    public static class TaggedImageProcessingCallback<AdditionalMetadata> {
        public void process(Image image, CaptureResult result, CaptureRequest request, AdditionalMetadata metadata) {
        }
    };
    /**
     * The default callbacks do nothing, so matched images are closed unused unless a real callback
     * is set before images arrive.
     */
    TaggedImageProcessingCallback imageProcessingCallback = new TaggedImageProcessingCallback<AdditionalMetadata>();

    // Override to dispose of metadata for which no matching image arrived.
    public static class ImageMetadataDisposalCallback<AdditionalMetadata> {
        public void dispose(CaptureResult result, CaptureRequest request, AdditionalMetadata metadata) {
        }
    }
    ImageMetadataDisposalCallback metadataDisposal = new ImageMetadataDisposalCallback<AdditionalMetadata>();

    /**
     * Inner class so that the metadata field takes the queue's AdditionalMetadata type.
     */
    public class Capture_Purpose_tuple {
        public CaptureResult captureResult;
        public CaptureRequest captureRequest;
        public AdditionalMetadata metadata;

        public Capture_Purpose_tuple(CaptureResult captureResult, CaptureRequest captureRequest, AdditionalMetadata metadata) {
            this.captureResult = captureResult;
            this.captureRequest = captureRequest;
            this.metadata = metadata;
        }
    }

    public ImageTaggingQueue(ImageReader internalImageReader, Handler cameraHandler) {
        this.internalImageReader = internalImageReader;
        // New images are announced through cameraHandler, so the image side of the matching runs
        // on that thread.
        this.internalImageReader.setOnImageAvailableListener(onPreviewImageAvailableListener, cameraHandler);
    }

    /**
     * Called only while canAddImage is true; holding a second image throws IllegalStateException.
     */
    private void addImage(Image image) {
        if (head_image != null) {
            throw new IllegalStateException(StringTable.get(605));
        }
        head_image = image;
        trimFailedSubmissions();
        deployIfAvailable();
    }

    private boolean canAddImage() { return head_image == null; }

    /**
     * Timestamps must be equal, e.g. metadata 1000 with image 1000 is processed. The image is
     * closed right after process returns, so the callback cannot use it afterwards.
     */
    private void deployIfAvailable() {
        if (!metadata_queue.isEmpty() && head_image != null &&
                metadata_queue.peek().captureResult.get(CaptureResult.SENSOR_TIMESTAMP) == head_image.getTimestamp()) {
            Capture_Purpose_tuple result = metadata_queue.poll();
            imageProcessingCallback.process(head_image, result.captureResult, result.captureRequest, result.metadata);
            head_image.close();
            head_image = null;
            unpackImageReaderQueue();
        }
    }

    /**
     * Only the head of the queue is compared, so metadata is expected in increasing timestamp
     * order. Example: queued 900, 950 and 1100 with image 1000: 900 and 950 are disposed as
     * unmatched, then 1100 is newer, so image 1000 is closed and the next image is acquired.
     */
    private void trimFailedSubmissions() {
        while (!metadata_queue.isEmpty() && head_image != null &&
                metadata_queue.peek().captureResult.get(CaptureResult.SENSOR_TIMESTAMP) < head_image.getTimestamp()) {
            Capture_Purpose_tuple failedSubmission = metadata_queue.remove();
            metadataDisposal.dispose(failedSubmission.captureResult, failedSubmission.captureRequest, failedSubmission.metadata);
        }
        if (!metadata_queue.isEmpty() && head_image != null &&
                metadata_queue.peek().captureResult.get(CaptureResult.SENSOR_TIMESTAMP) > head_image.getTimestamp()) {
            // The queued metadata is already newer than this image, so no metadata will match it.
            head_image.close();
            head_image = null;
            unpackImageReaderQueue();
        }
    }

    /**
     * Stops when acquireNextImage returns null because no image is waiting, or when an added image
     * stays held for metadata; addImage may come back here when it drops or delivers an image.
     */
    private synchronized void unpackImageReaderQueue() {
        while (canAddImage()) {
            // Then get a new image to process ...
            Image newImage = internalImageReader.acquireNextImage();
            if (newImage == null) {
                break;
            }
            addImage(newImage);
        }
    }

    /**
     * Adding an entry may deliver the held image or dispose of older entries at once.
     */
    public synchronized void addMetadata(CaptureResult result, CaptureRequest request, AdditionalMetadata metadata) {
        Capture_Purpose_tuple metadataPair = new Capture_Purpose_tuple(result, request, metadata);
        metadata_queue.add(metadataPair);
        trimFailedSubmissions();
        deployIfAvailable();
    }

    /**
     * Closes only the reader; the queued metadata stays as it is.
     */
    public synchronized final void close() {
        internalImageReader.close();
    }

    public synchronized final Surface getSurface() { return internalImageReader.getSurface(); }

    private final ImageReader.OnImageAvailableListener onPreviewImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                // Synchronized on the listener itself; the queue work takes the outer object's
                // lock inside unpackImageReaderQueue.
                @Override
                public synchronized void onImageAvailable(final ImageReader imageReader) {
                    unpackImageReaderQueue();
                }
            };

    public void setImageProcessingCallback(TaggedImageProcessingCallback callback) {
        imageProcessingCallback = callback;
    }

    public void setMetadataDisposal(ImageMetadataDisposalCallback metadataDisposalCallback) {
        metadataDisposal = metadataDisposalCallback;
    }
}
