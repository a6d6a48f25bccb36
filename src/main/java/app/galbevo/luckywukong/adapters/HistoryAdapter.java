/*
 * Shows a list of transactions for one game. The rows come from the value list of a
 * TransactionEntity that starts empty and is replaced by updateData, while the game label fixed at
 * construction is printed on every row. getView reuses a tagged row or else inflates the deposit
 * item layout and caches a ViewHolder on it. It then fills in the amount, formatted date, game,
 * remark and a status icon chosen from the transaction's status code.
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
import app.galbevo.luckywukong.entities.TransactionEntity;
import app.galbevo.luckywukong.helpers.DateHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder;
    private TransactionEntity transactionEntity;
    /**
     * Shown unchanged on every row, whatever the transaction.
     */
    private String game;

    public HistoryAdapter(Context context, String game) {
        this.context = context;
        transactionEntity = new TransactionEntity();
        this.game = game;
    }

    @Override
    public int getCount() {
        return transactionEntity.getValue().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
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
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_deposit_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // Fetched once per call instead of repeating getValue().get(i) for each field.
        TransactionEntity.TransactionValue transactionValue = transactionEntity.getValue().get(i);
        // The credit is appended after the literal "RM " prefix; for example, a credit of 50 shows
        // as "RM 50".
        viewHolder.tvAmount.setText("RM " + transactionValue.getCredit());
        // The raw insert date is passed through DateHelper.getNewsDate for display.
        viewHolder.tvDate.setText(DateHelper.getNewsDate(transactionValue.getInsertDate()));
        viewHolder.tvGame.setText(game);
        viewHolder.tvRemark.setText(transactionValue.getRemark());
        // Status "Y" shows the approved icon, "N" the rejected icon and "P" the pending icon; the
        // status is compared with equals, so it must not be null.
        if (transactionValue.getStatus().equals("Y")) {
            viewHolder.ivApproved.setImageDrawable(context.getResources().getDrawable(R.drawable.approved));
        } else if (transactionValue.getStatus().equals("N")) {
            viewHolder.ivApproved.setImageDrawable(context.getResources().getDrawable(R.drawable.rejected));
        } else if (transactionValue.getStatus().equals("P")) {
            viewHolder.ivApproved.setImageDrawable(context.getResources().getDrawable(R.drawable.pending));
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_amount) TextView tvAmount;
        @Bind(R.id.tv_date) TextView tvDate;
        @Bind(R.id.tv_game) TextView tvGame;
        @Bind(R.id.tv_remark) TextView tvRemark;
        @Bind(R.id.iv_approved) ImageView ivApproved;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void updateData(TransactionEntity transactionEntity) {
        this.transactionEntity = transactionEntity;
        notifyDataSetChanged();
    }
}
