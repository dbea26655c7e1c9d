/*
 * Base fragment that runs initViews, bindListeners and loadData once, on the first onStart after
 * each view creation.
 */
package cn.talreno.esign.view.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

	protected boolean initialized = false;

	protected void initViews() {
	}

	protected void bindListeners() {
	}

	protected void loadData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared for every new view so the hooks run again against it. A subclass that overrides
		// this must call super, or the hooks will not rerun.
		initialized = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!initialized) {
			initialized = true;
			initViews();
			bindListeners();
			loadData();
		}
	}
}
