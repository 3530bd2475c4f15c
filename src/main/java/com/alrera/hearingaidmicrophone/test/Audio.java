/*
 * Runs a loop on its own thread that carries sound from the microphone to the headset. run() sizes
 * one buffer for both the recorder and the track, then reads 16-bit mono samples, scales them by
 * the current gain and writes them out. amp() and close() are called from other threads and take
 * effect through volatile fields that the loop reads on each pass. A Thread starts only once, so
 * each session after close() needs a new Audio.
 */
package com.alrera.hearingaidmicrophone.test;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The hearing aid: reads the microphone and plays each buffer on STREAM_MUSIC (the headset),
 * every sample multiplied by the amplitude and clipped to 16 bits, until close().
 */
public class Audio extends Thread {

    static final int SAMPLE_RATE = 44100;

    private volatile int amplitude;
    private volatile boolean running = true;

    public Audio(int amplitude) {
        this.amplitude = amplitude;
    }

    /** Changes the gain of the running loop from its next buffer on. */
    public void amp(int amplitude) {
        this.amplitude = amplitude;
    }

    /** Ends the loop; the recorder and the track are stopped and released as it leaves. */
    public void close() {
        running = false;
    }

    @Override
    public void run() {
        // The larger of the two minimum sizes, in bytes, serves both objects, so every read fits
        // into one write.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), AudioTrack.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        // The size is in bytes and each sample is two bytes: 3528 bytes hold 1764 samples.
        short[] samples = new short[size / Short.BYTES];
        // Native byte order matches how AudioTrack.write reads 16-bit PCM from a byte array.
        ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
        try {
            recorder.startRecording();
            track.play();
            while (running) {
                int read = recorder.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                out.clear();
                // The gain is read once per buffer, so a change from amp() applies to whole
                // buffers and never partway through one.
                int gain = amplitude;
                for (int i = 0; i < read; i++) {
                    // The product is an int, so it is clamped before it is narrowed and never
                    // wraps: 20000 * 3 = 60000 becomes 32767, and -60000 becomes -32768.
                    out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples[i] * gain)));
                }
                // Only the bytes filled on this pass are written: read samples times two bytes
                // each.
                track.write(out.array(), 0, read * Short.BYTES);
            }
        } finally {
            // Runs even when the loop throws, so the microphone and the track are released
            // whenever run() ends.
            recorder.stop();
            recorder.release();
            track.stop();
            track.release();
        }
    }
}
