/*
 * ButterKnife binder for NewDepositActivity: bind finds the required view_pager view in the source
 * and stores it in the activity's viewPager field, and unbind sets that field back to null.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class NewDepositActivity$$ViewBinder<T extends NewDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
