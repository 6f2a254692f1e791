package com.swarmconnect;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * <p>Basic device screen info such as screen layout size class and density.</p>
 * @ignore
 */
class ScreenInfo {
    private Context context;
    private DisplayMetrics metrics;
    private Configuration configuration;

    public ScreenInfo (Context context) {
    	this.context = context;
    	
        // Filled in place from the default display when the object is built; later display changes
        // are not picked up.
        metrics = new DisplayMetrics();
        ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        configuration = this.context.getResources().getConfiguration();
    }

    public int getScreenDensity () {
        return metrics.densityDpi;
    }

    /**
    * <p>Returns the screen layout size class as a {@link Configuration} constant.</p>
    *
    * @return         a value representing the screen layout size class of this device
    * @see            Configuration
    */
    public int getScreenLayoutSize () {
        // Masking keeps only the size bits of screenLayout, such as SCREENLAYOUT_SIZE_LARGE, and
        // drops the other layout flags.
        return configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
