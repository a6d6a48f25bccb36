/*
 * Copies the activity's eight bound views onto its fields and clears them again. bind looks each
 * view up by resource id in the given source and casts it to the type of the matching field;
 * unbind writes null into the same eight fields so the target no longer holds the views.
 */
package app.galbevo.luckywukong.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class AfterLoginActivity$$ViewBinder<T extends AfterLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * field null; the quoted text names the field being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_user, "field 'btnUser'");
    target.btnUser = finder.castView(view, R.id.btn_user, "field 'btnUser'");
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

  /**
   * Touches only the fields set in bind; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.btnUser = null;
    target.btnGameLobby = null;
    target.btn4dResults = null;
    target.btnNews = null;
    target.btnAboutUs = null;
    target.tvMarquee = null;
    target.tvJackpot = null;
    target.ivJackpot = null;
  }
}
