package stream.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.util.io.StreamOverflowException;

/**
 * Utility functions for dealing with streams.
 */
public final class StreamUtils
{
    /**
     * Size of the buffer each method allocates per call, so it caps how many bytes a single read
     * here can return.
     */
    private static int bufferSize = 512;

    /**
     * Read and discard the remaining contents of the passed in input stream.
     *
     * @param in     the input stream to be drained.
     * @throws IOException
     */
    public static void drain(InputStream in)
        throws IOException
    {
        byte[] buffer = new byte[bufferSize];

         // Only -1 from read ends the loop; a read returning 0 simply loops again. The bytes read
         // are thrown away.
         while (in.read(buffer, 0, buffer.length) >= 0)
        {
        }
    }

    /**
     * Pipe all of the input from a into b. Neither stream is closed if a runs out of content.
     *
     * @throws IOException
     */
    public static void pipe(InputStream a, OutputStream b)
        throws IOException
    {
        byte[] buffer = new byte[bufferSize];
        int len;

        // A read may return fewer bytes than the buffer holds, so only len bytes are written.
        // Neither stream is flushed or closed here.
        while ((len = a.read(buffer, 0, buffer.length)) >= 0)
        {
            b.write(buffer, 0, len);
        }
    }

    /**
     * Pipe all of the input from a into b. The supplied limit is the maximum that can be piped,
     * if a has not run out of content by then an StreamOverflowException is thrown. If a is drained
     * of content before limit bytes are written the number of bytes piped is returned.
     *
     * @return amount of data piped
     * @throws IOException
     */
    public static long pipeLimited(InputStream a, long limit, OutputStream b)
        throws IOException
    {
        long count = 0;
        int len;
        byte[] buffer = new byte[bufferSize];

        while ((len = a.read(buffer, 0, buffer.length)) >= 0)
        {
            // The limit is checked before the write, so the chunk that crosses it never reaches b.
            // With limit 1000 and 512-byte reads, 512 bytes are written and the second read (count
            // 1024) throws. Exactly limit bytes is allowed because the test is strictly greater.
            count += len;
            if (count > limit)
            {
                throw new StreamOverflowException("Data Overflow");
            }
            b.write(buffer, 0, len);
        }

        return count;
    }

    /**
     * Read the entire contents of the passed in stream into a byte array.
     *
     * @param in      the stream to be read.
     * @return the content of in as a byte array.
     * @throws IOException
     */
    public static byte[] readAll(InputStream in)
        throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        pipe(in, bOut);

        return bOut.toByteArray();
    }

    /**
     * Read the entire contents of the passed in stream, throwing a StreamOverflowException
     * if it holds more than limit bytes.
     *
     * @return  the content read from in.
     * @throws IOException
     */
    public static byte[] readLimited(InputStream in, int limit)
        throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        // The int limit widens to long. On overflow the exception propagates and the bytes
        // collected in bOut are discarded.
        pipeLimited(in, limit, bOut);

        return bOut.toByteArray();
    }

    /**
     * Fill the initial portion of destination from in.
     *
     * @return count of bytes read in.
     * @throws IOException
     */
    public static int readFully(InputStream in, byte[] destination)
        throws IOException
    {
        // Returns less than destination.length only when the stream ended first.
        return readInto(in, destination, 0, destination.length);
    }

    /**
     * Read up to len bytes from in into destination at off, stopping early at end of stream.
     *
     * @return count of bytes read in.
     * @throws IOException
     */
    public static int readInto(InputStream in, byte[] destination, int off, int len)
        throws IOException
    {
        int n = 0, read;

        // One read may return fewer bytes than asked, so this loops until len bytes are in or the
        // stream ends. off + n resumes right after the bytes already stored.
        while (n < len && (read = in.read(destination, off + n, len - n)) >= 0)
        {
            n += read;
        }

        return n;
    }
}
