/*
 * Measures the default display and keeps its pixel width and height in static fields for later
 * reads; MainActivity sizes grid cells from screenWidth. Returns the diagonal in inches, rounded
 * up.
 */
package com.ixvenor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {
	
	static int screenWidth;
	static int screenHeight;
	
    public static int getScreenDiagonal(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Example: 1080 by 1920 px at 420 dpi gives 2.57 and 4.57 inches, a diagonal of about
        // 5.24, and a result of 6.
        float x = screenWidth/dm.xdpi;
        float y = screenHeight/dm.ydpi;
        double screenInches = Math.sqrt(x*x+y*y);
        return (int) Math.ceil(screenInches);
    }
}
