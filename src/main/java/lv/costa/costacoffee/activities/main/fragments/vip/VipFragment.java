/*
 * Shows the user's card number as text and as a QR code. onCreateView finds the views, sets their
 * fonts, then builds the code from Data.getProfile(). The views must be found before either later
 * step touches them.
 */
package lv.costa.costacoffee.activities.main.fragments.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.WriterException;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.Global;
import androidmads.library.qrgenearator.QRGEncoder;

public class VipFragment extends Fragment {
	private static final String TAG = "VipFragment";
	private TextView registerTitleTextView;

	private ImageView myIdImageView;
	private TextView cardIdTextView;


	public static VipFragment newInstance() {
		return new VipFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vip, container, false);

		initViews(view);
		applyFonts();
		setUpButtons();
		setUpQRCode();
		return view;
	}

	private void setUpQRCode() {

		// Shown as plain text alongside the code.
		cardIdTextView.setText(Data.getProfile().getCardNo());


		// The encoded text is the fixed prefix 10461 followed by the card number, drawn as a
		// 500-pixel bitmap.
		QRGEncoder qrgEncoder = new QRGEncoder("10461" + Data.getProfile().getCardNo(), null, "TEXT_TYPE", 500);
		try {
			Bitmap bitmap = qrgEncoder.encodeAsBitmap();

			myIdImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			Log.v(TAG, e.toString());
		}
	}

	private void initViews(View view) {
		registerTitleTextView = view.findViewById(R.id.registerTitleTextView);
		myIdImageView = view.findViewById(R.id.myIdImageView);
		cardIdTextView = view.findViewById(R.id.cardIdTextView);
	}

	private void applyFonts() {
		// The title gets the regular new face while the card number below gets its bold variant.
		registerTitleTextView.setTypeface(Global.getFontNew());


		cardIdTextView.setTypeface(Global.getFontNewBold());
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

}
