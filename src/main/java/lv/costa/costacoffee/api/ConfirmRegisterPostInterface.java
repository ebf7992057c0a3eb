/*
 * Receives the confirmation request's outcome, which is true only on a success status.
 */
package lv.costa.costacoffee.api;

public interface ConfirmRegisterPostInterface {

    public void confirmRegisterPostFinished(boolean success);
}
