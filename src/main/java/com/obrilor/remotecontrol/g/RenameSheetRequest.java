/*
 * Request data identifying a sheet by id together with the new name to give it.
 */
package com.obrilor.remotecontrol.g;

public class RenameSheetRequest {

    public String sheetId;
    public String newName;

    public RenameSheetRequest(String sheetId, String newName) {
        this.sheetId = sheetId;
        this.newName = newName;
    }
}
