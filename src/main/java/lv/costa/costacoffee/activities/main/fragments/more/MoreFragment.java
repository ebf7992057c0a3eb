/*
 * Inflates the More tab's layout, sets the medium font on its three labels and wires its three
 * rows. Two rows start an activity with a slide-from-the-right transition, and the third passes
 * the fragment's context to Helper.logOut. onCreateView runs these steps in a fixed order, because
 * applyFonts and setUpButtons use the view fields that initViews fills.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

/**
 * More tab: rows that open the profile and the FAQ, and one that logs out.
 */
public class MoreFragment extends Fragment {
	private LinearLayout userLinearLayout, faqLinearLayout, logOutLinearLayout;
	private TextView userTextView, faqTextView, logOutTextView;

	public static MoreFragment newInstance() {
		return new MoreFragment();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; passing true would add it twice.
		View view = inflater.inflate(R.layout.fragment_more, container, false);

		// Must run before the next two calls, which read the fields it sets and would throw
		// NullPointerException if those fields were still null.
		initViews(view);
		applyFonts();
		setUpButtons();
		return view;
	}

	private void initViews(View view) {
		userLinearLayout = view.findViewById(R.id.userLinearLayout);
		faqLinearLayout = view.findViewById(R.id.faqLinearLayout);
		logOutLinearLayout = view.findViewById(R.id.logOutLinearLayout);
		userTextView = view.findViewById(R.id.userTextView);
		faqTextView = view.findViewById(R.id.faqTextView);
		logOutTextView = view.findViewById(R.id.logOutTextView);
	}

	private void applyFonts() {
		userTextView.setTypeface(Global.getFontMedium());
		faqTextView.setTypeface(Global.getFontMedium());
		logOutTextView.setTypeface(Global.getFontMedium());
	}

	private void setUpButtons() {
		userLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(UserActivity.class);
			}
		});

		faqLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(FaqActivity.class);
			}
		});

		logOutLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.logOut(getContext());
			}
		});
	}

	/**
	 * overridePendingTransition has to come right after startActivity so it replaces the default
	 * window animation for that launch. requireActivity throws IllegalStateException if the
	 * fragment is no longer attached when a row is tapped.
	 */
	private void open(Class<?> activity) {
		startActivity(new Intent(getContext(), activity));
		requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	}
}
