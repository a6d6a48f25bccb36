/*
 * Lists a user's game accounts in an AdapterView: the row count and each row's contents come from
 * the list in a GameAccountEntity, which starts empty and is swapped wholesale by updateData.
 * getView reuses a row whose tag holds a ViewHolder, or else inflates the game item layout and
 * caches a holder on it. It then loads the logo through Picasso, shows the username and password
 * with a dash when blank, and wires four buttons. Each button's tag carries the row's username,
 * password or account value, so the listeners read data from the clicked view rather than from the
 * position.
 */
package app.galbevo.luckywukong.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.activities.NewWithdrawActivity;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.helpers.TextHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class DialogGamesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Refers to the holder of the row most recently bound; it is only meaningful within one
     * getView call.
     */
    private ViewHolder viewHolder;
    private GameAccountEntity gameAccountEntity;

    public DialogGamesAdapter(Context context) {
        this.context = context;
        // Starts with an empty entity so getCount can read a list size before updateData supplies
        // real data.
        gameAccountEntity = new GameAccountEntity();
    }

    @Override
    public int getCount() {
        return gameAccountEntity.getValue().size();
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

        // A recycled view without a tag cannot supply a holder, so a fresh row is inflated instead
        // of reusing it.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated with a null parent, so the list does not apply the item layout root's
            // layout params.
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_all_games_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        Picasso.with(context).load(gameAccountEntity.getValue().get(i).getImage()).into(viewHolder.ivLogo);
        // An empty username shows "-" so the cell never looks blank; the copy button below still
        // gets the raw, possibly empty, username.
        viewHolder.tvUsername.setText(gameAccountEntity.getValue().get(i).getUsername().equals("") ? "-" : gameAccountEntity.getValue().get(i).getUsername());
        viewHolder.tvPassword.setText(gameAccountEntity.getValue().get(i).getPassword().equals("") ? "-" : gameAccountEntity.getValue().get(i).getPassword());

        // Tags are rewritten on every bind, so a recycled button copies the current row's text and
        // not the text it held before.
        viewHolder.btnCopyUser.setTag(gameAccountEntity.getValue().get(i).getUsername());
        viewHolder.btnCopyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.usename_copied), String.valueOf(view.getTag()));
            }
        });
        viewHolder.btnCopyPassword.setTag(gameAccountEntity.getValue().get(i).getPassword());
        viewHolder.btnCopyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.password_copied), String.valueOf(view.getTag()));
            }
        });
        // The deposit and withdraw buttons both carry the account's value, which String.valueOf
        // turns into the "value" extra; a null tag would become the text "null".
        viewHolder.btnDeposit.setTag(gameAccountEntity.getValue().get(i).getValue());
        viewHolder.btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = String.valueOf(view.getTag());
                Intent i = new Intent(context, NewDepositActivity.class);
                i.putExtra("value", value);
                context.startActivity(i);
            }
        });
        viewHolder.btnWithdraw.setTag(gameAccountEntity.getValue().get(i).getValue());
        viewHolder.btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = String.valueOf(view.getTag());
                Intent i = new Intent(context, NewWithdrawActivity.class);
                i.putExtra("value", value);
                context.startActivity(i);
            }
        });
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.iv_game_logo) ImageView ivLogo;
        @Bind(R.id.tv_username) TextView tvUsername;
        @Bind(R.id.tv_password) TextView tvPassword;
        @Bind(R.id.btn_copy_username) Button btnCopyUser;
        @Bind(R.id.btn_copy_password) Button btnCopyPassword;
        @Bind(R.id.btn_deposit) Button btnDeposit;
        @Bind(R.id.btn_withdraw) Button btnWithdraw;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the whole entity rather than merging into it, then asks the list to redraw every
     * row.
     */
    public void updateData(GameAccountEntity gameAccountEntity) {
        this.gameAccountEntity = gameAccountEntity;
        notifyDataSetChanged();
    }
}
