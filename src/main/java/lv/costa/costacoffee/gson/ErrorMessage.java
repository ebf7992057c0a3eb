/*
 * Gson model of an error response carrying one error text.
 */
package lv.costa.costacoffee.gson;

public class ErrorMessage {

    private String error;

    public String getError() {
        return error;
    }
}
