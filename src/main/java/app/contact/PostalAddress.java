/*
 * Holds the parts and type of one postal address, converts them to and from a HashMap, and maps an
 * address type to a label. In the map the type is stored as a decimal string; fromMap parses it
 * back and uses -1 when it is absent.
 */
package app.contact;

import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.HashMap;

import strings.StringTable;

/**
 * The elements of one postal address.
 */

public class PostalAddress {
    public String formattedAddress;
    public String street;
    public String city;
    public String region;
    public String postcode;
    public String country;
    public int type;

    /**
     * The regionCode argument is stored in country. fromMap supplies it with the value under the
     * key that toMap writes for country.
     */
    public PostalAddress(String formatted, String streetName, String cityName, String regionName, String postcodeNumber, String regionCode, int typeInt) {
        formattedAddress = formatted;
        street = streetName;
        city = cityName;
        region = regionName;
        postcode = postcodeNumber;
        country = regionCode;
        type = typeInt;
    }

    public static PostalAddress fromMap(HashMap data) {
        String formattedAddress = (String)data.get(StringTable.get(4655));
        String street = (String)data.get(StringTable.get(4656));
        String city = (String)data.get(StringTable.get(4657));
        String region = (String)data.get(StringTable.get(4658));
        String postcode = (String)data.get(StringTable.get(4659));
        String code = (String)data.get(StringTable.get(4660));
        String typeValue = (String)data.get(StringTable.get(4661));
        // A non-numeric type string makes parseInt throw NumberFormatException.
        int type = typeValue != null ? Integer.parseInt(typeValue) : -1;
        return new PostalAddress(formattedAddress, street, city, region, postcode, code, type);
    }

    /**
     * With preferOnlyCustomLabel set, StructuredPostal.getTypeLabel labels the type argument and
     * the result is lowercased. Otherwise the cursor must be non-null and on a row, since its type
     * column decides the label.
     */
    public static String getPostalTypeLabel(Resources res, int type, Cursor cursor, boolean preferOnlyCustomLabel) {
        String fallback = StringTable.get(4662);
        if (preferOnlyCustomLabel) {
            String customLabel = StructuredPostal.getTypeLabel(res, type, fallback).toString();
            return customLabel.toLowerCase();
        }
        // The type is read from the cursor, not from the argument.
        switch(cursor.getInt(cursor.getColumnIndex(StringTable.get(4663)))) {
        case StructuredPostal.TYPE_CUSTOM:
            // A custom value is returned as stored, without the lowercasing the other branch
            // applies. A null value gives the fallback.
            String value = cursor.getString(cursor.getColumnIndex(StringTable.get(4667)));
            return value != null ? value : fallback;
        case StructuredPostal.TYPE_HOME:
            return StringTable.get(4666);
        case StructuredPostal.TYPE_WORK:
            return StringTable.get(4665);
        default:
            return StringTable.get(4664);
        }
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put(StringTable.get(4655), formattedAddress);
        map.put(StringTable.get(4656), street);
        map.put(StringTable.get(4657), city);
        map.put(StringTable.get(4658), region);
        map.put(StringTable.get(4659), postcode);
        map.put(StringTable.get(4660), country);
        String typeString = String.valueOf(type);
        map.put(StringTable.get(4661), typeString);
        return map;
    }
}
