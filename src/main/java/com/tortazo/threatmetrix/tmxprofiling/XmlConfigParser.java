/*
 * Loads a configuration document from a stream and spreads its values over the public fields and
 * collections of one instance. loadXml reads the stream into a string through readStream, which
 * stops at 1 MiB. It then re-encodes the string as UTF-8 and hands it to parseXml, timing each of
 * the two phases. parseXml walks pull-parser events: each start tag goes first to parseElement,
 * which sends recognised list sections to parseList to fill a collection up to the section's end
 * tag. Any other element name is held until its text arrives, and applyValue stores that text in
 * the matching scalar field.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import ns.StringTable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Instances are mutable, and the results are read straight from the public fields once loadXml or
 * parseXml returns. Nothing is reset between parses, so a second parse overwrites scalars only
 * where elements appear again and adds onto the collections.
 */
public class XmlConfigParser
{

	private static final int TYPE_NONE = 0;

	private static final int TYPE_LONG_ZERO = 0;

	/**
	 * Zero is used both as the write offset in readStreamBytes and as the threshold a value must
	 * exceed for a flag to count as set.
	 */
	private static final int TYPE_INT_ZERO = 0;

	private static final String TAG_ELEMENT_NAME;

	private static final String TAG_ROOT_NAME;

	private static final String TAG_ITEM_NAME;

	private static final String LOG_TAG;

	/**
	 * The three flags stay false unless their element's number parses to a value greater than
	 * zero.
	 */
	public boolean isEnabledFlag = false;

	public boolean isTrackedFlag = false;

	public boolean isActiveFlag = false;

	public long timestampMillis = 0;

	public long durationMillis = 0;

	public int widthPixels = 0;

	public int heightPixels = 0;

	public int pageCount = 0;

	public int retryCount = 0;

	public int timeoutSeconds = 0;

	public int versionCode = 0;

	public int screenDensity = 0;

	public int colorDepth = 0;

	public int orientation = 0;

	public int batteryLevel = 0;

	public int memoryMb = 0;

	public int cpuCores = 0;

	public int storageMb = 0;

	public int sensorCount = 0;

	public int port = 0;

	public int maxItems = 0;

	/**
	 * The five string fields all start with the same StringTable entry and are replaced by raw
	 * element text, so text containing only whitespace is stored as is.
	 */
	public String sessionId;

	public String sessionName;

	public String accountId;

	public String deviceId;

	public String userAgent;

	/**
	 * The lists keep order and duplicates, while the sets below drop repeated values; all of them
	 * are final and only ever added to.
	 */
	public final List<String> pageNames;

	public final List<String> scriptNames;

	public final List<String> frameNames;

	public final Set<String> requestTags;

	public final Set<String> eventTags;

	public final Set<String> idSet;

	/**
	 * Stays null until a matching section is parsed, so null means the section never appeared and
	 * an empty set means it appeared with no items.
	 */
	@Nullable
	public HashSet<String> extraValues;

	static {
		// The string table has to be loaded before any entry is looked up.
		StringTable.load(XmlConfigParser.class, 1141);
		TAG_ELEMENT_NAME = StringDecoder.decode(StringTable.get(2951), (char) (RandomSeed.getSeed() ^ 0xe01cc0f7), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ab5), (char) (CharConstantC.value() ^ 0xdfac1590));
		TAG_ROOT_NAME = StringDecoder.decode(StringTable.get(2952), (char) (RandomSeed.getSeed() ^ 0xe01cc0fe), (char) (CharConstantC.value() ^ 0xdfac1595));
		TAG_ITEM_NAME = StringDecoder.decode(StringTable.get(2953), (char) (CharConstantC.value() ^ 0xdfac154a), (char) (RandomSeed.getSeed() ^ 0xe01cc0a4), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288));
		// LOG_TAG must be assigned here, after the table load, because every log call in this
		// class passes it.
		LOG_TAG = TmxLog.tagOf(XmlConfigParser.class);
	}

	public XmlConfigParser()
	{
		// The table entry is read once and shared by all five string fields.
		String initialValue = StringTable.get(2954);
		this.sessionId = initialValue;
		this.sessionName = initialValue;
		this.accountId = initialValue;
		this.deviceId = initialValue;
		this.userAgent = initialValue;
		this.pageNames = new ArrayList<>();
		this.scriptNames = new ArrayList<>();
		this.frameNames = new ArrayList<>();
		this.requestTags = new HashSet<>();
		this.eventTags = new HashSet<>();
		this.idSet = new HashSet<>();
		this.extraValues = null;
	}

	/**
	 * Each parseXxx wrapper passes parseList two decoded names, the section's closing tag and the
	 * tag of its items, plus the collection to fill.
	 */
	private void parsePageNames(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2955), (char) (CharConstantC.value() ^ 0xdfac157e), (char) (CharConstantC.value() ^ 0xdfac154d), (char) (RandomSeed.getSeed() ^ 0xe01cc001)), StringDecoder.decode(StringTable.get(2956), (char) (RandomSeed.getSeed() ^ 0xe01cc092), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d27b), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f)), this.pageNames);
	}

	/**
	 * Returns null for a null stream without touching the decoder; otherwise the bytes go to
	 * PayloadDecoder together with the charset and default value unchanged.
	 */
	@Nullable
	public static String readStream(@Nullable InputStream inputStream, @Nullable String charset, @Nullable String defaultValue)
	{
		if (inputStream == null) {
			return null;
		}
		// readStreamBytes may yield null when the stream reaches 1 MiB or an IOException occurs,
		// and that null is what PayloadDecoder receives.
		return PayloadDecoder.decode(readStreamBytes(inputStream), charset, defaultValue);
	}

	private void parseFrameNames(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2957), (char) (CharConstantC.value() ^ 0xdfac150d), (char) (RandomSeed.getSeed() ^ 0xe01cc0a2), (char) (CharConstantC.value() ^ 0xdfac1591)), StringDecoder.decode(StringTable.get(2958), (char) (CharConstantC.value() ^ 0xdfac1588), (char) (CharConstantC.value() ^ 0xdfac15d6), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b)), this.frameNames);
	}

	private void parseRequestTags(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2959), (char) (RandomSeed.getSeed() ^ 0xe01cc0b5), (char) (RandomSeed.getSeed() ^ 0xe01cc005)), StringDecoder.decode(StringTable.get(2960), (char) (CharConstantC.value() ^ 0xdfac1595), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28b)), this.requestTags);
	}

	private void parseEventTags(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2961), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a79), (char) (CharConstantC.value() ^ 0xdfac15c1), (char) (RandomSeed.getSeed() ^ 0xe01cc005)), StringDecoder.decode(StringTable.get(2962), (char) (RandomSeed.getSeed() ^ 0xe01cc073), (char) (CharConstantC.value() ^ 0xdfac1594)), this.eventTags);
	}

	/**
	 * Called for every text event while a scalar element is open; an unmatched name leaves all
	 * fields unchanged.
	 */
	private void applyValue(String elementName, XmlPullParser parser)
	{
		// A null name means the text lies outside any scalar element, for example whitespace after
		// an end tag, since parseXml clears the name on every end tag.
		if (elementName == null) {
			return;
		}
		// Element names are matched by hash code first, then against the decoded name.
		int field;
		// The case labels are the hash codes of the expected names, and equals then rules out
		// other strings that share a hash, so a colliding name falls to -1.
		switch (elementName.hashCode()) {
		case 68:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2988), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d285), (char) (RandomSeed.getSeed() ^ 0xe01cc001))) ? 2 : -1;
			break;
		case 78:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2987), (char) (CharConstantC.value() ^ 0xdfac15ad), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1a))) ? 4 : -1;
			break;
		case 79:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2986), (char) (RandomSeed.getSeed() ^ 0xe01cc0d0), (char) (CharConstantC.value() ^ 0xdfac157a), (char) (RandomSeed.getSeed() ^ 0xe01cc002))) ? 1 : -1;
			break;
		case 81:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2985), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a59), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e))) ? 3 : -1;
			break;
		case 83:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2984), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2e8), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ae8), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1e))) ? 5 : -1;
			break;
		case 119:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2983), (char) (RandomSeed.getSeed() ^ 0xe01cc073), (char) (CharConstantC.value() ^ 0xdfac156e), (char) (RandomSeed.getSeed() ^ 0xe01cc003))) ? 0 : -1;
			break;
		case 2653:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2982), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663af7), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22a), (char) (RandomSeed.getSeed() ^ 0xe01cc004))) ? 6 : -1;
			break;
		case 65540:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2981), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d284), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a96), (char) (CharConstantC.value() ^ 0xdfac1594))) ? 11 : -1;
			break;
		case 65542:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2980), (char) (RandomSeed.getSeed() ^ 0xe01cc00c), (char) (CharConstantC.value() ^ 0xdfac1591))) ? 16 : -1;
			break;
		case 65545:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2979), (char) (CharConstantC.value() ^ 0xdfac15c7), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1b))) ? 12 : -1;
			break;
		case 65552:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2978), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d207), (char) (CharConstantC.value() ^ 0xdfac1594))) ? 14 : -1;
			break;
		case 65554:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2977), (char) (RandomSeed.getSeed() ^ 0xe01cc020), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a60), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d))) ? 17 : -1;
			break;
		case 65555:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2976), (char) (CharConstantC.value() ^ 0xdfac1527), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d230), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c))) ? 18 : -1;
			break;
		case 65556:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2975), (char) (RandomSeed.getSeed() ^ 0xe01cc00b), (char) (CharConstantC.value() ^ 0xdfac159d))) ? 15 : -1;
			break;
		case 65741:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2974), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2b4), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f))) ? 23 : -1;
			break;
		case 76653:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2973), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aab), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28a))) ? 25 : -1;
			break;
		case 81863:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2972), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ae5), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2cf), (char) (RandomSeed.getSeed() ^ 0xe01cc005))) ? 22 : -1;
			break;
		case 82311:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2971), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663afb), (char) (CharConstantC.value() ^ 0xdfac159c))) ? 21 : -1;
			break;
		case 83861:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2970), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2f9), (char) (0xdfac15a0 ^ CharConstantC.value()), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d))) ? 7 : -1;
			break;
		case 83866:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2969), (char) (RandomSeed.getSeed() ^ 0xe01cc05d), (char) (RandomSeed.getSeed() ^ 0xe01cc0fc), (char) (RandomSeed.getSeed() ^ 0xe01cc001))) ? 8 : -1;
			break;
		case 83873:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2968), (char) (RandomSeed.getSeed() ^ 0xe01cc004), (char) (CharConstantC.value() ^ 0xdfac1579), (char) (RandomSeed.getSeed() ^ 0xe01cc003))) ? 9 : -1;
			break;
		case 83875:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2967), (char) (CharConstantC.value() ^ 0xdfac156f), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28f), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f))) ? 19 : -1;
			break;
		case 83876:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2966), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a55), (char) (CharConstantC.value() ^ 0xdfac1595))) ? 20 : -1;
			break;
		case 2031979:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2965), (char) (CharConstantC.value() ^ 0xdfac15a0), (char) (CharConstantC.value() ^ 0xdfac1597))) ? 13 : -1;
			break;
		case 2038048:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2964), (char) (CharConstantC.value() ^ 0xdfac1598), (char) (CharConstantC.value() ^ 0xdfac1592))) ? 24 : -1;
			break;
		case 2600270:
			field = elementName.equals(StringDecoder.decode(StringTable.get(2963), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663aad), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28e))) ? 10 : -1;
			break;
		default:
			field = -1;
			break;
		}
		// The index from the first switch selects the target field; -1 and any index not listed
		// fall through to default and are ignored.
		switch (field) {
		case 0:
			this.sessionId = parser.getText();
			break;
		case 1:
			// Long.parseLong and Integer.parseInt throw NumberFormatException on text that is not
			// a plain number, such as a value padded with spaces; parseXml logs it as a warning
			// and stops parsing.
			this.timestampMillis = Long.parseLong(parser.getText());
			break;
		case 2:
			this.durationMillis = Long.parseLong(parser.getText());
			break;
		case 3:
			this.widthPixels = Integer.parseInt(parser.getText());
			break;
		case 4:
			this.sessionName = parser.getText();
			break;
		case 5:
			this.accountId = parser.getText();
			break;
		case 6:
			this.heightPixels = Integer.parseInt(parser.getText());
			break;
		case 7:
			this.pageCount = Integer.parseInt(parser.getText());
			break;
		case 8:
			this.retryCount = Integer.parseInt(parser.getText());
			break;
		case 9:
			this.timeoutSeconds = Integer.parseInt(parser.getText());
			break;
		case 10:
			this.versionCode = Integer.parseInt(parser.getText());
			break;
		case 11:
			this.screenDensity = Integer.parseInt(parser.getText());
			break;
		case 12:
			this.colorDepth = Integer.parseInt(parser.getText());
			break;
		case 13:
			this.maxItems = Integer.parseInt(parser.getText());
			break;
		case 14:
			this.orientation = Integer.parseInt(parser.getText());
			break;
		case 15:
			this.batteryLevel = Integer.parseInt(parser.getText());
			break;
		case 16:
			this.memoryMb = Integer.parseInt(parser.getText());
			break;
		case 17:
			this.cpuCores = Integer.parseInt(parser.getText());
			break;
		case 18:
			this.storageMb = Integer.parseInt(parser.getText());
			break;
		case 19:
			this.sensorCount = Integer.parseInt(parser.getText());
			break;
		case 20:
			this.port = Integer.parseInt(parser.getText());
			break;
		case 21:
			this.deviceId = parser.getText();
			break;
		case 22:
			// Any positive number sets the flag: "3" gives true, while "0" or "-1" gives false.
			this.isEnabledFlag = (Integer.parseInt(parser.getText()) > TYPE_INT_ZERO);
			break;
		case 23:
			this.isTrackedFlag = (Integer.parseInt(parser.getText()) > TYPE_INT_ZERO);
			break;
		case 24:
			this.isActiveFlag = (Integer.parseInt(parser.getText()) > TYPE_INT_ZERO);
			break;
		case 25:
			this.userAgent = parser.getText();
			break;
		default:
			break;
		}
	}

	/**
	 * The set is created on the first call and reused afterward, so several such sections in one
	 * document merge into a single set.
	 */
	private void parseExtraValues(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		if (this.extraValues == null) {
			this.extraValues = new HashSet<>();
		}
		parseList(parser, StringDecoder.decode(StringTable.get(2989), (char) (CharConstantC.value() ^ 0xdfac155d), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288)), StringDecoder.decode(StringTable.get(2990), (char) (RandomSeed.getSeed() ^ 0xe01cc0e4), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a1f)), this.extraValues);
	}

	// Reads the whole stream; gives up and returns null once 1 MiB has been read.
	public static byte[] readStreamBytes(InputStream inputStream)
	{
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

			// The input is read in 4096-byte chunks; the caller's stream is never closed here, and
			// only the output buffer is closed by the try-with-resources.
			byte[] buffer = new byte[4096];
			long totalRead = 0L;
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				// Writing happens before the limit check, so the bytes that cross the limit are
				// buffered and then thrown away.
				outputStream.write(buffer, TYPE_INT_ZERO, bytesRead);
				totalRead += bytesRead;
				// The limit is checked after each chunk: 256 full chunks of 4096 bytes reach
				// exactly 1048576, and the method returns null even if the stream is at its end.
				if (totalRead >= 1048576L) {
					TmxLog.Internal.warning(LOG_TAG, StringDecoder.decode(StringTable.get(2991), (char) (CharConstantC.value() ^ 0xdfac154d), (char) (RandomSeed.getSeed() ^ 0xe01cc006)));
					return null;
				}
			}
			// Reached only when read returns -1 while under the limit, so an empty stream gives a
			// zero-length array rather than null.
			return outputStream.toByteArray();
		}
		catch (IOException e) {

			// Any read failure gives the same null as the size limit, so callers cannot tell the
			// two apart.
			return null;
		}
	}

	private void parseIdSet(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2992), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d207), (char) (CharConstantC.value() ^ 0xdfac1518), (char) (RandomSeed.getSeed() ^ 0xe01cc005)), StringDecoder.decode(StringTable.get(2993), (char) (CharConstantC.value() ^ 0xdfac158d), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a21), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d)), this.idSet);
	}

	private void parseScriptNames(@Nonnull XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parseList(parser, StringDecoder.decode(StringTable.get(2994), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d20c), (char) (CharConstantC.value() ^ 0xdfac1591)), StringDecoder.decode(StringTable.get(2995), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663ac9), (char) (RandomSeed.getSeed() ^ 0xe01cc014), (char) (0xdfac1591 ^ CharConstantC.value())), this.scriptNames);
	}

	// Collects the text of every expectedChildTag element until endTag is closed.
	private void parseList(@Nonnull XmlPullParser parser, String endTag, String expectedChildTag, Collection<String> target) throws XmlPullParserException, IOException
	{
		// The first call to next moves past the section's own start tag, on which parseElement
		// left the parser.
		int depth = parser.next();
		String currentTag = StringTable.get(2996);
		// Event 1 is END_DOCUMENT, so a section whose end tag never comes stops at the end of
		// input instead of looping.
		while (depth != 1) {

			switch (depth) {
			case 0:
				TmxLog.Internal.debug(LOG_TAG, StringDecoder.decode(StringTable.get(2999), (char) (RandomSeed.getSeed() ^ 0xe01cc0a0), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a8a), (char) (RandomSeed.getSeed() ^ 0xe01cc001)));
				break;

			// START_TAG: the name is kept until a later start tag replaces it or an end tag
			// clears it, so text after a closed item is not checked against the item tag.
			case 2:
				currentTag = parser.getName();
				break;

			// END_TAG: only the section's own closing tag ends the method; item end tags just
			// continue the loop, so the outer parser resumes right after the section.
			case 3:
				if (parser.getName().equals(endTag)) {
					return;
				}
				currentTag = null;
				break;

			// TEXT: the text of the most recently started tag is added only when that tag is the
			// expected item tag; any other tag is logged at debug level and skipped.
			case 4:
				if (currentTag == null) {
					break;
				}
				if (currentTag.equals(expectedChildTag)) {
					target.add(parser.getText());
				}
				else {
					String message = StringDecoder.decode(StringTable.get(2998), (char) (RandomSeed.getSeed() ^ 0xe01cc053), (char) (CharConstantC.value() ^ 0xdfac1597)) + currentTag;
					TmxLog.Internal.debug(LOG_TAG, message);
				}
				break;

			default:
				String message = StringDecoder.decode(StringTable.get(2997), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d286), (char) (RandomSeed.getSeed() ^ 0xe01cc008));
				TmxLog.Internal.warning(LOG_TAG, message + depth);
				break;
			}
			// Advancing at the bottom of the loop means the returned END_TAG is the last event
			// consumed, and parseXml's next call then moves past it.
			depth = parser.next();
		}
	}

	// Returns true when the element is one of the list sections and has been consumed.
	private boolean parseElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Called only on START_TAG events, so getName is the name of the element just opened.
		String elementName = parser.getName();
		int section;
		// Uses the same hash-then-equals matching as applyValue, over a separate set of section
		// names.
		switch (elementName.hashCode()) {
		case 2216:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3006), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d249), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d288), (char) (CharConstantC.value() ^ 0xdfac1595))) ? 3 : -1;
			break;
		case 2474:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3005), (char) (CharConstantC.value() ^ 0xdfac1548), (char) (CharConstantC.value() ^ 0xdfac1556), (char) (CharConstantC.value() ^ 0xdfac1591))) ? 2 : -1;
			break;
		case 2563:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3004), (char) (CharConstantC.value() ^ 0xdfac15ec), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28d))) ? 0 : -1;
			break;
		case 2715:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3003), (char) (CharConstantC.value() ^ 0xdfac1508), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a16))) ? 1 : -1;
			break;
		case 67532:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3002), (char) (CharConstantC.value() ^ 0xdfac15f7), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663a17))) ? 4 : -1;
			break;
		case 76243:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3001), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d22a), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d240), (char) (CharConstantC.value() ^ 0xdfac1594))) ? 6 : -1;
			break;
		case 85140:
			section = elementName.equals(StringDecoder.decode(StringTable.get(3000), (char) (ShiftRegisterRandom.nextInt() ^ 0x51663afc), (char) (CharConstantC.value() ^ 0xdfac1590))) ? 5 : -1;
			break;
		default:
			section = -1;
			break;
		}
		// Each handler consumes events up to and including the section's end tag before returning
		// true, so parseXml never sees the section's inner elements or text.
		switch (section) {
		case 0:
			parsePageNames(parser);
			return true;
		case 1:
			parseIdSet(parser);
			return true;
		case 2:
			parseExtraValues(parser);
			return true;
		case 3:
			parseScriptNames(parser);
			return true;
		case 4:
			parseFrameNames(parser);
			return true;
		case 5:
			parseRequestTags(parser);
			return true;
		case 6:
			parseEventTags(parser);
			return true;
		}
		// False tells parseXml the element is a scalar or container whose name it must keep for
		// the coming text.
		return false;
	}

	/**
	 * Fills the fields from a pull parser built by XmlPullParserFactory. Read and parse errors are
	 * logged and swallowed, leaving whatever was already assigned in place.
	 */
	public void parseXml(@Nullable InputStream inputStream) throws InterruptedIOException
	{
		// A null stream leaves the instance untouched and logs nothing.
		if (inputStream == null) {
			return;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// InputStreamReader without a charset argument decodes with the platform default
			// charset.
			parser.setInput(new InputStreamReader(inputStream));
			int eventType = parser.getEventType();
			String currentTag = null;
			// Event codes follow XmlPullParser: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT;
			// the loop ends at the end of the document.
			while (eventType != 1) {

				switch (eventType) {
				case 2:
					// currentTag is left as it was when parseElement consumed a section, but that
					// section's END_TAG was already consumed inside parseList. The outer loop
					// therefore sees no end tag for it and keeps the earlier value, which can only
					// be null here because every end tag clears it.
					if (!parseElement(parser)) {
						currentTag = parser.getName();
					}
					break;

				// Clearing on every end tag stops whitespace or text between elements from being
				// applied to the element that just closed.
				case 3:
					currentTag = null;
					break;

				// A name with no matching field, such as a root or container element, is passed on
				// and ignored inside applyValue.
				case 4:
					applyValue(currentTag, parser);
					break;
				}
				eventType = parser.next();
			}
		}
		catch (InterruptedIOException ex) {
			// InterruptedIOException extends IOException, so this catch must stay ahead of the
			// next one. A new instance without message or cause is thrown so that interruption
			// always reaches the caller instead of being logged.
			throw new InterruptedIOException();
		}
		catch (IOException ex) {

			// Other I/O failures are logged at error level with the exception, and the method
			// returns normally.
			String message = StringDecoder.decode(StringTable.get(3008), (char) (RandomSeed.getSeed() ^ 0xe01cc069), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d24c), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d289));
			TmxLog.error(LOG_TAG, message, ex);
		}
		catch (XmlPullParserException | NumberFormatException ex) {

			// Malformed XML or a non-numeric value is reported as a warning rather than through
			// the writer.
			String message = StringDecoder.decode(StringTable.get(3007), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d200), (char) (RandomSeed.getSeed() ^ 0xe01cc006));
			TmxLog.warning(LOG_TAG, message, ex);
		}
	}

	/**
	 * Records two durations in TimingRegistry under separate keys: one for reading and decoding,
	 * one for parsing.
	 */
	public void loadXml(@Nullable InputStream inputStream, @Nullable String charset, @Nullable String defaultValue) throws InterruptedIOException
	{
		long xmlReadStart = AndroidCompat.Clock.now();
		// The read time is recorded whether readStream succeeded or returned null.
		String xmlContent = readStream(inputStream, charset, defaultValue);
		TimingRegistry.getInstance().addDuration(StringDecoder.decode(StringTable.get(3009), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d213), (char) (CharConstantC.value() ^ 0xdfac1513), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d28c)), AndroidCompat.Clock.now() - xmlReadStart);

		// A null string, from a null stream, the 1 MiB limit, a read error or the decoder, skips
		// parsing, so the fields keep their earlier values.
		if (xmlContent != null) {
			// The decoded string is re-encoded as UTF-8 into an in-memory stream, so parseXml
			// reads from memory and never blocks on the original source.
			ByteArrayInputStream parseStream = new ByteArrayInputStream(xmlContent.getBytes(StandardCharsets.UTF_8));
			long xmlParseStart = AndroidCompat.Clock.now();
			parseXml(parseStream);
			// Not reached if parseXml throws InterruptedIOException, so an interrupted parse
			// records no parse time.
			TimingRegistry.getInstance().addDuration(StringDecoder.decode(StringTable.get(3010), (char) (Xorshift128PlusRandom.nextInt() ^ 0xdfd4d2c1), (char) (RandomSeed.getSeed() ^ 0xe01cc002)), AndroidCompat.Clock.now() - xmlParseStart);
		}
	}

	/**
	 * True only when sessionId is non-null and has at least one character; whitespace counts as
	 * content.
	 */
	public boolean hasSessionId()
	{
		return this.sessionId != null && !this.sessionId.isEmpty();
	}

}
