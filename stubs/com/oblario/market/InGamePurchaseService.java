// Stand-in for the market app's in-game purchase service (a billing host, not rebuilt here). It is bound by the
// action com.oblario.igp.InGamePurchaseService.BIND and talks over a Messenger: it answers each bind or start
// request of a game's purchase client with a cancel, i.e. unpaid, and keeps the messages it was sent. install()
// registers it for the bind action with Robolectric, which hosts the app here in place of a device.
package com.oblario.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.oblario.igp.PurchaseConstants;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class InGamePurchaseService extends Service {
	/** Copies of the messages the service was sent, in order. */
	public final List<Message> received = new ArrayList<Message>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message request) {
			received.add(Message.obtain(request));
			if ((request.what == PurchaseConstants.MSG_BIND || request.what == PurchaseConstants.MSG_START)
					&& request.replyTo != null) {
				Message answer = answer(request);
				answer.replyTo = messenger;
				try {
					request.replyTo.send(answer);
				} catch (RemoteException e) {
					Log.e("InGamePurchaseService", "The game's client is gone", e);
				}
			}
		}
	});

	/** The answer to a bind or start request: unpaid. */
	protected Message answer(Message request) {
		return Message.obtain(null, PurchaseConstants.MSG_CANCEL);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/** Installs a market package whose purchase service, of the given type, answers the bind action. */
	public static <T extends InGamePurchaseService> T install(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = new ComponentName("com.oblario.market", type.getName());
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addServiceIfNotPresent(name);
		packages.addIntentFilterForService(name, new IntentFilter(PurchaseConstants.ACTION_BIND));
		T service = Robolectric.buildService(type).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
		return service;
	}
}
