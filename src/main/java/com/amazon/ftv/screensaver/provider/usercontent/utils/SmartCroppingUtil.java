/*
 * Decides whether an image can be scaled to fill a view by cropping one axis, and if so, where to
 * shift it. getCroppingOffset compares the image and view aspect ratios, asks getLossPercentage
 * how much of the image area a view-shaped crop would cut away, and returns null when too much
 * would be lost. Otherwise it returns a negative offset along the overflowing axis.
 */
package com.amazon.ftv.screensaver.provider.usercontent.utils;

import android.graphics.Point;

import com.amazon.photos.datafetcher.model.MediaItem;

public final class SmartCroppingUtil {
    /**
     * This sits just above 25 so that a 4:3 image in a 16:9 view still passes. Its loss is about
     * 25%, which float rounding could push slightly over 25.
     */
    private final static float MAX_LOSS_PERCENTAGE = 25.01f;

    private SmartCroppingUtil() {
    }

    public static Point getCroppingOffset(MediaItem mediaItem, int viewWidth, int viewHeight) {
        int imageWidth = mediaItem.getWidth();
        int imageHeight = mediaItem.getHeight();
        float boxWidth = 1.0f * viewWidth;
        float boxHeight = 1.0f * viewHeight;

        float widthScale = boxWidth / imageWidth;
        float heightScale = boxHeight / imageHeight;
        double boxScale = boxWidth / boxHeight;

        // An image dimension of zero makes this NaN. The comparison below is then false, so the
        // method returns null.
        double lossPercentage = getLossPercentage(imageWidth, imageHeight, boxScale);
        if (lossPercentage < MAX_LOSS_PERCENTAGE) {
            if (isImageTallerThanViewBox(imageWidth, imageHeight, boxScale)) {
                float offsetRatio = 4.0f;
                // Example: a 1600x1200 image in a 1920x1080 view scales by 1.2 to a height of
                // 1440. That overflows by 360, so y is -90, which hides a quarter of the overflow
                // at the top and the rest at the bottom.
                float yPosition = -((widthScale * imageHeight) - boxHeight) / offsetRatio;
                return new Point(0, (int) yPosition);
            } else {
                float offsetRatio = 2.0f;
                // Dividing by 2 splits the horizontal overflow evenly, so wide images are centred.
                float xPosition = -((heightScale * imageWidth) - boxWidth) / offsetRatio;
                return new Point((int) xPosition, 0);
            }
        } else {
            return null;
        }

    }

    private static double getLossPercentage(int imageWidth, int imageHeight, double boxScale) {
        double fullArea = imageWidth * imageHeight;
        double usedArea;
        if (isImageTallerThanViewBox(imageWidth, imageHeight, boxScale)) {
            usedArea = imageWidth * (imageWidth / boxScale);
        } else {
            usedArea = imageHeight * (imageHeight * boxScale);
        }
        return (fullArea - usedArea) / fullArea * 100.0;
    }

    private static boolean isImageTallerThanViewBox(int imageWidth, int imageHeight, double boxScale) {
        return imageHeight * boxScale > imageWidth;
    }

}
