// Stand-in for the Android support library Fragment (com.android.support:support-fragment), which
// Maven Central does not serve. Nothing in this project uses it; Glide 3.7 names it in
// Glide.with(android.support.v4.app.Fragment), so it must exist for that overload to resolve.
package android.support.v4.app;

public class Fragment {
}
