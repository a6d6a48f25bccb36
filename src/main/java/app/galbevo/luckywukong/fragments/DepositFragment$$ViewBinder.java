/*
 * Connects DepositFragment's twelve annotated view fields to the views of its inflated layout, and
 * clears them again. ButterKnife.bind in the fragment's onCreateView leads to bind, which finds
 * each view by resource id and casts it to the type of its field. unbind sets the same fields to
 * null so the fragment stops holding views. The quoted field names only label the error raised
 * when a lookup or cast fails.
 */
package app.galbevo.luckywukong.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.ButterKnife;

public class DepositFragment$$ViewBinder<T extends app.galbevo.luckywukong.fragments.DepositFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every field is bound with the same pair of calls. findRequiredView throws if source has no
     * view with that id, and castView throws if the view is not of the field's type. So a layout
     * that drops or retypes one of these ids fails here at bind time instead of leaving a null or
     * wrongly typed field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
        target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
        view = finder.findRequiredView(source, R.id.layout_banks, "field 'layoutBanks'");
        target.layoutBanks = finder.castView(view, R.id.layout_banks, "field 'layoutBanks'");
        view = finder.findRequiredView(source, R.id.layout_types, "field 'layoutTypes'");
        target.layoutTypes = finder.castView(view, R.id.layout_types, "field 'layoutTypes'");
        view = finder.findRequiredView(source, R.id.layout_packages, "field 'layoutPackages'");
        target.layoutPackages = finder.castView(view, R.id.layout_packages, "field 'layoutPackages'");
        view = finder.findRequiredView(source, R.id.btn_file, "field 'btnFile'");
        target.btnFile = finder.castView(view, R.id.btn_file, "field 'btnFile'");
        view = finder.findRequiredView(source, R.id.btn_camera, "field 'btnCamera'");
        target.btnCamera = finder.castView(view, R.id.btn_camera, "field 'btnCamera'");
        view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
        target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
        view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate'");
        target.layoutDate = finder.castView(view, R.id.layout_date, "field 'layoutDate'");
        view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
        target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
        // tvDate and tvTime are bound to ids named as buttons. The fields are declared as
        // TextView, and Button extends TextView, so a button under either id passes the cast.
        view = finder.findRequiredView(source, R.id.btn_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.btn_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.btn_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.btn_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.btn_deposit, "field 'btnDeposit'");
        target.btnDeposit = finder.castView(view, R.id.btn_deposit, "field 'btnDeposit'");
    }

    /**
     * Clears exactly the fields that bind sets. A field added to bind needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.etAmount = null;
        target.layoutBanks = null;
        target.layoutTypes = null;
        target.layoutPackages = null;
        target.btnFile = null;
        target.btnCamera = null;
        target.ivPreview = null;
        target.layoutDate = null;
        target.layoutTime = null;
        target.tvDate = null;
        target.tvTime = null;
        target.btnDeposit = null;
    }
}
