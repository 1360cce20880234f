package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads an entry's bytes from a shared RandomAccessFile, passing each chunk through the decryptor
 * and counting position against totalLength.
 */
public class EncryptedFileInputStream extends InputStream {

    public RandomAccessFile file;
    public EntryHandle entry;
    public long position;
    public long totalLength;
    public AesDecryptor decryptor;
    public byte[] singleByte = new byte[1];
    public byte[] blockBuffer = new byte[16]; // Used for AES encryption only
    public int blockPos = 0; // Used for AES encryption only
    public int blockCount = 0; // Used for AES encryption only
    public boolean isAesEncrypted = false; // Used for AES encryption only
    public int lastReadCount = -1;

    public EncryptedFileInputStream(RandomAccessFile file, long totalLength, EntryHandle entry) {
        this.file = file;
        this.entry = entry;
        this.decryptor = entry.decryptor;
        this.position = 0;
        this.totalLength = totalLength;
        // encryption method 99 denotes AES
        this.isAesEncrypted = (entry.aesInfo.encrypted && entry.aesInfo.strength == 99);
    }

    @Override
    public int read() throws IOException {
        // With AES, bytes still in the block buffer are returned after the last block is read.
        if (position >= totalLength && (!isAesEncrypted || blockPos >= blockCount)) {
            return -1;
        }

        if (isAesEncrypted) {
            // Once every byte read into the block is returned, a new block of up to 16 bytes is
            // read first; the entry's last block may be shorter.
            if (blockPos >= blockCount) {
                if ((blockCount = this.read(blockBuffer)) == -1) {
                    return -1;
                }

                blockPos = 0;
            }

            // The mask returns 0 to 255 instead of a sign-extended negative byte.
            return blockBuffer[blockPos++] & 255;
        } else {
            return this.read(singleByte, 0, 1) == -1 ? -1 : singleByte[0] & 255;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        if (n < 0) {
            throw new IllegalArgumentException();
        }

        // The skip is clamped to the bytes not yet read from the file.
        if (n > (totalLength - position)) {
            n = (totalLength - position);
        }

        // The skipped bytes are read and dropped, so the file pointer and the decryptor move too.
        long skipped = 0;
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    // Reads the 10 stored AES authentication bytes once, after the entry data
    public final void readAuthenticationCode() throws IOException {
        if (isAesEncrypted && decryptor != null) {
            if (decryptor.authenticationCode != null) {
                return;
            }

            // If fewer than 10 bytes arrive and retry is allowed, the file is reopened once and
            // the rest is read into the buffer from offset c.
            byte[] buff = new byte[10];
            int c = file.read(buff);
            if (c != 10) {
                if (!entry.header.allowRetry) {
                    throw new IOException("Error occured while reading stored AES authentication bytes");
                }

                file.close();
                file = entry.reopenFile();
                if (c < 0) {
                    c = 0;
                }
                file.read(buff, c, (10 - c));
            }
            entry.decryptor.authenticationCode = buff;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The read is clamped to the remaining bytes. With none left, the stored authentication
        // bytes are read and -1 is returned.
        if (len > (totalLength - position)) {
            len = (int) (totalLength - position);
            if (len == 0) {
                readAuthenticationCode();
                return -1;
            }
        }

        // Except for the last chunk, AES data is read in whole 16-byte blocks
        if (entry.decryptor instanceof AesDecryptor) {
            // Example: len 100 that is not the last chunk becomes 96, dropping the remainder 4.
            if ((position + len) < totalLength) {
                int rem = len % 16;
                if (rem != 0) {
                    len = len - rem;
                }
            }
        }

        synchronized (this.file) {
            lastReadCount = file.read(b, off, len);

            /*
                -1 at end of file is passed on to the caller.
                On a short read the file is reopened once and the rest is read, if retrying is allowed.
             */
            if (lastReadCount < len) {
                if (entry.header.allowRetry) {
                    file.close();
                    file = entry.reopenFile();
                    if (lastReadCount < 0) {
                        lastReadCount = 0;
                    }

                    int newlyRead = file.read(b, off + lastReadCount, len - lastReadCount);
                    if (newlyRead > 0) {
                        lastReadCount += newlyRead;
                    }
                }
            }
        }

        // Only the bytes actually read are decrypted and counted, so a -1 or 0 result changes
        // nothing.
        if (lastReadCount > 0) {
            if (decryptor != null) {
                try {
                    decryptor.update(b, off, lastReadCount);
                } catch (ZipException e) {
                    throw new IOException(e.getMessage());
                }
            }
            position += lastReadCount;
        }

        // The authentication bytes follow the entry data, so they are read once the last entry
        // byte is consumed.
        if (position >= totalLength) {
            readAuthenticationCode();
        }

        return lastReadCount;
    }

    @Override
    public int available() {
        long amountPossiblyAvailableAsLong = totalLength - position;
        // Clamped because available() returns an int while the remaining length is a long.
        if (amountPossiblyAvailableAsLong > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) amountPossiblyAvailableAsLong;
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    public EntryHandle getEntry() {
        return entry;
    }
}
