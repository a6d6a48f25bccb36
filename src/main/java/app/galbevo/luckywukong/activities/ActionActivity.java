/*
 * Shows one game account's title, username and password, all taken from the starting intent's
 * extras. It lets the user copy the username or password, launch the game app, or open deposit and
 * withdraw screens. onCreate binds the views, keeps the extras in bundle, sets up the toolbar and
 * registers this activity as the click listener for seven buttons. onClick dispatches on the view
 * id. For play it either launches an installed package directly, or first asks whether to launch
 * the slot or the live package. When the chosen package cannot be launched, it offers to open a
 * matching URL instead.
 */
package app.galbevo.luckywukong.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.helpers.FloatingActionButtonHelper;
import app.galbevo.luckywukong.helpers.TextHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ActionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the starting intent's extras and is set in onCreate before any click can arrive. The
     * intent must carry extras, because this is read without a null check for "game", "username",
     * "password" and "value".
     */
    private Bundle bundle;

    /**
     * The bound fields are package-visible rather than private because ActionActivity$$ViewBinder
     * assigns them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tv_game_title)
    TextView tvTitle;

    @Bind(R.id.tv_username)
    TextView tvUsername;

    @Bind(R.id.tv_password)
    TextView tvPassword;

    @Bind(R.id.btn_copy_username)
    Button btnCopyUser;

    @Bind(R.id.btn_copy_password)
    Button btnCopyPass;

    @Bind(R.id.layout_play)
    Button btnPlay;

    @Bind(R.id.layout_deposit)
    Button btnDeposit;

    @Bind(R.id.layout_withdraw)
    Button btnWithdraw;

    @Bind(R.id.layout_withdraw_history)
    Button btnWithdrawHistory;

    @Bind(R.id.layout_deposit_history)
    Button btnDepositHistory;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);

        // Must run after setContentView and before toolbar or any text view is used, otherwise
        // those fields are still null.
        ButterKnife.bind(this);

        bundle = getIntent().getExtras();

        // setSupportActionBar has to come first, since getSupportActionBar returns null until a
        // toolbar or action bar is installed.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(bundle.getString("game"));
        // The up arrow enabled above is routed to onBackPressed, so it acts exactly like the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvUsername.setText(bundle.getString("username"));
        tvPassword.setText(bundle.getString("password"));
        tvTitle.setText(bundle.getString("game"));
        // All seven buttons share this activity as listener, and onClick tells them apart by view
        // id.
        btnPlay.setOnClickListener(this);
        btnCopyUser.setOnClickListener(this);
        btnCopyPass.setOnClickListener(this);
        btnDeposit.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        btnDepositHistory.setOnClickListener(this);
        btnWithdrawHistory.setOnClickListener(this);

        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }

    @Override
    public void onClick (View view) {

        // Each case matches one of the bound ids; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {

            case R.id.btn_copy_username:
                // The confirmation text comes from resources, while the copied value is read from
                // bundle rather than from tvUsername, so it matches the extra even if the view
                // text changes.
                TextHelper.copyMessage(this, getResources().getString(R.string.usename_copied), bundle.getString("username"));
                break;

            case R.id.btn_copy_password:
                TextHelper.copyMessage(this, getResources().getString(R.string.password_copied), bundle.getString("password"));
                break;

            case R.id.layout_play:
                // These are the same extras as bundle, read again through getIntent. They are
                // final so the anonymous dialog listeners below can capture them.
                final String slotPackage = getIntent().getExtras().getString("pack");
                final String livePackage = getIntent().getExtras().getString("livepack");
                final String slotUrl = getIntent().getExtras().getString("url");
                final String liveUrl = getIntent().getExtras().getString("liveurl");

                // Only a non-empty "livepack" extra triggers the slot-or-live chooser. For
                // example, pack set and livepack empty goes straight to launching the slot
                // package.
                if (TextHelper.isTextEmpty(livePackage)) {
                    // check whether the app exist
                    Intent slotIntent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                    if (slotIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK starts the game in its own task rather than on
                        // top of this activity's task.
                        slotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(slotIntent);
                    } else {
                        // does not exist
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                        // The dialog is cancelable, so dismissing it with back skips the browser.
                        // Only pressing OK opens slotUrl.
                        dialog.setMessage(getResources().getString(R.string.please_download)).setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();

                                Intent browse = new Intent (Intent.ACTION_VIEW);
                                browse.setData(Uri.parse(slotUrl));
                                startActivity(browse);
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                } else {
                    // SELECT TYPE OF GAME
                    ArrayList<String> gameList = new ArrayList<>();
                    gameList.add(getResources().getString(R.string.slot_games));
                    gameList.add(getResources().getString(R.string.live_games));
                    // With this ArrayAdapter constructor, item_custom_list must be a layout whose
                    // root is a TextView, because each row's string is set on it directly.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActionActivity.this, R.layout.item_custom_list, gameList);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                    dialog.setCancelable(true);
                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // i is the tapped row's position in gameList. Positions other than 0
                            // and 1 cannot occur, since the list has exactly two entries.
                            switch (i) {
                                case 0:
                                    // The chooser is dismissed before launching, so it does not
                                    // remain open behind the game or the download prompt.
                                    dialogInterface.dismiss();
                                    // check whether the app exist
                                    Intent slotIntent = getPackageManager().getLaunchIntentForPackage(slotPackage);
                                    if (slotIntent != null) {
                                        slotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(slotIntent);
                                    } else {
                                        // does not exist
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                        dialog.setMessage(getResources().getString(R.string.please_download)).setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();

                                                Intent browse = new Intent (Intent.ACTION_VIEW);
                                                browse.setData(Uri.parse(slotUrl));
                                                startActivity(browse);
                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }
                                    break;
                                // Mirrors case 0 but uses livePackage and liveUrl.
                                case 1:
                                    dialogInterface.dismiss();
                                    // check whether the app exist
                                    Intent liveIntent = getPackageManager().getLaunchIntentForPackage(livePackage);
                                    if (liveIntent != null) {
                                        liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(liveIntent);
                                    } else {
                                        // does not exist
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(ActionActivity.this, R.style.DialogThemeBlack);
                                        dialog.setMessage(getResources().getString(R.string.please_download)).setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();

                                                Intent browse = new Intent (Intent.ACTION_VIEW);
                                                browse.setData(Uri.parse(liveUrl));
                                                startActivity(browse);
                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }
                                    break;
                            }
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    // Builder.show creates and displays the dialog in one call.
                    dialog.show();
                }
                break;

            case R.id.layout_deposit:
                // A plain deposit passes only "value", with no "mode" or "history" extra, unlike
                // the withdraw intent below.
                Intent depositIntent = new Intent(ActionActivity.this, NewDepositActivity.class);
                depositIntent.putExtra("value", bundle.getString("value"));
                startActivity(depositIntent);
                break;

            case R.id.layout_withdraw:
                Intent withdrawIntent = new Intent(ActionActivity.this, NewWithdrawActivity.class);
                withdrawIntent.putExtra("value", bundle.getString("value"));
                // The withdraw screen receives mode "withdraw" in both the plain and history
                // cases.
                withdrawIntent.putExtra("mode", "withdraw");
                startActivity(withdrawIntent);
                break;

            case R.id.layout_deposit_history:
                // History reuses the deposit screen and adds mode "deposit" and history true,
                // which the plain deposit intent does not carry.
                Intent depositHistoryIntent = new Intent(ActionActivity.this, NewDepositActivity.class);
                depositHistoryIntent.putExtra("value", bundle.getString("value"));
                depositHistoryIntent.putExtra("mode", "deposit");
                depositHistoryIntent.putExtra("history", true);
                startActivity(depositHistoryIntent);
                break;

            case R.id.layout_withdraw_history:
                // Same as the plain withdraw intent, with history set to true.
                Intent withdrawHistoryIntent = new Intent(ActionActivity.this, NewWithdrawActivity.class);
                withdrawHistoryIntent.putExtra("value", bundle.getString("value"));
                withdrawHistoryIntent.putExtra("mode", "withdraw");
                withdrawHistoryIntent.putExtra("history", true);
                startActivity(withdrawHistoryIntent);
                break;
        }
    }
}
