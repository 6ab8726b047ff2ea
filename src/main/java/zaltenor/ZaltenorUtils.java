/*
 * Checks hex and text inputs for length and format, each failure raising ZALTENORException with
 * its own negative code, and computes Luhn-style check characters for PINs. The crypto methods run
 * these checks first, so the earliest bad argument decides the code. They then run DsaEngine,
 * CipherOps and SymmetricCipher steps whose CryptoResult codes must be 0. Except in
 * generateKeyPair, a ZALTENORException is rethrown unchanged while any other Exception is wrapped
 * as -4501. @SneakyThrows lets methods with no throws clause still raise these exceptions.
 */
package zaltenor;

import androidx.annotation.NonNull;

import com.cyvevex.zaltenor.client.exceptions.ZALTENORException;

import support.DsaParams;
import support.HexCodec;
import engine.CipherOps;
import engine.DsaEngine;
import model.EncryptedPayload;
import model.HexKeyPair;
import cipher.CryptoResult;
import cipher.SymmetricCipher;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

/**
 * ZALTENOR crypto utils class
 *
 */
public abstract class ZaltenorUtils
{

	/**
	 * Rejects blank input, more than 512 hex digits (2048 bits), non-hex text, and any value whose
	 * remainder modulo DsaParams.modulus is 0, in that order; zero and exact multiples of the
	 * modulus fail with -5702.
	 */
	public static BigInteger parseModulus(@NonNull String modulusString) throws ZALTENORException {
		if (HexCodec.isBlank(modulusString))
			throw new ZALTENORException(-5700);
		if (modulusString.length() > 512)
			throw new ZALTENORException(-5701);
		if (!HexCodec.isHex(modulusString))
			throw new ZALTENORException(-5703);
		BigInteger sm = new BigInteger(modulusString, 16);
		if (sm.mod(DsaParams.modulus).equals(BigInteger.ZERO))
			throw new ZALTENORException(-5702);
		return sm;
	}

	/**
	 * Same checks and order as parseModulus, with codes -5711 to -5714; the format check (-5714)
	 * runs before the multiple check (-5713).
	 */
	public static BigInteger parseExponent(@NonNull String exponentString) throws ZALTENORException {
		if (HexCodec.isBlank(exponentString))
			throw new ZALTENORException(-5711);
		if (exponentString.length() > 512)
			throw new ZALTENORException(-5712);
		if (!HexCodec.isHex(exponentString))
			throw new ZALTENORException(-5714);
		BigInteger sc = new BigInteger(exponentString, 16);
		if (sc.mod(DsaParams.modulus).equals(BigInteger.ZERO))
			throw new ZALTENORException(-5713);
		return sc;
	}

	/**
	 * Unlike the two parsers above, only zero is rejected; a multiple of DsaParams.modulus is
	 * accepted.
	 */
	public static BigInteger parseValue(@NonNull String valueString) throws ZALTENORException {
		if (HexCodec.isBlank(valueString))
			throw new ZALTENORException(-5715);
		if (valueString.length() > 512)
			throw new ZALTENORException(-5716);
		if (!HexCodec.isHex(valueString))
			throw new ZALTENORException(-5718);
		BigInteger a = new BigInteger(valueString, 16);
		if (BigInteger.ZERO.equals(a))
			throw new ZALTENORException(-5717);
		return a;
	}

	/**
	 * Requires exactly 64 hex digits (256 bits); the length is checked before the hex format.
	 */
	public static void checkNonce256(@NonNull String nonce256String) throws ZALTENORException {
		if (HexCodec.isBlank(nonce256String))
			throw new ZALTENORException(-5722);
		if (nonce256String.length() != 64)
			throw new ZALTENORException(-5723);
		if (!HexCodec.isHex(nonce256String))
			throw new ZALTENORException(-5724);
	}

	/**
	 * Requires exactly 32 hex digits (128 bits); createSession applies it to random32.
	 */
	public static void checkHex32(@NonNull String nonce) throws ZALTENORException {
		if (HexCodec.isBlank(nonce))
			throw new ZALTENORException(-5708);
		if (nonce.length() != 32)
			throw new ZALTENORException(-5709);
		if (!HexCodec.isHex(nonce))
			throw new ZALTENORException(-5710);
	}

	/**
	 * Same 64-digit rule as checkHash256 and checkNonce256; only the error codes differ.
	 */
	public static void checkSerial64(@NonNull String digest) throws ZALTENORException {
		if (HexCodec.isBlank(digest))
			throw new ZALTENORException(-5725);
		if (digest.length() != 64)
			throw new ZALTENORException(-5726);
		if (!HexCodec.isHex(digest))
			throw new ZALTENORException(-5727);
	}

	public static void checkHash256(@NonNull String hash) throws ZALTENORException {
		if (HexCodec.isBlank(hash))
			throw new ZALTENORException(-5728);
		if (hash.length() != 64)
			throw new ZALTENORException(-5729);
		if (!HexCodec.isHex(hash))
			throw new ZALTENORException(-5730);
	}

	/**
	 * Validates exactly 64 hex digits before decoding with HexCodec.fromHex, so callers never
	 * decode a key of the wrong length.
	 */
	public static byte[] decodeKey(@NonNull String key) throws ZALTENORException {
		if (HexCodec.isBlank(key))
			throw new ZALTENORException(-5719);
		if (key.length() != 64)
			throw new ZALTENORException(-5720);
		if (!HexCodec.isHex(key))
			throw new ZALTENORException(-5721);
		return HexCodec.fromHex(key);
	}

	/**
	 * Checks only the length, 4 to 64 characters inclusive, counted in UTF-16 chars; any
	 * characters are allowed.
	 */
	public static void checkName(@NonNull String username) throws ZALTENORException {
		if (HexCodec.isBlank(username))
			throw new ZALTENORException(-5704);
		if (username.length() < 4 || username.length() > 64)
			throw new ZALTENORException(-5705);
	}

	/**
	 * Same 4 to 64 bounds; checkDigit alone would allow up to 512, so validateAll's limit is 64.
	 */
	public static void checkPin(@NonNull String pin) throws ZALTENORException {
		if (HexCodec.isBlank(pin))
			throw new ZALTENORException(-5706);
		if (pin.length() < 4 || pin.length() > 64)
			throw new ZALTENORException(-5707);
	}

	/**
	 * The starting phase is set from the length so the last element is always doubled. Example:
	 * {7,9,9,2,7,3,9,8,7,1} gives 7+9+9+4+7+6+9+7+7+2 = 67, so the result is 3.
	 */
	public static byte luhnCheckDigit(byte[] number)
	{
		boolean even = (number.length % 2) != 0;
		int sum = 0;
		for (int i : number) {
			if (even) {
				i *= 2;
				if (i > 9) {
					// Replaces a doubled value above 9 with the sum of its two digits, e.g. 9*2 =
					// 18 becomes 1+8 = 9.
					i = i / 10 + i % 10;
				}
			}
			sum += i;
			even = !even;
		}

		// The digit that brings the sum to a multiple of 10: a sum of 67 gives 3, and a sum of 70
		// gives 0.
		return (byte) (sum % 10 == 0 ? 0 : 10-sum % 10);
	}

	/**
	 * Writes the decimal digits of each byte value. The hundreds digit is written only when
	 * non-zero and the tens digit always, so "12" (bytes 49, 50) becomes {4,9,5,0} and byte 5
	 * becomes {0,5}.
	 */
	public static byte[] expandDigits(final byte[] digits)
	{
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (byte digit : digits) {
			if (digit / 100 != 0) {
				baos.write(digit / 100);
			}
			baos.write((digit % 100) / 10);
			baos.write(digit % 10);
		}
		return baos.toByteArray();
	}

	/**
	 * Doubles starting from the first character, subtracts 9 from doubled values above 9, and
	 * returns '0' plus the sum mod 10 directly; "12" gives 1*2 + 2 = 4, so '4'.
	 */
	public static char computeCheckChar(final String s1)
	{
		int sum = 0, digit;
		boolean even = true;
		char char2Digit = 0x30, checkChar;

		for (final byte c : s1.getBytes()) {
			digit = c - char2Digit;
			if (even) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
			even = !even;
		}

		checkChar = (char) ((sum % 10) + char2Digit);

		return checkChar;
	}

	/**
	 * Applies luhnCheckDigit to the digits of each character code: "121" becomes bytes 49,50,49,
	 * then digits 4,9,5,0,4,9, which sum to 31, so the check char is '9'.
	 */
	public static char computeCheckChar2(final String password)
	{
		return (char) (luhnCheckDigit(expandDigits(password.getBytes())) + 0x30);
	}

	/**
	 * Checks the validity of the pin argument.
	 *
	 * @param pin the PIN toverify
	 * @throws ZALTENORException if the PIN is not valid
	 */
	public static void validateAll(String pin) throws ZALTENORException
	{
		// checkPin runs first, so a PIN over 64 characters fails with -5707 before checkDigit's
		// 512 limit is reached.
		checkPin(pin);
		validateCheck(pin);
	}

	/**
	 * Checks the validity of the digit of a pin argument. It detects if the last
	 * character was changed.
	 *
	 * @param pin the PIN to verify
	 * @throws ZALTENORException if the digit of a pin is not valid
	 */
	public static void validateCheck(String pin)
	{
		// Always uses the computeCheckChar2 scheme.
		checkDigit(pin, true);
	}

	@SneakyThrows
	public static void checkDigit(@NonNull String pin, boolean newAlg)
	{
		try {

			if (HexCodec.isBlank(pin))
				throw new ZALTENORException(-4525);
			if (pin.length() < 4)
				throw new ZALTENORException(-4526);
			if (pin.length() > 512)
				throw new ZALTENORException(-4527);
			// Compares the final character with the check char of everything before it; with
			// newAlg, "1219" passes because "121" yields '9'.
			if (pin.charAt(pin.length() - 1) != (newAlg ? computeCheckChar2(pin.substring(0, pin.length() - 1)) : computeCheckChar(pin.substring(0, pin.length() - 1))))
				throw new ZALTENORException(-4528);
		}
		catch (ZALTENORException ev) {
			throw ev;
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}

	@SneakyThrows
	public static void verifySignature(@NonNull String key, byte[] iv, @NonNull String hash256) {
		try {
			// The key is validated and decoded before iv or hash256 are looked at, so a bad key
			// reports its code first.
			byte[] projKey = decodeKey(key);
			if (HexCodec.isZeroBytes(iv))
				throw new ZALTENORException(-5738);
			checkHash256(hash256);
			// Only result code 0 lets the method go on; any other code becomes -4501, the same
			// code used for wrapped exceptions.
			CryptoResult r0 = CipherOps.transform(projKey,(byte) 0xB2);
			if (r0.getCode() != 0)
				throw new ZALTENORException(-4501);
			CryptoResult r1 = SymmetricCipher.decrypt((byte) 3, iv, r0.getData());
			if (r1.getCode() != 0)
				throw new ZALTENORException(-4501);
			// String.equals is case-sensitive, so hash256 must match HexCodec.toHex's letter case
			// exactly or -5737 is thrown.
			if (!hash256.equals(HexCodec.toHex(r1.getData())))
				throw new ZALTENORException(-5737);
		}
		catch (ZALTENORException ev) {
			throw ev;
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}

	@SneakyThrows
	public static void verifyDigest(@NonNull String modulus, @NonNull String nonce256, @NonNull String digest, @NonNull String seed) {
		try {
			// Checks run in parameter order: modulus, nonce256, digest, then seed.
			BigInteger m = parseModulus(modulus);
			checkNonce256(nonce256);
			checkSerial64(digest);
			byte[] sKey = decodeKey(seed); // validates seed
			byte[] b1 = HexCodec.fromHex(nonce256);
			byte[] b2 = HexCodec.fromHex(digest);
			DsaEngine engine = new DsaEngine();
			engine.init(DsaParams.modulus, DsaParams.order, (byte) 0x3, DsaParams.generator);
			// A false result from verify is reported as -5736, separate from -4501 for engine
			// exceptions.
			if (!engine.verify(b2, b1, m, sKey))
				throw new ZALTENORException(-5736);
		}
		catch (ZALTENORException ev) {
			throw ev;
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}

	/**
	 * Catches every exception, including ZALTENORException, and rethrows it as -4501. toString(16)
	 * drops leading zeros, so the hex strings are not padded to a fixed length.
	 */
	public static HexKeyPair generateKeyPair() throws ZALTENORException {
		try {
			DsaEngine engine = new DsaEngine();
			engine.init(DsaParams.modulus, DsaParams.order, (byte) 0x3, DsaParams.generator);
			BigInteger public_key = engine.getPublic();
			BigInteger private_key = engine.getPrivate();
			return new HexKeyPair(public_key.toString(16).toUpperCase(), private_key.toString(16).toUpperCase());
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}

	@SneakyThrows
	public static EncryptedPayload createSession(String modulusString, String valueString, String expModString,
	                                             String username, String pin, String random32)
	{
		try {

			// This order (modulus, value, exponent, username, pin, random32) decides which code is
			// reported when several inputs are bad.
			BigInteger modulus = parseModulus(modulusString);
			BigInteger a = parseValue(valueString);
			BigInteger exponent = parseExponent(expModString);
			checkName(username);
			checkPin(pin);
			checkHex32(random32);
			byte[] random = HexCodec.fromHex(random32);
			// The length checks counted chars, so a name with multi-byte UTF-8 characters yields
			// more bytes than its length.
			byte[] security = username.getBytes(StandardCharsets.UTF_8);
			byte[] identity = pin.getBytes(StandardCharsets.UTF_8);

			DsaEngine engine = new DsaEngine();
			engine.init(DsaParams.modulus, DsaParams.order, (byte) 0x3, DsaParams.generator);
			CryptoResult r1 = engine.sign(exponent, modulus, a, random, security, identity);
			if (r1.getCode() != 0)
				throw new ZALTENORException(-4501);
			byte[] data = r1.getData();

			// The signing output is both returned as hex and passed into seal, together with the
			// parsed modulus, the exponent, the username bytes and random.
			CryptoResult r2 = CipherOps.seal((byte) 0x3,
					DsaParams.modulus,
					DsaParams.order,
					modulus, exponent, data, security, random);
			if (r2.getCode() != 0)
				throw new ZALTENORException(-4501);

			// The first field is the hex of the signing output; the second is the hex of the
			// sealed output.
			return new EncryptedPayload(
					HexCodec.toHex(data),
					HexCodec.toHex(r2.getData()));
		}
		catch (ZALTENORException ev) {
			throw ev;
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}

	@SneakyThrows
	public static byte[] wrapKey(@NonNull String key, @NonNull String nonce256, @NonNull String iv16, @NonNull String hash256) {
		try {
			byte[] projKey = decodeKey(key);
			// nonce256 is checked only for being non-blank and hex; no fixed length is required
			// here, unlike checkNonce256.
			if (HexCodec.isBlank(nonce256))
				throw new ZALTENORException(-5734);
			if (!HexCodec.isHex(nonce256))
				throw new ZALTENORException(-5735);
			if (HexCodec.isBlank(iv16))
				throw new ZALTENORException(-5731);
			if (iv16.length() != 16)
				throw new ZALTENORException(-5732);
			if (!HexCodec.isHex(iv16))
				throw new ZALTENORException(-5733);
			checkHash256(hash256);
			// The nonce bytes followed by the iv16 bytes form the iv argument for verifySignature,
			// which must pass before the key is transformed.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			stream.write(HexCodec.fromHex(nonce256));
			stream.write(HexCodec.fromHex(iv16));
			// Decodes the key a second time; any ZALTENORException from it passes through the
			// catch below unchanged.
			verifySignature(key, stream.toByteArray(), hash256);

			// Uses the selector byte 0xB0, where verifySignature uses 0xB2.
			CryptoResult r1 = CipherOps.transform(projKey, (byte) 0xB0);
			if (r1.getCode() != 0)
				throw new ZALTENORException(-4501);
			byte[] sessionEnc = r1.getData();

			byte[] iv = new byte[16];
			byte[] b1 = HexCodec.fromHex(iv16);
			// Copies the first 8 decoded bytes of iv16 into a 16-byte buffer; bytes 8 to 15 stay
			// zero.
			System.arraycopy(b1, 0, iv, 0, 8);
			for (int i = 8; i < 16; i++)
				iv[i] = 0;
			CryptoResult r2 = SymmetricCipher.encrypt((byte) 0x3, (byte) 0x4, sessionEnc, iv, HexCodec.fromHex(nonce256));
			if (r2.getCode() != 0)
				throw new ZALTENORException(-4501);
			// Returns raw bytes, not hex, unlike createSession's payload.
			return r2.getData();
		}
		catch (ZALTENORException ev) {
			throw ev;
		}
		catch (Exception ex) {
			throw new ZALTENORException(-4501, ex);
		}
	}
}
