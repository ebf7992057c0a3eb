/*
 * Shows the news list in a pull-to-refresh RecyclerView. onCreateView finds the views first, then
 * wires the list and the refresh listener that depend on them. Pulling down starts a
 * NewsPostHandler with the session's access token. When it reports back through newsPostFinished,
 * the spinner stops and a fresh NewsAdapter is built over whatever Data.getPublications() now
 * returns.
 */
package lv.costa.costacoffee.activities.main.fragments.news;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovia.simplepulltorefresh.PullToRefreshLayout;
import com.brinovia.simplepulltorefresh.PullToRefreshListener;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.NewsPostHandler;
import lv.costa.costacoffee.api.NewsPostInterface;
import lv.costa.costacoffee.data.Data;

public class NewsFragment extends Fragment implements NewsPostInterface {
	private static final String TAG = "NewsFragment";
	private RecyclerView newsRecyclerView;
	private LinearLayoutManager layoutManager;
	private PullToRefreshLayout pullToRefreshLayout;

	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);

		// Must run first: the setup calls below use the fields it assigns and would hit null views
		// otherwise.
		initViews(view);
		applyFonts();
		setUpButtons();
		setUpRecyclerView();
		setUpPullDownRefresh();
		return view;
	}

	private void setUpPullDownRefresh() {
		pullToRefreshLayout.setPullToRefreshListener(new PullToRefreshListener() {
			@Override
			public void onStartRefresh(@Nullable View view) {
				Log.e(TAG, "Start Refresh");
				// The handler is given this fragment as its NewsPostInterface, so its result comes
				// back to newsPostFinished.
				new NewsPostHandler(NewsFragment.this).execute(Data.getSessionData().getAccess_token());
			}
		});
	}

	private void setUpRecyclerView() {
		layoutManager = new LinearLayoutManager(getContext());
		// Runs again on every refresh, which replaces the layout manager and adapter rather than
		// notifying the old adapter.
		newsRecyclerView.setHasFixedSize(true);
		newsRecyclerView.setLayoutManager(layoutManager);
		newsRecyclerView.setAdapter(new NewsAdapter(Data.getPublications()));
	}

	private void initViews(View view) {
		newsRecyclerView = view.findViewById(R.id.newsRecyclerView);
		pullToRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);
	}

	private void applyFonts() {

	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void setUpButtons() {

	}

	@Override
	public void newsPostFinished(boolean haveNews) {
		pullToRefreshLayout.refreshDone();
		// Rebuilding the adapter rereads Data.getPublications(); haveNews is not checked, so the
		// list is rebuilt whether or not news arrived.
		setUpRecyclerView();
	}
}
