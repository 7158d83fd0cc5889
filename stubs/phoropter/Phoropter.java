// Stand-in for the phoropter, the Bluetooth SPP device the exam screen drives: reads the frames the app writes, checks them and keeps each register's value.
package phoropter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A frame is 10 bytes: 0xAA, N data bytes, 0x00, the first register, the N data bytes, the
 * checksum, then zeros. The checksum is the XOR of bytes 1 to 3+N. An accepted frame writes its data bytes into the registers from the first one on. The device answers nothing.
 */
public class Phoropter {
    private static final int FRAME = 10;
    private final InputStream in;
    private final byte[] frame = new byte[FRAME];
    private int filled;
    private final int[] registers = new int[256];
    private final List<String> frames = new ArrayList<>();
    private int rejected;

    public Phoropter(InputStream in) {
        this.in = in;
    }

    /** Reads every byte that has arrived so far and takes in the whole frames among them. */
    public synchronized void receive() throws IOException {
        while (in.available() > 0) {
            int b = in.read();
            if (filled == 0 && b != 0xAA) {
                rejected++;
                continue;
            }
            frame[filled++] = (byte) b;
            if (filled == FRAME) {
                filled = 0;
                take(frame);
            }
        }
    }

    /** Stops reading: the app's next write fails, as when the device is switched off. */
    public void switchOff() throws IOException {
        in.close();
    }

    private void take(byte[] f) {
        int n = f[1] & 0xFF, register = f[3] & 0xFF;
        if (n > 5 || f[2] != 0) {
            rejected++;
            return;
        }
        int sum = 0;
        for (int i = 1; i < 4 + n; i++) {
            sum ^= f[i];
        }
        if ((byte) sum != f[4 + n]) {
            rejected++;
            return;
        }
        StringBuilder text = new StringBuilder();
        for (byte b : f) {
            text.append(String.format("%02X ", b));
        }
        frames.add(text.toString().trim());
        for (int i = 0; i < n; i++) {
            registers[(register + i) & 0xFF] = f[4 + i] & 0xFF;
        }
    }

    /** The byte last written to a register. */
    public synchronized int register(int address) {
        return registers[address];
    }

    /** Two registers read as a little-endian magnitude whose top bit is the sign. */
    public synchronized int value(int address) {
        int word = registers[address] | registers[address + 1] << 8;
        return (word & 0x8000) != 0 ? -(word & 0x7FFF) : word;
    }

    /** The frames taken in so far, as hex text, oldest first. */
    public synchronized List<String> frames() {
        return new ArrayList<>(frames);
    }

    /** Frames (or stray bytes) refused for a bad header, length or checksum. */
    public synchronized int rejected() {
        return rejected;
    }
}
