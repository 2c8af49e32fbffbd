/*
 * Payload of AccountService.modifyUserIcon; it wraps the updated UserIconEntity under the key
 * userIcon.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.UserIconEntity;

public class UserIcon {
    private UserIconEntity userIcon;

    public UserIconEntity getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(UserIconEntity userIcon) {
        this.userIcon = userIcon;
    }
}
