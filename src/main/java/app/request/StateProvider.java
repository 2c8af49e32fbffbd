/*
 * Lets callers query a single int state whose meaning the implementer defines.
 */
package app.request;

public interface StateProvider {
    /**
     * 返回当前状态
     */
    int getState();
}
