/*
 * Connects each view field of a DialogGamesAdapter.ViewHolder to the matching view in a game
 * account row. bind looks up seven views by id in the source and casts each into the holder's
 * field. unbind nulls the same seven fields, so the holder stops referencing the row's views.
 * Every lookup is required, so a layout missing any of these ids fails during bind instead of
 * leaving a field null. The description strings name the affected field in that failure.
 */
package app.galbevo.luckywukong.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class DialogGamesAdapter$ViewHolder$$ViewBinder<T extends DialogGamesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; it only carries a view from being found to being cast into its
        // typed field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_game_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_game_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
        target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
        view = finder.findRequiredView(source, R.id.btn_copy_username, "field 'btnCopyUser'");
        target.btnCopyUser = finder.castView(view, R.id.btn_copy_username, "field 'btnCopyUser'");
        view = finder.findRequiredView(source, R.id.btn_copy_password, "field 'btnCopyPassword'");
        target.btnCopyPassword = finder.castView(view, R.id.btn_copy_password, "field 'btnCopyPassword'");
        view = finder.findRequiredView(source, R.id.btn_deposit, "field 'btnDeposit'");
        target.btnDeposit = finder.castView(view, R.id.btn_deposit, "field 'btnDeposit'");
        view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw'");
        target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
    }

    /**
     * Clears exactly the fields bind sets, so both lists must stay in step when a field is added.
     */
    @Override public void unbind(T target) {
        target.ivLogo = null;
        target.tvUsername = null;
        target.tvPassword = null;
        target.btnCopyUser = null;
        target.btnCopyPassword = null;
        target.btnDeposit = null;
        target.btnWithdraw = null;
    }
}
