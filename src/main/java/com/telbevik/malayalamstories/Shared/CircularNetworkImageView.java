/*
 * Volley network image view that draws its current drawable as a circle sized to the smaller of
 * its width and height, with an optional ring and shadow behind it. A local drawable can replace
 * the URL image: setLocalImageDrawable stores it and requests layout, and onLayout then installs
 * it with setImageDrawable. A later setImageUrl goes back to network loading by clearing the local
 * flag. Each onDraw converts the installed drawable to a bitmap, scales it to a square and paints
 * it through a shader.
 */
package com.telbevik.malayalamstories.Shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.telbevik.malayalamstories.R;

public class CircularNetworkImageView extends NetworkImageView {
    private Paint paint = new Paint();
    private Paint paintBorder;
    private int borderWidth;
    /**
     * Side of the square drawing area, computed in onDraw; it is 0 until the first draw, and the
     * measure helpers fall back to it when the parent sets no size limit.
     */
    private int canvasSize;
    /**
     * True while a local drawable should be installed on each layout pass; set by
     * setLocalImageDrawable with a non-null drawable and cleared by setImageUrl.
     */
    private boolean mShowLocal;
    @Nullable
    private Drawable mDrawable;
    @Nullable
    private Bitmap image;

    public CircularNetworkImageView(@NonNull Context context) {
        this(context, null);
    }

    public CircularNetworkImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.actionButtonStyle);
    }

    public CircularNetworkImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        // The ring paint starts transparent, so no border shows until setBorderColor is called
        // with a visible color.
        setBorderColor(Color.TRANSPARENT);
    }

    public void setLocalImageDrawable(@Nullable Drawable drawable) {
        // A null drawable does not clear mShowLocal, so if a local image was showing, the next
        // layout installs null.
        if(drawable != null)
            mShowLocal = true;

        mDrawable = drawable;
        requestLayout();
    }

    @Override
    public void setImageUrl(@NonNull String url, @NonNull ImageLoader imageLoader){
        mShowLocal = false;
        super.setImageUrl(url, imageLoader);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.requestLayout();
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        if(paintBorder != null)
            paintBorder.setColor(borderColor);

        this.invalidate();
    }

    public void addShadow() {
        // Shadow layers on shapes need a software layer on many Android versions, so the layer
        // type is switched before the shadow (4 px blur, 2 px downward offset) is set on the ring
        // paint.
        setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
        paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Reads the drawable actually installed on the view, whether Volley's or the local one,
        // replacing mDrawable.
        mDrawable = getDrawable();

        image = drawableToBitmap(mDrawable);
        // With no drawable there is nothing to draw, so the view stays blank.
        if(image == null)
            return;

        canvasSize = getWidth();
        if (getHeight() < canvasSize) {
            canvasSize = getHeight();
        }

        // A non-square source is stretched to fill the square, not cropped.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(image, canvasSize, canvasSize, false );
        BitmapShader shader = new BitmapShader(scaleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Example: a 100 by 120 view with borderWidth 5 gives canvasSize 100 and borderShift 45,
        // so both circles centre at (50, 50); the ring radius is 45 + 5 - 4 = 46 and the image
        // radius 45 - 4 = 41, leaving a 5 px ring. The circles sit in the top-left square, so the
        // extra 20 px of height stays empty. The shift uses integer division, so an odd size loses
        // half a pixel.
        int borderShift = (canvasSize - (borderWidth * 2))/2;
        canvas.drawCircle(borderShift + borderWidth, borderShift + borderWidth, ((canvasSize - (borderWidth * 2))/2) + borderWidth - 4.0f, paintBorder);
        canvas.drawCircle(borderShift + borderWidth, borderShift + borderWidth, ((canvasSize - (borderWidth * 2))/2) - 4.0f, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        // Exact and at-most specs both take the parent's size, so the view fills whatever space it
        // is offered; only an unspecified spec falls back to canvasSize.
        int result = canvasSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            // The parent has set an exact or maximum size for the child.
            result = specSize;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = canvasSize;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            // The parent has set an exact or maximum size for the child.
            result = specSize;
        }
        // Reports 2 px more height than the chosen size, so an exact 100 becomes 102.
        return result + 2;
    }

    @Nullable
    public Bitmap drawableToBitmap(@Nullable Drawable drawable) {
        if (drawable == null) { // Don't do anything without a proper drawable
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are rendered into a new bitmap at their intrinsic size;
        // Bitmap.createBitmap throws for a width or height that is not positive, which is what
        // drawables without an intrinsic size report.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Because it runs after the parent class's onLayout, the local drawable is reapplied on
        // every layout pass.
        if(mShowLocal) {
            setImageDrawable(mDrawable);
        }
    }
}
