package com.swarmconnect;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.swarmconnect.packets.Packets;

import java.io.IOException;
import java.util.concurrent.Semaphore;

/**
 * Keeps the push connection open while push is enabled: it names this client to the push host,
 * and fetches the waiting notifications on connecting and on each packet that announces some.
 * The setting swarm.push.socket ("host:port") names the push host's socket.
 */
public class NotificationService extends Service implements ConnectionListener {
	static final String PUSH_SOCKET = "swarm.push.socket";

	private static int startMode = START_STICKY;
	private Thread worker;
	private volatile boolean running;
	private volatile ConnectionManager connection;
	private final Semaphore lost = new Semaphore(0);

	static void log(String msg) {
		Log.d("SwarmIO", msg);
	}

	static void setStartMode(int mode) {
		startMode = mode;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (worker == null && SwarmIO.getPushEnabled(this)) {
			running = true;
			worker = new Thread(new Runnable() {
				public void run() {
					keepConnected();
				}
			}, "SwarmIO push");
			worker.setDaemon(true);
			worker.start();
		}
		return startMode;
	}

	/** One connection at a time; a lost one is opened anew after a delay that doubles up to five minutes. */
	private void keepConnected() {
		String target = System.getProperty(PUSH_SOCKET);
		if (target == null || target.lastIndexOf(':') < 0) {
			log("No push host set");
			return;
		}
		String host = target.substring(0, target.lastIndexOf(':'));
		int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
		long delay = 1000;
		while (running && SwarmIO.getPushEnabled(this)) {
			connection = new ConnectionManager(host, port, this);
			try {
				connection.connect();
				delay = 1000;
				lost.acquire();
			} catch (IOException e) {
				log("Push connection failed: " + e);
			} catch (InterruptedException e) {
				return;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			delay = Math.min(delay * 2, 300000);
		}
	}

	public void onConnected(ConnectionManager manager) {
		manager.sendPacket(Packets.hello(SwarmIO.getClientId(this), SwarmIO.getAppId(this), SwarmIO.getAppAuth(this)));
		NotificationHelper.fetchNotifications(this);
	}

	public void onConnectionLost(ConnectionManager manager, Throwable cause) {
		log("Push connection lost: " + cause);
		lost.release();
	}

	public void onPacketReceived(int packetId, byte[] packet) {
		if (packetId == Packets.NOTIFY) {
			NotificationHelper.fetchNotifications(this);
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		if (worker != null) {
			worker.interrupt();
		}
		if (connection != null) {
			connection.disconnect(null);
		}
		super.onDestroy();
	}
}
