/*
 * Connects the views of a DepositActivity layout to the activity's fields and later releases them.
 * For each id, bind asks the Finder to find the view under source, casts it to the field's type
 * and stores it on the target. unbind nulls the same fields. DepositActivity.onCreate triggers
 * bind through ButterKnife.bind(this) right after setContentView, so the layout must already be in
 * place when it runs.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class DepositActivity$$ViewBinder<T extends app.galbevo.luckywukong.activities.DepositActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every id here must resolve under source. findRequiredView fails with the quoted field
	 * description when a view is absent, so a layout without one of these ids stops the bind.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
		target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
		view = finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
		target.layoutBanks = finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
		view = finder.findRequiredView(source, R.id.layout_types, "field 'layoutTypes'");
		target.layoutTypes = finder.castView(view, R.id.layout_types, "field 'layoutTypes'");
		view = finder.findRequiredView(source, R.id.layout_packages, "field 'layoutPackages'");
		target.layoutPackages = finder.castView(view, R.id.layout_packages, "field 'layoutPackages'");
		view = finder.findRequiredView(source, R.id.btn_file, "field 'btnFile'");
		target.btnFile = finder.castView(view, R.id.btn_file, "field 'btnFile'");
		view = finder.findRequiredView(source, R.id.btn_camera, "field 'btnCamera'");
		target.btnCamera = finder.castView(view, R.id.btn_camera, "field 'btnCamera'");
		view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
		target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
		view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
		target.layoutDate = finder.castView(view, R.id.layout_date, "field 'layoutDate'");
		view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
		target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
		// The btn_date and btn_time ids feed the TextView fields tvDate and tvTime, so castView
		// needs those views to be a TextView or a subclass of it.
		view = finder.findRequiredView(source, R.id.btn_date, "field 'tvDate'");
		target.tvDate = finder.castView(view, R.id.btn_date, "field 'tvDate'");
		view = finder.findRequiredView(source, R.id.btn_time, "field 'tvTime'");
		target.tvTime = finder.castView(view, R.id.btn_time, "field 'tvTime'");
		view = finder.findRequiredView(source, R.id.btn_deposit, "field 'btnDeposit'");
		target.btnDeposit = finder.castView(view, R.id.btn_deposit, "field 'btnDeposit'");
	}

	/**
	 * Clears the same twelve fields that bind set, so the activity no longer holds these view
	 * references.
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
