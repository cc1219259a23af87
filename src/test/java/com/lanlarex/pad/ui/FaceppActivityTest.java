/*
 * Exercises the face capture screen with a fake front camera and synthetic NV21 frames pushed
 * through the preview callback. frame paints a grey-chroma image whose luma plane holds a flat
 * background and, when skin is positive, an oval face with eyes and a mouth. show sizes that frame
 * to the activity's preview camera and delivers it. The tests cover the tip for dark frames,
 * capturing and uploading a lit face, skipping the photo for each visit type, and turning the
 * controls with the sensors. checkedIn waits for the success screen that ends each check-in.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;
import com.lanlarex.pad.bean.Interviewee;
import com.lanlarex.pad.bean.PrintInfo;
import com.lanlarex.pad.bean.Visitor;
import com.lanlarex.pad.ui.widget.FaceCoverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FaceppActivityTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.server();
        // A single front-facing camera at index 0 is registered before each activity is built, so
        // the screen has a camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * NV21 frame: grey chroma, luminance background, and when skin > 0 a centred oval face with
     * two dark eyes and a dark mouth.
     */
    static byte[] frame(int w, int h, int background, int skin) {
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; a 640 by 480 frame
        // gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the picture stays grey; the loop below rewrites only the luma
        // bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // fx and fy are offsets from the centre as fractions of width and height, so each
                // runs from -0.5 to just under 0.5 whatever the frame size.
                float fx = (x - w / 2f) / w, fy = (y - h / 2f) / h;
                int v = background;
                // sq(d, r) is (d / r) squared, so a sum of at most 1 lies inside an ellipse. The
                // face reaches 0.156 of the width and 0.27 of the height from the centre. The
                // centre pixel gives 0 + 0 = 0, which is inside.
                if (skin > 0 && sq(fx, 0.156f) + sq(fy, 0.27f) <= 1) {
                    v = skin;
                    // The eyes are two small ellipses at fx = ±0.0625, fy = -0.054, just above
                    // centre. The mouth is a band with |fx| < 0.0625 around fy = 0.15. Both are
                    // drawn at luma 40, and only inside the face.
                    if (sq(Math.abs(fx) - 0.0625f, 0.022f) + sq(fy + 0.054f, 0.021f) <= 1
                            || (Math.abs(fx) < 0.0625f && Math.abs(fy - 0.15f) < 0.017f)) {
                        v = 40;
                    }
                }
                // Only the luma plane is written, at the row-major index y * w + x.
                nv21[y * w + x] = (byte) v;
            }
        }
        return nv21;
    }

    /**
     * Squared ratio of an offset to a radius, the per-axis term of the ellipse tests above.
     */
    private static float sq(float d, float r) {
        return d * d / (r * r);
    }

    /**
     * A copy of the given intent is pointed at FaceppActivity, so its extras reach the activity
     * while the caller's intent is left as built.
     */
    private static FaceppActivity face(Intent extras) {
        return Robolectric.buildActivity(FaceppActivity.class,
                new Intent(extras).setClass(org.robolectric.RuntimeEnvironment.getApplication(), FaceppActivity.class)).setup().get();
    }

    private static void show(FaceppActivity activity, int background, int skin) {
        // The private previewCamera field gives the camera the activity opened; frames are built
        // at its preview size so their length fits that size.
        Camera camera = ReflectionHelpers.getField(activity, "previewCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, background, skin));
    }

    private static String text(FaceppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tip view shows one TextView per character.
     */
    private static String tip(FaceppActivity activity) {
        ViewGroup tips = activity.findViewById(R.id.rtv_tips);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tips.getChildCount(); i++) {
            shown.append(((TextView) tips.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    /**
     * peek waits without consuming the started intent; get then takes it, and the check confirms
     * it targets OrderSuccessActivity.
     */
    private static Intent checkedIn(FaceppActivity activity) throws Exception {
        PadTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void tipsForADarkFrameCapturesALitFaceAndConfirmUploadsIt() throws Exception {
        FaceppActivity activity = face(new Intent().putExtra("type", 101).putExtra("name", "Ann Lee")
                .putExtra("mobile", "13812345678").putExtra("visitedName", "张伟"));
        // Eleven faceless frames of luma 12 are fed before the not-found tip is checked.
        for (int i = 0; i < 11; i++) {
            show(activity, 12, 0);
        }
        assertEquals(activity.getString(R.string.facepp_check_fail_face_not_found), tip(activity));

        // A frame with background 90 and skin 180 is taken as a face: the skip button turns into
        // retake and the shutter view appears.
        show(activity, 90, 180);
        assertEquals(activity.getString(R.string.retake), text(activity, R.id.tv_skip));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_kacha).getVisibility());
        // Tapping retake brings the face cover back, and the next lit frame is captured again.
        PadTestSupport.click(activity.findViewById(R.id.face_plus_skip));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cover).getVisibility());
        show(activity, 90, 180);

        // Confirming uploads the photo. The newest visit's headImg is a .jpg key, the stub holds
        // an upload under that key, and the success screen receives the visit's id.
        PadTestSupport.click(activity.findViewById(R.id.fl_kacha));
        Intent next = checkedIn(activity);
        StubServer server = PadTestSupport.server();
        List<StubServer.Order> visits = server.getVisits();
        String key = visits.get(visits.size() - 1).fields.get("headImg");
        assertTrue(key.endsWith(".jpg"));
        assertNotNull(server.getUploads().get(key));
        assertEquals(visits.get(visits.size() - 1).id, next.getIntExtra("visitId", 0));
    }

    @Test
    public void skipChecksInEachTypeWithoutAPhoto() throws Exception {
        // Visitor 304 and an interviewee with three people supply the data that types 103 and 104
        // carry.
        Visitor visitor = new Visitor();
        visitor.setId(304);
        visitor.setName("周杰");
        Interviewee interviewee = new Interviewee();
        interviewee.setName("陈晨");
        interviewee.setPersonNum(3);
        // One form for each type from 101 to 104, each with the extras for that type.
        Intent[] forms = {
                new Intent().putExtra("type", 101).putExtra("name", "Ann").putExtra("mobile", "13800000001"),
                new Intent().putExtra("type", 102).putExtra("name", "Bob").putExtra("mobile", "13800000002").putExtra("personNum", "2"),
                new Intent().putExtra("type", 103).putExtra("code", "A1002").putExtra("lastMobile", "0004").putExtra("guestIds", "304")
                        .putParcelableArrayListExtra("list", new ArrayList<>(Arrays.asList(visitor))),
                new Intent().putExtra("type", 104).putExtra("code", "C2001").putExtra("lastMobile", "0007").putExtra("interviewee", interviewee)};
        // Expected label per form, as name, reservation code and print count. Types 101 and 102
        // have no code; type 102 prints personNum 2 labels and type 104 prints the interviewee's
        // 3.
        String[][] labels = {{"Ann", "", "1"}, {"Bob", "", "2"}, {"周杰", "A1002", "1"}, {"陈晨", "C2001", "3"}};
        StubServer server = PadTestSupport.server();

        for (int i = 0; i < forms.length; i++) {
            FaceppActivity activity = face(forms[i]);
            // Skip is tapped at once, so every check-in goes through with no photo taken.
            PadTestSupport.click(activity.findViewById(R.id.face_plus_skip));
            Intent next = checkedIn(activity);
            PrintInfo label = next.<PrintInfo>getParcelableArrayListExtra("list").get(0);
            assertEquals(Arrays.asList(labels[i]), Arrays.asList(label.getName(), label.getReservationCode(), String.valueOf(label.getPrintCount())));
            assertEquals("", next.getStringExtra("headImg"));
        }
        // The server side shows the same result. The visit has an empty headImg, the booking keeps
        // personNum 2, and both reservations have their person marked signed.
        List<StubServer.Order> visits = server.getVisits(), bookings = server.getBookings();
        assertEquals("", visits.get(visits.size() - 1).fields.get("headImg"));
        assertEquals("2", bookings.get(bookings.size() - 1).fields.get("personNum"));
        assertTrue(server.getReservation("A1002").visitors.get(0).signed);
        assertTrue(server.getReservation("C2001").interviewee.signed);
    }

    @Test
    public void theControlsTurnWithThePadAndBackWhenItStandsUprightAgain() throws Exception {
        // An accelerometer and a magnetometer are added so the activity can listen to both.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnet);
        FaceppActivity activity = face(new Intent().putExtra("type", 101).putExtra("name", "Ann"));
        View cover = activity.findViewById(R.id.iv_cover);
        // The first reading goes to the magnetometer and the rest to the accelerometer. Gravity
        // along x stands the pad on its side and turns the cover 90; gravity along y with a small
        // x brings it back to 0.
        float[][] readings = {{0, 0, -40}, {9.8f, 0, 0}, {-0.3f, 9.8f, 0}};
        float[] rotations = {0, 90, 0}; // stood on its side, then upright with a slight tilt to the left
        for (int i = 0; i < readings.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(i == 0 ? magnet : accelerometer).setValues(readings[i]).setTimestamp(i).build());
            // The main looper runs 600 ms ahead before each check, so any posted or animated turn
            // has finished before the rotation is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(rotations[i], cover.getRotation(), 0.01f);
        }
        // a cover not yet measured turns and keeps its size
        FaceCoverView unmeasured = new FaceCoverView(activity, null);
        unmeasured.setRotation(90);
        assertEquals(1, unmeasured.getScaleX(), 0.01f);
    }
}
