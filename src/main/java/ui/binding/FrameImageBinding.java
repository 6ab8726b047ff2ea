/*
 * Binds a frame layout holding an image view: inflate builds the layout and bind finds the image
 * by id, failing fast with its resource name if it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import res.Ids;
import res.Layouts;
import strings.StringTable;

public final class FrameImageBinding {
    public final FrameLayout gameOverPicture;
    public final ImageView imageView;

    public final FrameLayout getRoot() {
        return this.gameOverPicture;
    }

    public static FrameImageBinding bind(View root) {
        ImageView imageView = (ImageView) root.findViewById(Ids.image);
        if (imageView == null) {
            throw new NullPointerException(StringTable.a(35753).concat(root.getResources().getResourceName(Ids.image)));
        }
        // The root itself must be a FrameLayout, or the cast throws.
        return new FrameImageBinding((FrameLayout) root, imageView);
    }

    public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the new view itself; parent must be non-null when
        // attachToParent is true.
        View inflate = inflater.inflate(Layouts.frameImage, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameImageBinding(FrameLayout frameLayout, ImageView imageView) {
        this.gameOverPicture = frameLayout;
        this.imageView = imageView;
    }
}
