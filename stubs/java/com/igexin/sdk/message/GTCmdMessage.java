// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: the result of a GeTui
// command as handed to GTIntentService.onReceiveCommandResult.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
