/*
 * Receives whether the reset code was accepted.
 */
package lv.costa.costacoffee.api;

public interface PutForgotPasswordConfirmInterface {

    public void putForgotPasswordConfirmFinished(boolean success);
}
