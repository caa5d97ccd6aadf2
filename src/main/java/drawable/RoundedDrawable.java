package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to its bounds, as a centred circle once made circular.
 */
public class RoundedDrawable extends Drawable {

    public final Bitmap bitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final int targetDensity;
    public boolean circular;

    public RoundedDrawable(Resources resources, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.targetDensity = resources != null ? resources.getDisplayMetrics().densityDpi : 160;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public void makeCircular() {
        circular = true;
        invalidateSelf();
    }

    public void applyRounding() {
        makeCircular();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || getBounds().isEmpty()) {
            return;
        }
        RectF dst = new RectF(getBounds());
        if (circular) {
            float side = Math.min(dst.width(), dst.height());
            dst.set(dst.centerX() - side / 2, dst.centerY() - side / 2, dst.centerX() + side / 2, dst.centerY() + side / 2);
        }
        // The bitmap is centre-cropped into the target rectangle.
        float scale = Math.max(dst.width() / bitmap.getWidth(), dst.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dst.centerX() - bitmap.getWidth() * scale / 2, dst.centerY() - bitmap.getHeight() * scale / 2);
        paint.getShader().setLocalMatrix(matrix);
        if (circular) {
            canvas.drawOval(dst, paint);
        } else {
            canvas.drawRect(dst, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getScaledWidth(targetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getScaledHeight(targetDensity);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
