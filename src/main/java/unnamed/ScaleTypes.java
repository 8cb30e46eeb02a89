/*
 * Two Fresco scale types that scale the image to the parent's width, then center it vertically or
 * align it to the bottom. The height is cropped or padded as needed, and the focus point is not
 * used.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class ScaleTypes {
    public CenterScaleType createCenterScaleType() {
        return new CenterScaleType();
    }

    public BottomScaleType createBottomScaleType() {
        return new BottomScaleType();
    }

    public class CenterScaleType implements ScalingUtils.ScaleType {
        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
            float scale;
            scale = parentRect.width() / (float) childWidth;

            float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            // For a 1080x600 parent at the origin and a 540x400 image, scale is 2 and the scaled
            // height is 800. That gives dy = (600 - 800) / 2 = -100, so 100 px are cut from the
            // top and 100 from the bottom.
            float dy = parentRect.top + (parentRect.height() - childHeight * scale) * 0.5f;

            outTransform.setScale(scale, scale);
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return outTransform;
        }
    }


    public class BottomScaleType implements ScalingUtils.ScaleType {
        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
            float scale;
            scale = parentRect.width() / (float) childWidth;

            float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            // The same numbers give dy = -200: the bottom edges line up and 200 px are cut from
            // the top.
            float dy = parentRect.top + (parentRect.height() - childHeight * scale);

            outTransform.setScale(scale, scale);
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            return outTransform;
        }
    }
}
