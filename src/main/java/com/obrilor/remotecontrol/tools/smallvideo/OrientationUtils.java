/*
 * Turns the display's rotation and camera angles into degrees and orientation constants.
 * getDisplayRotation converts the default display's Surface rotation to degrees, and
 * getScreenOrientation, isLandscape and isPortrait build on that value. getImageOrientation
 * subtracts a screen angle from a camera angle, brings the result into range and mirrors it for a
 * front camera in landscape.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 获取屏幕方向
 */
public class OrientationUtils {

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 90;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_270 = 270;
    /**
     * Equals 360; getImageOrientation subtracts it when the screen angle is 0, and
     * mirrorOrientation treats it like 0.
     */
    static final int FULL_TURN = ROTATION_90 * 4;

    private OrientationUtils() {
    }

    public static int getScreenOrientation(Activity context) {

        int rotation = getDisplayRotation(context);

        // Rotation 90 maps to landscape and 270 to reverse landscape; any unknown value falls back
        // to portrait.
        switch(rotation){
            case ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            case ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case ROTATION_270:

                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public static int getImageOrientation(int cameraOrientation, int screenOrientation, boolean front) {
        boolean landscape = isLandscapeDegrees(screenOrientation);
        // Example: camera 90 with screen 0 gives 90 - 360 = -270, which normalizeDegrees lifts to
        // 90.
        int imageOrientation = cameraOrientation - (screenOrientation == 0 ? FULL_TURN : screenOrientation);
        imageOrientation = normalizeDegrees(imageOrientation);

        // Only a front camera in landscape is mirrored: camera 270 with screen 90 gives 180, which
        // mirrorOrientation turns into 0.
        if (landscape) {
            if (front)
                imageOrientation = mirrorOrientation(imageOrientation);
        }
        return imageOrientation;
    }

    public static int getDisplayRotation(Context context) {
        // Surface reports an index constant, not degrees, so the switch translates it; an
        // unrecognized value yields 0.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return ROTATION_0;
            case Surface.ROTATION_90:
                return ROTATION_90;
            case Surface.ROTATION_180:
                return ROTATION_180;
            case Surface.ROTATION_270:
                return ROTATION_270;
        }
        return ROTATION_0;
    }

    public static boolean isLandscape(Context context) {
        return isLandscapeDegrees(getDisplayRotation(context));
    }

    public static boolean isPortrait(Context context) {
        return isPortraitDegrees(getDisplayRotation(context));
    }


    private static boolean isLandscapeDegrees(int degrees) {
        return degrees == ROTATION_90 || degrees == ROTATION_270;
    }

    public static boolean isPortraitDegrees(int degrees){
        return degrees == ROTATION_0 || degrees == ROTATION_180 || degrees == ROTATION_180 * 2 ;

    }

    public static int mirrorOrientation(int orientation) {
        // 0 and 360 become 180, 90 and 270 swap, and anything else, including 180, becomes 0.
        switch (orientation) {
            case ROTATION_0:
            case FULL_TURN:
                return ROTATION_180;
            case ROTATION_90:
                return ROTATION_270;
            case ROTATION_270:
                return ROTATION_90;
        }

        return ROTATION_0;
    }

    private static int normalizeDegrees(int degrees) {
        // Shifts by whole turns: exactly 360 becomes 0, -270 becomes 90 and 450 becomes 90; the
        // upper loop stops once the value is no longer above 360, so 720 ends as 360.
        if (degrees == FULL_TURN)
            degrees = ROTATION_0;
        else if (degrees > FULL_TURN) {
            do {
                degrees -= FULL_TURN;
            } while (degrees > FULL_TURN);
        } else if (degrees < ROTATION_0) {
            do {
                degrees += FULL_TURN;
            } while (degrees < ROTATION_0);
        }
        return degrees;
    }
}
