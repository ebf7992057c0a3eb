/*
 * Base for the main-screen tests. newUserMain makes a fresh user, can mark it as just registered
 * through Global, and launches MainActivity logged in. It keeps the address in email so subclasses
 * can change that user's data on the server later. page switches the ViewPager and looks up the
 * fragment it created by tag. qr reads back the text of a QR image, and pull plays a downward drag
 * that the refresh tests use.
 */
package lv.costa.costacoffee.activities.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.helper.Global;

/** Helpers of the main screen's tests: a logged-in main screen, its pages, QR decoding and a pull gesture. */
public abstract class MainScreenTest extends AppTest {

    /**
     * Set by newUserMain; it stays null until that method runs.
     */
    protected String email;

    protected MainActivity newUserMain(boolean registeredNow) {
        email = uniqueEmail();
        String password = newUser(email);
        // Set before launchLoggedIn, so the launched screen sees the user as newly registered.
        if (registeredNow) Global.setNewRegisteredUserEmail(email);
        return launchLoggedIn(email, password);
    }

    protected static <T extends Fragment> T page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Passing false skips the scroll animation; the idle after it lets the pager attach the
        // page's fragment.
        pager.setCurrentItem(i, false);
        idle(100);
        // Uses the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>. The cast is unchecked, so a wrong T fails only at the caller.
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    protected static String qr(ImageView view) throws Exception {
        // The image must hold a BitmapDrawable; its pixels are copied row by row into one int
        // array for ZXing.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, with nothing around
        // it. A failed decode throws out of this method.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Drags down over the view by that many dp and lets go. */
    protected static void pull(View view, int dp) {
        // Converts dp to pixels; for example 40 dp at density 2.0 gives 80 px.
        int dy = (int) (dp * view.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // DOWN is at y=10, then two MOVEs and the UP are all at 10+dy, each 1 ms after the one
            // before, always at x=100.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 100, i == 0 ? 10 : 10 + dy, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Gives the layout time to react to the release before the caller checks it.
        idle(500);
    }
}
