/*
 * Adapts a list of Faq entries to RecyclerView rows. Each row inflates item_faq and caches its two
 * text views in a ViewHolder. On binding, the row gets the title and text of the entry at that
 * position. The list given to the constructor is held by reference, and getItemCount reports its
 * size.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.gson.Faq;
import lv.costa.costacoffee.helper.Global;

public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.ViewHolder> {

    private static final String TAG = "FaqListAdapter";

    private ArrayList<Faq> faqs;
    private Context context;

    public FaqListAdapter(ArrayList<Faq> faqs, Context context) {
        this.faqs = faqs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Faq faq = faqs.get(position);

        // Typefaces come from Global and are set on every bind, so each recycled holder gets them
        // whatever row it showed before.
        holder.faqTitle.setTypeface(Global.getFontMedium());
        holder.faqText.setTypeface(Global.getFontBold());

        holder.faqTitle.setText(faq.getTitle());
        holder.faqText.setText(faq.getText());
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView faqTitle, faqText;

        ViewHolder(View itemView) {
            super(itemView);

            faqTitle = itemView.findViewById(R.id.faqTitle);
            faqText = itemView.findViewById(R.id.faqText);
        }
    }
}
