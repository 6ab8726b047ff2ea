/*
 * Holds one contact's scalar fields and its email, phone and postal address lists, and converts it
 * to and from a HashMap whose keys are string-table entries. fromMap and toMap read and write the
 * same keys, and each list is stored as a list of maps built by LabeledValue or PostalAddress, so
 * a record survives a round trip. Ordering compares sort names without regard to case.
 */
package app.contact;

import java.util.ArrayList;
import java.util.HashMap;

import strings.StringTable;

/**
 * Contact data with its emails, phones and postal addresses,
 * convertible to and from a map.
 */

public class ContactRecord implements Comparable {
    public String key;
    public String displayName;
    public String sortName;
    public String formattedName;
    public String nickname;
    public String organization;
    public String jobTitle;
    public String note;
    public String website;
    /**
     * Holds LabeledValue items, as the casts in fromMap and toMap require. phones does the same,
     * and postalAddresses holds PostalAddress items.
     */
    public ArrayList emails = new ArrayList();
    public ArrayList phones = new ArrayList();
    public ArrayList postalAddresses = new ArrayList();
    /**
     * Starts as an empty array, but fromMap overwrites it with whatever the map holds, including
     * null.
     */
    public byte[] photo = new byte[0];
    public String department;
    public String phoneticName;
    public String birthday;
    public String accountType;

    /**
     * Create one contact with its key.
     *
     * @param id Contact key
     */
    public ContactRecord(String id) {
        this.key = id;
    }

    /**
     * Create an empty shell ContactRecord.
     */
    public ContactRecord() {
    }

    /**
     * Convert contact info from map into an instance for consuming.
     *
     * @param data Contact info with all fields
     */
    public static ContactRecord fromMap(HashMap data) {
        ContactRecord contact = new ContactRecord();
        // Each cast throws ClassCastException if the map holds another type under that key. An
        // absent key leaves the field null.
        contact.key = (String)data.get(StringTable.get(4878));
        contact.displayName = (String)data.get(StringTable.get(4896));
        contact.sortName = (String)data.get(StringTable.get(4879));
        contact.formattedName = (String)data.get(StringTable.get(4880));
        contact.nickname = (String)data.get(StringTable.get(4881));
        contact.organization = (String)data.get(StringTable.get(4882));
        contact.jobTitle = (String)data.get(StringTable.get(4883));
        contact.note = (String)data.get(StringTable.get(4884));
        contact.website = (String)data.get(StringTable.get(4885));
        contact.photo = (byte[])data.get(StringTable.get(4886));
        contact.department = (String)data.get(StringTable.get(4887));
        contact.phoneticName = (String)data.get(StringTable.get(4888));
        contact.birthday = (String)data.get(StringTable.get(4889));
        contact.accountType = (String)data.get(StringTable.get(4890));

        // ArrayList entries
        // email
        ArrayList values = (ArrayList)data.get(StringTable.get(4891));
        if (values != null) {
            for (HashMap email: (ArrayList<HashMap>)values) {
                contact.emails.add(LabeledValue.fromMap(email));
            }
        }
        // phone
        values = (ArrayList)data.get(StringTable.get(4892));
        if (values != null) {
            for (HashMap phone: (ArrayList<HashMap>)values) {
                contact.phones.add(LabeledValue.fromMap(phone));
            }
        }
        // address
        values = (ArrayList)data.get(StringTable.get(4893));
        if (values != null) {
            for (HashMap address: (ArrayList<HashMap>)values) {
                contact.postalAddresses.add(PostalAddress.fromMap(address));
            }
        }

        return contact;
    }

    /**
     * Lowercases both sort names before comparing. With sort names Bob and alice, this compares
     * bob to alice and returns a positive value, placing Bob after alice; a direct comparison
     * would put Bob first because uppercase letters come earlier. A null sort name, or a null rhs,
     * is replaced by the fallback string, which is not lowercased.
     */
    public int compareSortName(ContactRecord rhs) {
        String fallback = StringTable.get(4894);
        String sortLhs = sortName == null ? fallback : sortName.toLowerCase();
        String sortRhs = rhs != null && rhs.sortName != null ? rhs.sortName.toLowerCase() : fallback;
        return sortLhs.compareTo(sortRhs);
    }

    @Override
    public int compareTo(Object obj) {
        return compareSortName((ContactRecord)obj);
    }

    public HashMap toMap() {
        HashMap map = new HashMap();
        map.put(StringTable.get(4878), key);
        map.put(StringTable.get(4896), displayName);
        map.put(StringTable.get(4879), sortName);
        map.put(StringTable.get(4880), formattedName);
        map.put(StringTable.get(4881), nickname);
        map.put(StringTable.get(4882), organization);
        map.put(StringTable.get(4883), jobTitle);
        map.put(StringTable.get(4884), note);
        map.put(StringTable.get(4885), website);
        // Puts the photo array itself into the map, not a copy.
        map.put(StringTable.get(4886), photo);
        map.put(StringTable.get(4887), department);
        map.put(StringTable.get(4888), phoneticName);
        map.put(StringTable.get(4889), birthday);
        map.put(StringTable.get(4890), accountType);

        // ArrayList entries
        // email
        ArrayList valueList = new ArrayList();
        for (LabeledValue email: (ArrayList<LabeledValue>)emails) {
            valueList.add(email.toMap());
        }
        map.put(StringTable.get(4891), valueList);

        // phone
        valueList = new ArrayList();
        for (LabeledValue phone: (ArrayList<LabeledValue>)phones) {
            valueList.add(phone.toMap());
        }
        map.put(StringTable.get(4892), valueList);

        // address
        valueList = new ArrayList();
        for (PostalAddress address: (ArrayList<PostalAddress>)postalAddresses) {
            valueList.add(address.toMap());
        }
        map.put(StringTable.get(4893), valueList);

        return map;
    }
}
