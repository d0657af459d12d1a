// Stand-in for the OSS upload SDK's setup (not to be had): the uploads in cn.taldalix.utils.aloss
// are plain HTTP PUTs to the stand-in server, which need nothing prepared.
package setup;

public class UploadSetup {

    public static void prepare() {
    }
}
