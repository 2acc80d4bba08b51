/*
 * Replaces the version-check library's dialogs with app layouts. showVersionDialog shows an update
 * prompt with the intent's "text" extra. Its update button dismisses the prompt and calls
 * downloadFile with ConstantUrl.APK_DOWNLOAD_URL, and its close area finishes the activity.
 * showLoadingDialog fills a single progress dialog kept in baseDialog, and onDownloadSuccess
 * dismisses that dialog. onCreate registers this activity as all four listeners.
 */
package com.brarovan.dxsp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.VersionDialogActivity;
import com.allenliu.versionchecklib.callback.CancelClickListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.DownloadingListener;
import com.allenliu.versionchecklib.callback.DownloadSuccessListener;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragmentDial.BaseDialog;

import java.io.File;

public class CustomVersionDialogActivity extends VersionDialogActivity implements CancelClickListener, CommitClickListener, DownloadingListener, DownloadSuccessListener {

    /**
     * Progress dialog created by the first showLoadingDialog call and reused by every later call;
     * onDownloadSuccess dismisses it.
     */
    private BaseDialog baseDialog;
    public View loadingView;
    public android.support.v7.app.AlertDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_dialog);
        setOnDownloadSuccessListener(this);
        setOnDownloadingListener(this);
        setCommitClickListener(this);
        setCancelClickListener(this);
    }

    @Override
    public void showVersionDialog() {
        final BaseDialog baseDialogs = new BaseDialog(CustomVersionDialogActivity.this, R.style.BaseDialog, R.layout.update_dialogs);
        RelativeLayout versionCloseLayout=(RelativeLayout)baseDialogs.findViewById(R.id.version_close_layout);
        Button tvUpdate=(Button)baseDialogs.findViewById(R.id.tv_update);
        TextView updateText=(TextView)baseDialogs.findViewById(R.id.update_content_text);
        Intent intent=getIntent();
        // The prompt text comes from the launching intent's "text" extra; if the extra is absent,
        // getStringExtra returns null.
        String text=intent.getStringExtra("text");
        updateText.setText(text);
        versionCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baseDialogs.dismiss();
                downloadFile(ConstantUrl.APK_DOWNLOAD_URL);
            }
        });
        // Neither the back key nor a touch outside closes the prompt, so the user has to choose
        // update or the close area.
        baseDialogs.setCanceledOnTouchOutside(false);
        baseDialogs.setCancelable(false);
        baseDialogs.show();
    }


    @Override
    public void showLoadingDialog(int progress) {
        // Building the dialog only once means each progress call updates the same window rather
        // than stacking new ones.
        if (baseDialog == null) {
            baseDialog = new BaseDialog(CustomVersionDialogActivity.this, R.style.BaseDialog, R.layout.mydownloading_layout);
            baseDialog.setCanceledOnTouchOutside(false);
            baseDialog.setCancelable(false);
            // Back and outside touches cannot cancel this dialog, but an explicit cancel() still
            // reaches this listener and finishes the activity.
            baseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        ProgressBar progressBar=(ProgressBar)baseDialog.findViewById(R.id.pb_down_loading);
        TextView updateShow=(TextView)baseDialog.findViewById(R.id.pb_down_tv_progress);
        // The value is shown as a percentage: for example, 42 sets the label to "42%" and the
        // bar's progress to 42.
        updateShow.setText(progress + "%");
        progressBar.setProgress(progress);
        baseDialog.show();
    }

    @Override
    public void showFailDialog() {
        super.showFailDialog();
    }

    @Override
    public void onDownloading(float progress) {

    }


    @Override
    public void onCancelClick() {

    }

    @Override
    public void onCommitClick() {

    }

    @Override
    public void onDownloadSuccess(File file) {
        // Closes the progress dialog that showLoadingDialog created when the library reports the
        // downloaded file.
        baseDialog.dismiss();
    }
}
