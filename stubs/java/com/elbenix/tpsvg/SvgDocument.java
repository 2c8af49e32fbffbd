// Stand-in for the tpsvg SVG library (com.elbenix.tpsvg), which is not served (the project holds
// only its SVGView): the parsed document SVGView draws. It reads only the width and height of the
// file's root <svg> (0 when absent) and its first fill colour, and renders one solid shape, the
// whole area it is given, in that colour (nothing when the file has no fill colour).
package com.elbenix.tpsvg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SvgDocument {
    private static final Pattern ROOT = Pattern.compile("<svg\\b[^>]*>");
    private static final Pattern FILL = Pattern.compile("fill\\s*[=:]\\s*[\"']?\\s*([#\\w]+)");

    private int width;
    private int height;
    private Integer fillColor;

    public SvgDocument(InputStream in) {
        try (InputStream stream = in) {
            String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            Matcher root = ROOT.matcher(text);
            if (root.find()) {
                width = length(root.group(), "width");
                height = length(root.group(), "height");
            }
            for (Matcher fill = FILL.matcher(text); fillColor == null && fill.find(); ) {
                try {
                    fillColor = Color.parseColor(fill.group(1));
                } catch (IllegalArgumentException notAColour) {
                    // "none", a url(#...) paint or an unknown name: the next fill is read
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The whole number at the start of the root tag's attribute (e.g. width="270px" gives 270), or 0. */
    private static int length(String tag, String attribute) {
        Matcher m = Pattern.compile("(?<![\\w-])" + attribute + "\\s*=\\s*[\"']\\s*(\\d+)").matcher(tag);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public int getDocumentWidth() {
        return width;
    }

    public int getDocumentHeight() {
        return height;
    }

    public void render(Canvas canvas, String subtree, int width, int height, boolean fill, int orientation) {
        if (fillColor != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(fillColor);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
}
