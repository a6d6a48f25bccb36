/*
 * Feeds news items to an AdapterView from a list that starts empty and is replaced by updateNews.
 * getView reuses a row whose tag holds a ViewHolder, or else inflates the news item layout. It
 * then shows the title and loads the item's image through Picasso, or a fixed placeholder image
 * when none is given. Finally it labels the row with a coloured tag picked from the item type.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.helpers.TextHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder;
    /**
     * Starts as an empty ArrayList, so getCount returns 0 until updateNews is called.
     */
    private List<NewsEntity.ChildNewsEntity> newsList;

    public NewsAdapter(Context context) {
        this.context = context;
        newsList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the actual entry at the position, so callers can read the news item behind a
        // row.
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_news, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.tvTitle.setText(newsList.get(i).getTitle());

        // A null image and text that TextHelper.isTextEmpty treats as empty both fall back to the
        // placeholder; the null check is made first.
        if (newsList.get(i).getImage() != null && !TextHelper.isTextEmpty(newsList.get(i).getImage())) {
            Picasso.with(context).load(newsList.get(i).getImage()).into(viewHolder.ivNews);
        } else {
            Picasso.with(context).load("http://www.kalahandi.info/wp-content/uploads/2016/05/sorry-image-not-available.png").into(viewHolder.ivNews);
        }

        // Types are matched exactly and case-sensitively: "NEWS", "SYSTEM" and "EVENTS" each set
        // their own label text and colour, and any other type sets neither.
        if (newsList.get(i).getType().equals("NEWS")) {
            viewHolder.tvTag.setText(context.getResources().getString(R.string.news_news));
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.news_color));
        } else if (newsList.get(i).getType().equals("SYSTEM")) {
            viewHolder.tvTag.setText(context.getResources().getString(R.string.system_news));
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.system_color));
        } else if (newsList.get(i).getType().equals("EVENTS")) {
            viewHolder.tvTag.setText(context.getResources().getString(R.string.events_news));
            viewHolder.tvTag.setTextColor(context.getResources().getColor(R.color.events_color));
        }

        return view;
    }

    /**
     * Stores the caller's list reference without copying it; the redraw comes from
     * notifyDataSetChanged.
     */
    public void updateNews(List<NewsEntity.ChildNewsEntity> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.tv_title_news) TextView tvTitle;
        @Bind(R.id.tv_tag) TextView tvTag;
        @Bind(R.id.iv_news_image) ImageView ivNews;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
