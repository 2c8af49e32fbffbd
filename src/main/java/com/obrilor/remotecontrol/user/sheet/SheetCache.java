/*
 * Holds one process-wide list of sheet entries. setSheets replaces the list as a whole, and
 * containsName scans it for an exact, case-sensitive name match; SheetDetailActivity checks it
 * before renaming a sheet.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.text.TextUtils;

import com.obrilor.remotecontrol.api.response.SheetGetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached sheet list, used to check for duplicate sheet names.
 */
public class SheetCache {

    private static List<SheetGetResponse.SheetInfo> sheets = new ArrayList<>();

    public static void clear(){
        sheets.clear();
    }

    public static boolean containsName(String name) {
        for (SheetGetResponse.SheetInfo sheet : sheets) {
            // Entries with a null or empty name are skipped, so a null or empty input never
            // matches.
            if (!TextUtils.isEmpty(sheet.getName()) && sheet.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void setSheets(List<SheetGetResponse.SheetInfo> sheetInfos) {
        sheets.clear();

        sheets.addAll(sheetInfos);
    }
}
