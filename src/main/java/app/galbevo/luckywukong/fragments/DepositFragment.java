/*
 * Lets a user submit a deposit. It loads bank, method and package options from the server, lets
 * one of each be picked, takes a receipt image from the gallery or the camera, and posts it all
 * with an amount, date and time. onCreateView wires the views and calls loadInfo, whose callback
 * builds one selectable row per option and records each choice in a chosen*Value field.
 * onActivityResult shrinks the picked image on a background task, previews it and stores its
 * base64 text in depositEntity. The deposit button checks these shared fields in order, then
 * builds and enqueues createDeposit.
 */
package app.galbevo.luckywukong.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.BankEntity;
import app.galbevo.luckywukong.entities.DepositEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.PackageEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.TypeEntity;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.ImageHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.MyTimePickerDialog;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.TimePicker;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a NewDepositActivity, which is also an AppCompatActivity, because of the casts
 * in the permission and 403 paths. The fragment's arguments must hold a "value" string, which is
 * sent with every deposit. onAttach stores the context before onCreateView uses it to inflate rows
 * and show dialogs.
 */
public class DepositFragment extends Fragment {

    /**
     * These codes tell the two image sources apart in onActivityResult. The gallery intent uses
     * GALLERY_REQUEST_CODE and startCamera uses CAMERA_REQUEST_CODE.
     */
    public static final int CAMERA_REQUEST_CODE = 13579, GALLERY_REQUEST_CODE = 24680;
    @Bind(R.id.et_amount)
    EditText etAmount;
    @Bind(R.id.layout_banks)
    LinearLayout layoutBanks;
    @Bind(R.id.layout_types)
    LinearLayout layoutTypes;
    @Bind(R.id.layout_packages)
    LinearLayout layoutPackages;
    @Bind(R.id.btn_file)
    Button btnFile;
    @Bind(R.id.btn_camera)
    Button btnCamera;
    @Bind(R.id.iv_preview)
    ImageView ivPreview;
    @Bind(R.id.layout_date)
    LinearLayout layoutDate;
    @Bind(R.id.layout_time)
    LinearLayout layoutTime;
    @Bind(R.id.btn_date)
    TextView tvDate;
    @Bind(R.id.btn_time)
    TextView tvTime;
    @Bind(R.id.btn_deposit)
    Button btnDeposit;
    private ApiInterface apiService;
    /**
     * Holds the base64 text of the last processed image. imageCheck reads it to block a deposit
     * until an image exists, and createDeposit sends it.
     */
    private DepositEntity depositEntity;
    /**
     * Content Uri that startCamera inserts into MediaStore and hands to the camera as its output
     * target. The camera result branch reads the captured image back from it.
     */
    private Uri selectedImage;
    private View rootView;
    private Context context;
    private ImageHelper imageHelper;
    /**
     * One radio button per row, added in the same order as the rows. An index stored in a
     * lastChecked* position therefore points at the matching row's button.
     */
    private List<RadioButton> bankRbList, typeRbList, packageRbList;
    /**
     * 0 means no bank is chosen yet, and the deposit button rejects it. A bank whose value is 0
     * would also read as unchosen.
     */
    private int chosenBankValue = 0;
    /**
     * The three lastChecked* positions start at 0. The first click on a row therefore unchecks row
     * 0 before checking the clicked one, which is harmless when row 0 is the one clicked.
     */
    private int lastCheckedBankRadioPosition;
    /**
     * An empty string means no method is chosen. The same holds for chosenPackageValue, but
     * loadInfo preselects the first package.
     */
    private String chosenTypeValue = "";
    private int lastCheckedTypeRadioPosition;
    private String chosenPackageValue = "";
    private int lastCheckedPackagePosition;
    private LayoutInflater layoutInflater;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 12;
    private static final int GALLERY_PERMISSION_REQUEST_CODE = 13;
    private DatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;
    /**
     * Progress dialog shared by every task. loadInfo creates it and the deposit task replaces it.
     * The image tasks in onActivityResult only show and dismiss whatever dialog pd holds at that
     * time.
     */
    private Dialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the fragment manager adds rootView to
        // container.
        rootView = inflater.inflate(R.layout.activity_deposit, container, false);
        // After recreation, restores the camera output Uri saved in onSaveInstanceState. This must
        // happen before onActivityResult reads selectedImage for a pending camera result.
        if (savedInstanceState != null) {
            selectedImage = savedInstanceState.getParcelable("selectedImage");
        }
        // Binding must come before any use of the annotated fields below, or they are still null.
        ButterKnife.bind(this, rootView);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // context was set in onAttach, which runs before onCreateView. The inflater is reused for
        // every option row that loadInfo builds.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        typeRbList = new ArrayList<>();
        packageRbList = new ArrayList<>();
        imageHelper = new ImageHelper();
        depositEntity = new DepositEntity();
        // Starts the option request now, while the lists are empty. The response callback fills
        // them and adds the rows to layoutBanks, layoutTypes and layoutPackages.
        loadInfo();

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 storage permissions are granted at runtime. Only the ones not yet
                // held are asked for, and the picker opens straight away when none are missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    if (!listPermissionsNeeded.isEmpty()) {
                        // The request goes through the host activity, so the host must be a
                        // NewDepositActivity. GALLERY_PERMISSION_REQUEST_CODE routes the result to
                        // the gallery branch of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions((NewDepositActivity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                GALLERY_PERMISSION_REQUEST_CODE);
                    } else {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                        i.setType("image/*");
                        startActivityForResult(i, GALLERY_REQUEST_CODE);
                    }
                } else {
                    // Below API 23 the manifest permissions are already granted at install, so the
                    // picker opens directly.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same check as the gallery button, plus CAMERA, because startCamera writes
                    // through the content resolver and launches the camera app.
                    List<String> listPermissionsNeeded = new ArrayList<>();

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.CAMERA);
                    }

                    // The camera flow also needs CAMERA. CAMERA_PERMISSION_REQUEST_CODE routes the
                    // result to startCamera.
                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions((NewDepositActivity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                CAMERA_PERMISSION_REQUEST_CODE);
                    } else {
                        startCamera();
                    }
                } else {
                    // Below API 23 no runtime check is needed before launching the camera.
                    startCamera();
                }
            }
        });

        // tvDate starts with DateHelper.get4DdateToday()'s text. The deposit task later reads this
        // text back and joins it with tvTime's text.
        tvDate.setText(DateHelper.get4DdateToday());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance();
                // The picker opens on today's date every time, not on the date shown in tvDate.
                datePickerDialog = new DatePickerDialog(context, R.style.DialogThemeBlack, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker gives a zero-based month and Calendar.set expects one too, so
                        // it is passed through unchanged. Picking the third month gives
                        // monthOfYear 2, which Calendar reads as that same month.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // tvTime starts with the current time from DateHelper.getCurrentHumanTime(). Like tvDate,
        // its text is parsed again when the deposit is sent.
        tvTime.setText(DateHelper.getCurrentHumanTime());
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance();
                // Opens on the current hour, minute and second rather than on the time shown. The
                // chosen values replace those fields of a fresh Calendar, which keeps today's
                // date, and only the time text is used.
                timePickerDialog = new MyTimePickerDialog(context, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        Calendar newTime = Calendar.getInstance();
                        newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        newTime.set(Calendar.MINUTE, minute);
                        newTime.set(Calendar.SECOND, seconds);
                        tvTime.setText(DateHelper.getHumanTime(newTime));
                    }
                }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), newCalendar.get(Calendar.SECOND), true);
                timePickerDialog.show();
            }
        });

        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and only the first failure is shown. Order: empty
                // amount, amount against 30, bank, method, package, image. A blank or all-space
                // amount trims to "" and stops at the first check. Integer.valueOf is reached only
                // with non-empty text, and the amount field must hold an integer for it to parse.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.deposit_empty));
                } else if (!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(context, getResources().getString(R.string.deposit_too_less));
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_bank_chosen));
                } else if (chosenTypeValue.equals("")) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_method_chosen));
                } else if (chosenPackageValue.equals("")) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_package_selected));
                } else if (imageCheck()) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_image_uploaded));
                } else {
                    // The call is built in doInBackground and enqueued in onPostExecute on the
                    // main thread. Retrofit's enqueue then runs the request off the main thread
                    // and posts the callback back to it.
                    new AsyncTask<Void, Void, Void>() {

                        // These field initializers run when the task is constructed on the main
                        // thread. The form text is therefore read before doInBackground starts, so
                        // no view is touched from the background thread.
                        String amount = etAmount.getText().toString().trim();
                        String date = tvDate.getText().toString();
                        String time = tvTime.getText().toString();
                        Call<TokenValidEntity> depositCall;

                        @Override
                        protected void onPreExecute() {
                            // The progress dialog replaces the shared pd, which the callbacks
                            // below dismiss.
                            pd = ToastHelper.showProgressDialog(context);
                            pd.show();
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // depositCall is always set by doInBackground before onPostExecute
                            // runs, since doInBackground returns only after assigning it.
                            depositCall.enqueue(new Callback<TokenValidEntity>() {
                                @Override
                                public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                    // The dialog is dismissed first on every outcome, so it does
                                    // not stay over the result message.
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    // On a 2xx reply the server's own message is shown in a
                                    // dialog. The form is left as it is.
                                    if (response.isSuccessful()) {
                                        TokenValidEntity depositResult = response.body();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                .setTitle(null)
                                                .setMessage(depositResult.getMessage())
                                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                        builder.show();
                                    } else {
                                        try {
                                            // 403 is read as an expired session. The
                                            // non-cancelable dialog forces the user through OK,
                                            // which wipes stored preferences, finishes the host
                                            // activity and opens BeforeLoginActivity.
                                            if (response.code() == 403) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                                        .setMessage(context.getResources().getString(R.string.session_error))
                                                        .setCancelable(false)
                                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                PreferenceHelper.clearAll();
                                                                ((AppCompatActivity) context).finish();
                                                                Intent intent = new Intent(context, BeforeLoginActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                builder.show();
                                            } else {
                                                // Other errors are read as JSON with a "message"
                                                // field. If the body cannot be read or parsed, the
                                                // generic server error is shown.
                                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                                ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                            }
                                        } catch (IOException e) {
                                            // A failure to read the error body, or a body that is
                                            // not JSON, falls back to the generic server error
                                            // text.
                                            e.printStackTrace();
                                            ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    // onFailure covers requests that got no HTTP response at all,
                                    // such as a network error.
                                    ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                                }
                            });
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            // getSecret is called once per request, so the "millis" and "secret"
                            // sent together come from the same map.
                            Map<String, String> secretMap = Sha1Helper.getSecret();
                            // The date and time texts are joined with one space and passed through
                            // DateHelper.getServerTime. The bank value is sent as a string, and
                            // "value" comes from the fragment's arguments.
                            depositCall = apiService.createDeposit(
                                    Constant.getHeader(),
                                    amount,
                                    DateHelper.getServerTime(date + " " + time),
                                    chosenTypeValue,
                                    String.valueOf(chosenBankValue),
                                    getArguments().getString("value"),
                                    depositEntity.getImage(),
                                    secretMap.get("millis"),
                                    secretMap.get("secret"),
                                    Constant.getAgent(),
                                    LanguageHelper.getCurrentLanguage(),
                                    chosenPackageValue);
                            return null;
                        }
                    }.execute();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Shows pd, sends userInfo with a fresh secret pair, and builds the three option lists from
     * the reply. On a 403, or on any other failure, it shows the same kind of messages as the
     * deposit call.
     */
    private void loadInfo() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(
                Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();
                    // One row per bank is inflated from view_bank_item and appended to
                    // layoutBanks, in the server's order. position is copied into a final local so
                    // each listener remembers its own row index.
                    for (int i = 0; i < infoEntity.getBanklist().size(); i++) {
                        final int position = i;
                        final BankEntity bankEntity = infoEntity.getBanklist().get(i);
                        View view = layoutInflater.inflate(R.layout.view_bank_item, null);
                        View lineView = view.findViewById(R.id.line_view);
                        ImageView ivLogo = view.findViewById(R.id.iv_bank_logo);
                        TextView tvName = view.findViewById(R.id.tv_bank_name);
                        TextView tvHolder = view.findViewById(R.id.tv_bank_holder);
                        TextView tvNumber = view.findViewById(R.id.tv_bank_number);
                        Button btnCopy = view.findViewById(R.id.btn_copy);
                        AppCompatRadioButton rb = view.findViewById(R.id.rb_bank);

                        // Picasso loads the logo asynchronously into the row's ImageView.
                        Picasso.with(context).load(bankEntity.getMobile_image()).into(ivLogo);
                        // The bank title must hold at least three colon-separated parts, read as
                        // name, holder and number. For example "A : B : 123" shows A, B and 123. A
                        // title with fewer parts throws ArrayIndexOutOfBoundsException inside this
                        // callback.
                        final String[] data = bankEntity.getTitle().split(":");
                        tvName.setText(data[0].trim());
                        tvHolder.setText(data[1].trim());
                        tvNumber.setText(data[2].trim());

                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The copy action uses data[2] untrimmed, so any spaces around the
                                // number in the title are copied as well.
                                TextHelper.copyMessage(context, getResources().getString(R.string.bank_acc_copied), data[2]);
                            }
                        });

                        // The button is added before its listener refers to the list. Its index in
                        // bankRbList therefore equals position.
                        bankRbList.add(rb);
                        // Gives single choice across rows that are not in one RadioGroup. The
                        // previously checked button is unchecked by its stored index, the clicked
                        // one is checked, and its position and value are recorded.
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // Tapping anywhere on the row does the same as tapping its radio button.
                        // The row's own button is found by id inside the clicked row.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) v.findViewById(R.id.rb_bank)).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // Hides the separator under the last row only. With three banks this
                        // happens at i = 2, where size 3 equals i + 1.
                        if (infoEntity.getBanklist().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutBanks.addView(view);
                    }

                    // Methods follow the same row pattern as banks, but the title is shown whole
                    // and the value stored is a string.
                    for (int i = 0; i < infoEntity.getTypelist().size(); i++) {
                        final int position = i;
                        final TypeEntity typeEntity = infoEntity.getTypelist().get(i);
                        View view = layoutInflater.inflate(R.layout.view_type_item, null);
                        View lineView = view.findViewById(R.id.line_view);
                        ImageView ivLogo = view.findViewById(R.id.iv_type_logo);
                        TextView tvType = view.findViewById(R.id.tv_type);
                        AppCompatRadioButton rb = view.findViewById(R.id.rb_type);

                        Picasso.with(context).load(typeEntity.getMobile_image()).into(ivLogo);
                        tvType.setText(typeEntity.getTitle());

                        typeRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) v.findViewById(R.id.rb_type)).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        if (infoEntity.getTypelist().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutTypes.addView(view);
                    }

                    // Packages use the view_deposit_type layout and show their value as their
                    // label. The same value is stored as chosenPackageValue.
                    for (int i = 0; i < infoEntity.getPackages().size(); i++) {
                        final int position = i;
                        final PackageEntity packageEntity = infoEntity.getPackages().get(i);
                        View view = layoutInflater.inflate(R.layout.view_deposit_type, null);
                        View lineView = view.findViewById(R.id.line_view);
                        TextView tvPackage = view.findViewById(R.id.tv_name);
                        ImageView ivIcon = view.findViewById(R.id.iv_icon);
                        AppCompatRadioButton rb = view.findViewById(R.id.rb_package);

                        // The icon is optional: a package with an empty image string keeps the
                        // layout's default icon.
                        if (!TextHelper.isTextEmpty(packageEntity.getImage())) {
                            Picasso.with(context).load(packageEntity.getImage()).into(ivIcon);
                        }
                        tvPackage.setText(packageEntity.getValue());

                        packageRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton) v).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) v.findViewById(R.id.rb_package)).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        if (infoEntity.getPackages().size() == i + 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        layoutPackages.addView(view);
                    }
                    // Preselects the first package, so its validation check passes without a tap.
                    // This needs at least one package in the reply; an empty list makes get(0)
                    // throw.
                    packageRbList.get(0).performClick();
                } else {
                    // The non-2xx path mirrors the deposit call: 403 ends the session, and other
                    // codes show the body's "message" field.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            ((AppCompatActivity) context).finish();
                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            // If reading the error body throws IOException, or the body is not
                            // JSON, the catch blocks below show the generic server error.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Prepares a MediaStore entry and launches the camera to write the full-size photo into it.
     * selectedImage keeps that Uri for the CAMERA_REQUEST_CODE branch of onActivityResult.
     */
    private void startCamera() {
        // Makes sure the app's private images folder exists. The result handlers later save the
        // resized JPEG there.
        File myLocalFolder = context.getExternalFilesDir("images");
        if (!myLocalFolder.exists())
            myLocalFolder.mkdir();

        // The millisecond timestamp becomes the MediaStore title of the new entry.
        String fileName = "IMG-" + System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // insert returns the content Uri of a new, still empty image row. The camera app fills it
        // in.
        selectedImage = context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app read and write the content Uri passed as
        // EXTRA_OUTPUT.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        cameraIntent.putExtra("description", selectedImage);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Depth-first delete: children are removed before their folder, because File.delete does not
     * remove a directory that still has entries.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * True when no image is attached yet, that is, when the stored base64 text is null or blank.
     */
    private boolean imageCheck() {
        if (depositEntity.getImage() != null && depositEntity.getImage().trim().length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedImage", selectedImage);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intentData) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The decode, resize, file write and base64 work run in doInBackground. Only the
                // preview update and dialog dismissal run on the main thread in onPostExecute.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap finalBitmap;

                    @Override
                    protected void onPreExecute() {
                        // Shows the pd left by loadInfo or by the last deposit attempt. No new
                        // dialog is created here.
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // If doInBackground hit an IOException, finalBitmap is still null. The
                        // preview is then cleared and depositEntity keeps the image it had before.
                        ivPreview.setImageBitmap(finalBitmap);
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Reads the Uri that startCamera set, or that onCreateView restored after
                        // recreation.
                        Uri fileSrc = selectedImage;
                        ImageHelper.ImageProperty imageProperty = imageHelper.getPathFromCameraImage(context, fileSrc);
                        // When getPathFromCameraImage reports orientation 0, the file's own
                        // rotation is checked as well. Only a reading of 90 sends the bitmap
                        // through rotateImage. Every other case keeps the resized bitmap as
                        // decoded.
                        if (imageProperty.getOrientation() == 0) {
                            if (imageHelper.getImageRotation(imageProperty.getPath()) == 90) {
                                try {
                                    // With inJustDecodeBounds set, BitmapFactory reads only the
                                    // image size into the options and returns no pixels. The
                                    // stream is closed straight after.
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(
                                            boundsStream,
                                            null, imageOriginalOptions);
                                    boundsStream.close();
                                    // decodeBitmap re-reads the Uri with 240 and 400 as its size
                                    // arguments, so only this smaller bitmap is kept in memory.
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(
                                            context.getContentResolver(), fileSrc, 240, 400);
                                    Bitmap rotatedImage = ImageHelper.rotateImage(resizedImage);
                                    // Selected Image is rotated 90 degrees, meaning it is
                                    // the wrong way so we reverse it.

                                    File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                    // The timestamp in the name gives each saved JPEG its own file
                                    // name.
                                    File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".jpeg");
                                    // An existing images folder is deleted with all its contents
                                    // and made again. After this step the folder holds only the
                                    // file written next.
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory())
                                            DeleteRecursive(path);
                                        path.mkdir();
                                    }
                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The rotated bitmap is written at JPEG quality 70. The base64
                                    // text below is made from the in-memory bitmap, not from this
                                    // file.
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        rotatedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                        fos.close();
                                    }
                                    finalBitmap = rotatedImage;
                                    // Setting the image here is what lets imageCheck pass on the
                                    // next deposit attempt.
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Same steps as the rotated branch, but without rotateImage:
                                // resize, save at quality 70, then store the base64 text.
                                try {
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(
                                            boundsStream,
                                            null, imageOriginalOptions);
                                    boundsStream.close();
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(
                                            context.getContentResolver(), fileSrc, 240, 400);

                                    File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".jpeg");
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory())
                                            DeleteRecursive(path);
                                        path.mkdir();
                                    }
                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        resizedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                        fos.close();
                                    }
                                    finalBitmap = resizedImage;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Orientation is not 0, so the bitmap is resized and stored without
                            // checking the file's rotation.
                            try {
                                BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                BitmapFactory.decodeStream(
                                        boundsStream,
                                        null, imageOriginalOptions);
                                boundsStream.close();
                                Bitmap resizedImage = ImageHelper.decodeBitmap(
                                        context.getContentResolver(), fileSrc, 240, 400);

                                File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".jpeg");
                                if (!path.exists()) {
                                    path.mkdir();
                                } else {
                                    if (path.isDirectory())
                                        DeleteRecursive(path);
                                    path.mkdir();
                                }
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                FileOutputStream fos = new FileOutputStream(file);
                                if (fos != null) {
                                    resizedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                    fos.close();
                                }
                                finalBitmap = resizedImage;
                                depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery task first turns the returned intent into a file path, then follows
                // the same resize, save and base64 steps as the camera task.
                new AsyncTask<Void, Void, Void>() {
                    Uri fileUri;
                    String fileSrc;
                    Bitmap finalBitmap;

                    @Override
                    protected void onPreExecute() {
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        ivPreview.setImageBitmap(finalBitmap);
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // From API 21 a Uri under the "description" extra is preferred, then
                        // getData(). If getExtras() is null, get throws NullPointerException and
                        // getData() is tried. If the extra is only missing, fileUri stays null and
                        // the intent is passed whole to getPathFromUriAndroid4.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                fileUri = (Uri) intentData.getExtras().get("description");
                            } catch (NullPointerException npe) {
                                try {
                                    // getData() throws only when intentData itself is null.
                                    // fileUri is then null as well.
                                    fileUri = intentData.getData();
                                } catch (NullPointerException npe2) {
                                    fileUri = null;
                                }
                            }
                            if (fileUri != null) {
                                fileSrc = ImageHelper.getPathFromUriAndroid6(context, fileUri);
                            } else {
                                fileSrc = ImageHelper.getPathFromUriAndroid4(context, intentData);
                            }
                        } else {
                            fileSrc = ImageHelper.getPathFromUriAndroid4(context, intentData);
                        }

                        try {
                            BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                            imageOriginalOptions.inJustDecodeBounds = true;
                            // Bounds-only decode of the file path: only the image size is read
                            // into imageOriginalOptions.
                            BitmapFactory.decodeFile(fileSrc, imageOriginalOptions);
                            // This decodeBitmap overload reads a file path rather than a content
                            // Uri, with the same 240 and 400 size arguments.
                            Bitmap resizedImage = ImageHelper.decodeBitmap(fileSrc, 240, 400);

                            // Clears and recreates the images folder as in the camera branch, so
                            // only the newest saved file remains.
                            File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                            File finalFile = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".jpeg");
                            if (!path.exists()) {
                                path.mkdir();
                            } else {
                                if (path.isDirectory())
                                    DeleteRecursive(path);
                                path.mkdir();
                            }
                            if (!finalFile.exists()) {
                                try {
                                    finalFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                finalFile.delete();
                                try {
                                    finalFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            FileOutputStream fos = new FileOutputStream(finalFile);
                            if (fos != null) {
                                // Gallery images are saved at JPEG quality 40, against 70 for
                                // camera images.
                                resizedImage.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                                fos.close();
                            }
                            finalBitmap = resizedImage;
                            // As in the camera branch, the base64 text comes from the resized
                            // bitmap. It stays unset if any step above throws IOException.
                            depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }.execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                // The first and the last grant result are checked. CAMERA is asked last, so it is
                // the last one whenever it was missing when the request was made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                break;
            }
            case GALLERY_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    // Only the first result is checked. When READ_EXTERNAL_STORAGE was missing it
                    // is asked first and is this result. When only WRITE_EXTERNAL_STORAGE was
                    // missing, that is the first result instead.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                        i.setType("image/*");
                        startActivityForResult(i, GALLERY_REQUEST_CODE);
                    }
                }
                break;
            }
        }
    }
}
