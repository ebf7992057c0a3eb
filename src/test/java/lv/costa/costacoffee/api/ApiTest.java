/*
 * Calls the app's API handler classes directly against the test server and checks what each
 * reports through its callback and what it stores in Data. Every callback appends to the shared
 * results list. next() waits until the list grows past its size at the call, so each execute must
 * be matched by one next() in order. Failure paths are forced by rewriting a handler's private url
 * field by reflection. It is pointed either at a port just freed, so nothing answers, or at a
 * one-shot socket server that writes a given raw HTTP reply.
 */
package lv.costa.costacoffee.api;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Coupon;
import lv.costa.costacoffee.gson.Coupons;

import static org.junit.Assert.assertEquals;

public class ApiTest extends AppTest {

    /**
     * Results are never removed; next() reads by index, so the list is the record of every
     * callback in arrival order.
     */
    private final List<Object> results = new ArrayList<>();

    /** Waits for the next callback result. */
    private Object next() {
        // n is the count already consumed, so a result that arrived before next() was called is
        // still returned rather than awaited.
        int n = results.size();
        waitUntil(() -> results.size() > n);
        return results.get(n);
    }

    private String login(String email, String password) {
        new LoginPostHandler(results::add).execute(email, password, "");
        // The login callback gives a Boolean; on true the access token is read back from Data's
        // session, on false null is returned, which failuresReportFalse checks.
        return (Boolean) next() ? Data.getSessionData().getAccess_token() : null;
    }

    private static String names(Coupons coupons) {
        StringBuilder b = new StringBuilder();
        // An expired coupon gets a "!" after its name, so two coupons give for example "Bezmaksas
        // kruasāns;Brokastu piedāvājums!;".
        for (Coupon c : coupons.getCoupons()) b.append(c.getName()).append(c.isExpired() ? "!" : "").append(';');
        return b.toString();
    }

    /** The handler with its URL pointed at a port where nothing answers. */
    private static <T> T down(T handler) throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the try block closes the socket again, leaving
        // that port with no listener so the handler's connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        return at(handler, port);
    }

    private static <T> T at(T handler, int port) throws Exception {
        // getDeclaredField finds only fields declared on the handler's own class, so each handler
        // passed here must declare url itself or NoSuchFieldException is thrown.
        Field url = handler.getClass().getDeclaredField("url");
        url.setAccessible(true);
        url.set(handler, "http://127.0.0.1:" + port + "/web.api/x");
        return handler;
    }

    /** The handler pointed at a server that reads one request and sends this raw answer. */
    private static <T> T answering(T handler, String answer) throws Exception {
        ServerSocket s = new ServerSocket(0);
        new Thread(() -> {
            // Serves exactly one connection; the try closes both the client socket and the
            // listening socket after the answer.
            try (ServerSocket socket = s; Socket c = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                // Reads header lines up to the blank line and keeps Content-Length, matched
                // case-insensitively; substring(15) skips the 15 characters of "content-length:".
                for (String line; !(line = in.readLine()).isEmpty(); )
                    if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                // The request body is read off before replying, so the answer follows a fully
                // received request.
                in.read(new char[length]);
                // The answer is written byte for byte, with no headers added, so each test string
                // controls the status line and length.
                c.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        return at(handler, s.getLocalPort());
    }

    @Test
    public void chainSavesEachReplyThroughData() {
        String email = uniqueEmail();
        // newUser returns the password of the account it creates, which is then used to log in.
        String token = login(email, newUser(email));
        new NewsPostHandler(results::add).execute();
        assertEquals(true, next());
        assertEquals(6, Data.getPublications().getPublications().size());
        new GetProfileHandler(results::add).execute(token);
        assertEquals(true, next());
        assertEquals(email, Data.getProfile().getEmail());
        new GetCouponsHandler(results::add).execute(token);
        assertEquals(true, next());
        assertEquals("Dzimšanas diena - bezmaksas kūka;Bezmaksas kafija;-20% kūkām;", names(Data.getCoupons()));
        assertEquals("Bezmaksas kruasāns;Brokastu piedāvājums!;", names(Data.getExpiredCoupons()));
        new PutNotificationTokenHandler(results::add).execute(token, "push-1");
        assertEquals(true, next());
        assertEquals("push-1", server.pushTokenOf(email));
        new GetStoresHandler(results::add).execute();
        assertEquals(true, next());
        // The fourth store's phone must arrive as an empty string rather than null.
        assertEquals("", Data.getStores().getStores().get(3).getPhone());
    }

    @Test
    public void failuresReportFalse() throws Exception {
        // A wrong password gives a false callback, which login turns into null.
        assertEquals(null, login("vip@club.lv", "wrong"));
        new GetProfileHandler(results::add).execute("no-such-token");
        assertEquals(false, next());
        new GetCouponsHandler(results::add).execute("no-such-token");
        assertEquals(false, next());
        down(new LoginPostHandler(results::add)).execute("vip@club.lv", "vippass1", "");
        assertEquals(false, next());
        down(new GetStoresHandler(results::add)).execute();
        assertEquals(false, next());
        // The two callback values are joined into one string, so "false" alone means failure with
        // an error that prints as empty text.
        down(new RegisterPostHandler((ok, error) -> results.add(ok + error)))
                .execute("5", "3", "1990", "true", uniqueEmail(), "+37121234567", "false", null, null, null, null);
        assertEquals("false", next());
        // Three broken replies: an HTML error page, an empty 500, and a 200 that promises 50 bytes
        // but sends only "{" before closing. Each must still end in a plain false.
        String[] answers = {"HTTP/1.1 500 Error\r\nContent-Length: 17\r\n\r\n<html>oops</html>", "HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n",
                "HTTP/1.1 200 OK\r\nContent-Length: 50\r\n\r\n{"};
        for (String answer : answers) {
            answering(new RegisterPostHandler((ok, error) -> results.add(ok + error)), answer)
                    .execute("5", "3", "1990", "true", uniqueEmail(), "+37121234567", "false", null, null, null, null);
            // The answer is the assertion message, so a failure names the reply that was
            // mishandled.
            assertEquals(answer, "false", next());
        }
    }

    @Test
    public void registeringAgainPassesOnlyWhileUnconfirmed() {
        String email = uniqueEmail();
        // Set before any handler runs; the confirmation further down is given only the code.
        lv.costa.costacoffee.helper.Global.setRegistrationEmail(email);
        String[] form = {"5", "3", "1990", "true", email, "+37121234567", "false", null, null, null, null};
        // Registering twice before confirming must report success both times with empty error
        // text.
        for (int i = 0; i < 2; i++) {
            new RegisterPostHandler((ok, error) -> results.add(ok + error)).execute(form);
            assertEquals("true", next());
        }
        // lastCode gives the newest code printed for the email, here the one from the second
        // registration.
        new ConfirmRegisterPostHandler(results::add).execute(server.lastCode(email));
        assertEquals(true, next());
        new RegisterPostHandler((ok, error) -> results.add(ok + error)).execute(form);
        // Once confirmed, a repeat registration fails and carries the server's already-registered
        // message after false.
        assertEquals("falseŠis e-pasts jau ir reģistrēts", next());
    }
}
