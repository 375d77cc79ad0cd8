/*
 * Main MIDlet lifecycle and network wiring. startApp builds the MainCanvas worker and initialises
 * MathUtil. It then reads a provider number from a bundled resource and may replace the default
 * host and port with a "host:port" server address. Next it links the chat handler to the game
 * controller and the connection to the net client, then starts the worker thread and shows the
 * display. destroyApp disconnects the client when a canvas exists, and onAction maps three event
 * ids to a message or shutdown.
 */
package selnoVo;

import java.io.InputStream;

import garteria.microedition.media.player;

import unnamed.MainCanvas;
import unnamed.BaseGameCanvas;
import unnamed.MathUtil;
import unnamed.ActionHandler;
import unnamed.Strings;
import unnamed.GameController;
import unnamed.NetClient;
import unnamed.ChatCommandHandler;
import unnamed.Actor;
import unnamed.Preferences;
import unnamed.Connection;

public class MyMidlet extends player implements ActionHandler {
	public static byte provider;
	private static MainCanvas worker;
	public static MyMidlet instance;
	public static String host = "192.168.1.88";
	public static int port = 19150;
	public static Actor config;
	public static boolean ready;
	/**
	 * startApp can be called again after the app is paused, so this flag makes the setup run only
	 * once.
	 */
	private boolean started;

	public MyMidlet() {
		super();
		instance = this;
	}

	public void destroyApp(boolean unconditional) {
		// worker is cleared below, so a second destroyApp call skips the disconnect and only
		// notifies destruction.
		if (MyMidlet.worker != null) {
			if (MainCanvas.instance != null) {
				NetClient.getInstance().disconnect();
			}
			MyMidlet.worker = null;
		}
		this.notifyDestroyed();
	}

	public void pauseApp() {
	}

	public void startApp() {
		if (!this.started) {
			worker = new MainCanvas();
			MathUtil.init();
			final InputStream stream = Preferences.openResource("/provider.txt");
			try {
				final byte[] buff = new byte[stream.available()];
				stream.read(buff);
				// The whole resource is read as UTF-8 text and parsed as a byte; any exception,
				// such as non-numeric text, leaves provider unchanged.
				provider = Byte.parseByte(new String(buff, "UTF-8"));
				MathUtil.log("PROVIDER= " + provider);
			} catch (Exception ex) {
			}
			final String svAddr;
			if ((svAddr = MathUtil.getServerAddress()) != null) {
				try {
					// For "gamehost:8080", host becomes "gamehost" and port 8080. With no colon,
					// indexOf gives -1, substring throws and both defaults stay; a non-numeric
					// port leaves the new host with the old port.
					final int sep = svAddr.indexOf(":");
					final String host = svAddr.substring(0, sep);
					final String ip = svAddr.substring(sep + 1);
					MyMidlet.host = host;
					MyMidlet.port = Integer.parseInt(ip);
				} catch (Exception e) {
				}
			}
			ChatCommandHandler.getInstance();
			ChatCommandHandler.setHandler(GameController.getInstance());

			Connection.getInstance().chatHandler = ChatCommandHandler.getInstance();
			final NetClient client = NetClient.getInstance();
			final Connection conn = Connection.getInstance();
			final NetClient netClient = client;
			netClient.connection = conn;
			// The worker thread runs before the display is shown, so its loop is already going
			// when the first screen appears.
			new Thread(MyMidlet.worker).start();
			BaseGameCanvas.showDisplay(instance);
			this.started = true;
		}
	}

	public static void destroyMidlet() {
		instance.destroyApp(false);
	}

	@Override
	public final void onAction(final int eventId, final Object o) {
		// 1000 and 1001 show fixed messages and 1002 shuts the MIDlet down; other ids are ignored.
		if (eventId == 1000) {
			MainCanvas.showMessage(Strings.getEventMessage1000());
		}
		if (eventId == 1001) {
			MainCanvas.showMessage(Strings.getEventMessage1001());
		}
		if (eventId == 1002) {
			instance.destroyApp(false);
		}
	}
}
