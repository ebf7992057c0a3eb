/*
 * Gson model of a login response that exposes only the access token.
 */
package lv.costa.costacoffee.gson;

public class SessionData {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
