/*
 * Checks that DateFormatter.formatDate prints day, short month, year and a twelve-hour time with
 * AM or PM.
 */
package app.camera.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void formatsTheGalleryDateWithATwelveHourClock() {
        // Set first because both the month name and the AM/PM marker depend on the locale.
        Locale.setDefault(Locale.US);
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 21, 7, 0);
        assertEquals("05 Mar 2024 09:07 PM", DateFormatter.formatDate(c.getTimeInMillis()));
    }
}
