/*
 * Turns a tracking event into one comma-separated text record, wrapped in a fixed prefix and
 * suffix. buildPayload writes fields in a fixed positional order: timestamp, device and user ids,
 * app version, event name, the event's own parameters, then device model, OS release, CPU and
 * memory stats, the ParamSource parameters and screen size. The listener must be set before
 * collect is called, because identity, context and label all come from it. Field separators are
 * stripped from values so that positions stay aligned.
 */
package telemetry;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import base.CollectorListener;
import base.Event;
import device.ContextInfo;
import app.device.DeviceStats;
import strings.StringTable;
import tracking.DeviceInfo;
import tracking.TrackingEvent;

public class PayloadCollector extends BaseCollector {
    public CollectorListener listener;

    public PayloadCollector(ParamSource source) {
        super(source);
    }

    @Override
    public Payload collect(Event event) {
        // The cast requires a TrackingEvent; any other Event type throws ClassCastException.
        return buildPayload((TrackingEvent) event);
    }

    @Override
    public void setListener(CollectorListener collectorListener) {
        this.listener = collectorListener;
    }

    // Appends the map as key=value pairs joined by '^'.
    public final StringBuilder appendParams(StringBuilder sb, Map params) {
        if (sb == null) {
            return null;
        }

        // The leading comma is always written, so an empty or null map still takes one field
        // position.
        sb.append(',');
        if (params != null && params.size() != 0) {
            boolean first = true;
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                // A null value is replaced by a table default, while a null key skips the entry
                // entirely and writes no separator.
                if (value == null) {
                    value = StringTable.get(39100);
                }

                if (key != null) {
                    String sanitizedValue = sanitize(value);
                    // The first flag puts '^' only between written entries, e.g. {a=1, b=2}
                    // becomes ",a=1^b=2", in the map's iteration order.
                    if (first) {
                        first = false;
                    } else {
                        sb.append('^');
                    }
                    // Keys lose ',', '^' and '=' and values lose ',' and '^', each replaced by a
                    // space, so neither can end a field or entry early.
                    sb.append(key.replace(',', ' ').replace('^', ' ').replace('=', ' '));
                    sb.append('=');
                    sb.append(sanitizedValue.replace(',', ' ').replace('^', ' '));
                }
            }
        }
        return sb;
    }

    public final StringBuilder appendField(StringBuilder sb, String field) {
        if (sb == null) {
            return null;
        }
        sb.append(',');
        // A null field leaves an empty slot after the comma, so later positions stay in place;
        // commas inside the value become spaces.
        if (field != null) {
            sb.append(field.replace(',', ' '));
        }
        return sb;
    }

    public String sanitize(String input) {
        // Empty or null input is returned unchanged; otherwise three table patterns are each
        // replaced by the same replacement string.
        if (!TextUtils.isEmpty(input)) {
            String pattern = StringTable.get(39101);
            String replacement = StringTable.get(39102);
            return input.replace(pattern, replacement).replace(StringTable.get(39103), replacement).replace(StringTable.get(39104), replacement);
        }
        return input;
    }

    public String screenSize() {
        // Reads the listener's context, so a listener must be set first; the result is width, a
        // table separator, then height.
        DisplayMetrics displayMetrics = listener.getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringTable.get(39105) + height;
    }

    // Formats the current local time as yyyy-MM-dd HH:mm:ss.SSS.
    public static String timestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long timeInMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(timeInMillis);

        StringBuilder sb = new StringBuilder();
        // Calendar field numbers 1, 2, 5, 11, 12, 13 and 14 are YEAR, MONTH, DAY_OF_MONTH,
        // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; MONTH is zero-based, hence the +1.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        int ms = calendar.get(14);

        sb.append(year);
        sb.append('-');
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        sb.append('-');
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append(' ');
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        sb.append(':');
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        sb.append('.');
        // Milliseconds are padded to three digits: 7 becomes 007, 45 becomes 045 and 123 stays
        // 123.
        if (ms < 100) {
            sb.append('0');
        }
        if (ms < 10) {
            sb.append('0');
        }
        sb.append(ms);

        return sb.toString();
    }

    public Payload buildPayload(TrackingEvent event) {
        // The field order here is the record layout, so adding or removing any appendField call
        // shifts every later position.
        StringBuilder sb = new StringBuilder();

        sb.append(StringTable.get(39106));
        appendField(sb, timestamp());
        appendField(sb, DeviceInfo.getInstance().getDeviceId());
        appendField(sb, listener.getIdentity().getId());

        // This value is written in two positions, here and again after the event name.
        String repeatedField = StringTable.get(39107);
        appendField(sb, repeatedField);

        appendField(sb, DeviceInfo.getInstance().getUserId());

        // A table value reused to fill many positions.
        String filler = StringTable.get(39108);
        appendField(sb, filler);

        appendField(sb, DeviceInfo.getInstance().getAppVersion());
        appendField(sb, StringTable.get(39109));
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);

        appendField(sb, event.getName());
        appendField(sb, repeatedField);
        appendField(sb, DeviceInfo.getInstance().getChannel());

        appendField(sb, StringTable.get(39110));
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        // The event parameters form a single field whose entries are joined by '^'.
        appendParams(sb, event.getParams());

        appendField(sb, filler);
        appendField(sb, filler);

        // The user id appears a second time in this later position.
        appendField(sb, DeviceInfo.getInstance().getUserId());
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);
        appendField(sb, filler);

        appendField(sb, StringTable.get(39111));
        appendField(sb, Build.MODEL);
        appendField(sb, Build.VERSION.RELEASE);
        appendField(sb, ContextInfo.describe(listener.getContext()));
        appendField(sb, listener.getIdentity().getId());
        appendField(sb, filler);
        appendField(sb, listener.getLabel());
        appendField(sb, filler);
        appendField(sb, String.valueOf(DeviceStats.getCoreCount()));
        appendField(sb, String.valueOf(DeviceStats.getMaxCpuFreqMhz()));
        appendField(sb, String.valueOf(DeviceStats.getTotalMemoryMb(listener.getContext())));

        // The ParamSource values, such as a shared environment map, go in as one more '^'-joined
        // field.
        appendParams(sb, getParams());

        appendField(sb, filler);
        appendField(sb, screenSize());
        appendField(sb, filler);
        appendField(sb, filler);

        // The closing table string has no leading comma, unlike the fields before it.
        sb.append(StringTable.get(39112));

        String contentString = sb.toString();
        Payload payload = new Payload();
        payload.setContent(contentString);
        // The session id is taken from the event and kept outside the content string.
        payload.setSessionId(event.getSessionId());
        return payload;
    }
}
