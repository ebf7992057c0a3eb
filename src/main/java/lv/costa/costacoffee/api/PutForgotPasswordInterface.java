/*
 * Receives whether the password reset request was accepted.
 */
package lv.costa.costacoffee.api;

public interface PutForgotPasswordInterface {

    public void putForgotPasswordFinished(boolean success);
}
