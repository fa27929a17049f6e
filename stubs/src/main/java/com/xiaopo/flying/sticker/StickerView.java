// Stand-in for the sticker library's StickerView: a FrameLayout drawing stickers over its children,
// which can be dragged, tapped and double tapped.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private Sticker current;
    private Sticker dragged;
    private boolean moved;
    private float lastX;
    private float lastY;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener listener;

    /**
     * This view never calls c, f or g: it has no delete, zoom or flip controls and no two-finger
     * zoom or rotation, all of which the library's StickerView offers.
     */
    public interface OnStickerOperationListener {
        void a(Sticker sticker); // added

        void b(Sticker sticker); // clicked

        void c(Sticker sticker); // deleted

        void d(Sticker sticker); // drag finished

        void e(Sticker sticker); // touched down

        void f(Sticker sticker); // zoom finished

        void g(Sticker sticker); // flipped

        void h(Sticker sticker); // double tapped
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Sticker s = find(e.getX(), e.getY());
                if (s != null && listener != null) {
                    listener.b(s);
                }
                return s != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Sticker s = find(e.getX(), e.getY());
                if (s != null && listener != null) {
                    listener.h(s);
                }
                return s != null;
            }
        });
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    // Locked: no border is drawn and touches leave the stickers alone.
    public void a(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    // Constrained: stickers are kept inside the view.
    public void b(boolean constrained) {
        this.constrained = constrained;
    }

    // Adds a sticker centred in the view (shrunk to fit if larger) and selects it.
    public void e(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        keepInside(sticker);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) {
            listener.a(sticker);
        }
    }

    // Redraws after a sticker was edited.
    public void c(Sticker sticker) {
        invalidate();
    }

    private Sticker find(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepInside(Sticker s) {
        if (!constrained || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF r = s.bounds();
        float dx = r.right > getWidth() ? getWidth() - r.right : 0;
        float dy = r.bottom > getHeight() ? getHeight() - r.bottom : 0;
        if (r.left + dx < 0) {
            dx = -r.left;
        }
        if (r.top + dy < 0) {
            dy = -r.top;
        }
        s.matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        gestures.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = find(event.getX(), event.getY());
                current = dragged;
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                if (dragged == null) {
                    return false;
                }
                if (listener != null) {
                    listener.e(dragged);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside(dragged);
                    lastX = event.getX();
                    lastY = event.getY();
                    moved = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null && moved && listener != null) {
                    listener.d(dragged);
                }
                dragged = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
        if (!locked && current != null) {
            canvas.drawRect(current.bounds(), borderPaint);
        }
    }
}
