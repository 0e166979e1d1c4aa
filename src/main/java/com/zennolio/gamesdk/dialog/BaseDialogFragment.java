/*
 * Shared base for the SDK's dialog fragments. A subclass supplies a layout name and an initView
 * hook. This class inflates that layout by name, styles the dialog window, and sizes it in onStart
 * from the shorter screen side and a per-skin ratio table. It routes show and dismiss through a
 * state-loss-tolerant path when the FragmentManager has already saved state. It also offers
 * one-shot hooks that send LogReportUtils events once the dialog's view has been laid out while
 * visible; mContext, set in onAttach, is read by onCreateView and subclasses.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {

    protected static final float ALPHA = 1.0f;

    /**
     * Resource name of the layout, not its id; onCreateView resolves it through XxUtils.addRInfo
     * with the type "layout".
     */
    public abstract String getLayoutId();

    /**
     * Called from onCreateView with the freshly inflated view before it is returned, so subclasses
     * bind their widgets and click listeners here.
     */
    public abstract void initView(View v);

    public Activity mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, turning off showsDialog keeps DialogFragment from placing the view into
        // a dialog that does not exist. Any exception from the superclass call is printed and
        // swallowed instead of propagating.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stored so onCreateView and subclasses can resolve resources and show toasts; nothing
        // here clears it on detach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The animation style is applied only on API 29 and above; older versions keep the
                // default window animations.
                if (Build.VERSION.SDK_INT >= 29) {
                    window.setWindowAnimations(XxUtils.addRInfo(mContext, "style", "xinxin_sec_dialog_animations"));
                }
                // A transparent background lets the layout's own shape show without the default
                // dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // Requested here because window features must be set before the content view is
            // installed, and DialogFragment installs it only after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // With a null container, the usual case for a dialog, the inflated layout itself is
        // returned. With a non-null container the view is attached to it, and the container is
        // returned instead.
        View view = inflater.inflate(
                XxUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();

        // Metrics are read on every onStart, so the size is recomputed whenever the dialog starts
        // again.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {

            double widthP = 0.80;
            double heightP = 0.83;
            // Both dimensions are ratios of the shorter screen side, so the size is the same in
            // portrait and landscape. For example, on a 1080x2340 screen the default 0.80 and 0.83
            // give 864 wide and 896 high.
            int width = (dm.widthPixels > dm.heightPixels) ? dm.heightPixels
                    : dm.widthPixels;
            // A skin not listed keeps the defaults. The field must be non-null, since a switch on
            // a null String throws NullPointerException.
            switch (XxBaseInfo.gXinxinLogo) {
                case "female":
                    widthP = 0.90;
                    heightP = 0.90;
                    break;
                case "mori":
                    widthP = 0.90;
                    heightP = 0.85;
                    break;
                case "rural":
                    widthP = 0.90;
                    heightP = -2;//WRAP_CONTENT
                    break;
                case "qiji":
                    widthP = 0.95;
                    heightP = -2;//WRAP_CONTENT
                    break;
                case "maoxian":
                    widthP = 0.95;
                    heightP = 0.83;
                    break;
                case "qiji2":
                    widthP = 0.85;
                    heightP = -2;//WRAP_CONTENT
                    break;
                case "shiqi":
                    widthP = 0.85;
                    heightP = 0.90;
                    break;
            }

            // These dialog types always wrap their content height, overriding whatever the skin
            // table chose for heightP.
            if (this instanceof LoginDialog
                    || this instanceof PayDialog
                    || this instanceof PayFailTipsDialog
                    || this instanceof PayTipsDialog
                    || this instanceof XxTurnHideDialog) {
                heightP = -2;
            }

            // a negative height is a layout constant such as WRAP_CONTENT, not a ratio
            int HEIGHT = heightP < 0 ? (int) heightP : (int) (width * heightP);
            // The cast truncates toward zero; on a 1080 side, 1080 * 0.95 gives 1026 for "qiji"
            // and "maoxian", and "female" gives 972 by 972.
            int WIDTH = (int) (width * widthP);
            getDialog().getWindow().setLayout(WIDTH, HEIGHT);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Committing after state is saved would make a normal show throw IllegalStateException. In
        // that case the fragment is added with commitAllowingStateLoss, accepting that the
        // addition may be lost on restore.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }

    }

    @Override
    public void dismiss() {
        FragmentManager manager = getFragmentManager();

        // Same rule as show; a null manager counts as saved and so takes the loss-tolerant path.
        if (isStateSaved(manager)) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private boolean isStateSaved(FragmentManager manager) {
        boolean isSaved = true;
        // Starts as true, so every failure (a null manager, a missing field or denied access)
        // selects the loss-tolerant path.
        if (manager == null) {
            return isSaved;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isSaved = manager.isStateSaved();
        } else {
            try {
                Class<?> clz = manager.getClass();
                // Before API 26 there is no public isStateSaved, so the private flag is read by
                // reflection. getDeclaredField searches only the manager's runtime class, not its
                // superclasses.
                Field fieldStateSaved = clz.getDeclaredField("mStateSaved");
                fieldStateSaved.setAccessible(true);
                isSaved = fieldStateSaved.getBoolean(manager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return isSaved;
    }

    /**
     * Attaches a listener that reports every key after a layout pass while the fragment is
     * visible. A non-null extra with isNowReceive true sends immediate reports; a non-null extra
     * otherwise sends interval reports.
     */
    protected void addViewInflateFinishReport(View rootView, JSONObject extra, boolean isNowReceive, String... reportKey) {
        ViewGlobalLayoutListener viewGlobalLayoutListener = new ViewGlobalLayoutListener(rootView, extra, isNowReceive, reportKey);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(viewGlobalLayoutListener);
    }

    /**
     * With no extra data, each key goes to onIntervalReport with no payload, because mExtension
     * stays null.
     */
    protected void addViewInflateFinishReport(View rootView, String... reportKey) {
        ViewGlobalLayoutListener viewGlobalLayoutListener = new ViewGlobalLayoutListener(rootView, reportKey);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(viewGlobalLayoutListener);
    }

    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        View mView;
        String[] mAction;
        JSONObject mExtension;
        /**
         * Chooses onReport over onIntervalReport, but is consulted only when mExtension is
         * non-null.
         */
        boolean mReportNow;

        //兼用低版本的上报
        boolean mIsReport;

        ViewGlobalLayoutListener(View view, JSONObject extra, boolean isNowReceive, String... actions) {
            mView = view;
            mAction = actions;
            mExtension = extra;
            mReportNow = isNowReceive;
        }

        ViewGlobalLayoutListener(View view, String... actions) {
            mView = view;
            mAction = actions;
        }

        @Override
        public void onGlobalLayout() {
            // An early return while hidden leaves the listener attached and mIsReport unchanged,
            // so the report waits for a later layout pass in which the fragment is visible.
            if (!isVisible()) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                for (String action : mAction) {
                    if (mExtension != null) {
                        if (mReportNow) {
                            LogReportUtils.getDefault().onReport(action, mExtension);
                        } else {
                            LogReportUtils.getDefault().onIntervalReport(action, mExtension);
                        }
                    } else {
                        LogReportUtils.getDefault().onIntervalReport(action);
                    }
                }

                if (mView != null) {
                    // Removing itself after the first visible report makes this a one-shot
                    // listener on API 16 and above, where removeOnGlobalLayoutListener is
                    // available.
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else {//兼容Build.VERSION.SDK_INT < 16的上报机制
                // Older versions keep the listener attached, so this flag limits the reports to
                // the first visible layout pass.
                if (!mIsReport) {
                    for (String action : mAction) {
                        if (mExtension != null) {
                            if (mReportNow) {
                                LogReportUtils.getDefault().onReport(action, mExtension);
                            } else {
                                LogReportUtils.getDefault().onIntervalReport(action, mExtension);
                            }
                        } else {
                            LogReportUtils.getDefault().onIntervalReport(action);
                        }
                    }
                }
            }
            mIsReport = true;
        }
    }
}
