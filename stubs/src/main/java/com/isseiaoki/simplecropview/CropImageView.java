// Stand-in for SimpleCropView's CropImageView: shows an image with a centred crop frame of the chosen
// ratio, rotates it, and returns the cropped bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * There is no touch handling, so the frame stays centred at its computed size; SimpleCropView's
 * view lets the user move and resize the frame.
 */
public class CropImageView extends ImageView {
    public enum CropMode { RATIO_16_9, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, CIRCLE, FIT_IMAGE, FREE, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private CropMode mode = CropMode.FREE;
    private int customW = 1;
    private int customH = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        invalidate();
    }

    // Custom crop ratio w:h.
    public void a(int w, int h) {
        customW = w;
        customH = h;
        setCropMode(CropMode.CUSTOM);
    }

    // Rotates by pixels (not a Matrix) so it also works with Robolectric's legacy graphics.
    public void a(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        boolean clockwise = degrees == RotateDegrees.ROTATE_90D;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx = clockwise ? h - 1 - y : y;
                int ny = clockwise ? x : w - 1 - x;
                out[ny * h + nx] = px[y * w + x];
            }
        }
        setImageBitmap(Bitmap.createBitmap(out, h, w, Bitmap.Config.ARGB_8888));
    }

    // The largest centred rectangle of the mode's ratio inside the image, in image pixels.
    private Rect cropRect() {
        int w = source.getWidth();
        int h = source.getHeight();
        float rw;
        float rh;
        switch (mode) {
            case RATIO_16_9: rw = 16; rh = 9; break;
            case RATIO_3_4: rw = 3; rh = 4; break;
            case RATIO_4_3: rw = 4; rh = 3; break;
            case RATIO_9_16: rw = 9; rh = 16; break;
            case SQUARE:
            case CIRCLE: rw = 1; rh = 1; break;
            case CUSTOM: rw = customW; rh = customH; break;
            default: return new Rect(0, 0, w, h);
        }
        int cw = w;
        int ch = h;
        if (w * rh > h * rw) {
            cw = Math.max(1, Math.min(w, Math.round(h * rw / rh)));
        } else {
            ch = Math.max(1, Math.min(h, Math.round(w * rh / rw)));
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    // Null without an image. For CIRCLE, pixels outside the inscribed circle are transparent.
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Rect r = cropRect();
        int w = r.width();
        int h = r.height();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, r.left, r.top, w, h);
        if (mode == CropMode.CIRCLE) {
            float radius = w / 2f;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float dx = x + 0.5f - radius;
                    float dy = y + 0.5f - h / 2f;
                    if (dx * dx + dy * dy > radius * radius) {
                        px[y * w + x] = Color.TRANSPARENT;
                    }
                }
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        RectF r = new RectF(cropRect());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        if (mode == CropMode.CIRCLE) {
            canvas.drawOval(r, framePaint);
        } else {
            canvas.drawRect(r, framePaint);
        }
    }
}
