/*
 * Holds a value with its label and numeric type, converts it to and from a HashMap, and maps
 * Android email and phone type codes to label strings. In the map the type is kept as a decimal
 * string, which fromMap parses back.
 */
package app.contact;

import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.HashMap;

import strings.StringTable;

/**
 * A labeled value entry, such as an email address or a phone number,
 * with its label and type.
 */

public class LabeledValue {
    public String value;
    public String label;
    public int type;

    public LabeledValue(String val, String lbl, int typ) {
        value = val;
        label = lbl;
        type = typ;
    }

    public static LabeledValue fromMap(HashMap data) {
        String value = (String)data.get(StringTable.get(4678));
        String label = (String)data.get(StringTable.get(4679));
        String typeValue = (String)data.get(StringTable.get(4680));
        // An absent type becomes -1. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int type = typeValue != null ? Integer.parseInt(typeValue) : -1;
        return new LabeledValue(value, label, type);
    }

    /**
     * With preferOnlyCustomLabel set, Android's Email.getTypeLabel chooses the label, with the
     * fallback passed as the custom label. The result is lowercased, and the cursor is not used.
     */
    public static String getEmailTypeLabel(Resources res, int type, Cursor cursor, boolean preferOnlyCustomLabel) {
        String fallback = StringTable.get(4681);
        if (preferOnlyCustomLabel) {
            String customLabel = Email.getTypeLabel(res, type, fallback).toString();
            return customLabel.toLowerCase();
        }
        // Custom type takes its label from the cursor.
        switch (type) {
        case Email.TYPE_MOBILE:
            return StringTable.get(4683);
        case Email.TYPE_HOME:
            return StringTable.get(4685);
        case Email.TYPE_WORK:
            return StringTable.get(4684);
        case Email.TYPE_CUSTOM:
            String label = StringTable.get(4686);
            String value = cursor.getString(cursor.getColumnIndex(label));
            if (value != null) {
                return value.toLowerCase();
            }
            return fallback;
        default:
            return StringTable.get(4682);
        }
    }
    
    /**
     * Follows the same two paths as getEmailTypeLabel, but uses Phone.getTypeLabel and covers
     * eight named phone types before the custom case.
     */
    public static String getPhoneTypeLabel(Resources res, int type, Cursor cursor, boolean preferOnlyCustomLabel) {
        String fallback = StringTable.get(4687);
        if (preferOnlyCustomLabel) {
            String customLabel = Phone.getTypeLabel(res, type, fallback).toString();
            return customLabel.toLowerCase();
        }
        // Custom type takes its label from the cursor.
        switch (type) {
        case Phone.TYPE_HOME:
            return StringTable.get(4694);
        case Phone.TYPE_MOBILE:
            return StringTable.get(4693);
        case Phone.TYPE_WORK:
            return StringTable.get(4692);
        case Phone.TYPE_FAX_WORK:
            return StringTable.get(4691);
        case Phone.TYPE_FAX_HOME:
            return StringTable.get(4690);
        case Phone.TYPE_PAGER:
            return StringTable.get(4689);
        case Phone.TYPE_COMPANY_MAIN:
            return StringTable.get(4697);
        case Phone.TYPE_MAIN:
            return StringTable.get(4696);
        case Phone.TYPE_CUSTOM:
            String label = StringTable.get(4695);
            String value = cursor.getString(cursor.getColumnIndex(label));
            if (value != null) {
                return value.toLowerCase();
            }
            return fallback;
        default:
            return StringTable.get(4688);
        }
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put(StringTable.get(4678), value);
        map.put(StringTable.get(4679), label);
        // Storing the type as its decimal string lets fromMap parse it back, so -1 round-trips as
        // the string -1.
        String typeString = String.valueOf(type);
        map.put(StringTable.get(4680), typeString);
        return map;
    }
}
