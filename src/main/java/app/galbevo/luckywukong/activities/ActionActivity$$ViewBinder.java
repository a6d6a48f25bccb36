/*
 * Copies views from the source into an ActionActivity's package-visible fields and clears them
 * again on unbind. bind looks up each required view by resource id and casts it to the field's
 * declared type. unbind sets the same eleven fields back to null. ActionActivity calls
 * ButterKnife.bind(this) in onCreate before reading any of these fields.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

/**
 * {@link ButterKnife.ViewBinder} for {@code ActionActivity}.
 */
public class ActionActivity$$ViewBinder<T extends app.galbevo.luckywukong.activities.ActionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the field in the error that findRequiredView or castView
   * raises when a view is missing or has the wrong type, so the whole bind fails at the first bad
   * id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_game_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_game_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    view = finder.findRequiredView(source, R.id.btn_copy_username, "field 'btnCopyUser'");
    target.btnCopyUser = finder.castView(view, R.id.btn_copy_username, "field 'btnCopyUser'");
    view = finder.findRequiredView(source, R.id.btn_copy_password, "field 'btnCopyPass'");
    target.btnCopyPass = finder.castView(view, R.id.btn_copy_password, "field 'btnCopyPass'");
    // layout_play, layout_deposit and the other layout_ ids are cast to Button fields, so the
    // views with those ids must be Buttons or subclasses despite the prefix.
    view = finder.findRequiredView(source, R.id.layout_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.layout_play, "field 'btnPlay'");
    view = finder.findRequiredView(source, R.id.layout_deposit, "field 'btnDeposit'");
    target.btnDeposit = finder.castView(view, R.id.layout_deposit, "field 'btnDeposit'");
    view = finder.findRequiredView(source, R.id.layout_withdraw, "field 'btnWithdraw'");
    target.btnWithdraw = finder.castView(view, R.id.layout_withdraw, "field 'btnWithdraw'");
    view = finder.findRequiredView(source, R.id.layout_withdraw_history, "field 'btnWithdrawHistory'");
    target.btnWithdrawHistory = finder.castView(view, R.id.layout_withdraw_history, "field 'btnWithdrawHistory'");
    view = finder.findRequiredView(source, R.id.layout_deposit_history, "field 'btnDepositHistory'");
    target.btnDepositHistory = finder.castView(view, R.id.layout_deposit_history, "field 'btnDepositHistory'");
  }

  /**
   * After this the activity holds no view references, and any later read of these fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvPassword = null;
    target.btnCopyUser = null;
    target.btnCopyPass = null;
    target.btnPlay = null;
    target.btnDeposit = null;
    target.btnWithdraw = null;
    target.btnWithdrawHistory = null;
    target.btnDepositHistory = null;
  }
}
