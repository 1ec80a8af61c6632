// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): one showcase: a dark overlay on the
// activity that outlines the focused view and shows the title beside it; a tap dismisses it.
// The ids of showcases shown are kept in the app's "showcase_prefs" preferences.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.internal.AndroidProperties;
import me.toptas.fancyshowcase.internal.Properties;

public class FancyShowCaseView {
    private final Activity activity;
    private final Properties props;
    private boolean posted;

    public FancyShowCaseView(Activity activity, Properties props, AndroidProperties androidProps, Object unused) {
        // androidProps is dropped, so styling set through the builder, such as a background colour
        // or a spanned title, does not apply here as it does in the library.
        this.activity = activity;
        this.props = props;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("showcase_prefs", Context.MODE_PRIVATE);
    }

    boolean wasShown() {
        return props.fancyId != null && prefs().getBoolean(props.fancyId, false);
    }

    /** Shows the overlay, once the focused view is laid out; onDismiss runs after the tap. */
    void show(Runnable onDismiss) {
        View target = props.focusedView == null ? null : props.focusedView.view;
        if (target != null && !target.isLaidOut() && !posted) {
            posted = true;
            target.post(() -> show(onDismiss));
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (props.fancyId != null) {
            prefs().edit().putBoolean(props.fancyId, true).apply();
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        float dp = activity.getResources().getDisplayMetrics().density;
        Overlay overlay = new Overlay(activity, target, props, dp);

        TextView title = new TextView(activity);
        title.setText(props.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        title.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        RectF bounds = overlay.outlineBounds(root);
        if (bounds != null && bounds.centerY() < root.getHeight() / 2f) {
            params.gravity = Gravity.TOP;
            params.topMargin = (int) bounds.bottom + pad;
        } else if (bounds != null) {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = root.getHeight() - (int) bounds.top + pad;
        }
        overlay.addView(title, params);

        overlay.setOnClickListener(v -> {
            root.removeView(overlay);
            onDismiss.run();
        });
        // The overlay appears and goes at once; the library animates it in and out by default.
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The dark layer, with the focused view outlined in its shape. */
    static class Overlay extends FrameLayout {
        private final View target;
        private final Properties props;
        private final float dp;
        private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, View target, Properties props, float dp) {
            super(context);
            this.target = target;
            this.props = props;
            this.dp = dp;
            setWillNotDraw(false);
            setBackgroundColor(0xB3000000);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(3 * dp);
            outline.setColor(Color.WHITE);
        }

        /** The outline's bounds relative to the given view, or null when the focused view has no size. */
        RectF outlineBounds(View relativeTo) {
            if (target == null || target.getWidth() == 0) {
                return null;
            }
            int[] at = new int[2];
            int[] origin = new int[2];
            target.getLocationInWindow(at);
            relativeTo.getLocationInWindow(origin);
            float left = at[0] - origin[0];
            float top = at[1] - origin[1];
            RectF r = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            if (props.focusShape == FocusShape.ROUNDED_RECTANGLE) {
                r.inset(-8 * dp, -8 * dp);
            } else {
                double factor = props.focusCircleRadiusFactor > 0 ? props.focusCircleRadiusFactor : 1;
                float radius = (float) (Math.hypot(r.width(), r.height()) / 2 * factor);
                r.set(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
            }
            return r;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF r = outlineBounds(this);
            if (r != null && props.focusShape == FocusShape.ROUNDED_RECTANGLE) {
                canvas.drawRoundRect(r, 16 * dp, 16 * dp, outline);
            } else if (r != null) {
                canvas.drawOval(r, outline);
            }
        }
    }
}
