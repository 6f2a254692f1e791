/*
 * Builds in-app notification objects and the view that shows them. A static table maps each
 * NotificationType to a subclass, and create instantiates that subclass reflectively. init then
 * stores id, type and data and calls the onInit hook, so a subclass can derive its state from data
 * before anything asks for its text. getView delegates to buildView, which lays out a framed card
 * whose title, message and icon come from the overridable getTitle, getMessage and getIconId
 * methods.
 */
package com.swarmconnect;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

import java.util.HashMap;

public class SwarmNotification
{
	/**
	 * Lookup table used by create, with all eight NotificationType values registered. Each
	 * registered class needs a no-argument constructor that Class.newInstance can call.
	 */
	private static final HashMap<NotificationType, Class<? extends SwarmNotification>> typeClasses = new HashMap<NotificationType, Class<? extends SwarmNotification>>();
	static
	{
		typeClasses.put(NotificationType.FRIEND, NotificationFriend.class);
		typeClasses.put(NotificationType.MESSAGE, NotificationMessage.class);
		typeClasses.put(NotificationType.ONLINE, NotificationOnline.class);
		typeClasses.put(NotificationType.ACHIEVEMENT, NotificationAchievement.class);
		typeClasses.put(NotificationType.CHALLENGE, NotificationChallenge.class);
		typeClasses.put(NotificationType.PURCHASE, NotificationPurchase.class);
		typeClasses.put(NotificationType.GOT_COINS, NotificationGotCoins.class);
		typeClasses.put(NotificationType.LEADERBOARD, NotificationLeaderboard.class);
	}

	public enum NotificationType { FRIEND, MESSAGE, ONLINE, ACHIEVEMENT, CHALLENGE, PURCHASE, GOT_COINS, LEADERBOARD }

	/**
	 * Assigned by init just before onInit runs; data is an opaque integer that this class never
	 * interprets.
	 */
	public int id;
	public NotificationType type;
	public int data;

	protected SwarmNotification() { }

	/**
	 * Returns null when type is null or unmapped, or when instantiation throws; the exception is
	 * printed, not rethrown. Because notification is assigned before init runs, an exception from
	 * init or onInit still returns the created instance with whatever fields were already set.
	 */
	protected static SwarmNotification create(int id, NotificationType type, int data)
	{
		Class<? extends SwarmNotification> c = typeClasses.get(type);

		SwarmNotification notification = null;

		if(c != null)
		{
			try
			{
				notification = c.newInstance();
				notification.init(id, type, data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return(notification);
	}

	protected void init(int id, NotificationType type, int data)
	{
		this.id = id;
		this.type = type;
		this.data = data;

		// Called last so that onInit can rely on id, type and data already being set.
		onInit();
	}
	
	protected void onInit()
	{
		
	}

	/**
	 * The base text is empty; subclasses override getTitle and getMessage to fill the two text
	 * views that buildView creates.
	 */
	public String getTitle() { return(""); }
	
	public String getMessage() { return(""); }

	/**
	 * Resolves the drawable named swarm_icon in the application's own package. getIdentifier
	 * returns 0 when no such resource exists, and buildView treats 0 as no icon.
	 */
	public int getIconId(Context context)
	{
		String pkg = context.getApplicationContext().getPackageName();

		return(context.getApplicationContext().getResources().getIdentifier("@drawable/swarm_icon", null, pkg));
	}

	/**
	 * Same lookup for swarm_logo; a result of 0 makes buildView leave out the whole logo row.
	 */
	public int getLogoIconId(Context context)
	{
		String pkg = context.getApplicationContext().getPackageName();

		return(context.getApplicationContext().getResources().getIdentifier("@drawable/swarm_logo", null, pkg));
	}
	
	public View getView(Context context)
	{
		return(buildView(context));
	}

	/**
	 * Produces header, a vertical box holding an optional logo row and then iconRow, which places
	 * the icon beside a column of title over message. Any exception during construction yields
	 * null, so callers of getView must handle a null view.
	 */
	protected View buildView(Context context)
	{
		try
		{
			// Frame layer: a top-to-bottom gradient from dark grey to lighter grey, with a 2-pixel
			// blue border and 4-dip rounded corners.
			GradientDrawable stroke = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF333333, 0xFF555555});
			stroke.setShape(GradientDrawable.RECTANGLE);
			stroke.setStroke(2, 0xFF2A7CB7);
			stroke.setCornerRadius(UiConf.dips(4));

            float r = UiConf.dips(10);
            // RoundRectShape takes eight values, an x and y radius for each of the four corners,
            // so every corner gets the same 10-dip radius, truncated to int.
            float[] outerR = new float[] {(int)r, (int)r, (int)r, (int)r, (int)r, (int)r, (int)r, (int)r};
            RoundRectShape roundRect = new RoundRectShape(outerR, null, null);
            ShapeDrawable shadowFill = new ShapeDrawable(roundRect);
            shadowFill.getPaint().setColor(0xAA000000);
            shadowFill.getPaint().setShadowLayer(3.5f, 3, 3, 0xAA000000);
            // The shadow is inset 10 dips on every side, so it sits inside the framed area rather
            // than enlarging it.
            InsetDrawable insetShadowFill = new InsetDrawable(shadowFill, (int)UiConf.dips(10));

            // LayerDrawable draws in array order, so the shadow is painted first and the gradient
            // frame goes over it.
            Drawable[] layers = new Drawable[] { insetShadowFill, stroke };
            LayerDrawable background = new LayerDrawable(layers);

            LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            boxParams.setMargins((int)UiConf.dips(8), (int)UiConf.dips(8), (int)UiConf.dips(8), (int)UiConf.dips(8));

			LinearLayout header = new LinearLayout(context);
			header.setOrientation(LinearLayout.VERTICAL);
			header.setLayoutParams(boxParams);
			header.setBackgroundDrawable(background);
			header.setPadding((int)UiConf.dips(10), (int)UiConf.dips(10), (int)UiConf.dips(10), (int)UiConf.dips(10));
			header.setGravity(Gravity.CENTER_VERTICAL);

			LinearLayout logoRow = new LinearLayout(context);
			logoRow.setGravity(Gravity.LEFT);
			logoRow.setPadding((int)UiConf.dips(5), (int)UiConf.dips(5), (int)UiConf.dips(5), (int)UiConf.dips(5));

			ImageView logoView = new ImageView(context);
			logoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)UiConf.dips(14)));
			logoView.setScaleType(ImageView.ScaleType.FIT_START);

			int logoId = getLogoIconId(context);

			// The logo row and its image are attached only when the logo resource was found.
			if(logoId > 0)
			{
				logoView.setImageResource(logoId);
				logoRow.addView(logoView);
				header.addView(logoRow);
			}

			LinearLayout iconRow = new LinearLayout(context);
			iconRow.setOrientation(LinearLayout.HORIZONTAL);
			iconRow.setPadding((int)UiConf.dips(10), (int)UiConf.dips(1), (int)UiConf.dips(10), (int)UiConf.dips(10));
			iconRow.setGravity(Gravity.CENTER_VERTICAL);

			ImageView iconView = new ImageView(context);
			iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Fixed ids let findViewById locate the icon, title and message views on the returned
			// view.
			iconView.setId(0x0116C533);

			int icon = getIconId(context);

			if (icon > 0)
			{
				iconView.setImageResource(icon);
			}

			// Unlike the logo, the icon view is always added, even when it is left empty, so the
			// text column always follows it.
			iconRow.addView(iconView);
            LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textColumnParams.setMargins((int)UiConf.dips(10),0,(int)UiConf.dips(5),0);
			LinearLayout textColumn = new LinearLayout(context);
			textColumn.setOrientation(LinearLayout.VERTICAL);
            textColumn.setLayoutParams(textColumnParams);

			iconRow.addView(textColumn);

            TextView titleView = new TextView(context);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            titleView.setId(0x0187E67D);
			titleView.setTextColor(0xFFFFFFFF);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.setText(getTitle());

            textColumn.addView(titleView);

			TextView messageView = new TextView(context);
			// Weight 1.0 lets the message take any leftover height in the vertical text column.
			messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			messageView.setId(0x001A5811);
			messageView.setTextColor(0xFFDDDDDD);
			messageView.setText(getMessage());

			textColumn.addView(messageView);

			header.addView(iconRow);

			return(header);
		}
		catch(Exception ex)
		{
			return(null);
		}
	}
}
