/*
 * Shows a scanned document for review, lets the user adjust the crop corners, and reports the
 * choice back through the activity result. Input comes from the static result held by DMDSScanView
 * and from intent extras; onCreate reads them, styles the views and, when auto crop is on,
 * schedules applyCrop to put the detected corners on the image view. getViewQuadrangle maps bitmap
 * corners into view coordinates and stores the offsets and scales that getSourceQuadrangle later
 * uses to map the edited selection back, so it must run first. The crop button writes the warped
 * bitmap and corners back into the shared document.
 */
package com.qualevik.dmds.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.views.DMDSImageView;
import com.qualevik.dmds.views.DMDSScanView;
import com.qualevik.dmds.views.ZoomImageView;
import app.document.DocumentUtils;
import resources.Colors;
import resources.Layouts;
import resources.ViewIds;
import strings.StringTable;

/**
 * Registered as the image view's zoom listener in onCreate, so the image view drives enableCrop
 * and zoomBitmap.
 */
public class DMDSPreviewActivity extends AppCompatActivity implements DMDSImageView.ZoomListener {
    public DMDSOptions options;
    public DMDSQuadrangle detectedQuadrangle;
    public DMDSQuadrangle cropQuadrangle;
    public Bitmap previewBitmap;
    public Bitmap sourceBitmap;
    public TextView cropButton;
    public TextView autoButton;
    public TextView cancelButton;
    public DMDSImageView imageView;
    public ZoomImageView zoomView;
    public ZoomImageView zoomViewSecondary;
    public LinearLayout bottomBar;
    public Handler handler;
    public boolean autoCropEnabled;

    /**
     * Centring offset and bitmap-to-view scales, written by getViewQuadrangle and read by
     * getSourceQuadrangle; the defaults give an identity mapping until the first has run.
     */
    public float offsetY = 0;
    public float offsetX = 0;
    public float scaleY = 1;
    public float scaleX = 1;

    // Maps the detected quadrangle from bitmap coordinates to view coordinates.
    public final DMDSQuadrangle getViewQuadrangle() {
        // Ih holds the bitmap width and Iw its height, and every ratio below uses them in that
        // sense.
        int Ih = sourceBitmap.getWidth();
        int Iw = sourceBitmap.getHeight();
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        int tx, ty;
        // The bitmap fits to the view width when it is wider than tall, otherwise to the view
        // height, keeping its aspect ratio in tx by ty.
        if (Ih > Iw) {
            tx = w;
            ty = (int) (tx * ((float) Iw / Ih));
        } else {
            ty = h;
            tx = (int) (ty * ((float) Ih / Iw));
        }
        // A view wider than tall always fits to its height, overriding the choice above.
        if (w > h) {
            ty = h;
            tx = (int) (ty * ((float) Ih / Iw));
        }
         // Example: bitmap 2000x1000 in a 1000x1500 view gives tx=1000, ty=500, offsetX=0,
         // offsetY=500 and both scales 0.5, so bitmap point (400,200) lands at (200,600).
         offsetY = (h - ty) / 2.f;
         offsetX = (w - tx) / 2.f;
         scaleY = ty / (float) Iw;
         scaleX = tx / (float) Ih;

        // Each corner is scaled, then shifted by the centring offset and truncated to whole
        // pixels.
        Point pBR = new Point((int) (offsetX + detectedQuadrangle.getBottomRight().x * scaleX), (int) (offsetY + detectedQuadrangle.getBottomRight().y * scaleY));
        Point pBL = new Point((int) (offsetX + detectedQuadrangle.getBottomLeft().x * scaleX), (int) (offsetY + detectedQuadrangle.getBottomLeft().y * scaleY));
        Point pTL = new Point((int) (offsetX + detectedQuadrangle.getTopLeft().x * scaleX), (int) (offsetY + detectedQuadrangle.getTopLeft().y * scaleY));
        Point pTR = new Point((int) (offsetX + detectedQuadrangle.getTopRight().x * scaleX), (int) (offsetY + detectedQuadrangle.getTopRight().y * scaleY));

        return new DMDSQuadrangle(pTL, pTR, pBR, pBL);
    }

    // Maps the current selection from view coordinates back to bitmap coordinates.
    public final DMDSQuadrangle getSourceQuadrangle() {
        // Inverts the mapping above using the stored offsets and scales; with the earlier example,
        // view point (200,600) maps back to ((200-0)/0.5, (600-500)/0.5) = (400,200).
        DMDSQuadrangle vQuad = imageView.getSelectionRect();
        // Nothing is updated unless applyCrop has created cropQuadrangle and the view has a
        // selection.
        if (cropQuadrangle != null && vQuad != null) {
            cropQuadrangle.setTopLeft(new Point((int) ((vQuad.getTopLeft().x - offsetX) / scaleX), (int) ((vQuad.getTopLeft().y - offsetY) / scaleY)));
            cropQuadrangle.setBottomLeft(new Point((int) ((vQuad.getBottomLeft().x - offsetX) / scaleX), (int) ((vQuad.getBottomLeft().y - offsetY) / scaleY)));
            cropQuadrangle.setTopRight(new Point((int) ((vQuad.getTopRight().x - offsetX) / scaleX), (int) ((vQuad.getTopRight().y - offsetY) / scaleY)));
            cropQuadrangle.setBottomRight(new Point((int) ((vQuad.getBottomRight().x - offsetX) / scaleX), (int) ((vQuad.getBottomRight().y - offsetY) / scaleY)));
        }
        // Null when applyCrop never ran; otherwise the same object, modified in place.
        return cropQuadrangle;
    }

    public final void applyCrop() {
        DMDSQuadrangle vQuad = getViewQuadrangle();
        // Puts the detected corners, converted to view coordinates, on the image view as the
        // editable selection.
        imageView.setRect(vQuad.getTopLeft(), vQuad.getTopRight(), vQuad.getBottomRight(), vQuad.getBottomLeft());
        // Copies the detected corners into a new quadrangle so that later edits through
        // getSourceQuadrangle don't change detectedQuadrangle.
        cropQuadrangle = new DMDSQuadrangle(detectedQuadrangle.getTopLeft(), detectedQuadrangle.getTopRight(), detectedQuadrangle.getBottomRight(), detectedQuadrangle.getBottomLeft());
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.previewActivity);

        // Created on the main thread, so tasks posted by enableCrop run on that thread.
        handler = new Handler();
        final Intent intent = getIntent();
        // Without a scan result the activity stays on an empty layout with options, bitmaps and
        // views left null.
        if (DMDSScanView.sResultData == null) {
            return;
        }
        options = intent.getParcelableExtra(StringTable.get(30418));
        autoCropEnabled = intent.getBooleanExtra(StringTable.get(30419), false);

        previewBitmap = DMDSScanView.sResultData.getResult().getDocument().getPreviewBitmap();
        sourceBitmap = DMDSScanView.sResultData.getResult().getDocument().getSourceBitmap();
        detectedQuadrangle = DMDSScanView.sResultData.getResult().getDocument().getQuadrangle();
        cropButton = (TextView) findViewById(ViewIds.cropButton);
        cancelButton = (TextView) findViewById(ViewIds.cancelButton);
        autoButton = (TextView) findViewById(ViewIds.autoButton);
        imageView = (DMDSImageView) findViewById(ViewIds.imageView);
        zoomView = (ZoomImageView) findViewById(ViewIds.zoomView);
        zoomViewSecondary = (ZoomImageView) findViewById(ViewIds.zoomViewSecondary);
        zoomViewSecondary.setVisibility(View.GONE);
        imageView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), Colors.previewBackground));
        imageView.setCropBorderColor(options.getStyle().getCropBorderColor());
        imageView.setZoomListener(this);
        bottomBar = findViewById(ViewIds.bottomBar);
        // The bottom bar takes 15% of the screen height in landscape and 10.15% in portrait.
        float barSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.1500f : 0.1015f;
        bottomBar.getLayoutParams().height = (int) (DocumentUtils.getScreenSize(getBaseContext()).y * barSize);
        bottomBar.setBackgroundColor(options.getStyle().getBackgroundColor());
        cropButton.setTextColor(options.getStyle().getTextColor());
        cancelButton.setTextColor(options.getStyle().getTextColor());
        autoButton.setTextColor(options.getStyle().getTextColor());
        autoButton.setVisibility(options.getStyle().isAutoButtonVisible() ? View.VISIBLE : View.GONE);

        // Auto crop needs detected corners, so it is turned off when none exist.
        if (detectedQuadrangle == null) {
            autoCropEnabled = false;
        }

        if (autoCropEnabled) {
            // The delay lets the image view be laid out first; during onCreate its width and
            // height are still zero, which would make every scale zero.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    applyCrop();
                }
            }, 200);
        }

        // Auto crop edits corners on the source bitmap, so the preview is shown only when auto
        // crop is off and a preview exists.
        imageView.setImageBitmap(autoCropEnabled || previewBitmap == null ? sourceBitmap : previewBitmap);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                // Cancel and the auto button both end with RESULT_CANCELED; the caller tells them
                // apart by the boolean extra, false here and true for the auto button.
                resultIntent.putExtra(StringTable.get(38021), false);
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(StringTable.get(38006), true);
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in auto crop mode is the shared document replaced with a perspective-warped
                // crop of the source; otherwise OK is returned with the document unchanged.
                if (autoCropEnabled) {
                    DMDSQuadrangle quad = getSourceQuadrangle();
                    Bitmap croppedBitmap = DocumentUtils.warpPerspective(sourceBitmap, quad);
                    DMDSScanView.sResultData.getResult().getDocument().setCroppedBitmap(croppedBitmap);
                    DMDSScanView.sResultData.getResult().getDocument().setQuadrangle(quad);
                    DMDSScanView.sResultData.getResult().getDocument().setSourceBitmap(sourceBitmap);
                }

                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(StringTable.get(30417), false);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's and the zoom views' references to the bitmaps once the activity is
        // gone.
        sourceBitmap = null;
        if (zoomView != null) {
            zoomView.setCurrentBitmap(null);
        }
        if (zoomViewSecondary != null) {
            zoomViewSecondary.setCurrentBitmap(null);
        }
    }

    @Override
    public void enableCrop(final boolean enabled) {
        if (cropButton != null) {
            // Posted through the handler so the button is changed on the main thread whichever
            // thread the image view calls from.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cropButton.setEnabled(enabled);
                    // An enabled button takes the style's text colour; a disabled one takes the
                    // fixed disabled colour.
                    int textColor = enabled ? options.getStyle().getTextColor() : ContextCompat.getColor(getApplicationContext(), Colors.disabledText);
                    cropButton.setTextColor(textColor);
                }
            });
        }
    }

    @Override
    public void zoomBitmap(Bitmap source, Point touchPoint) {
        if (source != null && touchPoint != null) {
            // A touch inside the 250x250 top-left area switches display to the secondary zoom
            // view; anywhere else shows the primary one.
            if (touchPoint.x < 250 && touchPoint.y < 250) {
                zoomView.setVisibility(View.INVISIBLE);
                zoomViewSecondary.setVisibility(View.VISIBLE);
            } else {
                zoomViewSecondary.setVisibility(View.INVISIBLE);
                zoomView.setVisibility(View.VISIBLE);
            }
            // Both zoom views get the bitmap, so switching between them needs no reload.
            zoomView.setCurrentBitmap(source);
            zoomViewSecondary.setCurrentBitmap(source);
        } else {
            // A null bitmap or touch point hides both zoom views.
            zoomViewSecondary.setVisibility(View.INVISIBLE);
            zoomView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        options = savedInstanceState.getParcelable(StringTable.get(30420));
        // Here the saved flag, not the intent extra, decides whether applyCrop is scheduled again
        // after recreation.
        autoCropEnabled = savedInstanceState.getBoolean(StringTable.get(30421));
        if (autoCropEnabled) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    applyCrop();
                }
            }, 200);
        }
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same keys that onRestoreInstanceState reads.
        savedInstanceState.putParcelable(StringTable.get(30420), options);
        savedInstanceState.putBoolean(StringTable.get(30421), autoCropEnabled);
    }
}
