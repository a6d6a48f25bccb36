/*
 * Binds eight views of BeforeLoginActivity's layout to its fields and clears them again. bind
 * looks up each id in source through the finder and casts the view to the field's type, and unbind
 * sets the same fields to null. ButterKnife.bind(this) in the activity's onCreate leads here, so
 * the fields can be used only after that call.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class BeforeLoginActivity$$ViewBinder<T extends app.galbevo.luckywukong.activities.BeforeLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_games, "field 'btnGameLobby'");
    target.btnGameLobby = finder.castView(view, R.id.btn_games, "field 'btnGameLobby'");
    view = finder.findRequiredView(source, R.id.btn_4d, "field 'btn4dResults'");
    target.btn4dResults = finder.castView(view, R.id.btn_4d, "field 'btn4dResults'");
    view = finder.findRequiredView(source, R.id.btn_news, "field 'btnNews'");
    target.btnNews = finder.castView(view, R.id.btn_news, "field 'btnNews'");
    view = finder.findRequiredView(source, R.id.btn_about_us, "field 'btnAboutUs'");
    target.btnAboutUs = finder.castView(view, R.id.btn_about_us, "field 'btnAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_marquee, "field 'tvMarquee'");
    target.tvMarquee = finder.castView(view, R.id.tv_marquee, "field 'tvMarquee'");
    view = finder.findRequiredView(source, R.id.tv_jackpot, "field 'tvJackpot'");
    target.tvJackpot = finder.castView(view, R.id.tv_jackpot, "field 'tvJackpot'");
    view = finder.findRequiredView(source, R.id.iv_jackpot, "field 'ivJackpot'");
    target.ivJackpot = finder.castView(view, R.id.iv_jackpot, "field 'ivJackpot'");
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the views be collected once the activity is gone.
    target.btnLogin = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.tvMarquee = null;
    target.tvJackpot = null;
    target.ivJackpot = null;
  }
}
