/*
 * Adapts ResponseCallbacks to two caller-supplied commands, so success and failure results reach
 * the Command objects given to the constructor.
 */
package com.drateria.sdk.fourf;

public class FourFCallbacks implements ResponseCallbacks {

    public Command onSuccessCommand;
    public Command onFailedCommand;

    public interface Command {
        void execute(Object data, int errCode);
    }

    @Override
    public void onFailure(int reason, int code) {
        // The integer reason is resolved to a FailureCallbackReason before the failure command
        // sees it.
        onFailure(ResponseCallbacks.FailureCallbackReason.resolve(reason), code);
    }

    private void onFailure(ResponseCallbacks.FailureCallbackReason reason, int code) {
       onFailedCommand.execute(reason, code);
    }

    public FourFCallbacks(Command onSuccessCommand, Command onFailedCommand) {
        this.onSuccessCommand = onSuccessCommand;
        this.onFailedCommand = onFailedCommand;
    }

    @Override
    public void onSuccess(byte[][] templates) {
        // Success always reports error code 0.
        onSuccessCommand.execute(templates, 0);
    }
}
