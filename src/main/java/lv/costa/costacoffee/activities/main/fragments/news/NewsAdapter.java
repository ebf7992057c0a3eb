/*
 * Feeds a RecyclerView with news rows built from a Publications list. onCreateViewHolder inflates
 * one news_view row, and the ViewHolder looks up its title, body and image views once.
 * onBindViewHolder then fills them from the publication at that position and loads its picture
 * with Glide. getItemCount shows at most the first five publications.
 */
package lv.costa.costacoffee.activities.main.fragments.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.gson.Publication;
import lv.costa.costacoffee.gson.Publications;
import lv.costa.costacoffee.helper.Global;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
	/**
	 * Shared reference passed in by the caller; every count and bind reads its list directly.
	 */
	private final Publications publications;

	class ViewHolder extends RecyclerView.ViewHolder {

		TextView newsTitleTextView;
		TextView newsContentTextView;
		ImageView newsImage;


		ViewHolder(View view) {
			super(view);

			newsTitleTextView = view.findViewById(R.id.newsTitleTextView);
			newsContentTextView = view.findViewById(R.id.newsContentTextView);
			newsImage = view.findViewById(R.id.newsImage);
		}
	}


	public NewsAdapter(Publications items) {
		this.publications = items;

	}

	@NonNull
	@Override
	public NewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_view, viewGroup, false);
		return new NewsAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull NewsAdapter.ViewHolder viewHolder, int position) {
		// Positions run from 0 to getItemCount() minus one, so only indexes 0 to 4 are ever read
		// here.
		Publication data = publications.getPublications().get(position);

		// Fonts are set again on each bind, so recycled holders always carry the medium font.
		applyFonts(viewHolder);

		viewHolder.newsTitleTextView.setText(data.getName());
		viewHolder.newsContentTextView.setText(data.getDescription());

		// Requests the picture at a fixed 1400 by 1400 pixel size rather than the view's measured
		// size.
		RequestOptions options = new RequestOptions().override(1400, 1400);

		// With no image id a recycled holder's picture is cleared.
		if (data.getImageId() != null) {
			Glide.with(viewHolder.itemView.getContext()).applyDefaultRequestOptions(options).load("https://coffeeclub.example/web.api/Image/" + data.getImageId()).into(viewHolder.newsImage);
		} else {
			Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.newsImage);
		}
	}

	private void applyFonts(@NonNull NewsAdapter.ViewHolder viewHolder) {
		viewHolder.newsTitleTextView.setTypeface(Global.getFontMedium());
		viewHolder.newsContentTextView.setTypeface(Global.getFontMedium());
	}

	@Override
	public int getItemCount() {
		// Caps the list at five rows: with 8 publications this returns 5, with 3 it returns 3, and
		// with none it returns 0.
		if (publications.getPublications().size() > 5) {
			return 5;
		} else {
			return publications.getPublications().size();
		}
	}

	public Publications getItems() {
		return publications;
	}
}
