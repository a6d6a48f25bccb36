/*
 * Copies the five withdraw form views out of a source into the fragment's package-visible fields,
 * and clears the same five fields again on unbind.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source, and the quoted text names the
    // field in that error; castView then narrows the plain View to the field's declared type.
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

  @Override
  public void unbind(T target) {
    // Nulling the references lets the form views be collected when the view hierarchy goes away,
    // even if the fragment object itself is kept.
    target.etAmount = null;
    target.layoutBanks = null;
    target.etBankHolder = null;
    target.etBankNumber = null;
    target.btnWithdraw = null;
  }
}
