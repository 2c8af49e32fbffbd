// Stand-in for Crosswalk (org.xwalk.core, not served): the visited URLs of a XWalkView.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    final List<String> urls = new ArrayList<>();

    public void clear() {
        urls.clear();
    }
}
