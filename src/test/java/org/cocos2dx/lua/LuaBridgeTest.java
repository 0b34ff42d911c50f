/*
 * Robolectric tests of the comma-separated commands the Lua side sends through
 * GameInterface.ProcessLua, and of the callbacks that come back as "[lua] " lines collected by
 * GameHost. They cover stored results and the GL-loop and direct callback paths, both while the
 * game activity lives and after it is destroyed. They also cover device and app info, the
 * FSSoundRecord recorder fed by Robolectric's ShadowAudioRecord, and the FSGetPhoto pick, crop and
 * camera flows, whose activity results are answered through ShadowActivity.receiveResult.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {

    @After
    public void tearDown() {
        GameHost.stop();
    }

    @Test
    public void resultsReachTheGameThroughTheGlLoopWhileTheGameLives() throws Exception {
        ActivityController<AppActivity> game = GameHost.start();
        // setResult answers "true" and keeps the text after the first comma, which getResult then
        // returns unchanged.
        assertEquals("true", GameInterface.ProcessLua("setResult,score=10"));
        assertEquals("score=10", GameInterface.getResult());
        assertEquals("封神", GameInterface.getAppName());
        // A command that is not known answers the empty string instead of throwing.
        assertEquals("", GameInterface.ProcessLua("noSuchCommand,1"));

        // This path does not reach Lua at once; the line appears only after the main looper is
        // drained.
        GameInterface.InterfaceGLLoopCallback("nativeHello,1,");
        GameHost.idle();
        assertTrue(GameHost.luaSaw("fsonInterfaceCallback nativeHello,1,"));
        // The newest GameInterface log line that starts with InterfaceGLLoopCallback must name the
        // call with its full argument.
        assertEquals("InterfaceGLLoopCallback(nativeHello,1,)", ShadowLog.getLogsForTag("GameInterface")
                .stream().filter(l -> l.msg.startsWith("InterfaceGLLoopCallback")).reduce((a, b) -> b).get().msg);

        // The direct path needs no idle: the line must be there as soon as InterfaceCallback
        // returns.
        GameInterface.InterfaceCallback("nativeDirect,2,");
        assertTrue(GameHost.luaSaw("fsonInterfaceCallback nativeDirect,2,"));

        game.pause().stop().destroy();
        GameHost.lua.clear();
        // After destroy, isGameValid is false, so neither path may yield a line, not even once
        // queued work runs.
        GameInterface.InterfaceCallback("nativeLate,3,");
        GameInterface.InterfaceGLLoopCallback("nativeLate,4,");
        GameHost.idle();
        assertTrue(GameHost.lua.isEmpty());
    }

    @Test
    public void deviceAndAppInfoAnswerFromTheAppAndSdkSettings() throws Exception {
        // The expected values come from the app's package data and the SDK settings; isSupport and
        // isSDKSupport answer text booleans.
        GameHost.start();
        assertEquals("9999", GameInterface.ProcessLua("getInterfaceType"));
        assertEquals("102", GameInterface.ProcessLua("getCurrChannel"));
        assertEquals("1020001", GameInterface.ProcessLua("getCurrChannelSub"));
        assertEquals("net.zallavan.fengshen", GameInterface.ProcessLua("getAppPackageName"));
        assertEquals("1", GameInterface.ProcessLua("getAppVersionCode"));
        assertEquals("1.0", GameInterface.ProcessLua("getAppVersionName"));
        assertEquals("1.0", GameInterface.ProcessLua("getSDKPackageVersion"));
        assertEquals("1.0.0", GameInterface.ProcessLua("getSDKVersion"));
        assertEquals("bd", GameInterface.ProcessLua("getsdkExtension"));
        assertEquals("bd", GameInterface.ProcessLua("getSdkExt"));
        assertEquals("true", GameInterface.ProcessLua("isSupport,exit"));
        assertEquals("false", GameInterface.ProcessLua("isSDKSupport,switchLogin"));
        String imei = GameInterface.ProcessLua("getIMEI");
        assertFalse(imei.isEmpty());
        // The device id must not be empty, and it must be the same on a second call.
        assertEquals("the device id stays", imei, GameInterface.ProcessLua("getIMEI"));
        assertEquals(android.os.Build.MODEL, GameInterface.ProcessLua("getDeviceName"));
        assertEquals(android.os.Build.VERSION.RELEASE, GameInterface.ProcessLua("getOSVersion"));
    }

    @Test
    public void soundRecordDeliversBuffersToTheGame() throws Exception {
        GameHost.start();
        // Starting before init is refused; the recorder must first get initSoundRecord and then
        // OpenSoundRecord with a sample rate.
        assertEquals("false", GameInterface.ProcessLua("FSSoundRecord,StartSoundRecord"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,initSoundRecord"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,OpenSoundRecord,16000"));
        // A second open while one is already open is refused, and the first rate, 16000, stays.
        assertEquals("false", GameInterface.ProcessLua("FSSoundRecord,OpenSoundRecord,8000"));
        assertEquals("16000", GameInterface.ProcessLua("FSSoundRecord,GetSampleRate"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,isSoundRecordOpen"));

        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,StartSoundRecord"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,isSoundRecordStart"));
        // In this flow, PauseSoundRecord during a recording answers "false".
        assertEquals("false", GameInterface.ProcessLua("FSSoundRecord,PauseSoundRecord"));
        // Buffers come from a recording thread, so the test polls the looper with idleUntil until
        // a line starting with this text appears; idleUntil fails the test after ten seconds.
        GameHost.idleUntil(() -> GameHost.lua.stream().anyMatch(l -> l.startsWith("fsonBufferReceived 8000 samples")));

        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,StopSoundRecord"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,CloseSoundRecord"));
        assertEquals("false", GameInterface.ProcessLua("FSSoundRecord,isSoundRecordOpen"));
        // Closing a recorder that is already closed answers "false".
        assertEquals("false", GameInterface.ProcessLua("FSSoundRecord,CloseSoundRecord"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,OpenSoundRecord,22050"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,CloseSoundRecord"));

        // From here on, every read from the shadow source returns 0 samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return 0;
            }
        });
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,OpenSoundRecord,96000"));
        // The open at 96000 still answers "true", but the rate must stay at 22050, the last one
        // accepted.
        assertEquals("a rate out of range keeps the last one", "22050", GameInterface.ProcessLua("FSSoundRecord,GetSampleRate"));
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,StartSoundRecord"));
        // The sleep gives the recording thread time to hit the empty reads; the error line must
        // still be absent until the main looper is drained, so it is queued there and not sent at
        // once.
        Thread.sleep(200);
        assertFalse("a failed read is reported on the GL thread", GameHost.luaSaw("fsonError 1,10"));
        GameHost.idleUntilLua("fsonError 1,10");
        assertEquals("true", GameInterface.ProcessLua("FSSoundRecord,StopSoundRecord"));
    }

    @Test
    public void pictureIsPickedCroppedAndSavedForTheGame() throws Exception {
        AppActivity game = GameHost.start().get();
        ShadowActivity activity = shadowOf(game);
        File picked = new File(game.getCacheDir(), "picked.png");
        // The picked image is a 64 by 64 red PNG in the cache directory; the result is to be saved
        // as head.jpg in the files directory.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(game.getFilesDir(), "head.jpg");

        assertEquals("true", GameInterface.ProcessLua("FSGetPhoto,isSupport"));
        // getPictureAndClip takes a width, a height, a third number and the save path; the 128 and
        // 96 given here must reappear as the crop's outputX and outputY.
        assertEquals("true", GameInterface.ProcessLua("FSGetPhoto,getPictureAndClip,128,96,90," + saved.getPath()));
        GameHost.idle();
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Answering the pick with the file's Uri makes the activity start a crop on that same Uri.
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        assertEquals(96, crop.intent.getIntExtra("outputY", 0));

        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GameHost.idle();
        // Answering the crop with the same file saves the image to the save path and reports that
        // path after the code 0.
        assertTrue(GameHost.luaSaw("fsonInterfaceCallback FSGetPhoto,0," + saved.getPath()));
        // The saved image is 64 wide, the picked bitmap's size and not the 128 requested, because
        // the crop is answered with the uncropped file.
        assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void photoRequestsThatFailAreReportedToTheGame() throws Exception {
        AppActivity game = GameHost.start().get();
        ShadowActivity activity = shadowOf(game);
        String save = new File(game.getFilesDir(), "head.jpg").getPath();
        GameHost.lua.clear();

        // Four bad requests: a size of 8, a missing save path, a width that is not a number, and a
        // third value that is not a number. Each is answered with an error line and starts no
        // activity.
        GameInterface.ProcessLua("FSGetPhoto,getPhotoAndClip,8,128,90," + save);
        GameInterface.ProcessLua("FSGetPhoto,getPictureAndClip,128,128,90");
        GameInterface.ProcessLua("FSGetPhoto,getPictureAndClip,abc,128,90," + save);
        GameInterface.ProcessLua("FSGetPhoto,getPictureAndClip,128,128,high," + save);
        GameHost.idle();
        // The lines arrive in the order of the requests, and both of the not-a-number cases give
        // the same line.
        assertEquals(java.util.List.of("fsonInterfaceCallback FSGetPhoto,100,3", "fsonInterfaceCallback FSGetPhoto,200,1",
                "fsonInterfaceCallback FSGetPhoto,200,2", "fsonInterfaceCallback FSGetPhoto,200,2"), GameHost.lua);

        // A valid getPhotoAndClip starts the camera capture intent.
        GameInterface.ProcessLua("FSGetPhoto,getPhotoAndClip,128,128,90," + save);
        GameHost.idle();
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        GameHost.lua.clear();
        activity.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        GameHost.idle();
        // A cancelled camera result must give exactly this one line.
        assertEquals(java.util.List.of("fsonInterfaceCallback FSGetPhoto,300,5003210,0"), GameHost.lua);
        // The capture intent carries an EXTRA_OUTPUT Uri that tells the camera where to write.
        assertNotEquals(null, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
