// Stand-in for the tpsvg SVG library (com.elbenix.tpsvg), which is not served (the project holds
// only its SVGView): the parsed document SVGView draws. It does not parse the SVG; it reports a
// fixed 270x270 size and draws nothing.
package com.elbenix.tpsvg;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

public class SvgDocument {

    public SvgDocument(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getDocumentWidth() {
        return 270;
    }

    public int getDocumentHeight() {
        return 270;
    }

    public void render(Canvas canvas, String subtree, int width, int height, boolean fill, int orientation) {
    }
}
