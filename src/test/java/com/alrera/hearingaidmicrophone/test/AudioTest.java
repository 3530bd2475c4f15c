/*
 * Runs Audio and MainActivity under Robolectric with a fake microphone that fills every read with
 * the value in input, and catches every buffer written to any AudioTrack. A test sets input, then
 * polls the written queue until a buffer made entirely of the expected sample arrives. This skips
 * buffers still in flight from an earlier input or gain. Each test leaves its running thread in
 * audio so that stopAudio can close and join it.
 */
package com.alrera.hearingaidmicrophone.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alrera.hearingaidmicrophone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Start, Stop and the amplitude on samples fed to the microphone, and Audio's clipping. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Volatile because the audio thread reads it inside the fake read while the test thread
     * changes it.
     */
    private volatile short input;
    private final BlockingQueue<short[]> written = new LinkedBlockingQueue<>();
    /**
     * Decodes each written byte array back into shorts in native order, the order Audio writes
     * them in.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> {
        short[] samples = new short[bytes.length / Short.BYTES];
        ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().get(samples);
        written.add(samples);
    };
    private Audio audio;
    private ActivityController<MainActivity> controller;

    @Before
    public void feedTheMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, input);
                try {
                    // The one-millisecond sleep paces the audio loop so it doesn't spin at full
                    // speed.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of dropping it.
                    Thread.currentThread().interrupt();
                }
                // Reports the whole request as read, so Audio always gets full buffers.
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stopAudio() throws InterruptedException {
        // The listener list in ShadowAudioTrack is static, so removing the listener keeps one test
        // from seeing another test's writes.
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (audio != null) {
            audio.close();
            // Waits up to two seconds for run() to leave its loop and release the recorder and the
            // track.
            audio.join(2000);
        }
    }

    /** Feeds value to the microphone and waits for a buffer of which every sample is expected. */
    private boolean outputs(int value, int expected) throws InterruptedException {
        input = (short) value;
        // The five seconds cover all polls together. poll returns null once the remaining time is
        // used up, which ends the loop with false.
        long end = System.currentTimeMillis() + 5000;
        short[] out;
        while ((out = written.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            short[] want = new short[out.length];
            Arrays.fill(want, (short) expected);
            // An empty buffer would equal an empty want, so zero length is rejected.
            if (out.length > 0 && Arrays.equals(want, out)) {
                return true;
            }
        }
        return false;
    }

    private MainActivity startedAt(int amplitude) {
        // With no headset, Start shows a dialog instead of starting audio, as MainActivityTest
        // checks.
        MainActivityTest.audio().setWiredHeadsetOn(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The progress is the gain: input 100 comes out as 200 at progress 2.
        activity.seekBar.setProgress(amplitude);
        activity.findViewById(R.id.start_main).performClick();
        audio = activity.audioThread;
        return activity;
    }

    @Test
    public void startPlaysTheScaledMicrophoneOnceAndStopEndsIt() throws InterruptedException {
        MainActivity activity = startedAt(2);
        assertTrue(outputs(100, 200));

        activity.findViewById(R.id.start_main).performClick();
        // A second Start while audio runs keeps the same thread.
        assertSame(audio, activity.audioThread);

        activity.findViewById(R.id.stop_main).performClick();
        audio.join(2000);
        assertFalse(audio.isAlive());
        // Stop also leaves an interstitial ad loaded.
        assertTrue(activity.mInterstitialAd.isLoaded());

        activity.findViewById(R.id.start_main).performClick();
        // After Stop, Start makes a new Audio, since a finished Thread cannot start again.
        assertNotSame(audio, activity.audioThread);
        audio = activity.audioThread;
    }

    @Test
    public void startPlaysAgainAfterTheHearingTestOpensAndDestroyEndsAudio() throws InterruptedException {
        MainActivity activity = startedAt(2);
        // Opening the hearing test from the menu ends the audio thread.
        shadowOf(activity).clickMenuItem(R.id.action_hearingTest);
        audio.join(2000);
        assertFalse(audio.isAlive());
        activity.findViewById(R.id.start_main).performClick();
        assertNotSame(audio, activity.audioThread);
        audio = activity.audioThread;
        assertTrue(outputs(100, 200));

        ((ViewGroup) activity.linearLayout1.getChildAt(0)).getChildAt(0).performClick();
        activity.findViewById(R.id.start_main).performClick();
        assertNotSame(audio, activity.audioThread);
        audio = activity.audioThread;

        // Driving the activity through to destroy ends the thread.
        controller.pause().stop().destroy();
        audio.join(2000);
        assertFalse(audio.isAlive());
    }

    @Test
    public void movingTheAmplitudeSliderChangesTheRunningGain() throws InterruptedException {
        MainActivity activity = startedAt(2);
        assertTrue(outputs(100, 200));
        // amp() reaches the running thread. outputs skips buffers still scaled by 2 until one
        // scaled by 5 appears: 100 * 5 = 500.
        activity.seekBar.setProgress(5);
        assertTrue(outputs(100, 500));
    }

    @Test
    public void loudInputIsClippedNotWrapped() throws InterruptedException {
        // Audio runs directly here, with no MainActivity or headset involved.
        audio = new Audio(3);
        audio.start();
        // 20000 * 3 = 60000 clamps to 32767, and -60000 clamps to -32768.
        assertTrue(outputs(20000, Short.MAX_VALUE));
        assertTrue(outputs(-20000, Short.MIN_VALUE));
    }
}
