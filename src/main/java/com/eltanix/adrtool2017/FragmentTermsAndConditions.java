package com.eltanix.adrtool2017;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the terms and conditions text, with a title built from the app name and version.
 */
public class FragmentTermsAndConditions extends Fragment {

	public FragmentTermsAndConditions() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment FragmentTermsAndConditions.
	 */
	public static FragmentTermsAndConditions newInstance() {
		return new FragmentTermsAndConditions();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
		// The title format takes two arguments: the app name first, then the version name.
		String title = String.format(getString(R.string.terms_and_conditions_title), getString(R.string.app_name), BuildConfig.VERSION_NAME);
		((TextView) view.findViewById(R.id.tvTermsTitle)).setText(title);
		((TextView) view.findViewById(R.id.tvTerms)).setText(Html.fromHtml(getString(R.string.terms_and_conditions_text)));
		((TextView) view.findViewById(R.id.tvTerms)).setMovementMethod(LinkMovementMethod.getInstance());
		// The movement method set above makes links in the HTML text clickable; without it they
		// would show but not respond.
		return view;
	}

}
