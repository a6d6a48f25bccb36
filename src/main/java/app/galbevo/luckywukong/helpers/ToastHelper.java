package app.galbevo.luckywukong.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ToastHelper {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a loading dialog that can't be cancelled. The caller shows and dismisses it.
     */
    public static Dialog showProgressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(R.string.loading));
        pd.setCancelable(false);
        return pd;
    }

    /**
     * Returns an alert with the message and an OK button. The caller shows it.
     */
    public static AlertDialog showErrorMessageAlert(Context context, String message) {
        return new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), null)
                .create();
    }

    /**
     * Ends the session: clears the preferences, finishes the screen and opens BeforeLoginActivity.
     */
    public static void endSession(Context context) {
        PreferenceHelper.clearAll();
        ((AppCompatActivity) context).finish();
        context.startActivity(new Intent(context, BeforeLoginActivity.class));
    }

    /**
     * Tells the user why the server refused a call. A 403 ends the session once the user presses
     * OK. Other codes show the error body's "message", or the generic server error when the body
     * can't be read.
     */
    public static void showResponseError(final Context context, Response<?> response) {
        if (response.code() == 403) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.session_error))
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            endSession(context);
                        }
                    })
                    .show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                showErrorMessageAlert(context, jsonObject.optString("message")).show();
            } catch (IOException e) {
                e.printStackTrace();
                showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        }
    }
}
