// Stand-in for the sticker library's TextSticker: text over a background drawable, sized to fit its box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final int PAD = 16;
    private static final float MAX_SIZE = 120f;
    private static final float MIN_SIZE = 8f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;

    /**
     * This stub's constructor sets no drawable, so getWidth and getHeight throw until setDrawable
     * is called; the library's TextSticker falls back to a built-in transparent background
     * drawable when none is given.
     */
    public TextSticker(Context context) {
        paint.setTextSize(MAX_SIZE);
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String a() {
        return text;
    }

    public TextSticker setTextAlign(Layout.Alignment align) {
        this.align = align;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker a(int color) {
        paint.setColor(color);
        return this;
    }

    // Shrinks the text size until the wrapped text fits inside the box.
    public TextSticker b() {
        float size = MAX_SIZE;
        paint.setTextSize(size);
        while (size > MIN_SIZE && layout().getHeight() > getHeight() - 2 * PAD) {
            size -= 2;
            paint.setTextSize(size);
        }
        return this;
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, Math.max(1, getWidth() - 2 * PAD), align, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        StaticLayout l = layout();
        canvas.translate(PAD, (getHeight() - l.getHeight()) / 2f);
        l.draw(canvas);
    }
}
