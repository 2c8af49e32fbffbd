/*
 * Holds the MAC strings the server reported as invalid and answers whether a given MAC is among
 * them.
 */
package com.obrilor.remotecontrol.api.response;

import android.text.TextUtils;

import java.util.List;

public class PostImageInfoEntity {
    private List<String> invalidMacs;

    public List<String> getInvalidMacs() {
        return invalidMacs;
    }

    /**
     * Linear scan with equalsIgnoreCase that skips null or empty entries, so upper- and lower-case
     * forms match. A null list, an empty list or a null mac all give false.
     */
    public boolean hasMac(String mac) {
        if (invalidMacs != null && invalidMacs.size() > 0) {
            for (String obj : invalidMacs) {
                if (!TextUtils.isEmpty(obj) && obj.equalsIgnoreCase(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setInvalidMacs(List<String> invalidMacs) {
        this.invalidMacs = invalidMacs;
    }
}
