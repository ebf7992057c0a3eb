/*
 * Receives the registration outcome from RegisterPostHandler on the main thread.
 */
package lv.costa.costacoffee.api;

public interface RegisterPostInterface {

    public void registerPostFinished(boolean success, String error);
}
