/*
 * Looks up the five views WithdrawActivity needs by resource id and casts each into the matching
 * field of the target, then sets those same fields back to null on unbind; ButterKnife.bind on the
 * activity drives bind.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, and its field description is passed for the error text; castView
   * converts the found View to the field's declared type (EditText, LinearLayout or Button).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
    target.layoutBanks = finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
    view = finder.findRequiredView(source, R.id.et_bank_holder, "field 'etBankHolder'");
    target.etBankHolder = finder.castView(view, R.id.et_bank_holder, "field 'etBankHolder'");
    view = finder.findRequiredView(source, R.id.et_bank_number, "field 'etBankNumber'");
    target.etBankNumber = finder.castView(view, R.id.et_bank_number, "field 'etBankNumber'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
  }

  /**
   * Nulls exactly the five fields that bind set, so the activity drops its references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.etAmount = null;
    target.layoutBanks = null;
    target.etBankHolder = null;
    target.etBankNumber = null;
    target.btnWithdraw = null;
  }
}
