/*
 * Collects static helpers used across screens: window setup, input checks for email and phone,
 * date formatting and comparison, bitmap inversion and logout. Only logOut reaches other classes
 * of the app, clearing stored data through Data and then opening the Start activity. The other
 * helpers work only on their arguments.
 */
package lv.costa.costacoffee.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.login.LoginManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.data.Data;

public class Helper {

    /**
     * All API paths are appended to this, so it must end with "/". The system property
     * "club.baseUrl" points it at another server, such as the stand-in on this machine.
     */
    public static final String baseUrl = System.getProperty("club.baseUrl", "https://coffeeclub.example/"); // Backand API

    public static void setWindowFlag(Activity activity)
    {

        // Lets content draw under the status bar while keeping the layout stable. Clearing the
        // translucent flag and setting a transparent color then leaves the bar see-through without
        // the translucent overlay.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        win.setAttributes(winParams);

        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static boolean isEmailValid(String email) {

        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    public static String fixPhoneNr(String phone) {

        // Any number without "+" anywhere is treated as local and gets +371 in front. An
        // eight-digit number then has 11 digits after the plus, which passes isPhoneValid. A null
        // phone throws NullPointerException.
        if (!phone.contains("+"))
            phone = "+371" + phone;

        return phone;
    }

    public static boolean isPhoneValid(String phone) {

        // Requires a leading + followed by 11 to 13 digits and nothing else.
        String regex = "^\\+[0-9]{11,13}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(phone);

        return matcher.matches();
    }

    public static String getStringDateFromInt(int day, int month, int year) {

        String dayString = "";
        String monthString = "";

        // Single digits get a leading zero: day 3 and month 12 give "03.12." followed by the year,
        // which is not padded.
        if (day <= 9) {
            dayString = "0";

        }
        if (month <= 9) {
            monthString = "0";

        }

        dayString = dayString + String.valueOf(day);
        monthString = monthString + String.valueOf(month);
        String yearString = String.valueOf(year);


        return dayString + "." + monthString + "." + yearString;
    }

    public static void logOut(Context context) {

        LoginManager.getInstance().logOut();
        // Only session, login details, profile and coupons are cleared; publications, stores,
        // expired coupons and the first-time flag stay stored.
        Data.saveSessionData(null);
        Data.saveLoginDetails(null);
        Data.saveProfile(null);
        Data.saveCoupons(null);

        context.startActivity(new Intent(context, Start.class));
    }

    public static Bitmap invertColors(Bitmap bmp) {
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        Bitmap bmpInverted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmpInverted);
        Paint paint = new Paint();
        ColorMatrix matrixGrayscale = new ColorMatrix();
        matrixGrayscale.setSaturation(0);

        ColorMatrix matrixInvert = new ColorMatrix();
        matrixInvert.set(new float[]
                {
                        -1,  0,  0,  0, 255,
                        0, -1,  0,  0, 255,
                        0,  0, -1,  0, 255,
                        0,  0,  0,  1,   0
                });
        // preConcat applies grayscale first, so each color channel becomes 255 minus the gray
        // level (gray 100 gives 155) while alpha is kept.
        matrixInvert.preConcat(matrixGrayscale);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrixInvert);

        paint.setColorFilter(filter);
        c.drawBitmap(bmp, 0, 0, paint);
        return bmpInverted;
    }


    public static boolean compareStringDateToToday(String date_before) {

        Date date=null;

        try {

            // Expects "dd-MM-yyyy". A date that does not parse is taken as not passed.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            //Setting dates
            date = dateFormat.parse(date_before);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        long oneDay = 24 * 60 * 60 * 1000L;
        // Adding a day means the given date counts as passed only once that whole day is over.
        // Yesterday's date gives midnight today, which is before now, so the result is true;
        // today's date gives midnight tomorrow, so the result is false.
        date = new Date( date.getTime() + (oneDay ));

        Date today = new Date();

        return date.before(today);
    }


}
