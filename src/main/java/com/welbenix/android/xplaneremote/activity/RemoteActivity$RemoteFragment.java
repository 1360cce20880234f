/*
 * Base page of the remote screen. Once the activity is created, the page registers itself in
 * RemoteActivity.fragmentMap under its section_number argument and then tells the activity it is
 * attached. It also carries an optional banner AdView, which it pauses, resumes and destroys with
 * the fragment's lifecycle. onCreateView returns null and onLayoutReady is empty here;
 * refreshLayout re-runs onLayoutReady with the current view.
 */
package com.welbenix.android.xplaneremote.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welbenix.android.xplaneremote.R;
import com.welbenix.android.xplaneremote.RemoteApplication;
import com.welbenix.android.xplaneremote.ui.RemoteButton;

import app.core.ButtonView;

	public class RemoteActivity$RemoteFragment extends Fragment {

		public AdView adView;
		public boolean adShown = false;
		public SharedPreferences prefs;

		public RemoteActivity$RemoteFragment() {
			// Preferences come from the application context, so they are usable before the
			// fragment is attached to an activity.
			prefs = PreferenceManager.getDefaultSharedPreferences(RemoteApplication.getAppContext());
		}

		public void refreshLayout() {
			// getView is null before the view exists or after it is destroyed, and that null is
			// passed on unchanged.
			onLayoutReady(getView());
		}

		public void removeAdView(View rootView) {
			// adShown is cleared even when there is no banner. Nulling adView afterwards makes
			// onPause, onResume and onDestroy skip it.
			adShown = false;
			ViewGroup mainLayout = rootView.findViewById(R.id.main_layout);
			if (adView != null) {
				if (mainLayout != null) {
					mainLayout.removeView(adView);
				}
				adView.removeAllViews();
				adView.destroy();
				adView = null;
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			return null;
		}

		@Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState) {

			super.onActivityCreated(savedInstanceState);
			Bundle args = getArguments();
			if (args != null) {
				// A missing section_number reads as 0.
				int number = args.getInt("section_number");
				RemoteActivity.fragmentMap.put(number, this);
			}
			((RemoteActivity) getActivity()).onFragmentAttached();
		}

		@Override
		public void onDestroy() {

			if (adView != null) {
				adView.removeAllViews();
				adView.destroy();
			}
			super.onDestroy();
		}

		@Override
		public void onPause() {

			if (adView != null) {
				// The banner is paused before the fragment pauses, and resumed only after the
				// fragment has resumed.
				adView.pause();
			}
			super.onPause();
		}

		public void onLayoutReady(View rootView) {

		}

		@Override
		public void onResume() {

			super.onResume();
			if (adView != null) {
				adView.resume();
			}
		}

		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {

			super.setUserVisibleHint(isVisibleToUser);
			if (isVisibleToUser) {
				RemoteActivity activity = (RemoteActivity) getActivity();
			}
		}

		public AdRequest buildAdRequest() {

			return new AdRequest.Builder().build();
		}

		public void bindButton(View rootView, int viewId, ButtonView buttonView) {

			// Nothing happens for a null root view or an id missing from the layout. A null label
			// keeps the button's current text, while state and visibility are always copied.
			if (rootView != null) {
				RemoteButton button = rootView.findViewById(viewId);
				if (button != null) {
					String buttonLabel = buttonView.getLabel();
					if (buttonLabel != null) {
						button.setText(buttonLabel);
					}
					button.setState(buttonView.getState());
					button.setVisibility(buttonView.getVisibility());
				}
			}
		}

	}
