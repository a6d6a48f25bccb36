/*
 * Connects the title, tag and image fields of a NewsAdapter.ViewHolder to views in a news row.
 * bind finds each required view by id and casts it into its field, failing with the field's name
 * if the layout lacks one. unbind sets all three fields back to null.
 */
package app.galbevo.luckywukong.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class NewsAdapter$ViewHolder$$ViewBinder<T extends NewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_news, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title_news, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
        target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
        view = finder.findRequiredView(source, R.id.iv_news_image, "field 'ivNews'");
        target.ivNews = finder.castView(view, R.id.iv_news_image, "field 'ivNews'");
    }

    /**
     * Mirrors the three assignments in bind; keep both in step.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvTag = null;
        target.ivNews = null;
    }
}
