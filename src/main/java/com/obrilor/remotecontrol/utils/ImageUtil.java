package com.obrilor.remotecontrol.utils;

import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SvgDocument;

/**
 * Image helpers of the legacy screens.
 */
public class ImageUtil {

    /**
     * Shows the SVG raw resource rawResId in view.
     */
    public static void setSVGViewRes(SVGView view, int rawResId) {
        view.setSvg(new SvgDocument(view.getContext().getResources().openRawResource(rawResId)), null);
        view.requestRedraw();
    }
}
