/*
 * Loads a whole 16-bit PCM WAV file into memory, computes a loudness value for each 1024-sample
 * frame, and writes chosen frame ranges back out as standalone WAV files. create runs read, which
 * walks the RIFF chunks, keeps the fmt fields and data bytes, then fills the gain array;
 * getNumFrames, getFrameGains and WriteWAVFile all rely on that state, which nothing changes after
 * loading. Gains and WriteWAVFile share frame indexes, so a caller can find quiet frames and cut
 * there.
 */
package com.philips.translator.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 16 位 PCM WAV 文件：按帧（每帧 SAMPLES_PER_FRAME 个采样）计算音量，并可把若干帧另存为 WAV。
 * 供 ToolUtils.cutAudioControl 切分长录音。
 */
public class SoundFile {
    /**
     * Frame length in samples per channel; at 16000 Hz one frame spans 64 ms.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    private int mChannels;
    private int mSampleRate;
    private byte[] mData;      // PCM 数据（小端 16 位，多声道交错）
    private int mNumSamples;   // 每声道采样数
    /**
     * Rounded up, so the last frame may hold fewer samples.
     */
    private int mNumFrames;
    private int[] mFrameGains;

    private SoundFile() {
    }

    /** listener 不回调（唯一的调用方传 null） */
    public static SoundFile create(String path, Object listener) throws IOException {
        // Throws IOException for an unreadable file or anything but 16-bit PCM WAV; no half-loaded
        // object is returned.
        SoundFile soundFile = new SoundFile();
        soundFile.read(new File(path));
        return soundFile;
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    private void read(File file) throws IOException {
        byte[] all = readAll(file);
        // Checks the 12-byte RIFF header: "RIFF" at offset 0 and "WAVE" at offset 8.
        if (all.length < 12 || !"RIFF".equals(new String(all, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(all, 8, 4, "US-ASCII"))) {
            throw new IOException("not a WAV file: " + file);
        }
        int bits = 0;
        int pos = 12;
        // Each chunk is a 4-byte id, a little-endian 4-byte size, then its body padded to an even
        // length.
        while (pos + 8 <= all.length) {
            String id = new String(all, pos, 4, "US-ASCII");
            int size = readInt(all, pos + 4);
            int start = pos + 8;
            // A negative or oversized size is clamped to the bytes left, so a truncated file still
            // loads what it holds.
            if (size < 0 || start + size > all.length) size = all.length - start;
            if ("fmt ".equals(id)) {
                mChannels = readShort(all, start + 2);
                mSampleRate = readInt(all, start + 4);
                // Offsets inside fmt: channels at 2, sample rate at 4, bits per sample at 14.
                bits = readShort(all, start + 14);
            } else if ("data".equals(id)) {
                mData = new byte[size];
                System.arraycopy(all, start, mData, 0, size);
            }
            // Odd sizes skip one pad byte; e.g. size 3 at start 20 moves pos to 24.
            pos = start + size + (size & 1);
        }
        if (mData == null || mChannels <= 0 || bits != 16) {
            throw new IOException("unsupported WAV (16-bit PCM only): " + file);
        }
        // Each sample point takes 2 bytes per channel; e.g. 64000 stereo bytes give 16000 samples
        // per channel.
        mNumSamples = mData.length / (2 * mChannels);
        // Rounds up: 16000 samples give 16 frames, the last holding 640 samples.
        mNumFrames = (mNumSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        mFrameGains = new int[mNumFrames];
        for (int f = 0; f < mNumFrames; f++) {
            // 帧内最大振幅开平方：0..181（静音约 0，正常说话通常 > 60）
            int max = 0;
            int end = Math.min(mNumSamples, (f + 1) * SAMPLES_PER_FRAME);
            for (int s = f * SAMPLES_PER_FRAME; s < end; s++) {
                int sum = 0;
                for (int c = 0; c < mChannels; c++) {
                    // Averages the channels' absolute values; the signed read makes -32768 count
                    // as 32768.
                    sum += Math.abs(readShortSigned(mData, (s * mChannels + c) * 2));
                }
                max = Math.max(max, sum / mChannels);
            }
            // The square root compresses the range: peak 32767 gives 181, peak 3600 gives 60.
            mFrameGains[f] = (int) Math.sqrt(max);
        }
    }

    /** 把从 startFrame 起的 numFrames 帧写成一个新的 16 位 PCM WAV 文件 */
    public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // Bytes in one frame of interleaved 16-bit samples; mono gives 2048.
        int frameBytes = SAMPLES_PER_FRAME * mChannels * 2;
        // Clamps both ends to the data, so frames past the end give a shorter or empty file
        // instead of an exception; e.g. mono startFrame 10, numFrames 5 copies bytes 20480 to
        // 30720.
        int from = Math.max(0, Math.min(mData.length, startFrame * frameBytes));
        int to = Math.max(from, Math.min(mData.length, (startFrame + numFrames) * frameBytes));
        int len = to - from;
        File dir = outputFile.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        OutputStream out = new FileOutputStream(outputFile);
        try {
            // Standard 44-byte header: RIFF size is 36 plus the data length, a 16-byte fmt chunk
            // with format 1 (PCM), then byte rate and block align derived from the channel count.
            byte[] h = new byte[44];
            put(h, 0, "RIFF");
            putInt(h, 4, 36 + len);
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            putInt(h, 16, 16);
            putShort(h, 20, 1);
            putShort(h, 22, mChannels);
            putInt(h, 24, mSampleRate);
            putInt(h, 28, mSampleRate * mChannels * 2);
            putShort(h, 32, mChannels * 2);
            putShort(h, 34, 16);
            put(h, 36, "data");
            putInt(h, 40, len);
            out.write(h);
            out.write(mData, from, len);
        } finally {
            out.close();
        }
    }

    /**
     * Loops because read may return fewer bytes than asked; if the stream ends early the array is
     * trimmed to what arrived.
     */
    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            if (off < buf.length) {
                byte[] b = new byte[off];
                System.arraycopy(buf, 0, b, 0, off);
                return b;
            }
            return buf;
        } finally {
            in.close();
        }
    }

    /**
     * Little-endian 32-bit read; the top byte's shift carries the sign.
     */
    private static int readInt(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff) << 16 | (b[p + 3] & 0xff) << 24;
    }

    private static int readShort(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
    }

    private static int readShortSigned(byte[] b, int p) {
        // The cast to short sign-extends, so bytes FF FF read as -1.
        return (short) readShort(b, p);
    }

    private static void put(byte[] b, int p, String s) {
        // Writes exactly four characters as single bytes, so s must be four ASCII characters long.
        for (int i = 0; i < 4; i++) b[p + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int p, int v) {
        b[p] = (byte) v;
        b[p + 1] = (byte) (v >> 8);
        b[p + 2] = (byte) (v >> 16);
        b[p + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int p, int v) {
        b[p] = (byte) v;
        b[p + 1] = (byte) (v >> 8);
    }
}
