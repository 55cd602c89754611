// Stand-in for the app-wall SDK's "more apps" strip: there is no app-wall server here, so the
// strip is an empty row.
package mobmatrix.justinappwall.mmsdk.moreapps;

import android.app.Activity;
import android.widget.LinearLayout;

public class JustInMoreApps {

	public void MoreAppWall(Activity activity, String key) {
	}

	public LinearLayout layout_recycle(Activity activity) {
		LinearLayout strip = new LinearLayout(activity);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		return strip;
	}
}
