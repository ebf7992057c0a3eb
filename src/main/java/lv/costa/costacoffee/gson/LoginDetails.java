package lv.costa.costacoffee.gson;

/**
 * Saved login; for Facebook and Google logins email and password hold the account id and token.
 */
public class LoginDetails {

    private String email;
    private String password;
    private String hint;

    public LoginDetails(String email, String password, String hint) {
        this.email = email;
        this.password = password;
        this.hint = hint;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHint() {
        return hint;
    }
}
