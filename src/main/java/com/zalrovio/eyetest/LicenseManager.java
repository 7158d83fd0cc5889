/*
 * Checks a 24-character activation key against an identifier derived from the device's Wi-Fi MAC
 * address, and reports whether the app is activated. The constructor computes the device id first,
 * then reads the stored key from the "com.zalrovio.vx55" preferences and runs checkActivationKey,
 * so a new instance already reflects the stored key. checkActivationKey sets the activated flags
 * as a side effect. getInstance keeps one shared instance built on the application context. A key
 * check undoes a per-group base-36 offset, rebuilds a 12-hex-digit device code from three key
 * segments and compares it with the device id. On a match the flag digits carried in the key are
 * parsed; otherwise both flags are cleared.
 */
package com.zalrovio.eyetest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;

public class LicenseManager {

	@SuppressWarnings("unused")
    private final String encodedMessage = "Jowbmje Lfz Gpsnbu. Uif lfz gpsnbu offet up cf YYYY-YYYY-YYYY-YYYY-YYYY";

	/**
	 * Created on the first getInstance call and reused afterwards; the context passed on later
	 * calls is ignored.
	 */
	private static LicenseManager instance = null;

	private Context context;

	private boolean activated;       // bit 0
	private boolean legacyActivated; // bit 1

	/**
	 * These two select the branch in checkActivationKey; the constructor sets them so the
	 * key-format branch runs.
	 */
	private boolean useRsa;
	private boolean useKeyFormat;

	private RSAPublicKey publicKey;
	private String deviceId;
	/**
	 * Four digits parsed as hex by parseKeyFlags; set either from the key's diagonal digits or to
	 * "0000" to clear both flags.
	 */
	private String keyBits;

	private boolean reservedDisabled = false;
	private boolean reservedEnabled = true;
	private boolean spareDisabled = false;

	/**
	 * Selects the branch in shiftCharacters; altShiftMode is tested first and wins when both are
	 * true.
	 */
	private boolean shiftMode    = true;
	private boolean altShiftMode = false;

	@SuppressWarnings("unused")
	private boolean spareEnabled = true;

	public LicenseManager(Context ctx) {
		this.context = ctx;

		this.deviceId = this.computeDeviceId();
		this.useRsa = false;
		this.useKeyFormat = true;

		SharedPreferences prefs = ctx.getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE);
		String activationKey = prefs.getString("com.zalrovio.vx55.activationKey", "");

		this.checkActivationKey(activationKey);
	}

	public static LicenseManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new LicenseManager(ctx.getApplicationContext());
		}

		return instance;
	}

	// --- rotate byte ---
	byte rotateByteRight(byte decodedByte) {
		// Rotates right by one bit: the low bit moves to the top, so 0x03 becomes 0x01 | 0x80 =
		// 0x81.
		final byte byteMoveRight = (byte) ((decodedByte & 0xff) >> 1);
	    final byte byteMoveLeft  = (byte) ((decodedByte & 0xff) << 7);

	    byte result = (byte) (byteMoveRight | byteMoveLeft);

	    result = (byte) (result & 0xff); // keep every byte is only 1 byte

	    return result;
	}

	// --- rotate characters ---
	public String shiftCharacters(String stringToShift) {
	    String result = "";

	    for (int i = 0; i < stringToShift.length(); i++) {
	    	char newChar;
	      // Adds 3, then clamps into fixed bands or subtracts 26; for example 'Z' (90) becomes 93,
	      // falls to the else branch and ends as 67 ('C').
	      if (this.altShiftMode) {
	 	    	int code;
	        code = (int) stringToShift.charAt(i);
	        code = (char) (code + 3);

	        if (code > 121) {
	          code = 117;
	        }
	        else if (code < 90) {
	          code = 65;
	        }
	        else if (code > 115) {
	          code = 114;
	        }
	        else if (code < 84) {
	          code = 86;
	        }
	        else {
	          code = code - 26;
	        }

	        newChar = (char) code;
	      } else if (this.shiftMode) {
	 	    	int code;

	        // Moves one code point down; results from 64 through 123 are kept except the two wrap
	        // cases, so 'b' (98) gives 'a', 'A' (65) wraps to 'z' and '{' (124) wraps to 'A'.
	        // Anything outside that range drops by two in total, so a space (32) becomes 30.
	        code = ((int) stringToShift.charAt(i)) - 1;

	        if (code == 123) {
	          code = 65;
	        }
	        else if (code == 64) {
	          code = 122;
	        }
	        else if (code >= 64 && code <= 123) {
	          // don't convert
	        }
	        else {
	          code = code - 1;
	        }

	        newChar = (char) code;
	      } else {
	        // With neither mode on, every character becomes 'A'.
	        newChar = 'A';
	      }

	      result += Character.toString(newChar);
	    }

	    return result;
	}

	// --- left pad ---
	String padLeft(String input, int length) {

		// Prepends zeros until the length is reached, so "7" padded to 2 gives "07"; longer input
		// comes back unchanged.
		while(input.length() < length) {
			input = "0" + input;
		}

		return input;

	}

	// --- offset part ---
	String offsetBase36Part(String part, int offset, int direction) {

	    final int partLength = 4;
	    String result = "";

	    // Reads exactly the first four characters, so part must have at least four. Each base-36
	    // digit is moved by offset*direction and wrapped once into 0..35. One wrap is enough
	    // because offsets come from single base-36 digits. Example: "A0" with offset 3 and
	    // direction -1 gives 10→7 "7" and 0→-3→33 "x". Long.toString emits lower-case letters.
	    for (int i = 0; i < partLength; i++) {
		  String character = part.substring(i, i + 1);
	      long keyNumber = Long.parseLong(character, 36);
	      long offsetNumber = keyNumber + (offset * direction);

	      if (offsetNumber < 0l) {
	        offsetNumber += 36l;
	      }

	      if (offsetNumber >= 36l) {
	        offsetNumber -= 36l;
	      }

	      result += Long.toString(offsetNumber, 36);
	    }

	    return result;
	}

	// -- query if the key is activated --
	public boolean isActivated() {
		return this.activated;
	}

	// -- get the device id --
	public String getDeviceId() {
		return this.deviceId;
	}

	// --- is bit set ---
	boolean isBitSet(long bits, int number) {
		// The mask is built as an int and widened; checking bits 0x3 reports both bit 0 and bit 1
		// as set.
		long value = 1 << number;

	    return ((value & bits) != 0L);
	}

	// -- check if the key format is ok --
	boolean isValidKeyFormat(String inputKey) {
		boolean result = false;

	    // Expects five groups of four separated by dashes: 4*5 characters plus 4 dashes is 24.
	    // Only digits and upper-case letters are accepted outside the dash positions, so a
	    // lower-case key is rejected.
	    if (inputKey.length() == 4 * 5 + 4) {
	    	result = true;

	    	for (int i = 0; i < inputKey.length(); i++) {
		    	String character = inputKey.substring(i, i + 1);

		        if (i == 4 || i == 9 || i == 14 || i == 19) {
		    		if (!(character.equals("-"))) {
		    			result = false;
		    			break;
		    		}
		        } else {
			    	if (!character.matches("[0-9A-Z]")) {
		    			result = false;
		    			break;
			    	}
		        }
	    	}
	    }

	    return result;
	}

	void parseKeyFlags() {
		// keyBits is read as hex; bit 0 drives activated and bit 1 legacyActivated, so "0000"
		// clears both.
		long bits = Long.parseLong(this.keyBits, 16);

	    this.activated = this.isBitSet(bits, 0);
	    this.legacyActivated = this.isBitSet(bits, 1);
	}

	// - check activation key --
	boolean checkActivationKey(String inputKey) {

		if (this.useRsa) {

			try {
				// In this branch the key text's UTF-16 bytes are parsed as an X.509 RSA public
				// key. Success returns true; any failure is printed and the method ends with
				// false.
				byte[] encPubKey = inputKey.getBytes("UTF-16");
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(encPubKey);
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				this.publicKey = (RSAPublicKey) keyFactory.generatePublic(pubKeySpec);

				return true;
			} catch (Exception ex) {
				System.out.println(ex);
		    }
		} else if (this.useKeyFormat) {
	      // A badly formed key also raises the toast and clears both flags before returning false.
	      if (!this.isValidKeyFormat(inputKey)) {
	        this.showWarning();

	        this.keyBits = "0000";
	        this.parseKeyFlags();

	        return false;
	      }

	      // The fifth group (characters 20 to 23) carries one offset digit per group. A fifth
	      // group of "1234" shifts every digit of the first group back by 1, the second by 2, and
	      // so on.
	      String keyFlags = inputKey.substring(4 * 4 + 4, 4 * 5 + 4);

	      long factorA = Long.parseLong(keyFlags.substring(0, 1), 36);
	      long factorB = Long.parseLong(keyFlags.substring(1, 2), 36);
	      long factorC = Long.parseLong(keyFlags.substring(2, 3), 36);
	      long factorD = Long.parseLong(keyFlags.substring(3), 36);

	      String partA = this.offsetBase36Part(inputKey.substring(0 * 5, 0 * 5 + 4), (int) factorA, -1);
	      String partB = this.offsetBase36Part(inputKey.substring(1 * 5, 1 * 5 + 4), (int) factorB, -1);
	      String partC = this.offsetBase36Part(inputKey.substring(2 * 5, 2 * 5 + 4), (int) factorC, -1);
	      String partD = this.offsetBase36Part(inputKey.substring(3 * 5, 3 * 5 + 4), (int) factorD, -1);

	      // 16 base-36 characters without dashes: positions 0-3 come from the first group, 4-7
	      // from the second, 8-11 from the third and 12-15 from the fourth.
	      String offsettedKey = partA + partB + partC + partD;

	      if (this.useRsa) {	    	  
	  			try {
	  				byte[] encPubKey = offsettedKey.getBytes("UTF-16");
	  				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(encPubKey);
	  				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	  				this.publicKey = (RSAPublicKey) keyFactory.generatePublic(pubKeySpec);
	  			} catch (Exception ex) {
	  				System.out.println(ex);
	  		    }
	      }
	      // The flags take the diagonal digits at positions 0, 5, 10 and 15. The three segments
	      // below use every other position, so flags and device code do not share digits.
	      this.keyBits = partA.substring(0, 1) + partB.substring(1, 2) + partC.substring(2, 3) + partD.substring(3);

	      String segmentA = offsettedKey.substring(1,  1 + 4);
	      String segmentB = offsettedKey.substring(6,  6 + 4);
	      String segmentC = offsettedKey.substring(11, 11 + 4);

	      String value;
	      String low;
	      String high;

	      // Each segment is read as base 36, divided by 19 and written as hex padded to four
	      // digits. Example: "0100" is 1296, and 1296/19 is 68 = 0x44, giving "0044", high "00",
	      // low "44". A quotient above 0xFFFF has five hex digits, and low then holds three.
	      value = Long.toString(Long.parseLong(segmentA, 36) / 19l, 16);
	      value = this.padLeft(value, 4);

	      high = value.substring(0, 2);
	      low = value.substring(2);

	      String deviceCode = high;

	      value = Long.toString(Long.parseLong(segmentB, 36) / 19l, 16);
	      value = this.padLeft(value, 4);

	      high = value.substring(0, 2);
	      low = value.substring(2);

	      deviceCode += high;

	      value = Long.toString(Long.parseLong(segmentC, 36) / 19l, 16);
	      value = this.padLeft(value, 4);

	      high = value.substring(0, 2);
	      low = value.substring(2);

	      // Assembled order is A-high, B-high, C-low, C-high, B-low, A-low, giving the 12 hex
	      // digits that computeDeviceId produces. Both sides are lower-case, so the equals check
	      // is case-sensitive without mismatch.
	      deviceCode += low;
	      deviceCode += high;

	      value = Long.toString(Long.parseLong(segmentB, 36) / 19l, 16);
	      value = this.padLeft(value, 4);

	      high = value.substring(0, 2);
	      low = value.substring(2);

	      deviceCode += low;

	      value = Long.toString(Long.parseLong(segmentA, 36) / 19l, 16);
	      value = this.padLeft(value, 4);

	      high = value.substring(0, 2);
	      low = value.substring(2);

	      deviceCode += low;

	      // Only a match keeps the flags taken from the key; a mismatch stores "0000" so the
	      // manager drops to not activated.
	      if (deviceCode.equals(this.deviceId)) {
	        this.parseKeyFlags();

	        return true;
	      } else {
	        this.keyBits = "0000";
	        this.parseKeyFlags();

	        return false;
	      }
	    } else {
	      return false;
	    }

	    return false;
	  }

	  void showWarning() {
		  final String msg = "Jowbmje Lfz Gpsnbu. Uif lfz gpsnbu offet up cf YYYY-YYYY-YYYY-YYYY-YYYY";

	      // The text goes through shiftCharacters before display, using whichever shift mode is
	      // currently set.
	      Toast toast = Toast.makeText(this.context, this.shiftCharacters(msg), Toast.LENGTH_SHORT);
	      toast.show();
	  }

	  String computeDeviceId() {
		  WifiManager manager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		  WifiInfo winfo = manager.getConnectionInfo();
		  String deviceKey = null;

		  String deviceCode = "";
		  String macAddress = winfo.getMacAddress();

		  // When the reported address equals this fixed value, the MAC is read instead from the
		  // interface named wlan0. If that interface is missing or has no hardware address, the
		  // result is an empty device id.
		  if (winfo.getMacAddress().equals("02:00:00:00:00:00")) {
			try {
				List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

				NetworkInterface nif = null;

				for (NetworkInterface iff : all) {
					if (iff.getName().equalsIgnoreCase("wlan0")) {
						nif = iff;

						break;
					}
				}

				if (nif == null) return "";

				byte[] macBytes = nif.getHardwareAddress();

				if (macBytes == null) {
					return "";
				}

				// Formats each byte as two upper-case hex digits plus a colon, then drops the
				// trailing colon. This gives the same "XX:XX:XX:XX:XX:XX" layout the fixed offsets
				// below expect.
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:",b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}

				macAddress = res1.toString();

		        byte mone = (byte) Integer.parseInt(macAddress.substring(0, 0 + 2), 16);
		        byte mtwo = (byte) Integer.parseInt(macAddress.substring(3, 3 + 2), 16);
		        byte mthree = (byte) Integer.parseInt(macAddress.substring(6, 6 + 2), 16);
		        byte mfour = (byte) Integer.parseInt(macAddress.substring(9, 9 + 2), 16);
		        byte mfive = (byte) Integer.parseInt(macAddress.substring(12, 12 + 2), 16);
		        byte msix = (byte) Integer.parseInt(macAddress.substring(15, 15 + 2), 16);

		        mone = this.rotateByteRight(mone);
		        mtwo = this.rotateByteRight(mtwo);
		        mthree = this.rotateByteRight(mthree);

		        mfour = this.rotateByteRight(mfour);
		        mfive = this.rotateByteRight(mfive);
		        msix = this.rotateByteRight(msix);

		        mone = (byte) (mone & 0xff);
		        mtwo = (byte) (mtwo & 0xff);
		        mthree = (byte) (mthree & 0xff);

		        mfour = (byte) (mfour & 0xff);
		        mfive = (byte) (mfive & 0xff);
		        msix = (byte) (msix & 0xff);

		        String xone = padLeft(Integer.toHexString(mone & 0xff), 2);
		        String xtwo = padLeft(Integer.toHexString(mtwo & 0xff), 2);
		        String xthree = padLeft(Integer.toHexString(mthree & 0xff), 2);
		        String xfour = padLeft(Integer.toHexString(mfour & 0xff), 2);
		        String xfive = padLeft(Integer.toHexString(mfive & 0xff), 2);
		        String xsix = padLeft(Integer.toHexString(msix & 0xff), 2);

		        deviceCode = xsix + xone + xfive + xtwo + xfour + xthree;

			} catch (Exception ex) {
				// Any failure here leaves deviceCode empty, so the device id becomes "".
				;
			}
		  } else {
	        // Reads the six bytes at character offsets 0, 3, 6, 9, 12 and 15, which assumes a
	        // 17-character colon-separated address.
	        byte mone = (byte) Integer.parseInt(macAddress.substring(0, 0 + 2), 16);
	        byte mtwo = (byte) Integer.parseInt(macAddress.substring(3, 3 + 2), 16);
	        byte mthree = (byte) Integer.parseInt(macAddress.substring(6, 6 + 2), 16);
	        byte mfour = (byte) Integer.parseInt(macAddress.substring(9, 9 + 2), 16);
	        byte mfive = (byte) Integer.parseInt(macAddress.substring(12, 12 + 2), 16);
	        byte msix = (byte) Integer.parseInt(macAddress.substring(15, 15 + 2), 16);

	        mone = this.rotateByteRight(mone);
	        mtwo = this.rotateByteRight(mtwo);
	        mthree = this.rotateByteRight(mthree);

	        mfour = this.rotateByteRight(mfour);
	        mfive = this.rotateByteRight(mfive);
	        msix = this.rotateByteRight(msix);

	        mone = (byte) (mone & 0xff);
	        mtwo = (byte) (mtwo & 0xff);
	        mthree = (byte) (mthree & 0xff);

	        mfour = (byte) (mfour & 0xff);
	        mfive = (byte) (mfive & 0xff);
	        msix = (byte) (msix & 0xff);

	        // The & 0xff keeps a byte with its top bit set from turning into eight hex digits;
	        // each value is padded to two lower-case digits.
	        String xone = padLeft(Integer.toHexString(mone & 0xff), 2);
	        String xtwo = padLeft(Integer.toHexString(mtwo & 0xff), 2);
	        String xthree = padLeft(Integer.toHexString(mthree & 0xff), 2);
	        String xfour = padLeft(Integer.toHexString(mfour & 0xff), 2);
	        String xfive = padLeft(Integer.toHexString(mfive & 0xff), 2);
	        String xsix = padLeft(Integer.toHexString(msix & 0xff), 2);

	        // Bytes are emitted in the order 6, 1, 5, 2, 4, 3. Example: MAC 10:20:30:40:50:60
	        // rotates to 08,10,18,20,28,30 and yields "300828102018".
	        deviceCode = xsix + xone + xfive + xtwo + xfour + xthree;
		  }

		  deviceKey = deviceCode;

	      return deviceKey;
	  }
}
