/*
 * Base for Swarm screens, which are plain objects hosted by a SwarmMainActivity. setParent must
 * run first: most view, resource, thread and finishing helpers go through that host and do
 * nothing, or return null or 0, without it. Subclasses set their layout, then call onCreate here,
 * which styles the shared background, header, footer, offline label and subheader and wires the
 * home, messages and close buttons. onResume records the current screen, registers the
 * notification delegate, files the screen in the persistent or stacked list, and asks for a login
 * when no user is set. It then calls refresh, which updates the offline label and calls the
 * subclass reload. clearStack finishes every stacked screen; closeDashboard also finishes the
 * persistent ones.
 */
package com.swarmconnect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;
import com.swarmconnect.ui.UiConf;

import java.util.ArrayList;

abstract class SwarmBaseActivity
{
	public static final String TAG = "Swarm";

	/**
	 * Set to the screen on resume and cleared on pause.
	 */
	protected static SwarmBaseActivity currentActivity = null;

	protected static boolean initialized = false;

	/**
	 * The host activity every screen draws into; null until setParent.
	 */
	protected SwarmMainActivity mainActivity;
	/** The host Activity, for dialogs, toasts and started screens. */
	protected Context context;
	protected static boolean moreGamesHidden = false;
	protected View background;
	protected View header;
	protected View footer;
	protected View offlineError;
	protected View offlineErrorUnderline;

	private View subHeader;
	private ImageView subHeaderIcon;
	private TextView subHeaderTitle;
	private View subHeaderButton1;
	private TextView subHeaderButton1Text;
	private View subHeaderButton1Dropdown;
	private View subHeaderButton2;
	private TextView subHeaderButton2Text;
	private View subHeaderButton2Dropdown;

	/**
	 * Facebook login screens go in persistentActivities and all others in stackedActivities; each
	 * is added at most once on resume and removed on destroy.
	 */
	protected static final ArrayList<SwarmBaseActivity> persistentActivities = new ArrayList<SwarmBaseActivity>();
	protected static final ArrayList<SwarmBaseActivity> stackedActivities = new ArrayList<SwarmBaseActivity>();

	/**
	 * One shared delegate, added on each resume and removed on each pause.
	 */
	protected static SwarmNotificationDelegate notificationDelegate = new NotificationDispatcher();

	protected static void finishAll()
	{
		// Walks a copy so entries removed while screens finish, such as by onDestroy, cannot
		// disturb the loop.
		for (SwarmBaseActivity activity : (ArrayList<SwarmBaseActivity>)persistentActivities.clone())
			activity.finish();
	}

	protected static void notifyError(String error)
	{
		Swarm.reportError(error);
	}

	private boolean isFacebookLogin()
	{
		return this instanceof FacebookLoginActivity;
	}

	public static int getResource(String resName, Context context)
	{
		String pName = context.getPackageName();

		// Strips a leading @ so getIdentifier can parse type/name in the app's package:
		// "@layout/swarm_list" becomes "layout/swarm_list". An unknown name gives 0.
		return context.getResources().getIdentifier(resName.startsWith("@") ? resName.substring(1) : resName, null, pName);
	}

	protected int getResourceId(String name)
	{
		// Resolves against the host's application context; returns 0 before setParent.
		return mainActivity == null ? 0 : getResource(name, mainActivity.getApplicationContext());
	}

	protected View findViewById(int id)
	{
		return mainActivity != null ? mainActivity.findViewById(id) : null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Shows the subheader only when both an icon id and a non-empty title are given, and otherwise
	 * leaves it as it was. It relies on the base onCreate having looked up the subheader views.
	 */
	protected void setSubHeader(final int iconResId, final String title)
	{
		if (iconResId != 0 && title != null && title.length() > 0)
		{
			subHeader.setVisibility(View.VISIBLE);
			subHeaderIcon.setImageResource(iconResId);
			subHeaderTitle.setText(title);
		}
	}

	/** Runs the runnable later, from the main thread's queue. */
	protected void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	protected static void log(String msg)
	{
		Swarm.log(msg);
	}

	protected Context getActivityContext()
	{
		return mainActivity;
	}

	/** Closes every Swarm screen. */
	public void closeDashboard()
	{
		// Stacked screens are finished first, then the persistent ones.
		clearStack();
		finishAll();
	}

	protected void runOnUi(Runnable runnable)
	{
		if (mainActivity != null)
			mainActivity.runOnUiThread(runnable);
	}

	protected void setSubHeaderButton(String text, boolean dropdown, final Runnable runnable)
	{
		// Fills the second subheader button; a null runnable leaves any listener the button
		// already had.
		if (subHeaderButton2 != null)
		{
			subHeaderButton2.setVisibility(View.VISIBLE);
			subHeaderButton2.setBackgroundDrawable(UiConf.subHeaderButtonBackground());
			subHeaderButton2Text.setText(text);

			subHeaderButton2Dropdown.setVisibility(dropdown ? View.VISIBLE : View.GONE);

			if (runnable != null)
			{
				subHeaderButton2.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						runnable.run();
					}
				});
			}
		}
	}

	protected void showLoading()
	{
		// Calling hideLoading first means each call starts from a hidden indicator.
		hideLoading();

		Swarm.showLoading();
	}

	/**
	 * Called from refresh on every resume; subclasses fetch their data here.
	 */
	protected abstract void reload();

	protected void setContentLayout(int resource)
	{
		if (mainActivity != null)
			mainActivity.setContentView(resource);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Style the background
		background = findViewById(getResourceId("@id/background"));
		// Tiles the background image in both directions; the cast expects the drawable to be a
		// bitmap.
		if (background != null)
		{
			background.setBackgroundResource(getResourceId("@drawable/swarm_background"));
			((BitmapDrawable)background.getBackground()).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}

		// Style the header
		header = findViewById(getResourceId("@id/header"));
		if (header != null)
		{
			header.setBackgroundDrawable(UiConf.headerBackground());
		}

		// Style the footer
		footer = findViewById(getResourceId("@id/footer"));
		if (footer != null)
		{
			footer.setBackgroundDrawable(UiConf.footerBackground());
		}

		// Style the offline error label
		offlineError = findViewById(getResourceId("@id/offline_error"));
		offlineErrorUnderline = findViewById(getResourceId("@id/offline_error_underline"));
		if (offlineError != null)
		{
			offlineError.setBackgroundDrawable(UiConf.headerOfflineErrorBackground());
		}

		// Style the subheader
		subHeader = findViewById(getResourceId("@id/sheader"));
		subHeaderIcon = (ImageView)findViewById(getResourceId("@id/sheader_icon"));
		subHeaderTitle = (TextView)findViewById(getResourceId("@id/sheader_title"));
		subHeaderButton1 = findViewById(getResourceId("@id/sheader_btn1"));
		subHeaderButton1Text = (TextView)findViewById(getResourceId("@id/sheader_btn1_text"));
		subHeaderButton1Dropdown = (TextView)findViewById(getResourceId("@id/sheader_btn1_dropdown"));
		subHeaderButton2 = findViewById(getResourceId("@id/sheader_btn2"));
		subHeaderButton2Text = (TextView)findViewById(getResourceId("@id/sheader_btn2_text"));
		subHeaderButton2Dropdown = (TextView)findViewById(getResourceId("@id/sheader_btn2_dropdown"));

		// The subheader and both its buttons start hidden until setSubHeader or setSubHeaderButton
		// reveals them.
		if (subHeader != null)
		{
			subHeader.setVisibility(View.GONE);
			subHeaderButton1.setVisibility(View.GONE);
			subHeaderButton2.setVisibility(View.GONE);
		}

		// If a layout lacks any of these buttons, a call fails and the empty catch skips the rest
		// of the button wiring.
		try
		{
			ImageButton homeButton = (ImageButton)findViewById(getResourceId("@id/home"));
			ImageButton messagesButton = (ImageButton)findViewById(getResourceId("@id/messages"));
			ImageButton closeButton = (ImageButton)findViewById(getResourceId("@id/close"));
	
			// The current section's button is drawn pressed and gets no listener; the others
			// finish the stacked screens and then show a screen by number.
			if (this instanceof SwarmDashboardScreen)
			{
				homeButton.setBackgroundDrawable(UiConf.headerButtonPressedBackground());
			}
			else
			{
				homeButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						clearStack();
						show(0);
					}
				});
			}
	
			if (this instanceof MessageThreadScreen || this instanceof MessageInboxActivity)
			{
				messagesButton.setBackgroundDrawable(UiConf.headerButtonPressedBackground());
			}
			else
			{
				messagesButton.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						clearStack();
						show(5);
					}
				});
			}

			closeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Close finishes only stacked screens; persistent ones stay open.
					clearStack();
				}
			});
		}
		catch (Exception e)
		{
		}
	}

	public void onDestroy()
	{
		// Removes this screen from both lists, whichever one it was filed in.
		persistentActivities.remove(this);
		stackedActivities.remove(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public void onPause()
	{
		currentActivity = null;

		Swarm.removeNotificationDelegate(notificationDelegate);
	}

	public void onResume()
	{
		currentActivity = this;

		Swarm.addNotificationDelegate(notificationDelegate);

		// Facebook login screens are filed apart so clearStack, which the no-user branch below
		// calls, does not close them.
		if (isFacebookLogin())
		{
			if (!persistentActivities.contains(this)) persistentActivities.add(this);
		}
		else
		{
			if (!stackedActivities.contains(this)) stackedActivities.add(this);

			// Not logged in: close the screens, ask for a login and open the dashboard afterwards
			if (Swarm.user == null)
			{
				// This screen was just added to the stack, so it is finished here too, before the
				// login prompt opens.
				clearStack();

				// The listener opens the dashboard after a login and then removes itself, so it
				// acts on one login only; on cancel it is removed through Swarm instead.
				SwarmLoginManager.addLoginListener(new SwarmLoginListener()
				{
					public void loginStarted() {}

					public void userLoggedIn(SwarmActiveUser user)
					{
						Swarm.showDashboard();
						SwarmLoginManager.removeLoginListener(this);
					}

					public void userLoggedOut() {}

					public void loginCanceled()
					{
						Swarm.removeLoginListener(this);
					}
				});

				Swarm.showLogin();
			}
		}

		// Runs for every screen, whether or not a user is logged in.
		refresh();
	}

	public void onStop()
	{
	}

	public void refresh()
	{
		if (offlineError != null)
		{
			// The offline label and its underline show only while Swarm reports being offline.
			offlineError.setVisibility(Swarm.isOnline() ? View.GONE : View.VISIBLE);
			offlineErrorUnderline.setVisibility(Swarm.isOnline() ? View.GONE : View.VISIBLE);
		}

		reload();
	}

	public void setParent(SwarmMainActivity activity)
	{
		mainActivity = activity;
		// The host is kept both as the SwarmMainActivity and as a plain Context.
		context = activity;
	}

	public void show(int screen)
	{
		if (mainActivity != null)
			mainActivity.show(screen);
	}

	protected Intent createScreenIntent(int screen)
	{
		// Reopens SwarmMainActivity with the screen number stored under "screenType".
		Intent intent = new Intent(mainActivity, SwarmMainActivity.class);
		intent.putExtra("screenType", screen);

		return intent;
	}

	protected void hideLoading()
	{
		Swarm.hideLoading();
	}

	protected Context getContext()
	{
		// Returns the application context, unlike getActivityContext, which returns the host
		// activity itself.
		return mainActivity != null ? mainActivity.getApplicationContext() : null;
	}

	public void finish()
	{
		// Finishes the host and drops this screen from the stacked list; with no host it does
		// neither, and it never touches the persistent list.
		if (mainActivity != null)
		{
			mainActivity.finish();
			stackedActivities.remove(this);
		}
	}

	public void clearStack()
	{
		// Walks a copy because finish removes each screen from stackedActivities during the loop.
		for (SwarmBaseActivity activity : (ArrayList<SwarmBaseActivity>)stackedActivities.clone())
			activity.finish();
	}
}
