/*
 * Saves a canvas's current picture as a PNG file. capture paints the canvas into an off-screen
 * image, picks the first unused numbered name and writes what encode builds: deflated RGB rows in
 * one IDAT chunk between an IHDR and an IEND chunk, each framed by chunk. Any exception ends the
 * capture without a file and without a message.
 */
package teldetec.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Saves the canvas's current picture as a PNG file: fileName followed by the first free number and
 * ".png", under file:///, deflated at the compression level (0-9).
 */
public final class ScreenCapture {
    public static String fileName;
    public static int compression;

    static void capture(Canvas canvas) {
        try {
            Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
            canvas.paint(image.getGraphics());
            FileConnection file;
            int n = 0;
            // Tries fileName0.png, fileName1.png and so on, closing each one that exists; with 0
            // and 1 taken, the loop stops at n = 2 and keeps that connection open for create.
            while ((file = (FileConnection) Connector.open("file:///" + fileName + n + ".png")).exists()) {
                file.close();
                n++;
            }
            file.create();
            OutputStream out = file.openOutputStream();
            out.write(encode(image));
            out.close();
            file.close();
        } catch (Exception e) {
        }
    }

    static byte[] encode(Image image) throws IOException {
        int w = image.getWidth(), h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels, new Deflater(compression));
        for (int y = 0; y < h; y++) {
            // Each row begins with filter byte 0 before its pixels. write(int) keeps only the low
            // eight bits, so p >> 16, p >> 8 and p give red, green and blue, and alpha is dropped.
            z.write(0);
            for (int x = 0; x < w; x++) {
                int p = rgb[y * w + x];
                z.write(p >> 16);
                z.write(p >> 8);
                z.write(p);
            }
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes();
        // Each chunk is the length of the data alone, the four-character type, the data, then a
        // CRC over type and data. The long CRC value is cut to its low 32 bits for writeInt.
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
