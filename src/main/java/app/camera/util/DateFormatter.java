package app.camera.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * How formatDate writes a date, and how the screens it is handed to read it back.
     */
    public static final String PATTERN = "dd MMM yyyy hh:mm a";

    /**
     * Uses a 12-hour clock with an AM/PM marker. Month names follow the default locale.
     */
    public static String formatDate(long date) {
        try {
            DateFormat formatter = new SimpleDateFormat(PATTERN, Locale.getDefault());

            return formatter.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
