/*
 * Command-line tool that prints hex message digests. The first argument names an algorithm, or ALL
 * or * for every available one. The remaining arguments are files, directories or literal strings,
 * and with none of them, standard input is digested. process picks the MessageDigest, digestInputs
 * walks the inputs, and each result is printed as prefix, hex digest and, for files, two spaces
 * and the name.
 */
package digest;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.MessageDigestAlgorithms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

/**
 * Digest command.
 *
 */
public class DigestCommand {

    /**
     * Kept only so toString can show the raw arguments.
     */
    private final String[] args;

    /** Digest algorithm */
    private final String algorithm;

    /** Files to check. Null reads STDIN */
    private final String[] files;

    /**
     * Create a new digest command.
     *
     * @param args Command line arguments.
     */
    private DigestCommand(final String[] args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }
        if (args.length == 0) {
            final String message = String.format("Usage: java %s [algorithm] [FILE|DIRECTORY|string] ...",
                    DigestCommand.class.getName());
            throw new IllegalArgumentException(message);
        }
        this.args = args;
        this.algorithm = args[0];
        // Everything after the algorithm is copied out; with only the algorithm given, files stays
        // null and stdin is read.
        if (args.length > 1) {
            this.files = new String[args.length - 1];
            System.arraycopy(args, 1, this.files, 0, this.files.length);
        } else {
            this.files = null;
        }
    }

    /**
     * Main method.
     *
     * @param args Command line arguments.
     * @throws IOException Thrown when there are issues reading or writing.
     */
    public static void main(final String[] args) throws IOException {
        new DigestCommand(args).process();
    }

    private void printDigest(final String prefix, final byte[] digest) {
        printDigestOf(prefix, digest, null);
    }

    private void printDigestOf(final String prefix, final byte[] digest, final String name) {
        System.out.println(prefix + Hex.encodeHexString(digest) + (name != null ? "  " + name : ""));
    }

    private void process() throws IOException {
        if (algorithm.equalsIgnoreCase("ALL") || algorithm.equals("*")) {
            digestAlgorithms(MessageDigestAlgorithms.values());
        } else {
            // Returns null instead of throwing when the name is unknown, which leads to the
            // upper-case retry; that retry uses the overload that throws.
            final MessageDigest messageDigest = DigestUtils.getDigest(algorithm, null);
            if (messageDigest != null) {
                digestInputs("", messageDigest);
            } else {
                // Retry with the upper-case algorithm name
                digestString("", algorithm.toUpperCase(Locale.ROOT));
            }
        }
    }

    private void digestString(final String prefix, final String string) throws IOException {
        digestInputs(prefix, DigestUtils.getDigest(string));
    }

    private void digestInputs(final String prefix, final MessageDigest messageDigest) throws IOException {
        if (files == null) {
            printDigest(prefix, DigestUtils.digest(messageDigest, System.in));
        } else {
            for (final String fileOrDirectory : files) {
                final File file = new File(fileOrDirectory);
                if (file.isFile()) {
                    printDigestOf(prefix, DigestUtils.digest(messageDigest, file), fileOrDirectory);
                } else if (file.isDirectory()) {
                    final File[] listFiles = file.listFiles();
                    // listFiles returns null when the directory cannot be read; such entries print
                    // nothing.
                    if (listFiles != null) {
                        digestFiles(prefix, messageDigest, listFiles);
                    }
                } else {
                    // An argument that is neither file nor directory is digested as text in the
                    // platform charset, e.g. SHA-256 hello prints the digest of the five bytes of
                    // hello with no name.
                    printDigest(prefix, DigestUtils.digest(messageDigest, fileOrDirectory.getBytes(Charset.defaultCharset())));
                }
            }
        }
    }

    private void digestFiles(final String prefix, final MessageDigest messageDigest, final File[] files)
            throws IOException {
        // Only regular files directly inside the directory are digested; subdirectories are
        // skipped, not recursed into.
        for (final File file : files) {
            if (file.isFile()) {
                printDigestOf(prefix, DigestUtils.digest(messageDigest, file), file.getName());
            }
        }
    }

    private void digestAlgorithms(final String[] algorithms) throws IOException {
        for (final String algorithm : algorithms) {
            // Algorithms the runtime cannot supply are skipped; each line is prefixed with its
            // algorithm name and a space.
            if (DigestUtils.isAvailable(algorithm)) {
                digestString(algorithm + " ", algorithm);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("%s %s", super.toString(), Arrays.toString(args));
    }

}
