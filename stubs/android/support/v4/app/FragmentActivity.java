// Stand-in for the Android support library FragmentActivity (com.android.support:support-fragment),
// which Maven Central does not serve. Nothing in this project extends it; Glide 3.7 names it in
// Glide.with(FragmentActivity) and checks "instanceof FragmentActivity" at run time, so it must
// exist (as an Activity) for Glide to work.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
