/*
 * Reads a file through FileInputStream while keeping reads, skips and available counts inside a
 * byte window that ends at mMaxEndPos. The constructors set the window to the whole file from the
 * channel size, and setRange narrows it to an offset and length and then seeks to its start.
 * mCurrentPos tracks the absolute file position, and read, skip and seekTo update it under the
 * object lock.
 */
package com.htc.wrap.android.media.io;


import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;


public class HtcFileInputStream extends FileInputStream {

    private long mOffset = 0;
    private long mLength = Long.MAX_VALUE;
    /**
     * Absolute file position, not relative to mOffset.
     */
    private long mCurrentPos = 0;
    /**
     * Exclusive window end, mOffset + mLength; Long.MAX_VALUE is kept if the channel size cannot
     * be read, and it means no limit.
     */
    private long mMaxEndPos = Long.MAX_VALUE;

    public HtcFileInputStream(File file) throws FileNotFoundException {
        super(file);
        try {
            mLength = getChannel().size();
            mMaxEndPos = mLength;
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public HtcFileInputStream(FileDescriptor descriptor) {
        super(descriptor);
        try {
            mLength = getChannel().size();
            mMaxEndPos = mLength;
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public HtcFileInputStream(String name) throws FileNotFoundException {
        super(name);
        try {
            mLength = getChannel().size();
            mMaxEndPos = mLength;
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public int available() throws IOException {
        int available = super.available();
        // Bytes left in the window, for example end 150 at position 140 gives 10; the smaller of
        // this and the stream's own estimate is returned.
        int val = (int)(mMaxEndPos - mCurrentPos);
        if ( val > available)
        {
            return available;
        }
        else
        {
            return val;
        }
    }

    public int read() throws IOException {
        int result = -1;
        byte[] buffer = new byte[1];
        // Goes through the ranged read so the window applies, and the mask maps the signed byte to
        // 0..255.
        if(read(buffer, 0, 1) != -1) {
            result = buffer[0] & 255;
        }
        return result;
    }

    public int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    public int read(byte[] buffer, int offset, int count) throws IOException
    {
        synchronized(this)
        {
            // Position 140, count 20 and end 150 trim count to 10; at the end count drops to zero
            // or below and -1 is returned without reading.
            long endpos = mCurrentPos + count;
            if (endpos > mMaxEndPos)
            {
                long diff = endpos - mMaxEndPos;
                count = (int)(count - diff);
            }

            if (count > 0) {
                int read = super.read(buffer, offset, count);
                if (read >= 0) {
                    this.mCurrentPos += (long)read;
                }
                return read;
            } else {
                return -1;
            }
        }
    }

    public long seekTo(long position) throws IOException {
        synchronized(this) {
            if(position < 0L) {
                throw new IOException("offset < 0: " + position);
            } else {
                // position is relative to the window: with mOffset 100 and end 150, seekTo(20)
                // lands on 120 and seekTo(80) is clamped to 150; the absolute position is
                // returned.
                final long resultPos = position + mOffset;
                if ( resultPos <= mMaxEndPos)
                {
                    position = resultPos;
                }
                else
                {
                    position = mMaxEndPos;
                }
                this.mCurrentPos = getChannel().position(position).position();
                return this.mCurrentPos;
            }
        }
    }

    public void setRange(long offset, long length) throws IOException {
        synchronized(this) {
            synchronized (this) {
                if (offset >= 0 && length >= 0) {
                    // A range that runs past the file is shortened to end at the current size:
                    // offset 100, length 50 and size 120 give length 20.
                    long endpos = offset + length;
                    try {
                        long len = getChannel().size();
                        if (endpos > len) {
                            length -= endpos - len;
                        }
                        if (length < 0) {
                            throw new IOException("range out of file");
                        }
                        mOffset = offset;
                        mLength = length;
                        mMaxEndPos = mOffset + mLength;
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    throw new IOException("range is invalid");
                }
            }
            try {
                // Moves to mOffset so the next read starts at the window start.
                seekTo(0L);
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    public long skip(long count) throws IOException {
        synchronized(this) {
            // Clamped the same way as read, so skipping never passes mMaxEndPos; a non-positive
            // count returns 0.
            long resultPos = count + mCurrentPos;
            if (resultPos > mMaxEndPos) {
                count -= resultPos - mMaxEndPos ;
            }

            if (count > 0) {
                long skipped = super.skip(count);
                this.mCurrentPos += skipped;
                return skipped;
            } else {
                return 0L;
            }
        }
    }
    
    private static final String TAG = "HtcFileInputStream";
}
