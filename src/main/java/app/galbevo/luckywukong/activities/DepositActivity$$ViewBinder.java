package app.galbevo.luckywukong.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

/**
 * Binds each annotated field of DepositActivity to the view with the matching id.
 * ButterKnife.bind(this) in onCreate runs this after setContentView, so every id must exist in
 * activity_deposit.
 */
public class DepositActivity$$ViewBinder<T extends app.galbevo.luckywukong.activities.DepositActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the field name in its message when an id is missing, rather
		// than leaving the field null.
		view = (View) finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
		target.etAmount = (EditText) finder.castView(view, R.id.et_amount, "field 'etAmount'");
		view = (View) finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
		target.layoutBanks = (LinearLayout) finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
		view = (View) finder.findRequiredView(source, R.id.layout_types, "field 'layoutTypes'");
		target.layoutTypes = (LinearLayout) finder.castView(view, R.id.layout_types, "field 'layoutTypes'");
		view = (View) finder.findRequiredView(source, R.id.layout_packages, "field 'layoutPackages'");
		target.layoutPackages = (LinearLayout) finder.castView(view, R.id.layout_packages, "field 'layoutPackages'");
		view = (View) finder.findRequiredView(source, R.id.btn_file, "field 'btnFile'");
		target.btnFile = (Button) finder.castView(view, R.id.btn_file, "field 'btnFile'");
		view = (View) finder.findRequiredView(source, R.id.btn_camera, "field 'btnCamera'");
		target.btnCamera = (Button) finder.castView(view, R.id.btn_camera, "field 'btnCamera'");
		view = (View) finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
		target.ivPreview = (ImageView) finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
		view = (View) finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
		target.layoutDate = (LinearLayout) finder.castView(view, R.id.layout_date, "field 'layoutDate'");
		view = (View) finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
		target.layoutTime = (LinearLayout) finder.castView(view, R.id.layout_time, "field 'layoutTime'");
		// btn_date and btn_time are bound as TextView, so a Button or any other TextView subclass
		// also fits.
		view = (View) finder.findRequiredView(source, R.id.btn_date, "field 'tvDate'");
		target.tvDate = (TextView) finder.castView(view, R.id.btn_date, "field 'tvDate'");
		view = (View) finder.findRequiredView(source, R.id.btn_time, "field 'tvTime'");
		target.tvTime = (TextView) finder.castView(view, R.id.btn_time, "field 'tvTime'");
		view = (View) finder.findRequiredView(source, R.id.btn_deposit, "field 'btnDeposit'");
		target.btnDeposit = (Button) finder.castView(view, R.id.btn_deposit, "field 'btnDeposit'");
	}

	/**
	 * Clears every bound field so the views can be released. Nothing may touch these fields after
	 * this runs.
	 */
	@Override public void unbind(T target) {
		target.etAmount = null;
		target.layoutBanks = null;
		target.layoutTypes = null;
		target.layoutPackages = null;
		target.btnFile = null;
		target.btnCamera = null;
		target.ivPreview = null;
		target.layoutDate = null;
		target.layoutTime = null;
		target.tvDate = null;
		target.tvTime = null;
		target.btnDeposit = null;
	}
}
