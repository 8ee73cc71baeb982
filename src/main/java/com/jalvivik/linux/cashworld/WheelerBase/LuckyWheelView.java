/*
 * Spins a pie of equal slices, drawn by a child view, under a red pointer that the parent draws
 * and that never moves. setData sets the items and loads their icons, setRound sets the full turns
 * a spin adds, and the listener hears the chosen index when the spin's animation ends.
 */
package com.jalvivik.linux.cashworld.WheelerBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.jalvivik.linux.cashworld.WheelerBase.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize wheel: one slice per LuckyItem in its colour, with its label and icon, under a fixed
 * pointer at the top. The slices turn as one child view; at rotation 0 the first item is under
 * the pointer and the others follow clockwise.
 */
public class LuckyWheelView extends FrameLayout {
    private final PieView pieView;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointerPath = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    /**
     * Kept parallel to items, one icon per item, and rebuilt on every setData.
     */
    private Drawable[] icons = new Drawable[0];
    /**
     * Stays 0 until setRound is called; it sets both the full turns of a spin and the spin's
     * length.
     */
    private int round;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieView = new PieView(context);
        addView(pieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointerPaint.setColor(Color.RED);
        setWillNotDraw(false);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        icons = new Drawable[items.size()];
        for (int i = 0; i < icons.length; i++) {
            // Each item's icon must be a drawable id that resolves, or setData throws.
            icons[i] = getResources().getDrawable(items.get(i).icon);
        }
        pieView.invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel round full turns and on until item index (1-based: the list's index - 1)
     * is under the pointer, then reports index to the listener.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        // Folds the rotation left by earlier spins into (-360, 360), so each spin turns about
        // round full turns instead of a growing amount.
        pieView.setRotation(pieView.getRotation() % 360);
        // Slice i is centred i * sweep clockwise of the top, so a rotation of 360 - i * sweep
        // brings it under the pointer; with 8 items, round 3 and index 3: 1080 + (360 - 90) % 360
        // = 1350. Index 1 gives exactly 360 * round.
        float target = 360f * round + (360 - (index - 1) * sweep) % 360;
        ObjectAnimator animator = ObjectAnimator.ofFloat(pieView, View.ROTATION, target);
        // Half a second per round, e.g. 1.5 s for round 3, slowing toward the end.
        animator.setDuration(500L * round);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float centre = getWidth() / 2f;
        // Top edge of the largest centred circle: in a 1000 x 800 view, centre 500, top 0 and size
        // 80, so the triangle runs from (460, 0) and (540, 0) down to (500, 80).
        float top = getHeight() / 2f - Math.min(getWidth(), getHeight()) / 2f;
        float size = Math.min(getWidth(), getHeight()) / 10f;
        pointerPath.reset();
        pointerPath.moveTo(centre - size / 2, top);
        pointerPath.lineTo(centre + size / 2, top);
        pointerPath.lineTo(centre, top + size);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private class PieView extends View {
        private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PieView(Context context) {
            super(context);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            textPaint.setTextSize(radius / 7);
            float sweep = 360f / items.size();
            int iconSize = (int) (radius / 5);
            for (int i = 0; i < items.size(); i++) {
                LuckyItem item = items.get(i);
                // Canvas angles run clockwise from three o'clock, so -90 is the top and slice i is
                // centred on -90 + i * sweep; with 4 items, slice 0 runs from -135 to -45.
                float start = -90 - sweep / 2 + i * sweep;
                slicePaint.setColor(item.color);
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                double middle = Math.toRadians(start + sweep / 2);
                float cos = (float) Math.cos(middle);
                float sin = (float) Math.sin(middle);
                // Label at three quarters of the radius; adding a third of the text size lowers
                // the baseline so the text sits about centred on that point.
                canvas.drawText(item.text, cx + cos * radius * 0.75f,
                        cy + sin * radius * 0.75f + textPaint.getTextSize() / 3, textPaint);
                // Icon centred at 0.45 of the radius, inside the label, as a square radius / 5
                // wide.
                int x = (int) (cx + cos * radius * 0.45f);
                int y = (int) (cy + sin * radius * 0.45f);
                icons[i].setBounds(x - iconSize / 2, y - iconSize / 2, x + iconSize / 2, y + iconSize / 2);
                icons[i].draw(canvas);
            }
        }
    }
}
