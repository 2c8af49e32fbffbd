/*
 * Defines four message kinds (0 to 3) and four media sub-kinds (0 to 3). The two groups reuse the
 * same numbers, so a value means something only within its own group.
 */
package com.obrilor.remotecontrol.model;

public interface MessageBase {
    int MESSAGE_COLLECTION = 0;
    int MESSAGE_EVENT = 1;
    int MESSAGE_LIVE = 2;
    int MESSAGE_MEDIA = 3;

    int MSG_MEDIA_SUB_L_VIDEO = 0;
    int MSG_MEDIA_SUB_L_TOPIC = 1;
    int MSG_MEDIA_SUB_S_VIDEO = 2;
    int MSG_MEDIA_SUB_S_TOPIC = 3;
}
