// Stand-in for uCrop (com.github.yalantis:ucrop, not served): builds the crop request the app
// asks for; there is no crop screen here, so start() opens one only when some app answers the
// crop action, else nothing happens (as if the user cancelled). getOutput reads the cropped
// picture's address from a result intent.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String ACTION_CROP = "com.yalantis.ucrop.CROP";

    private final Intent cropIntent = new Intent(ACTION_CROP);
    private final Bundle cropOptions = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable(EXTRA_INPUT_URI, source);
        cropOptions.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptions.putAll(options.getOptionBundle());
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptions.putFloat("com.yalantis.ucrop.AspectRatioX", x);
        cropOptions.putFloat("com.yalantis.ucrop.AspectRatioY", y);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.putExtras(cropOptions);
        if (cropIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(cropIntent, REQUEST_CROP);
        }
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", enabled);
        }

        Bundle getOptionBundle() {
            return optionBundle;
        }
    }
}
