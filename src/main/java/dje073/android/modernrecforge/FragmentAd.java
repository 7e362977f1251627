/*
 * Hosts an AdMob smart banner inside the fragment layout and forwards ad events to the activity.
 * onCreateView creates the AdView, adds it centered to the container and requests an ad. The
 * listener reports a loaded ad through onReceiveAd, and an opened ad or leaving the application
 * through onClickAd, each tagged "AdMobAd". onResume and onPause forward to the AdView, and
 * onDestroyView detaches and destroys it. The activity must implement Callbacks, or onAttach
 * throws.
 */
package dje073.android.modernrecforge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FragmentAd extends Fragment {

    public interface Callbacks {

        void onReceiveAd(String src);

        void onClickAd(String src);
    }

    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onReceiveAd(String src) {
        }

        @Override
        public void onClickAd(String src) {
        }
    };
    private View rootView;
    /**
     * Stays the no-op until attach, so ad events arriving without an activity are dropped.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * Returns a new instance of this fragment.
     */
    public static FragmentAd newInstance() {
        FragmentAd myFragment = new FragmentAd();
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_ad, container, false);
        rootView.setTag("fragment_ad");
        // Size and unit id are set before loadAd, as the AdView requires; the unit id comes from a
        // string resource.
        admobAdView = new AdView(getActivity());
        admobAdView.setAdSize(AdSize.SMART_BANNER);
        admobAdView.setAdUnitId(getString(R.string.app_admob_ads_key));
        admobAdView.setAdListener(admobAdListener);
        adViewContainer = (ViewGroup) rootView.findViewById(R.id.ad);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Width matches the container and height wraps the banner, centered.
        adViewContainer.addView(admobAdView, lp);
        Log.e("Ads", "Admob Load");
        AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown failures are ignored so rootView is still cleared; the listener is removed
        // before destroy so no later event reaches the callbacks.
        try {
            adViewContainer.removeView(admobAdView);
            admobAdView.setAdListener(null);
            admobAdView.destroy();
            admobAdView = null;
        } catch (Exception e) {
        }
        rootView = null;
    }

    private ViewGroup adViewContainer;
    private AdView admobAdView;
    private LinearLayout.LayoutParams lp;
    private AdListener admobAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int error) {
            Log.e("Ads", "Admob Failed");
        }

        @Override
        public void onAdLeftApplication() {
            // Both leaving the application and opening the ad report a click, so one tap may call
            // onClickAd twice.
            mCallbacks.onClickAd("AdMobAd");
        }

        @Override
        public void onAdOpened() {
            mCallbacks.onClickAd("AdMobAd");
        }

        @Override
        public void onAdLoaded() {
            Log.e("Ads", "Admob Success");
            mCallbacks.onReceiveAd("AdMobAd");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AdView is null after onDestroyView, so pause and resume do nothing while there is no
        // view.
        if (admobAdView != null) {
            admobAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (admobAdView != null) {
            admobAdView.pause();
        }
        super.onPause();
    }
}
