package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.DepositVPAdapter;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * The deposit form and the deposit history of the game account in the "value" extra, as two
 * titled pages. It opens on the history when the "history" extra is true.
 */
public class NewDepositActivity extends AppCompatActivity {

    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private DepositVPAdapter depositVPAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tab_pager);
        ButterKnife.bind(this);
        PreferenceHelper.init(this);

        depositVPAdapter = new DepositVPAdapter(getSupportFragmentManager(), this, getIntent().getExtras().getString("value"));
        viewPager.setAdapter(depositVPAdapter);
        if (getIntent().getBooleanExtra("history", false)) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * DepositFragment asks for its permissions through this activity, so the answer is handed on
     * to the pages the manager holds (after a recreation, the restored ones); the form then opens
     * the gallery or the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
