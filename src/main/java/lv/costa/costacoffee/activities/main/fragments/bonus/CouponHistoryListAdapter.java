/*
 * Binds the list of expired and used coupons from the Coupons object passed in. Each row shows the
 * coupon name, a status line, the expiry text when the coupon is expired, and an icon chosen by
 * the coupon name. Tapping a row hands the coupon at that position to CouponInterface, which in
 * BonusFragment opens the large QR code.
 */
package lv.costa.costacoffee.activities.main.fragments.bonus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.gson.Coupons;
import lv.costa.costacoffee.helper.Global;

public class CouponHistoryListAdapter extends RecyclerView.Adapter<CouponHistoryListAdapter.ViewHolder> {

    private CouponInterface couponInterface;
    /**
     * Rows are read from this object on every bind and count, so both reflect its list as it
     * stands when RecyclerView asks.
     */
    private Coupons oldCoupons;
    private Context context;

    public CouponHistoryListAdapter(CouponInterface couponInterface, Coupons coupons, Context context) {
        this.couponInterface = couponInterface;
        this.oldCoupons = coupons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_history_view, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Fonts, texts, visibility and icon are set again on each bind because RecyclerView reuses
     * holders across rows.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.couponConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponInterface.couponClicked(oldCoupons.getCoupons().get(position));
            }
        });

        holder.qrInfoTextView.setTypeface(Global.getFontMedium());
        holder.qrUseTextView.setTypeface(Global.getFontBold());
        holder.qrDateTextView.setTypeface(Global.getFontMedium());

        holder.qrInfoTextView.setText(oldCoupons.getCoupons().get(position).getName());
        if (oldCoupons.getCoupons().get(position).isExpired()) {
            holder.qrUseTextView.setText("Iztecējis derīguma termiņš");
            holder.qrDateTextView.setVisibility(View.VISIBLE);
            holder.qrDateTextView.setText(oldCoupons.getCoupons().get(position).getExpired());
        }
        // A coupon flagged both expired and used ends up with the used text and a hidden date,
        // because this check runs second and overwrites both.
        if (oldCoupons.getCoupons().get(position).isUsed()) {
            holder.qrUseTextView.setText("Izmantots");
            holder.qrDateTextView.setVisibility(View.GONE);
        }

        // Coupons whose names contain this text get the used birthday icon, other rows the plain
        // coupon icon.
        if (oldCoupons.getCoupons().get(position).getName().contains("Dzimšanas diena")) {
            holder.couponImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_coupon_bd_used));
        } else {
            holder.couponImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_coupon));
        }
    }

    @Override
    public int getItemCount() {
        // The count is taken from the held list on each call, so an empty list gives no rows.
        return oldCoupons.getCoupons().size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById for every row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout couponConstraintLayout;
        TextView qrInfoTextView;
        TextView qrUseTextView;
        TextView qrDateTextView;
        ImageView couponImageView;

        ViewHolder(View itemView) {
            super(itemView);

            couponConstraintLayout = itemView.findViewById(R.id.couponConstraintLayout);
            qrInfoTextView = itemView.findViewById(R.id.qrInfoTextView);
            qrUseTextView = itemView.findViewById(R.id.qrUseTextView);
            qrDateTextView = itemView.findViewById(R.id.qrDateTextView);
            couponImageView = itemView.findViewById(R.id.couponImageView);
        }
    }
}
