/*
 * Keeps one Bluetooth serial (SPP) link to a device and encodes commands as 10-byte frames: 0xAA,
 * a payload byte count, a zero byte, a register number, the payload and an XOR checksum.
 * getInstance builds the single instance, whose constructor sets up the ScaleRange table and the
 * adapter. connect reads a saved address from shared preferences, opens an RFCOMM socket and
 * starts the ConnectionThread through which every frame is sent. The send methods only transmit
 * while the connected flag is true. primaryFlags and secondaryFlags persist between calls, so
 * every button or cross-cylinder call edits them and resends the whole byte.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothLink extends Activity {
	/**
	 * Set once by getInstance and then returned to every caller.
	 */
	private static BluetoothLink instance;
	/**
	 * The standard Serial Port Profile UUID, used for both the insecure and the secure socket.
	 */
	private final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static String defaultMacAddress = "00:11:22:33:44:55";
	final int mode = 1;
	/**
	 * Times are System.currentTimeMillis values written by sendButton and sendValue and read back
	 * through the getters below. cooldownMs holds whichever cooldown was set last: 1500 for the
	 * group 1 bit 5 toggle or 1000 for register 36.
	 */
	public long lastPowerSendTime = 0;
	public long cooldownMs = 0;
	public long lastPdSendTime = 0;
	public long lastCommandTime = 0;
	public long lastCylChangeTime = 0;
	public long lastAxisChangeTime = 0;
	/**
	 * Only delayRefresh writes this value, and getPrismChangePeriod reads it.
	 */
	public long prismChangePeriod = 0;
	public long lastPrismChangeTime = 0;
	private BluetoothAdapter adapter = null;
	private BluetoothSocket socket = null;
	Context context;
	private ConnectionThread connectionThread;
	private boolean insecureAllowed = true;
	boolean enabled = true;
	Handler uiHandler;
	public ScaleRange pdLimits;
	public ScaleRange sphereLimits;

	public ScaleRange cylinderLimits;

	public ScaleRange axisLimits;
	public ScaleRange reserved74;
	public ScaleRange reserved76;
	public ScaleRange prismPowerLimits;
	public ScaleRange prismBaseLimits;
	public ScaleRange accessoryLimits;

	/**
	 * Bit masks mirroring device registers 40 and 43; sendButton, setButtonState and
	 * sendCrossCylinderState each read them, change bits and store them back.
	 */
	private byte primaryFlags;
	private byte secondaryFlags;

	public boolean connected;

	/**
	 * Private, so getInstance is the only way in. The result of checkBluetoothEnabled is
	 * discarded, so a missing adapter only shows a toast and leaves adapter null, which connect
	 * and getDeviceList then check.
	 */
	private BluetoothLink(Context context) {
		this.context = context;

		// The first argument matches the register numbers sendValue tests: 0x24 is 36, 0x44 is 68,
		// 0x48 is 72, 0x4E is 78 and 0x50 is 80.
		pdLimits = new ScaleRange(0x24, 0x01, 25f, 38f, 0.5f, 30f, 1f, 0x26);
		sphereLimits = new ScaleRange(0x40, 0x02, -19f, 16.75f, 0.25f, 0f, 100f, -1);
		cylinderLimits = new ScaleRange(0x44, 0x02, 0f, 8.75f, 0.25f, 0f, 100f, 0x58);
		axisLimits = new ScaleRange(0x48, 0x01, 0f, 179f, 1f, 0f, 1f, 0x5C);
		reserved74 = new ScaleRange(0x4A, 0x01, 0f, 0f, 0f, 0f, 0f, 0x5E);
		reserved76 = new ScaleRange(0x4C, 0x01, 0f, 0f, 0f, 0f, 0f, 0x60);
		prismPowerLimits = new ScaleRange(0x4E, 0x01, -20f, 20f, 0.5f, 0f, 10f, 0x62);
		prismBaseLimits = new ScaleRange(0x50, 0x02, 0f, 360f, 1f, 0f, 1f, 0x64);
		accessoryLimits = new ScaleRange(0x29, 0x01, 0f, 10f, 1f, 0f, 1f, -1);

		// inversion is used to manage values that can be negative
		// to avoid switching sign.
		axisLimits.setInverted(true);
		prismBaseLimits.setInverted(true);
		sphereLimits.setInverted(true);
		cylinderLimits.setInverted(true);

		uiHandler = new InputHandler(this);

		// Get local Bluetooth adapter
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Starting disconnected makes every send method drop its frame until connect succeeds.
		setConnected(false);

		checkBluetoothEnabled();

	}

	/**
	 * From API 10 on, it looks up createInsecureRfcommSocketToServiceRecord by reflection. Any
	 * failure there is only logged, and the secure createRfcommSocketToServiceRecord is used
	 * instead; an IOException from that call goes to connect.
	 */
	private BluetoothSocket createSocket(final BluetoothDevice device)
			throws IOException {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Method m = device.getClass()
						.getMethod(
								"createInsecureRfcommSocketToServiceRecord",
								new Class[] { UUID.class });
				return (BluetoothSocket) m.invoke(device,
						sppUuid);
			} catch (Exception e) {
				Log.e("VX55",
						"Could not create Insecure RFComm Connection", e);
			}
		}
		return device.createRfcommSocketToServiceRecord(sppUuid);
	}

	/**
	 * The application context is stored, not the caller's, and later calls ignore ctx entirely.
	 */
	public static BluetoothLink getInstance(Context ctx) {
		if (instance == null) {
			instance = new BluetoothLink(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Turns a BluetoothClass major device constant into a label for getDeviceList; unmatched
	 * values give "unknown!".
	 */
	private String majorClassName(int major) {
		String className;

		switch (major) {
		case BluetoothClass.Device.Major.MISC:
			className = "MISC";
			break;
		case BluetoothClass.Device.Major.COMPUTER:
			className = "COMPUTER";
			break;
		case BluetoothClass.Device.Major.PHONE:
			className = "PHONE";
			break;
		case BluetoothClass.Device.Major.AUDIO_VIDEO:
			className = "AUDIO_VIDEO";
			break;
		case BluetoothClass.Device.Major.HEALTH:
			className = "HEALTH";
			break;
		case BluetoothClass.Device.Major.WEARABLE:
			className = "WEARABLE";
			break;
		case BluetoothClass.Device.Major.NETWORKING:
			className = "NETWORKING";
			break;
		case BluetoothClass.Device.Major.PERIPHERAL:
			className = "PERIPHERAL";
			break;
		case BluetoothClass.Device.Major.TOY:
			className = "TOY";
			break;
		case BluetoothClass.Device.Major.UNCATEGORIZED:
			className = "UNCATEGORIZED";
			break;
		case BluetoothClass.Device.Major.IMAGING:
			className = "IMAGING";
			break;
		default:
			className = "unknown!";
		}
		return className;
	}

	void showToast(String title, String message) {
		Toast.makeText(context, title + " - " + message, Toast.LENGTH_LONG)
				.show();
	}

	//
	// reset the connection and notify UI handler
	//
	final void connectionLost() {

		setConnected(false);

		// The flag is cleared first, so sends stop before the posted ConnectionLostTask runs.
		runOnUiThread(new ConnectionLostTask(this));
	}

	public long getHoldDelay() {
		return cooldownMs;
	}

	public void setLastCommandTime(long lastCommandTime) {
		this.lastCommandTime = lastCommandTime;
	}

	/**
	 * Flips one bit of the group's flag byte and sends the whole byte. Groups other than 1 and 3
	 * leave sequence at 0, so nothing is stored or sent.
	 */
	public void sendButton(DeviceButton button) {
		byte oldBitFlags = ((byte) 0);
		switch (button.group) {
		case 1:
			oldBitFlags = this.primaryFlags;
			break;

		case 3:
			oldBitFlags = this.secondaryFlags;
		}
		// Example: old flags 0x24 and bit 2 gives bitSet true, so new flags are 0x20; bit 3
		// instead gives 0x2C.
		boolean bitSet = ((1 << button.bit) & oldBitFlags) != 0;
		byte newBitFlags = ((byte) ((bitSet) ? (oldBitFlags & ~(1 << button
				.bit)) : (oldBitFlags | (1 << button.bit))));

		int sequence = 0;
		switch (button.group) {
		case 1:
			this.primaryFlags = newBitFlags;
			// Group 1 flags go to register 40 and group 3 to register 43; setButtonState uses the same
			// mapping.
			sequence = 40;
			break;

		case 3:
			this.secondaryFlags = newBitFlags;
			sequence = 43;
			break;
		}
		if (sequence != 0) {
			// Bytes 6 to 9 stay zero; the log prints bytes 0 to 8.
			byte pack[] = new byte[10];
			pack[0] = (byte) 0xAA;
			pack[1] = 1; // single byte
			pack[2] = 0;
			pack[3] = (byte) sequence;
			pack[4] = newBitFlags;
			// This is the same XOR checksum as in sendValue, folded into one expression.
			// Bytes 1..4 are 1, 0, sequence and the flags. With sequence 40 (0x28) and flags 0x20,
			// the result is 0x28 ^ 0x01 ^ 0x20 = 0x09.
			pack[5] = ((byte) (newBitFlags ^ (sequence ^ 1)));
			Log.d("VX55",
					("Sending special data : " + String
							.format("%02x %02x %02x %02x %02x %02x %02x %02x %02x",
									new Object[] { Byte.valueOf(pack[0]),
											Byte.valueOf(pack[1]),
											Byte.valueOf(pack[2]),
											Byte.valueOf(pack[3]),
											Byte.valueOf(pack[4]),
											Byte.valueOf(pack[5]),
											Byte.valueOf(pack[6]),
											Byte.valueOf(pack[7]),
											Byte.valueOf(pack[8]) })));
			// The flags are already stored above, so while disconnected the change is kept locally
			// and the next frame for this group carries it.
			if (isConnected()) {
				connectionThread.sendBytes(pack);
			}
		}

		// Toggling bit 5 of group 1 starts a 1500 ms cooldown, read back through getLastPowerSendTime
		// and getHoldDelay.
		if ((button.bit == 5) && (button.group == 1)) {
			lastPowerSendTime = System.currentTimeMillis();
			cooldownMs = 1500L;
		}
	}

	/**
	 * Unlike sendButton, the result depends only on turnOn, so repeating a call sends the same
	 * frame.
	 */
	public void setButtonState(DeviceButton button, boolean turnOn) {
		// Group selection, registers and frame layout match sendButton; only the bit operation
		// differs, and no cooldown is set here.
		byte oldBitFlags = ((byte) 0);
		switch (button.group) {
		case 1:
			oldBitFlags = this.primaryFlags;
			break;

		case 3:
			oldBitFlags = this.secondaryFlags;
		}

		// dont care about existing state
		byte newBitFlags = ((byte) ((turnOn) ? (oldBitFlags | (1 << button
				.bit)) : (oldBitFlags & ~(1 << button.bit))));

		int sequence = 0;
		switch (button.group) {
		case 1:
			this.primaryFlags = newBitFlags;
			sequence = 40;
			break;

		case 3:
			this.secondaryFlags = newBitFlags;
			sequence = 43;
			break;
		}
		// if group OK, send command
		if (sequence != 0) {
			byte[] pack = new byte[10];
			pack[0] = (byte) 0xAA;
			pack[1] = 1; // single byte
			pack[2] = 0;
			pack[3] = (byte) sequence;
			pack[4] = newBitFlags;
			pack[5] = (byte) (newBitFlags ^ (sequence ^ 1));
			Log.d("VX55",
					("Sending data : " + String
							.format("%02x %02x %02x %02x %02x %02x %02x %02x %02x",
									new Object[] { Byte.valueOf(pack[0]),
											Byte.valueOf(pack[1]),
											Byte.valueOf(pack[2]),
											Byte.valueOf(pack[3]),
											Byte.valueOf(pack[4]),
											Byte.valueOf(pack[5]),
											Byte.valueOf(pack[6]),
											Byte.valueOf(pack[7]),
											Byte.valueOf(pack[8]) })));
			if (isConnected()) {
				connectionThread.sendBytes(pack);
			}
		}
	}

	// Main command: sends one register value (PD, sphere, cylinder, axis, prism) for one or both eyes
	public void sendValue(ScaleRange range, int RValue, int LValue,
			Eye eye) {

		// The sign is split from the magnitude here and later sent as bit 0x80 of the high byte,
		// but only on two-byte paths; single-byte registers send the magnitude alone. For one eye
		// the payload comes from LValue whichever eye is chosen; RValue is read only for Eye.B.
		boolean LValueNeg = LValue < 0;
		boolean RValueNeg = RValue < 0;

		if (LValueNeg)
			LValue = LValue * (-1);
		if (RValueNeg)
			RValue = RValue * (-1);

		// When disconnected, no frame is built and no timestamp changes.
		if (this.connected) {

			int byteCount = 0;

			byte bytesR[] = new byte[10];
			byte bytesL[] = new byte[10];
			bytesL[0] = (byte) 0xAA; // header
			bytesR[0] = (byte) 0xAA; // header
			bytesL[2] = 0;
			bytesR[2] = 0;
			// Eye.L addresses the register just past the right one by the value's width. For
			// example, cylinder 0x44 with 2 steps becomes 0x46, and axis 0x48 with 1 step becomes
			// 0x49.
			if (eye == Eye.R) {
				bytesR[3] = (byte) range.register;
				bytesL[3] = (byte) range.order;

			} else if (eye == Eye.L) {
				bytesR[3] = (byte) (range.register + range.steps);
				bytesL[3] = (byte) (range.order + range.steps);
			} else {
				bytesR[3] = (byte) range.register;
				bytesL[3] = (byte) range.order;
			}

			// Each length is the index that receives the checksum: 5 for one eye and one byte, 6
			// for one eye with two bytes or both eyes with one byte each, and 8 for both eyes with
			// two bytes each.
			int valuesInCommand = 1;
			int singleByteLength = 4;
			int shortLength = 6;
			int fourByteLength = 8;
			int shortBIdx = 4;

			switch (eye) {
			case R:
			case L:
				byteCount = range.steps;

				if (range.steps == 1) {
					// only a single byte is transmitted, so a basic
					// assignment is enough.
					bytesR[4] = bytesL[4] = (byte) (LValue);
					// Index 5 is later overwritten by the checksum because singleByteLength
					// becomes 5.
					bytesR[5] = bytesL[5] = (byte) (LValue);
					singleByteLength = 5;
				} else {
					// if we need two bytes, we use byte buffer.
					valuesInCommand = 2;
					shortLength = 6;
					// putInt is big-endian, so pb[3] is the low byte and pb[2] the next one, which
					// makes the wire order little-endian. Example: 300 is 0x012C, sent as 2C 01,
					// or 2C 81 when negative. The magnitude must fit in 15 bits, or it reaches the
					// sign bit.
					ByteBuffer buffer = ByteBuffer.allocate(4);
					buffer.putInt(LValue);
					byte[] pb = buffer.array();

					bytesR[4] = bytesL[4] = pb[3];
					bytesR[5] = bytesL[5] = pb[2];
					if (LValueNeg) { // set neg bit if we have to.
						bytesR[5] |= 0x80;
						bytesL[5] |= 0x80;
					}
				}
				break;
			case B:
				byteCount = range.steps * 2;
				if (range.steps == 1) {
					valuesInCommand = 2;
					// simple assignment as above.
					bytesR[4] = bytesL[4] = (byte) RValue;
					bytesR[5] = bytesL[5] = (byte) LValue;
					shortLength = 6;
				} else {
					valuesInCommand = 3;
					fourByteLength = 8;
					// Puts the left value in bytes 6 and 7, just after the right value in bytes 4
					// and 5.
					shortBIdx = 6;
					ByteBuffer buffer = ByteBuffer.allocate(4);
					buffer.putInt(RValue);
					byte[] pb = buffer.array();
					bytesR[4] =bytesL[4] =  pb[3];
					bytesR[5] =bytesL[5] =  pb[2];
					if (RValueNeg) { // set neg bit if we have to.
						bytesR[5] |= 0x80;
						bytesL[5] |= 0x80;
					}
					
					ByteBuffer buffer2 = ByteBuffer.allocate(4);
					buffer2.putInt(LValue);
					byte[] pb2 = buffer2.array();
					bytesR[shortBIdx] = bytesL[shortBIdx] = pb2[3];
					bytesR[shortBIdx + 1] = bytesL[shortBIdx + 1] = pb2[2];
					if (LValueNeg) {// set neg bit if we have to.
						bytesR[shortBIdx + 1] |= 0x80;
						bytesL[shortBIdx + 1] |= 0x80;
					}
				}
				break;
			}
			// byteCount is the payload length: steps for one eye, twice steps for both.
			bytesR[1] = (byte) byteCount;
			bytesL[1] = (byte) byteCount;
			byte checksumR = 0;
			byte checksumL = 0;
			// XOR of bytes 1..length-1, stored at index length
			switch (valuesInCommand) {
			case 1:
				for (int i = 1; i < singleByteLength; i++) { // fill checksum
					checksumR ^= bytesR[i];
					checksumL ^= bytesL[i];
				}
				
				bytesR[singleByteLength] = checksumR;
				bytesL[singleByteLength] = checksumL;
				break;
			case 2:
				for (int i = 1; i < shortLength; ++i) { // fill checksum
					checksumR ^= bytesR[i];
					checksumL ^= bytesL[i];
				}
				bytesR[shortLength] = checksumR;
				bytesL[shortLength] = checksumL;
				
				break;
			case 3:
				for (int i = 1; i < fourByteLength; ++i) { // fill checksum
					checksumR ^= bytesR[i];
					checksumL ^= bytesL[i];
				}
				bytesR[fourByteLength] = checksumR;
				bytesL[fourByteLength] = checksumL;
				break;
			}

			Log.d("VX55", ("Sending data : " + String
					.format("%02x %02x %02x %02x %02x %02x %02x %02x %02x",
							new Object[] { Byte.valueOf(bytesR[0]),
									Byte.valueOf(bytesR[1]),
									Byte.valueOf(bytesR[2]),
									Byte.valueOf(bytesR[3]),
									Byte.valueOf(bytesR[4]),
									Byte.valueOf(bytesR[5]),
									Byte.valueOf(bytesR[6]),
									Byte.valueOf(bytesR[7]),
									Byte.valueOf(bytesR[8]) })));
			Log.d("VX55", ("Sending data : " + String
					.format("%02x %02x %02x %02x %02x %02x %02x %02x %02x",
							new Object[] { Byte.valueOf(bytesL[0]),
									Byte.valueOf(bytesL[1]),
									Byte.valueOf(bytesL[2]),
									Byte.valueOf(bytesL[3]),
									Byte.valueOf(bytesL[4]),
									Byte.valueOf(bytesL[5]),
									Byte.valueOf(bytesL[6]),
									Byte.valueOf(bytesL[7]),
									Byte.valueOf(bytesL[8]) })));

			// The first frame always goes out when connected; the second goes only when
			// range.order is not negative.
			if (isConnected()) {
				connectionThread.sendBytes(bytesR);

				if (range.order >= 0)
					connectionThread.sendBytes(bytesL);
			}

			// Each register records its own timestamp and returns, so at most one field is updated
			// per call. Register 36 also sets a 1000 ms cooldown.
			if (range.register == 36) {
				lastPdSendTime = System.currentTimeMillis();
				cooldownMs = 1000l;
				return;
			}
			if (range.register == 68/* cylinder */) {
				lastCylChangeTime = System.currentTimeMillis();
				return;
			}
			if (range.register == 72) {
				lastAxisChangeTime = System.currentTimeMillis();
				return;
			}
			if ((range.register == 78/* prism power */)
					|| (range.register == 80/* prism base */)) {
				lastPrismChangeTime = System.currentTimeMillis();
				return;
			}
		}
	}

	public void setTransmitting(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets four fixed bits from the booleans: changed is 0x40 of the secondary byte; rightSide,
	 * inverted and armed are 0x04, 0x08 and 0x10 of the primary byte. It then writes registers 40
	 * to 43 in one four-byte frame.
	 */
	public void sendCrossCylinderState(boolean rightSide,
			boolean inverted, boolean changed,
			boolean armed, boolean useJoystick,
			byte leftSelector, byte rightSelector) {
		byte primaryFlags = this.primaryFlags;
		byte secondaryFlags = this.secondaryFlags;

		// The int masks such as 0xFFFFFFBF clear just one bit once the result is cast to byte.
		if (changed)
			secondaryFlags = (byte) (secondaryFlags | 0x40);
		else
			secondaryFlags = (byte) (secondaryFlags & 0xFFFFFFBF);

		if (rightSide)
			primaryFlags = (byte) (primaryFlags | 0x04);
		else
			primaryFlags = (byte) (primaryFlags & 0xFFFFFFFB);

		if (inverted)
			primaryFlags = (byte) (primaryFlags | 0x08);
		else
			primaryFlags = (byte) (primaryFlags & 0xFFFFFFF7);

		if (armed)
			primaryFlags = (byte) (primaryFlags | 0x10);
		else
			primaryFlags = (byte) (primaryFlags & 0xFFFFFFEF);

		// The flags are stored even when not connected, so later sendButton or setButtonState
		// calls build on them.
		this.primaryFlags = primaryFlags;
		this.secondaryFlags = secondaryFlags;

		// Send bytes; the checksum is the XOR of bytes 1 to 7, where 4 ^ 40 gives 0x2C
		byte[] pack = new byte[10];
		pack[0] = (byte) 0xAA;
		pack[1] = 4; // 4 bytes
		pack[2] = 0;
		pack[3] = 40; // Primary flag offset
		pack[4] = primaryFlags;
		pack[5] = leftSelector;
		pack[6] = rightSelector;
		pack[7] = secondaryFlags; // secondary flags
		// The constant bytes 1 to 3 (4, 0, 40) fold to 0x2C, so only the four payload bytes vary.
		pack[8] = (byte) (primaryFlags ^ 0x2C ^ leftSelector ^ rightSelector ^ secondaryFlags);
		Log.d("VX55",
				("Sending data CC : " + String
						.format("%02x %02x %02x %02x %02x %02x %02x %02x %02x",
								new Object[] { Byte.valueOf(pack[0]),
										Byte.valueOf(pack[1]),
										Byte.valueOf(pack[2]),
										Byte.valueOf(pack[3]),
										Byte.valueOf(pack[4]),
										Byte.valueOf(pack[5]),
										Byte.valueOf(pack[6]),
										Byte.valueOf(pack[7]),
										Byte.valueOf(pack[8]) })));
		if (isConnected()) {
			connectionThread.sendBytes(pack);
		}

	}

	public long getLastPowerSendTime() {
		return lastPowerSendTime;
	}

	public void delayRefresh(long prismChangePeriod) {
		this.prismChangePeriod = prismChangePeriod;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public long getLastCommandTime() {
		return lastCommandTime;
	}

	public long getLastPdSendTime() {
		return lastPdSendTime;
	}

	public long getLastCylChangeTime() {
		return lastCylChangeTime;
	}

	public long getLastAxisChangeTime() {
		return lastAxisChangeTime;
	}

	public long getPrismChangePeriod() {
		return prismChangePeriod;
	}

	public long getLastPrismChangeTime() {
		return lastPrismChangeTime;
	}

	/**
	 * Blocks the caller for at least 800 ms of sleeps, plus another 200 ms when an old socket
	 * exists, and then for the blocking socket.connect. It returns false when no address is saved,
	 * the adapter is missing, socket creation fails, or both connection attempts fail.
	 */
	public boolean connect() {
		Log.d("VX55", "...onResume - try connect...");
		boolean isConnected = false;
		// Set up a pointer to the remote node using it's address.
		String btAddress = this.context.getSharedPreferences(
				"com.zalrovio.vx55", MODE_PRIVATE).getString(
				"com.zalrovio.vx55.btdeviceid", "");

		if (btAddress.equals("")) {// default ID
			showToast("Warning",
					"No bluetooth device has been selected. Please go in preferences to choose one.");
		} else {

			if (adapter == null) {
				setConnected(false);
			} else {
				BluetoothDevice device = adapter.getRemoteDevice(btAddress);

				// An earlier socket is closed before a new one replaces it.
				if (socket != null) {
					disconnect();
					SystemClock.sleep(200);
				}
				SystemClock.sleep(200);
				// Two things are needed to make a connection:
				// A MAC address, which we already have
				// A Service ID or UUID. In this case the SPP ID.

				SystemClock.sleep(200);

				// Get a BluetoothSocket for a connection with the given
				// BluetoothDevice
				try {

					socket = createSocket(device);
					// The flag becomes true once the socket object exists, before any connection
					// is made.
					setConnected(true);
				} catch (IOException e) {
					showToast("Fatal Error",
							"In onResume() and socket create failed: "
									+ e.getMessage() + ".");
					setConnected(false);
					return isConnected;
				}

				SystemClock.sleep(200);

				// Discovery is resource intensive. Make sure it isn't going on
				// when you attempt to connect and pass your message.
				adapter.cancelDiscovery();

				SystemClock.sleep(200);

				// Establish the connection. This will block until it connects.
				Log.d("VX55", "...Connecting...");
				try {
					socket.connect();
					Log.d("VX55", "....Connection ok...");
					setConnected(true);
				} catch (IOException e) {
					// The fallback asks for RFCOMM channel 1 through the reflective
					// createRfcommSocket. If it succeeds, the flag set when the socket was created
					// stays true.
					try {

						Log.e("", "trying fallback...");

						socket = (BluetoothSocket) device
								.getClass()
								.getMethod("createRfcommSocket",
										new Class[] { int.class })
								.invoke(device, Integer.valueOf(1));
						socket.connect();

						Log.e("", "Connected");
					} catch (Exception e2) {
						Log.e("", "Couldn't establish Bluetooth connection!");

						try {
							// The flag is cleared before close, so if close throws, control
							// reaches the thread start below and connect still returns false.
							setConnected(false);
							socket.close();
							Log.d("VX55", "Try Connect : Unable to connect to socket : "
											+ e.getMessage() + ".");
							return isConnected;
						} catch (IOException e1) {
							showToast(
									"Fatal Error",
									"In onResume() and unable to close socket during connection failure"
											+ e2.getMessage() + ".");
						}

					}
				}

				// Create a data stream so we can talk to server.
				Log.d("VX55", "...Create Socket...");
				// A new ConnectionThread is made on every pass, and the send methods use whichever
				// one is current.
				connectionThread = new ConnectionThread(this, socket);
				connectionThread.start();
				isConnected = isConnected();

			}
		}
		return isConnected;
	}

	/**
	 * Only closes the socket and leaves the connected flag unchanged. socket must be non-null;
	 * connect checks this before calling.
	 */
	public void disconnect() {
		Log.d("VX55", "...In onPause()...");

		try {
			socket.close();
		} catch (IOException e) {
			showToast("Fatal Error", "In onPause() and failed to close socket."
					+ e.getMessage() + ".");
		}
	}

	/**
	 * Returns false only when an adapter exists but is switched off; a missing adapter shows a
	 * toast and still returns true.
	 */
	public boolean checkBluetoothEnabled() {

		if (adapter == null) {
			showToast("Fatal Error", "Bluetooth not support");
			return true;
		} else {
			if (adapter.isEnabled()) {
				Log.d("VX55", "...Bluetooth ON...");

				return true;

			} else {
				return false;
			}
		}

	}

	public boolean isConnected() {
		return connected;

	}

	// Get list device
	public List getDeviceList() {
		// Builds "name : CLASS" strings followed by the address for each bonded device. It returns
		// null without an adapter and an empty list when nothing is paired.
		if (adapter != null) {
			Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

			List deviceEntries = new ArrayList();
			for (BluetoothDevice bt : pairedDevices) {

				String deviceName = bt.getName();
				String codeName = this.majorClassName(bt.getBluetoothClass()
						.getMajorDeviceClass());

				deviceEntries.add(deviceName + " : " + codeName + "       "
						+ bt.getAddress());
			}
			return deviceEntries;
		}

		return null;
	}

}
