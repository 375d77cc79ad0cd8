package javax.microedition.media;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Stand-in for the phone's audio output, ahead of MicroEmulator's Manager (whose createPlayer gives
 * null): it opens the file through FileConnection, so a missing file fails as on a phone, and gives
 * a player that plays no sound.
 */
public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        // Only file locators work here, unlike MMAPI.
        FileConnection file = (FileConnection) Connector.open(locator, Connector.READ);
        try {
            if (!file.exists()) {
                throw new IOException("File not found: " + locator);
            }
            return new SilentPlayer(file.fileSize());
        } finally {
            file.close();
        }
    }
}
