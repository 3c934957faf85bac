/*
 * ImageView that draws its image cropped to a centred circle, optionally ringed by a stroked
 * border. Every image setter turns its input into a Bitmap, stores it and calls setup. setup
 * rebuilds the BitmapShader, the paints, both radii and, through updateShaderMatrix, the
 * centre-crop transform. onDraw only paints two circles from that cached state. onSizeChanged and
 * setBorderWidth also rerun setup, because the geometry depends on view size and border width.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sytatia.escode.R;

public class CircleImageView extends ImageView {

    private static final int SHAPE_SQUARE = 0;
    private static final int SHAPE_CIRCLE = 1;

    /**
     * Area inside the border where the image circle is drawn, in view coordinates, set by setup.
     */
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    /**
     * Reused transform that maps bitmap pixels onto drawableRect; updateShaderMatrix resets and
     * rebuilds it.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private BitmapShader shader;
    // 图片长宽
    private int bitmapWidth;
    private int bitmapHeight;
    // 两个半径，圆形
    private float circleRadius;
    /**
     * Radius of the stroke's centre line; the stroke extends half its width on each side of it.
     */
    private float borderRadius;
    private Bitmap bitmap;
    // 属性
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    // 辅助
    private boolean isSetupReady;
    /**
     * setup only sets isSetupPending and returns until the constructor sets isSetupReady.
     * Overridden setters called from the ImageView constructor run before this class's field
     * initializers, so the paints and rects are still null at that point.
     */
    private boolean isSetupPending;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    // 将一个Drawable转成Bitmap
    private Bitmap toBitmap(Drawable drawable) {
        // Reuses a BitmapDrawable's own bitmap; any other drawable is drawn into a new ARGB_8888
        // bitmap at its intrinsic size. Null input, or running out of memory while allocating,
        // yields null, which setup treats as nothing to draw.
        Bitmap result = null;
        if (null != drawable) {
            if (drawable instanceof BitmapDrawable) {
                result = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                        || drawable.getIntrinsicHeight() <= 0) {
                        // A ColorDrawable, or any drawable without an intrinsic size, is rendered
                        // into a 1x1 bitmap.
                        result = Bitmap
                            .createBitmap(1, 1, BITMAP_CONFIG);
                    } else {
                        result = Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(result);
                    drawable.setBounds(0, 0, canvas.getWidth(),
                        canvas.getHeight());
                    drawable.draw(canvas);
                } catch (OutOfMemoryError e) {
                    result = null;
                }
            }
        }
        return result;
    }

    private void setup() {
        if (!isSetupReady) {
            isSetupPending = true;
            return;
        }
        // Without a bitmap the previous shader and radii are left unchanged.
        if (this.bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 创建画笔，抗锯齿
        imagePaint.setAntiAlias(true);
        // 为画笔设置Shader作为画笔渲染效果
        imagePaint.setShader(shader);
        // 边框画笔描线
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // 整个ImageView区域
        viewRect.set(0f, 0f, getWidth(), getHeight());
        // 边框的半径
        borderRadius = Math.min((viewRect.height() - this.borderWidth) / 2.0f,
            (viewRect.width() - this.borderWidth) / 2.0f);
        // 画圆的区域
        drawableRect.set(this.borderWidth, this.borderWidth,
            viewRect.width() - this.borderWidth,
            viewRect.height() - this.borderWidth);
        // 画圆的半径，不是边框的半径
        circleRadius = Math.min(drawableRect.height() / 2.0f,
            drawableRect.width() / 2.0f);
        // Runs after drawableRect is final because the matrix scales the bitmap into it. For a
        // 100x100 view with a 4 px border, borderRadius is (100-4)/2 = 48, drawableRect is
        // (4,4)-(96,96) and circleRadius is 46. The image therefore ends at radius 46, and the 4
        // px stroke centred at 48 covers 46 to 50, out to the view edge.
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        // Starts from identity so scale and translation do not pile up across calls.
        this.shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. A bitmap relatively wider than drawableRect
        // is scaled to the rect's height and centred horizontally; otherwise it is scaled to the
        // width and centred vertically, cropping the overflow. For example, 400x200 into 100x100
        // gives scale 100/200 = 0.5, a scaled width of 200 and dx = (100-200)/2 = -50.
        if (bitmapWidth * drawableRect.height() > drawableRect.width()
            * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted by borderWidth so the bitmap lines up
        // with drawableRect rather than the view's corner.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
            (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    /**
     * Always reports CENTER_CROP, the same crop that updateShaderMatrix performs.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.CircleImageView, defStyle, 0);
        // Reads border width and colour by position in the CircleImageView styleable; the defaults
        // are no border and black.
        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1,
            DEFAULT_BORDER_COLOR);
        a.recycle();
        isSetupReady = true;
        // Runs any setup that was requested while the superclass constructor was setting an image.
        if (isSetupPending) {
            setup();
            isSetupPending = false;
        }



    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing without a drawable, even if an older bitmap is still stored.
        if (getDrawable() == null) {
            return;
        }
        // 画圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        // A zero border skips the stroke, since a zero-width Paint stroke would still draw a
        // hairline.
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius,borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and rects depend on view size, so they are recomputed on each size change.
        setup();
    }

    /**
     * 设置图片边框颜色
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the colour changes, so the paint is updated without redoing the geometry.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置图片边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // Width affects both radii and the image area, so the full setup reruns.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource first; the resulting drawable is then converted
        // like any other.
        bitmap = toBitmap(getDrawable());
        setup();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type is rejected; CENTER_CROP itself needs no action since it is already
        // in force.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format(
                "ScaleType %s not supported.", scaleType));
        }
    }

}
