/*
 * Binds the list of active coupons. Each row shows the coupon name, a validity line built from its
 * expiry field, and an icon chosen by the coupon name. Tapping a row passes that coupon to
 * CouponInterface, which in BonusFragment encodes it as a large QR code.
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

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

    private static final String TAG = "CouponListAdapter";

    private CouponInterface couponInterface;
    private Coupons coupons;
    private Context context;

    public CouponListAdapter(CouponInterface couponInterface, Coupons coupons, Context context) {
        this.couponInterface = couponInterface;
        this.coupons = coupons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_view, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Everything is set again on each bind because holders are reused, so nothing carries over
     * from the row a holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.couponConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponInterface.couponClicked(coupons.getCoupons().get(position));
            }
        });

        holder.qrInfoTextView.setTypeface(Global.getFontMedium());
        holder.qrUseTextView.setTypeface(Global.getFontBold());

        holder.qrInfoTextView.setText(coupons.getCoupons().get(position).getName());
        // R.string.validUntil is used as a format string, and the coupon's getExpired value fills
        // its placeholder through the format arguments of getString.
        holder.qrUseTextView.setText(context.getResources().getString(R.string.validUntil, coupons.getCoupons().get(position).getExpired()));

        // Rows that match get the birthday icon, the others the plain coupon icon.
        if (coupons.getCoupons().get(position).getName().contains("Dzimšanas diena")) {
            holder.couponImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_coupon_bd));
        } else {
            holder.couponImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_coupon));
        }
    }

    @Override
    public int getItemCount() {
        // The count is taken from the held Coupons on each call, so an empty list gives no rows.
        return coupons.getCoupons().size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById for every row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout couponConstraintLayout;
        TextView qrInfoTextView;
        TextView qrUseTextView;
        ImageView couponImageView;

        ViewHolder(View itemView) {
            super(itemView);

            couponConstraintLayout = itemView.findViewById(R.id.couponConstraintLayout);
            qrInfoTextView = itemView.findViewById(R.id.qrInfoTextView);
            qrUseTextView = itemView.findViewById(R.id.qrUseTextView);
            couponImageView = itemView.findViewById(R.id.couponImageView);
        }
    }
}
