/*
 * Flashes a ClrSequence as full-surface colours on a worker thread. start() spawns the thread and
 * stop() interrupts it and waits; the optional callback from init is invoked on that worker
 * thread, not the UI thread.
 */
package com.qualevik.sdk.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.qualevik.research.clrmodule.ClrSequence;

import ns.StringTable;

public class LightReflectionView extends SurfaceView {

	public interface LightReflectionViewCallback {
		public void onStart();

        public void onStop(boolean interrupted);
    }

    private final SurfaceHolder holder;
	private Thread thread;
	private LightReflectionViewCallback callback;
	private ClrSequence sequence;

	public LightReflectionView(Context context) {
		this(context, null);
	}

	public LightReflectionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The surface is placed above the window with a transparent format, so cleared areas show
		// the UI beneath.
		setZOrderOnTop( true );

		holder = getHolder();
		holder.setFormat( PixelFormat.TRANSPARENT );
	}

	private void playSequence() {
		// Playback returns without any callback when the surface is not ready or no sequence was
		// given.
		if ( !holder.getSurface().isValid() ) return;
		if ( sequence == null ) return;

		int duration = sequence.getFlashDuration();
		int[] hexSequence = sequence.getSequenceAsHex();

		try {
            // Initial delay
            Thread.sleep(duration / 2);

			if (callback != null) {
                callback.onStart();
            }

            // Display the sequence
			long next = System.currentTimeMillis();
            for (int hex : hexSequence) {
				flashColor( hex );
				next += duration;
				Thread.sleep( Math.max( 0, next - System.currentTimeMillis() ) );
			}

			Thread.sleep(duration / 2);
		} catch (Exception e) {
            // Interrupted
            clearSurface();
            // Any Exception, including the InterruptedException caused by stop(), ends playback
            // early and reports interrupted as true; other Throwables report false and are
            // rethrown.
            if (callback != null) {
                callback.onStop(true);
            }
            return;
        } catch (Throwable e) {
            clearSurface();
            if (callback != null) {
                callback.onStop(false);
            }
            throw e;
        }
        clearSurface();
        if (callback != null) {
            callback.onStop(false);
        }
	}
	
	public static void runSequence(LightReflectionView view) {
		view.playSequence();
	}
	
	private void flashColor( int color ) {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(color);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private void clearSurface() {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			// CLEAR mode wipes pixels to transparent, so the last colour does not stay on screen.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.drawColor(Color.TRANSPARENT);
			holder.unlockCanvasAndPost(canvas);
		}
	}
	
	public void init(LightReflectionViewCallback callback) {
		this.callback = callback;
	}
	
	public void start( ClrSequence sequence ){
		// A second start is ignored while a thread is recorded; only stop() resets that field, so
		// after a sequence ends on its own, stop() must run before the next start.
		if (thread != null) return;

		this.sequence = sequence;

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runSequence(LightReflectionView.this);
            }
        });
        thread.start();
	}

	public void stop() {
		if (thread != null) {
			try {
				thread.interrupt();
                // join blocks the caller until the worker has cleared the surface and reported
                // onStop.
                thread.join();
			} catch (Exception e) {
                new StringBuilder().append(StringTable.get(41300)).append(e.getLocalizedMessage());
            } finally {
                thread = null;
            }
		}
	}

}
