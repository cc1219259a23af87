/*
 * Runs a face capture screen. Camera preview frames go to the detector. Each detected frame is
 * screened first for eye and mouth occlusion, then by the quality manager, and last by pose, blur,
 * integrity and brightness thresholds. The first frame that passes is mirrored, rotated, shown as
 * the result, and capture stops by removing the detector listener. The capture button saves that
 * bitmap to the cache directory and uploads it, while skip either leaves with an empty headImg or
 * goes back to capture. Accelerometer and magnetometer readings rotate the on-screen controls, and
 * that angle, curDegree, also feeds the detector and the result rotation.
 */
package com.lanlarex.pad.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanlarex.www.utils.FileUtil;
import cn.lanlarex.www.utils.Logger;
import cn.lanlarex.www.utils.ResultCallback;
import cn.lanlarex.www.utils.ToastUtils;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.ICamera;
import com.megvii.livenesslib.util.IMediaPlayer;
import com.megvii.livenesslib.util.Screen;
import com.megvii.livenesslib.util.SensorUtil;
import cn.lanlarex.businessbase.base.BaseActivity;
import com.lanlarex.pad.R;
import com.lanlarex.pad.ui.widget.FaceCoverView;
import com.lanlarex.pad.ui.widget.RotateTextView;
import com.lanlarex.pad.utils.CheckInFlow;
import com.lanlarex.pad.utils.DialogUtils;
import com.lanlarex.pad.utils.FileUploader;
import com.lanlarex.pad.utils.LoadingDialog;

import java.io.File;
import java.util.List;

/**
 * The activity is its own listener for frames, sensors, texture events, detector callbacks and
 * upload results, so all of them share these fields.
 */
public class FaceppActivity extends BaseActivity implements Camera.PreviewCallback, SensorEventListener,
        TextureView.SurfaceTextureListener, Detector.DetectionListener, FileUploader.UploadCallback
{
    @Bind(R.id.surface_view_face)
    TextureView     mSurfaceViewFace;
    @Bind(R.id.iv_cover)
    FaceCoverView   mIvCover;
    @Bind(R.id.iv_result)
    ImageView       mIvResult;
    @Bind(R.id.face_plus_switch)
    FrameLayout     mFacePlusSwitch;
    @Bind(R.id.iv_kacha)
    ImageView       mIvKacha;
    @Bind(R.id.tv_skip)
    TextView        mTvSkip;
    @Bind(R.id.rl_root)
    RelativeLayout  mRlRoot;
    @Bind(R.id.rtv_tips)
    RotateTextView mRtvTips;

    /**
     * Both vectors start as zeros and are replaced by assignment from each matching sensor event.
     */
    private float[] mAccelValues = new float[3];
    private float[] mMagnetValues = new float[3];
    /**
     * curDegree is the rotation already applied to the controls, kept as a running sum of quarter
     * turns, so it can leave the 0 to -270 range; targetDegree is the angle chosen from the latest
     * reading.
     */
    private int targetDegree = 0, curDegree = 0;
    private Sensor mAccelerometer;
    private Sensor mMagneticSensor;
    private SensorManager mSensorManager;

    private ICamera camera;
    private Detector detector;
    private Handler mainHandler;
    private IMediaPlayer mediaPlayer;
    private Camera previewCamera;
    /**
     * Set by startDetection and cleared when the preview texture is destroyed; startPreview does
     * nothing while it is false.
     */
    private boolean detecting;
    private FaceQualityManager qualityManager;
    /**
     * Counts frames checked since the last throttled tip, so occlusion and quality-manager tips
     * change at most once every 11 frames instead of on every frame.
     */
    private int frameCount = 0;
    private FileUploader fileUploader;
    /**
     * Holds the accepted, mirrored and rotated capture that kacha saves; it stays null until a
     * frame passes checkQuality.
     */
    private Bitmap resultBitmap;
    private SensorUtil sensorUtil;
    private ValueAnimator mRotateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_plus);
        ButterKnife.bind(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Gives updateRotation a non-null animator whose isRunning it can query before the first
        // rotation replaces it.
        mRotateAnimator = ObjectAnimator.ofFloat(mFacePlusSwitch, "rotation", curDegree, targetDegree);

        initViews();

        // Starts in capture mode: cover shown, result and capture icon hidden.
        updateViewState(false);
        initDetector();
    }

    private void initViews()
    {
        mSurfaceViewFace.setSurfaceTextureListener(this);
        mRtvTips.setTextColor(Color.WHITE);
        mRtvTips.setTextSize(18);

        sensorUtil = new SensorUtil(this);
        Screen.initialize(this);
        mainHandler = new Handler();
        mediaPlayer = new IMediaPlayer(this);
        camera = new ICamera();
        fileUploader = new FileUploader(this, this);
    }

    private void initDetector()
    {
        DetectionConfig config = new DetectionConfig.Builder().build();
        detector = new Detector(this, config);
        // A false return only shows an alert; the activity keeps running with this detector.
        if(!detector.init(this, ConUtil.readModel(this), ""))
        {
            DialogUtils.showAlert(this, R.string.facepp_init_error, null);
        }
    }

    private void showTip(int resId)
    {
        mRtvTips.setText(getString(resId));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Sensors are registered only between onStart and onStop.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mSensorManager.unregisterListener(this);
    }

    @OnClick(R.id.fl_kacha)
    public void kacha()
    {
        // The loading dialog stays up until the save-failure branch or an upload callback
        // dismisses it.
        final String dir = getCacheDir().getAbsolutePath();
        LoadingDialog.showLoading(this);
        FileUtil.saveBitmapToFile(this, resultBitmap, dir, "faceppTemp", new ResultCallback()
        {
            @Override
            public void onSuccess()
            {
                // The upload outcome arrives through onSuccess(String) or onFailure().
                fileUploader.upload(new File(dir, "faceppTemp").getAbsolutePath());
            }

            @Override
            public void onFailure()
            {
                // When the save fails, no upload is started.
                LoadingDialog.dismiss(FaceppActivity.this);
                ToastUtils.show(FaceppActivity.this, R.string.image_save_fail);
            }
        });
    }

    @OnClick(R.id.face_plus_skip)
    public void onSkipClick()
    {
        // The cover is visible only in capture mode, so this button means skip there and retake in
        // result mode.
        if(isCoverVisible())
        {
            Intent intent = new Intent();
            // Extras from the launching intent are added after headImg, so they are carried
            // forward and would replace a headImg key of their own.
            intent.putExtra("headImg", "");
            intent.putExtras(getIntent());
            finishWithResult(intent.getExtras());
        }
        else
        {
            // Retake: reattaching the listener that onFrameDetected removed lets frames be checked
            // again.
            updateViewState(false);
            detector.setDetectionListener(this);
        }
    }

    /**
     * Ends the flow the same way as skip, but headImg holds the uploaded filename.
     */
    @Override
    public void onSuccess(String filename)
    {
        LoadingDialog.dismiss(this);

        Intent intent = new Intent();
        intent.putExtra("headImg", filename);
        intent.putExtras(getIntent());
        finishWithResult(intent.getExtras());
    }

    @Override
    public void onFailure()
    {
        LoadingDialog.dismiss(this);
        ToastUtils.show(this, R.string.facepp_img_save_fail);
    }

    private void finishWithResult(Bundle bundle)
    {
        // Both exits, skip and upload success, go through here.
        CheckInFlow.dispatchPrintType(this, bundle);
    }

    private boolean isCoverVisible()
    {
        return mIvCover.getVisibility() == View.VISIBLE;
    }

    /**
     * true shows the result with the confirm icon and retake label; false shows the cover with the
     * take icon and skip label; both clear the tip and hide the switch frame.
     */
    private void updateViewState(boolean kachaState)
    {
        mIvCover.setVisibility(kachaState ? View.GONE : View.VISIBLE);
        mIvKacha.setVisibility(kachaState ? View.VISIBLE : View.GONE);
        mIvKacha.setImageResource(kachaState ? R.drawable.face_plus_ok : R.drawable.face_plus_take);
        mTvSkip.setText(kachaState ? R.string.retake : R.string.pase);
        mRtvTips.setText("");
        mIvResult.setVisibility(kachaState ? View.VISIBLE : View.GONE);
        mFacePlusSwitch.setVisibility(View.GONE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The camera is opened on each resume because onPause closes it; a null camera only shows
        // an alert.
        previewCamera = camera.openCamera(this);
        if(previewCamera == null)
        {
            DialogUtils.showAlert(this, R.string.facepp_open_camera_fail, null);
        }
        else
        {
            RelativeLayout.LayoutParams cameraParams = camera.getLayoutParam();
            mSurfaceViewFace.setLayoutParams(cameraParams);
            qualityManager = new FaceQualityManager(0.5F, 0.5F);
            // If the texture is not ready yet, onSurfaceTextureAvailable calls startDetection
            // again once it is.
            if(!detecting)
            {
                startDetection();
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera)
    {

        Logger.debug("Camera Angel " + this.camera.getCameraAngle(this) + ", curDegree " + curDegree);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // The orientation passed on is 360 minus the camera angle plus curDegree. For example,
        // camera angle 270 and curDegree -90 give 360-270-90 = 0, so rotating the controls also
        // changes what the detector expects.
        detector.doDetection(data, previewSize.width, previewSize.height, 360 - this.camera.getCameraAngle(this) +
                curDegree);
    }

    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame)
    {
        // Always returns DONE; whether to capture is decided in onFrameDetected.
        return Detector.DetectionType.DONE;
    }

    public void onDetectionFailed(Detector.DetectionFailedType detectionFailedType)
    {
    }

    @Override
    public void onFrameDetected(long timeStamp, DetectionFrame dframe)
    {
        // The ok tip appears once the occlusion and quality-manager checks pass, and checkQuality
        // may immediately replace it with a stricter failure tip.
        if(isFrameValid(dframe))
        {
            showTip(R.string.facepp_check_ok);
            Logger.debug("Quality = " + dframe.getFaceQuality());
            if(checkQuality(dframe))
            {
                // The frame image comes back as encoded bytes, which BitmapFactory decodes.
                byte[] data = dframe.getImageData(null, false, 90, 9999, false, false, 0);
                Bitmap resizedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Scaling x by -1 mirrors the image, then rotating by curDegree matches the
                // controls; for example, curDegree -90 turns it a quarter turn counterclockwise.
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                matrix.postRotate(curDegree);
                resultBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                mIvResult.setVisibility(View.VISIBLE);
                mIvResult.setImageBitmap(resultBitmap);
                // Removing the listener freezes the shown result until onSkipClick reattaches it.
                updateViewState(true);
                if(detector != null)
                {
                    detector.setDetectionListener(null);
                }
            }
        }
    }

    /**
     * Tests run in order, and only the first failure shows its tip, unthrottled by frameCount. A
     * frame with quality 50 and yaw 0.2 shows the angle tip and is rejected before its brightness
     * is looked at. Brightness must be at least 100.
     */
    private boolean checkQuality(DetectionFrame dframe)
    {
        if(dframe.getFaceQuality() <= 30)
        {//need >30
            showTip(R.string.facepp_check_fail_quality);
        }
        else if(dframe.getPitchAngle() <= -0.1f || dframe.getPitchAngle() >= 0.1f || dframe.getYawAngle() <= -0.15f || dframe
                .getYawAngle() >= 0.15f)
        {//need |PitchAngle|<0.1 && |YawAngle|<0.15
            showTip(R.string.facepp_check_fail_angle);
        }
        else if(dframe.getGaussianBlur() >= 0.1f)
        {//need <0.1
            showTip(R.string.facepp_check_fail_gaussian);
        }
        else if(dframe.getMotionBlur() >= 0.2f)
        {//need <0.2
            showTip(R.string.facepp_check_fail_motion);
        }
        else if(dframe.getFaceInfo().integrity < 0.9f)
        {//need >=0.9
            showTip(R.string.facepp_check_fail_integrity);
        }
        else if(dframe.getBrightness() < 100)
        {
            showTip(R.string.facepp_check_fail_brightness);
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * frameCount rises once per call, so during a run of occluded frames the tip shows on the 11th
     * and the count resets to 0. A null frame or null face info skips the occlusion checks and
     * goes straight to the quality manager.
     */
    private boolean isFrameValid(DetectionFrame detectionFrame)
    {
        frameCount++;
        if(detectionFrame != null)
        {
            FaceInfo faceInfo = detectionFrame.getFaceInfo();
            if(faceInfo != null)
            {
                // Occlusion above 0.5 on either eye, or on the mouth, rejects the frame before the
                // quality manager sees it.
                if(faceInfo.eyeLeftOcclusion > 0.5 || faceInfo.eyeRightOcclusion > 0.5)
                {
                    if(frameCount > 10)
                    {
                        frameCount = 0;
                        showTip(R.string.facepp_check_fail_eye_occlusion);
                    }
                    return false;
                }
                if(faceInfo.mouthOcclusion > 0.5)
                {
                    if(frameCount > 10)
                    {
                        frameCount = 0;
                        showTip(R.string.facepp_check_fail_mouth_occlusion);
                    }
                    return false;
                }
            }
        }
        List<FaceQualityManager.FaceQualityErrorType> result = qualityManager.feedFrame(detectionFrame);
        return checkQualityErrors(result);
    }

    /**
     * A null or empty list passes. Otherwise only the first error picks the tip, and the result is
     * false.
     */
    public boolean checkQualityErrors(List<FaceQualityManager.FaceQualityErrorType> result)
    {
        if(result == null || result.size() == 0)
        {
            return true;
        }
        else
        {
            FaceQualityManager.FaceQualityErrorType errorType = result.get(0);
            int tipId = 0;
            if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND)
            {
                tipId = R.string.facepp_check_fail_face_not_found;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED)
            {
                tipId = R.string.facepp_check_fail_face_pos_deviated;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY)
            {
                tipId = R.string.facepp_check_fail_face_nonintegrity;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK)
            {
                tipId = R.string.facepp_check_fail_face_too_dark;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT)
            {
                tipId = R.string.facepp_check_fail_face_too_bright;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL)
            {
                tipId = R.string.facepp_check_fail_face_too_small;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE)
            {
                tipId = R.string.facepp_check_fail_face_too_large;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY)
            {
                tipId = R.string.facepp_check_fail_face_too_blurry;
            }
            else if(errorType == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT)
            {
                tipId = R.string.facepp_check_fail_face_out_of_rect;
            }
            // An error type not matched above leaves tipId at 0, shows nothing and does not reset
            // frameCount, so the next known error can show at once.
            if(frameCount > 10)
            {
                if(tipId != 0)
                {
                    frameCount = 0;
                    showTip(tipId);
                }
            }
        }

        return false;
    }

    /**
     * detecting must be set before startPreview, which returns without action while it is false;
     * the listener is attached before actionDetect is called.
     */
    private void startDetection()
    {
        detecting = true;
        startPreview();
        detector.setDetectionListener(this);
        camera.actionDetect(this);
    }

    /**
     * Starts detection again once the texture exists, even if onResume already tried.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        startDetection();
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    /**
     * Clearing detecting lets the next onResume call startDetection. Returning false leaves
     * releasing the texture to the caller rather than to the view.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        detecting = false;
        return false;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }

    /**
     * Each event updates one stored vector, then orientation is recomputed from both vectors.
     */
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        if(sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mMagnetValues = sensorEvent.values;
        if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            mAccelValues = sensorEvent.values;
        updateOrientation();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private void updateOrientation()
    {
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, mAccelValues, mMagnetValues);
        SensorManager.getOrientation(R, values);
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        // Only pitch or roll beyond ±75 degrees, meaning the device is held close to upright,
        // re-rotates the controls.
        if(values[1] < -75 || values[1] > 75 || values[2] < -75 || values[2] > 75)
        {
            updateRotation();
        }
    }

    /**
     * rotate animation should be called on main thread.
     */
    private void updateRotation()
    {
        // Only x and y are used: the direction of gravity within the screen plane.
        float x = mAccelValues[0];
        float y = mAccelValues[1];
        // Brought into -90..270, where each band below is whole; e.g. 359 reads as -1.
        double angle = ((computeAngle(x, y) + 90) % 360 + 360) % 360 - 90;
        // 50-degree bands around 0, 270 or -90, 180 and 90 map to targets 0, -90, -180 and -270.
        // Readings between bands keep curDegree, which gives hysteresis.
        if(angle > -25 && angle < 25)
        {
            targetDegree = 0;
        }
        else if(angle < 270 && angle > 245 || (angle > -90 && angle < -65))
        {
            targetDegree = -90;
        }
        else if(angle < 205 && angle > 155)
        {
            targetDegree = -180;
        }
        else if(angle < 115 && angle > 65)
        {
            targetDegree = -270;
        }
        else
        {
            targetDegree = curDegree;
        }
        // The target is re-expressed around curDegree and shifted by 360 to take the shorter way.
        // With curDegree 0 and target -270, the difference is below -180, so adding 360 gives 90,
        // a quarter turn.
        targetDegree = (targetDegree - curDegree) % 360 + curDegree;
        if(targetDegree - curDegree > 180)
            targetDegree -= 360;
        else if(targetDegree - curDegree < -180)
            targetDegree += 360;
        if(curDegree != targetDegree)
        {
            // A reading that arrives while an animation runs is dropped, not queued; a later
            // sensor event tries again.
            if(mRotateAnimator.isRunning())
            {
                return;
            }
            // The five control views all receive the same animated rotation.
            mRotateAnimator = ValueAnimator.ofFloat(curDegree, targetDegree);
            mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    mFacePlusSwitch.setRotation(value);
                    mTvSkip.setRotation(value);
                    mIvCover.setRotation(value);
                    mIvKacha.setRotation(value);
                    mRtvTips.setRotation(value);
                }
            });
            mRotateAnimator.setDuration(500);
            mRotateAnimator.start();
            // curDegree jumps to the target as the animation starts, so frame handling uses the
            // final angle while the animation is still playing.
            curDegree = targetDegree;
        }
    }

    /**
     * Returns the angle of (x, y) measured from +y, minus 90 degrees per display rotation step. On
     * rotation 0, x=0, y=9.8 gives 0, and x=-9.8, y=0 gives 270.
     */
    private double computeAngle(float x, float y)
    {
        // If x and y are both 0, cosine becomes NaN, the clamps leave it unchanged, and every band
        // test in updateRotation fails, so curDegree is kept.
        double magnitude = Math.sqrt(x * x + y * y);
        double cosine = y / magnitude;
        if(cosine > 1)
        {
            cosine = 1;
        }
        else if(cosine < -1)
        {
            cosine = -1;
        }
        double direction = Math.acos(cosine);
        // acos gives 0 to 180 degrees; when x is negative the result is mirrored to 180 to 360
        // degrees.
        direction = Math.toDegrees((x < 0 ? Math.PI * 2 - direction : direction) - this.getWindowManager()
                .getDefaultDisplay().getRotation() * Math.PI / 2);
        return direction;
    }

    /**
     * Previews onto the texture view's SurfaceTexture only while detecting is set.
     */
    private void startPreview()
    {
        if(detecting)
        {
            camera.startPreview(mSurfaceViewFace.getSurfaceTexture());
        }
    }

    /**
     * Pending handler messages are dropped and the camera is closed before finish, so leaving the
     * screen ends this capture rather than pausing it.
     */
    protected void onPause()
    {
        super.onPause();
        mainHandler.removeCallbacksAndMessages(null);
        camera.closeCamera();
        previewCamera = null;
        mediaPlayer.close();
        finish();
    }

    /**
     * Frees the detector and sensor helper; the camera was already closed in onPause.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        if(detector != null)
        {
            detector.release();
        }
        sensorUtil.release();
    }

}
