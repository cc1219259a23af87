/*
 * Scans a QR code with the camera and turns its JSON text into a visitor lookup. CameraManager is
 * shared and set up in init. The camera is opened on the preview surface only once that surface
 * exists, tracked by hasSurface. A CaptureHandler then decodes frames and calls back
 * onDecodeResult, which passes the result to handleDecode. onStart reopens the camera through
 * resumeSurface and onStop closes it, and the switch button swaps cameras and reopens on the live
 * holder. A RuntimeException while opening posts a message to the handler, which shows a dialog
 * linking to system settings.
 */
package com.lanlarex.pad.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.utils.ToastUtils;
import cn.lanlarex.zxing.camera.CameraManager;
import cn.lanlarex.zxing.decoding.CaptureHandler;
import cn.lanlarex.zxing.decoding.InactivityTimer;
import cn.lanlarex.zxing.decoding.ScanCallback;
import cn.lanlarex.zxing.view.FinderViewParent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.ui.widget.ViewfinderView;
import com.lanlarex.pad.utils.DialogUtils;
import com.lanlarex.pad.utils.VisitorLookup;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, ScanCallback {
    public static String TAG = ScanActivity.class.getSimpleName();


    @Bind(R.id.preview_view)
    SurfaceView mPreviewView;
    @Bind(R.id.viewfinder_view)
    ViewfinderView mViewfinderView;
    @Bind(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed and on a camera switch. It decides
     * whether resumeSurface can open the camera now or must wait for the surface callback.
     */
    private boolean hasSurface;

    /**
     * Reset to null on each resume and switch and given to CaptureHandler as it is. Nothing in
     * this class sets it to anything else.
     */
    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    private InactivityTimer inactivityTimer;

    /**
     * Non-null only after a successful open. closeCamera quits and clears it so the next
     * initCamera builds a fresh one.
     */
    private CaptureHandler captureHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        init();
    }

    /**
     * handler is a field initializer, so it already exists when passed here. Each creation of the
     * activity starts on the default camera.
     */
    public void init() {
        mTvTitle.setText(R.string.visit_sign);
        // CameraManager is a static singleton that must be initialised before any get() call. It
        // is passed the handler that receives CameraManager.MESSAGE_OPEN_FAILED when opening the
        // camera fails.
        CameraManager.init(this, handler);

        CameraManager.get().useDefaultCamera();

        hasSurface = false;
        // Notified on each decode and shut down in onDestroy.
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing SignActivity in the task and drops the
     * activities above it. finish then closes this screen as well.
     */
    @OnClick(R.id.tv_handle)
    public void onHandleClick() {
        Intent intent = new Intent(this, SignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.iv_switch)
    public void onSwitchClicked() {
        // toggle between the two cameras and reopen the preview
        if (CameraManager.get().isOtherCamera()) {
            CameraManager.get().useDefaultCamera();
        } else {
            CameraManager.get().useOtherCamera();
        }

        // The callback is detached and the camera closed first, so the new camera opens directly
        // on the current, still-live holder instead of waiting for surfaceCreated. The callback is
        // reattached afterwards for later surface changes.
        SurfaceHolder surfaceHolder = mPreviewView.getHolder();
        surfaceHolder.removeCallback(this);
        closeCamera();

        hasSurface = false;
        initCamera(surfaceHolder);
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * With a surface already present, the camera opens at once. Otherwise this activity registers
     * as the holder's callback, and surfaceCreated calls back here once the surface exists.
     */
    private void resumeSurface() {
        SurfaceHolder surfaceHolder = mPreviewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The platform ignores SURFACE_TYPE_PUSH_BUFFERS from API 11 onward, where it sets the
            // type itself.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * The decode handler is stopped before the driver closes, so no decoding runs against a closed
     * camera.
     */
    private void closeCamera() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onStart() {
        super.onStart();
        resumeSurface();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: the camera is released whenever the screen is hidden and reopened
        // through resumeSurface.
        closeCamera();
    }

    /**
     * On any failure, no CaptureHandler is created and scanning stays stopped. Only a
     * RuntimeException posts CameraManager.MESSAGE_OPEN_FAILED, which shows the permission dialog.
     * An IOException is just logged.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // The finder view is handed over before openDriver, so it is in place when the driver
            // opens.
            CameraManager.get().setFinderView(mViewfinderView);
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Logger.error(TAG, ioe);
            return;
        } catch (RuntimeException e) {
            handler.sendEmptyMessage(CameraManager.MESSAGE_OPEN_FAILED);
            Logger.error(TAG, e);
            return;
        }

        // A handler is built only if none exists, so repeated calls without closeCamera keep the
        // one already running.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, this, decodeFormats, characterSet);
        }
    }

    /**
     * Example: QR text {"code":"A1","lastMobile":"1234"} leads to lookupByCode(this, "A1",
     * "1234"). Text that isn't JSON, or lacks either key, shows the invalid-code dialog. Empty
     * text shows a toast. A non-QR format with text takes no action here.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        Logger.debug("result : " + rawResult.getText());
        // Resets the inactivity timer because a scan just happened.
        inactivityTimer.onActivity();

        resultText = rawResult.getText();
        if (TextUtils.isEmpty(resultText)) {
            ToastUtils.show(this, "Scan linkfailed!");
        } else if (rawResult.getBarcodeFormat().name().equals(BarcodeFormat.QR_CODE.name())) {
            try {
                JSONObject jsonObject = new JSONObject(rawResult.getText());
                if (jsonObject.has("code") && jsonObject.has("lastMobile")) {
                    VisitorLookup.lookupByCode(this, jsonObject.optString("code"),jsonObject.optString("lastMobile"));
                } else {
                    showInvalidCodeDialog();
                }
            } catch (JSONException e) {
                showInvalidCodeDialog();
            }
        }
    }

    /**
     * Scanning stays paused after an invalid code until the dialog's button restarts the preview.
     */
    private void showInvalidCodeDialog() {
        DialogUtils.showAlert(this, getString(R.string.invaild_code), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureHandler.restartPreview();
            }
        });
    }

    /**
     * The positive button only dismisses. The negative button also opens the system Settings
     * screen so the camera permission can be granted.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(getString(R.string.scan_set_permission_message));
        builder.setPositiveButton(
                getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                getString(R.string.scan_set_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Built without an explicit Looper during construction, so it handles messages on the main
     * thread. Its only handled message is the open-failure notice posted by initCamera or
     * CameraManager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // the camera could not be opened
                case CameraManager.MESSAGE_OPEN_FAILED:
                    showPermissionDialog();
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            resumeSurface();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only the flag changes here. The camera itself is released in onStop.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onDestroy() {
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Entry point for decode results from the scanning code.
     */
    @Override
    public void onDecodeResult(Result rawResult, Bitmap barcode) {
        handleDecode(rawResult, barcode);
    }

    @Override
    public FinderViewParent getFinderView() {
        return mViewfinderView;
    }

    private String resultText;

    /**
     * Decoding may call this off the main thread, so the view update is posted to the UI thread,
     * where view methods must run.
     */
    @Override
    public void drawViewfinder() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewfinderView.clearResult();
            }
        });
    }

    /**
     * The bitmap is ignored; the call only resumes the preview for the next scan.
     */
    @Override
    public void handleBitmap(Bitmap bitmap) {
        captureHandler.restartPreview();
    }

}
