package app.camera.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Uses a 12-hour clock with an AM/PM marker. Month names follow the default locale.
     */
    public static String formatDate(long date) {
        try {
            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            return formatter.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
