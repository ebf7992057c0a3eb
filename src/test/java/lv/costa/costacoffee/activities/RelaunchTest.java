/*
 * Checks launching with a saved login. Valid details lead to the main screen, load the stores and
 * send the push token to the server. Outdated details are removed, and the app falls back to
 * Start.
 */
package lv.costa.costacoffee.activities;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.LoginDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RelaunchTest extends AppTest {

    @Test
    public void savedLoginOpensMainWithStoresAndSendsPushToken() {
        String email = uniqueEmail();
        launchLoggedIn(email, newUser(email));
        // Expects exactly four stores in the list the server returned.
        assertEquals(4, Data.getStores().getStores().size());
        // The server must hold the same push token that Firebase reports on the device.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.pushTokenOf(email));
    }

    @Test
    public void staleSavedLoginIsClearedAndOpensStart() {
        String email = uniqueEmail();
        // Appending to the real password makes the saved login wrong while keeping a registered
        // email.
        Data.saveLoginDetails(new LoginDetails(email, newUser(email) + "old", ""));
        open(SplashScreenActivity.class);
        assertEquals(Start.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(Data.getLoginDetails());
    }
}
