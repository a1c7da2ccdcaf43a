// Stand-in for the sticker canvas library (com.xiaopo.flying.sticker): the view that holds, draws and moves the stickers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A touch selects the topmost sticker under it and drags it;
 * a touch on an icon of the selected sticker runs the icon's event. A touch that meets no sticker
 * deselects and is left to the views below.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final float iconRadius;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private boolean locked;
    private boolean constrained;
    private boolean editMode;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker at the centre of the view and selects it. */
    public void addSticker(Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        editMode = true;
        invalidate();
    }

    /** Puts the sticker in the place of the selected one, keeping that one's position, size and flip. */
    public void replace(Sticker sticker) {
        sticker.getMatrix().set(currentSticker.getMatrix());
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void remove(Sticker sticker) {
        stickers.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** A locked view ignores touches and hides the selection border and icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps the centre of a dragged sticker inside its bounds. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Shows or hides the selection border and icons; the next touch on a sticker shows them again. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
        if (currentSticker != null && editMode && !locked) {
            float[] p = currentSticker.getMappedPoints();
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p[icon.getGravity() * 2], p[icon.getGravity() * 2 + 1], iconRadius);
            }
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker != null) {
            float[] p = currentSticker.getMappedPoints();
            for (BitmapStickerIcon icon : icons) {
                if (Math.hypot(p[icon.getGravity() * 2] - x, p[icon.getGravity() * 2 + 1] - y) <= iconRadius) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            currentIcon = findIcon(x, y);
            if (currentIcon == null) {
                currentSticker = findSticker(x, y);
            }
            editMode = currentSticker != null;
            invalidate();
            if (currentSticker == null) {
                return false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && currentIcon == null && currentSticker != null) {
            currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
            if (constrained) {
                float[] p = currentSticker.getMappedPoints();
                currentSticker.getMatrix().postTranslate(Math.max(0, Math.min(getWidth(), p[8])) - p[8],
                        Math.max(0, Math.min(getHeight(), p[9])) - p[9]);
            }
        }
        if (currentIcon != null) {
            currentIcon.getIconEvent().onEvent(this, event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            currentIcon = null;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
