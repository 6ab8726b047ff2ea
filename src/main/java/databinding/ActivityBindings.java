/*
 * Inflates the bio verification layout and keeps its root view, so that a caller can pass
 * getRoot() to setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import com.sc.idv.R;

/** View binding of BioVerificationActivity's layout (R.layout.activity_bio_verification). */
public final class ActivityBindings {
    private final View root;

    private ActivityBindings(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static ActivityBindings inflate(LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams at inflation. Its layout_ attributes take
        // effect only when a parent adds it.
        return new ActivityBindings(inflater.inflate(R.layout.activity_bio_verification, null, false));
    }
}
