/*
 * Makes a view in an activity open the support link from the string resources through an
 * ACTION_VIEW intent, which the system passes to an app able to show it.
 */
package app.galbevo.luckywukong.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.galbevo.luckywukong.R;

public class FloatingActionButtonHelper {

    /**
     * Makes the screen's floating button open the support contact link in the browser.
     */
    public static void setUpFAB(final Activity activity, int fabId) {
        // findViewById must find the view, so call this after the activity's content view is set.
        activity.findViewById(fabId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(activity.getResources().getString(R.string.support_link)));
                activity.startActivity(browse);
            }
        });
    }
}
