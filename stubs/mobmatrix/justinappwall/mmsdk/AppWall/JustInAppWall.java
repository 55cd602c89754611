// Stand-in for the app-wall SDK: there is no app-wall server here, so its strip is an empty row.
package mobmatrix.justinappwall.mmsdk.AppWall;

import android.app.Activity;
import android.widget.LinearLayout;

public class JustInAppWall {

	public void StartAppWall(Activity activity, String key) {
	}

	public LinearLayout layout_recycle(Activity activity) {
		LinearLayout strip = new LinearLayout(activity);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		return strip;
	}
}
