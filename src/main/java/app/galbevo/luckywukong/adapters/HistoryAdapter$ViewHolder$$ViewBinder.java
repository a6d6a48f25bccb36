/*
 * Connects the five view fields of a HistoryAdapter.ViewHolder to the views of a transaction row.
 * bind finds each required view by id in the source and casts it into its field, so a layout
 * lacking any id fails at bind time with the field named in the message. unbind nulls the same
 * five fields, releasing the holder's references to the row.
 */
package app.galbevo.luckywukong.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class HistoryAdapter$ViewHolder$$ViewBinder<T extends HistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
        target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_game, "field 'tvGame'");
        target.tvGame = finder.castView(view, R.id.tv_game, "field 'tvGame'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.iv_approved, "field 'ivApproved'");
        target.ivApproved = finder.castView(view, R.id.iv_approved, "field 'ivApproved'");
    }

    /**
     * Must clear the same fields that bind assigns.
     */
    @Override public void unbind(T target) {
        target.tvAmount = null;
        target.tvDate = null;
        target.tvGame = null;
        target.tvRemark = null;
        target.ivApproved = null;
    }
}
