/*
 * Provides a SecureRandom provider whose SPI reads random bytes from a file and writes seed
 * material into that same file. SeedProvider registers SeededRandomSpi. The SPI keeps one lazily
 * opened input stream and one lazily opened output stream in static fields, guarded by a shared
 * lock, so every instance uses the same two streams. On an instance's first request for bytes,
 * getSeed builds a seed and engineSetSeed writes it out; after that, reads come straight from the
 * input stream. Each seed is the current time, the process and user ids, and a device part. The
 * device part is built once from the build fingerprint and a serial read reflectively from Build.
 */
package com.zenvonix.faceoff.fingerprint.SecureStorage;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.Provider;
import java.security.SecureRandomSpi;

import ns.StringTable;

final class EntropyHelper
{
    /**
     * Registers SeededRandomSpi's class name under one string-table key, plus a second key/value
     * pair, so a SecureRandom obtained through this provider is backed by the file-based SPI.
     */
    public static class SeedProvider extends Provider
    {
        public SeedProvider()
        {
            super(StringTable.get(40973), 1.0, StringTable.get(40972));

            String className = SeededRandomSpi.class.getName();

            put(StringTable.get(40974), className);
            put(StringTable.get(40975), StringTable.get(40976));
        }
    }

    public static class SeededRandomSpi extends SecureRandomSpi
    {
        /**
         * Per-instance flag. It is set in a finally block even when the seed write fails, so each
         * instance tries to write a seed only once.
         */
        private boolean seeded;

        private static final File seedFile = new File(StringTable.get(40966));

        private static final Object lock = new Object();
        /**
         * Both streams are static and opened on first use under lock, so all SPI instances share
         * one reader and one writer on seedFile.
         */
        private static DataInputStream seedInput;
        private static OutputStream seedOutput;

        private DataInputStream openSeedInput()
        {
            synchronized (lock)
            {
                if (null == seedInput)
                {
                    try
                    {
                        seedInput = new DataInputStream(new FileInputStream(seedFile));
                    }
                    catch (IOException exception)
                    {
                        // A failure to open becomes an unchecked SecurityException, which reaches
                        // callers of engineNextBytes and engineGenerateSeed directly.
                        throw new SecurityException(StringTable.get(40967) + seedFile + StringTable.get(40968), exception);
                    }
                }
            }

            return seedInput;
        }

        private OutputStream openSeedOutput() throws IOException
        {
            synchronized (lock)
            {
                if (null == seedOutput)
                {
                    seedOutput = new FileOutputStream(seedFile);
                }
            }

            return seedOutput;
        }

        @Override
        public byte[] engineGenerateSeed(int i)
        {
            byte[] retVal = new byte[i];

            engineNextBytes(retVal);

            return retVal;
        }

        @Override
        public void engineNextBytes(byte[] bytes)
        {
            if (!seeded)
                engineSetSeed(getSeed());

            DataInputStream input = null;

            try
            {
                synchronized (lock)
                {
                    input = openSeedInput();
                }

                // Locking on the shared stream keeps concurrent readFully calls from interleaving.
                // readFully blocks until the array is full and throws EOFException, wrapped below,
                // if the stream ends first.
                synchronized (input)
                {
                    input.readFully(bytes);
                }
            }
            catch (IOException io)
            {
                throw new SecurityException(StringTable.get(40969) + seedFile, io);
            }
        }

        @Override
        public void engineSetSeed(byte[] bytes)
        {
            OutputStream output = null;

            try
            {
                synchronized (lock)
                {
                    output = openSeedOutput();
                }
                output.write(bytes);
                output.flush();
            }
            catch (IOException ioe)
            {
                new StringBuilder().append(StringTable.get(40970)).append(seedFile);
            }
            finally
            {
                seeded = true;
            }
        }
    }

    private EntropyHelper()
    {
    }



    private static void verifyEnvironment() throws SecurityException
    {
    }

    private static void verifySecurity() throws SecurityException
    {
    }

    /**
     * Computed once when the class initializes, so the device part of every seed stays fixed for
     * the process while the time, pid and uid parts change on each call.
     */
    private static final byte[] seedBytes = buildFingerprintSeed();


    public static byte [] getSeed()
    {
        return buildSeed();
    }


    private static byte[] buildSeed()
    {
        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);

            // The header is big-endian: 8 bytes of wall-clock time, 8 of nanoTime, 4 of pid and 4
            // of uid, 24 bytes in all. With a 40-byte device part the whole seed is 64 bytes.
            dout.writeLong(System.currentTimeMillis());
            dout.writeLong(System.nanoTime());
            dout.writeInt(Process.myPid());
            dout.writeInt(Process.myUid());

            dout.write(seedBytes);

            dout.close();
            return bout.toByteArray();
        }
        catch (IOException ioe)
        {
            throw new SecurityException(StringTable.get(1942), ioe);
        }
    }

    private static byte[] buildFingerprintSeed()
    {
        StringBuilder sb = new StringBuilder();
        // Null build values are skipped. If both are absent the device part is empty and each seed
        // is just the 24-byte header.
        if (null != Build.FINGERPRINT)
            sb.append(Build.FINGERPRINT);


        String serial = readBuildSerial();
        if (null != serial)
            sb.append(serial);

        try
        {
            return sb.toString().getBytes(StringTable.get(1943));
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException(StringTable.get(1944));
        }

    }

    private static String readBuildSerial()
    {
        try
        {
            Class build = Build.class;

            // Looks up a public static field of Build by name and reads it with a null receiver.
            // Any failure, such as a missing field, denied access or a non-String value, falls
            // through to return null.
            Field fld = build.getField(StringTable.get(1945));

            return (String) fld.get(null);
        }
        catch (Exception e)
        {
        }

        return null;
    }

    public static void seedEnvironment()
    {
        verifyEnvironment();
        verifySecurity();
    }
}
