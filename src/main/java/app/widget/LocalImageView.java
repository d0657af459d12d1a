package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.bytedance.adsdk.ugeno.widget.image.e_2;

import app.color.ColorParser;

/**
 * 读取本地文件夹下的图片
 */
public abstract class LocalImageView extends e_2 {
    private int textColor = Color.BLACK;

    public LocalImageView(Context context) {
        super(context);
    }

    @Override
    public void dk(String name, String value) {
        super.dk(name, value);

        switch (name) {
            case "textColor":
                textColor = ColorParser.parseColor(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void yp() {
        // dk is converted before super.yp() runs; the tint stays black unless the textColor
        // attribute was set.
        dk = toLocalUri(dk);
        super.yp();

        ((RoundImageView) a).setColorFilter(textColor);
        ((RoundImageView) a).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private String toLocalUri(String fileName) {
        String filePath = resolveLocalPath(fileName);
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return "local://" + filePath;
    }

    /**
     * Null or empty yields an empty uri.
     */
    public abstract String resolveLocalPath(String fileName);
}
